package com.vallavan.lib.leto.widget;

import android.content.Context;
import android.widget.Toast;

import org.json.JSONException;
import org.json.JSONObject;

public class RewardToast {

    /** Shows {title, amount, duration in seconds} as a toast. */
    public static void show(Context context, String json) {
        try {
            JSONObject data = new JSONObject(json);
            String text = data.optString("title") + " +" + data.optString("amount");
            Toast.makeText(context, text, data.optInt("duration") > 2 ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT).show();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
