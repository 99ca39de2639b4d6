package com.zennora.openapi.common.wkid;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import java.util.UUID;

/**
 * The device id ("dhid"): made once, kept in preferences and answered at once from then on.
 */
public class WKID {
    private static final WKID INSTANCE = new WKID();
    private String id;

    public static WKID getInstance() {
        return INSTANCE;
    }

    public synchronized String get(Context context) {
        if (TextUtils.isEmpty(id)) {
            SharedPreferences prefs = context.getApplicationContext().getSharedPreferences("wk_id", Context.MODE_PRIVATE);
            id = prefs.getString("id", null);
            if (TextUtils.isEmpty(id)) {
                id = UUID.randomUUID().toString().replace("-", "");
                prefs.edit().putString("id", id).commit();
            }
        }
        return id;
    }
}
