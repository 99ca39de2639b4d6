package com.valdarix.jh.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.valdarix.common.UserApp;
import com.valdarix.common.utils.SharedPreferencesUtil;

import java.net.URLEncoder;

/**
 * Helpers of the ad mediation and the self-served ad views: preferences (the forms without a
 * context use the application; a null value clears the key), URL encoding, activity launching.
 */
public class ClassUtil {
    private static final int REQUEST_CODE = 1;

    public static String getSharePrefParamValue(Context context, String key, String defValue) {
        return SharedPreferencesUtil.getString(context, key, defValue);
    }

    public static String getSharePrefParamValue(String key, String defValue) {
        return getSharePrefParamValue(UserApp.curApp(), key, defValue);
    }

    public static void setSharePrefParamValue(Context context, String key, String value) {
        SharedPreferencesUtil.setString(context, key, value);
    }

    public static void setSharePrefParamValue(String key, String value) {
        setSharePrefParamValue(UserApp.curApp(), key, value);
    }

    public static boolean getSharePrefParamBooleanValue(String key, boolean defValue) {
        return SharedPreferencesUtil.getBoolean(UserApp.curApp(), key, defValue);
    }

    public static void setSharePrefParamBooleanValue(String key, boolean value) {
        SharedPreferencesUtil.setBoolean(UserApp.curApp(), key, value);
    }

    public static String toURLEncoded(String text) {
        try {
            return text == null ? "" : URLEncoder.encode(text, "UTF-8");
        } catch (Exception e) {
            return "";
        }
    }

    /** Starts cls from the activity ctx for a result, finishing ctx when asked. */
    public static void startActivityForResult(Context ctx, Class<?> cls, boolean finish, Bundle bundle) {
        Intent intent = new Intent(ctx, cls);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        ((Activity) ctx).startActivityForResult(intent, REQUEST_CODE);
        if (finish) {
            ((Activity) ctx).finish();
        }
    }
}
