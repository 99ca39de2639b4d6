package com.valdarix.jh.utils;

import android.content.Context;

import com.valdarix.common.UserApp;
import com.valdarix.common.utils.SharedPreferencesUtil;

import java.net.URLEncoder;

/**
 * Preference helpers of the ad mediation; the forms without a context use the application. A null
 * value clears the key.
 */
public class ClassUtil {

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
}
