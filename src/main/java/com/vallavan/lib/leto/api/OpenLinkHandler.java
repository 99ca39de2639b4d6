/*
 * Opens a URL taken from a JSON argument in whichever app handles the view action. It reports 0
 * when the activity starts and 1 when the URL is missing or nothing can open it.
 */
package com.vallavan.lib.leto.api;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.vallavan.lib.leto.remote.ApiCallback;

import org.json.JSONException;
import org.json.JSONObject;

@LetoApi(names = {"openLink"})
public final class OpenLinkHandler implements ApiHandler {
	private Context context;

    public OpenLinkHandler(Context context) {
        super();
        this.context = context;
    }

    @Override
    public final void handle(String actionType, String arg, ApiCallback callback) {
        JSONObject params;
        try {
            params = new JSONObject(arg);
        } catch(JSONException e) {
            // If the text is not a JSON object, an empty object is used instead, so the call ends
            // on the missing-URL path with code 1.
            params = new JSONObject();
        }

        // Any other action name returns without calling the callback.
        if("openLink".equals(actionType)) {
            String url = params.optString("url");
            if(!TextUtils.isEmpty(url)) {
                Intent intent = new Intent();
                intent.setAction("android.intent.action.VIEW");
                Uri content_url = Uri.parse(url);
                intent.setData(content_url);
                // NEW_TASK lets the activity start from the stored context even when that context
                // is not an activity.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                try {
                    context.startActivity(intent);
                } catch(ActivityNotFoundException e) {
                    callback.onResult(1, null);
                    return;
                }
                callback.onResult(0, null);
                return;
            }
            callback.onResult(1, null);
            return;
        }
    }
}
