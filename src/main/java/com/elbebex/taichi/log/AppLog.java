package com.elbebex.taichi.log;

import android.util.Log;

/**
 * The SDK's log, under one tag; formats use String.format.
 */
public class AppLog {
    private static final String TAG = "Taichi";

    public static void e(Throwable t) {
        Log.e(TAG, String.valueOf(t), t);
    }

    public static void i(String msg) {
        Log.i(TAG, msg);
    }

    public static void i(String format, Object... args) {
        Log.i(TAG, String.format(format, args));
    }

    public static void d(String format, Object... args) {
        Log.d(TAG, String.format(format, args));
    }
}
