package com.valdarix.common.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.valdarix.common.UserApp;

/**
 * The SDK's own preferences; a null context falls back to UserApp.curApp(), and with no context at
 * all reads give the default and writes do nothing.
 */
public class SharedPreferencesUtil {
    private static final String SP_NAME = "dbt_sdk";

    private static SharedPreferences getSp(Context ctx) {
        Context context = ctx != null ? ctx : UserApp.curApp();
        return context == null ? null : context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
    }

    public static String getString(Context ctx, String key, String def) {
        SharedPreferences sp = getSp(ctx);
        return sp == null ? def : sp.getString(key, def);
    }

    public static void setString(Context ctx, String key, String value) {
        SharedPreferences sp = getSp(ctx);
        if (sp != null) sp.edit().putString(key, value).apply();
    }

    public static int getInt(Context ctx, String key, int def) {
        SharedPreferences sp = getSp(ctx);
        return sp == null ? def : sp.getInt(key, def);
    }

    public static void setInt(Context ctx, String key, int value) {
        SharedPreferences sp = getSp(ctx);
        if (sp != null) sp.edit().putInt(key, value).apply();
    }

    public static long getLong(Context ctx, String key, long def) {
        SharedPreferences sp = getSp(ctx);
        return sp == null ? def : sp.getLong(key, def);
    }

    public static void setLong(Context ctx, String key, long value) {
        SharedPreferences sp = getSp(ctx);
        if (sp != null) sp.edit().putLong(key, value).apply();
    }

    public static boolean getBoolean(Context ctx, String key, boolean def) {
        SharedPreferences sp = getSp(ctx);
        return sp == null ? def : sp.getBoolean(key, def);
    }

    public static void setBoolean(Context ctx, String key, boolean value) {
        SharedPreferences sp = getSp(ctx);
        if (sp != null) sp.edit().putBoolean(key, value).apply();
    }
}
