package com.valdarix.jh.utils;

import com.valdarix.common.DBTLogger;

/**
 * Logs of the ad mediation, written through DBTLogger; the debug-only lines are written only while
 * logging is switched on.
 */
public class DAULogger {
    private static final String TAG = "DAU-SDK";

    public static void LogD(String msg) {
        DBTLogger.LogD(TAG, msg);
    }

    public static void LogDByDebug(String msg) {
        if (DBTLogger.LogEnabled) {
            DBTLogger.LogD(TAG, msg);
        }
    }

    public static void LogDForConfig(String msg) {
        DBTLogger.LogD(TAG + "-Config", msg);
    }

    public static void LogE(String msg) {
        DBTLogger.LogE(TAG, msg);
    }
}
