package com.zennora.open.udid;

import android.util.Log;

/**
 * The release printer: only warnings and errors reach logcat.
 */
public final class DefaultLogPrinter extends Logger2.Printer {
    @Override
    protected void log(int priority, String tag, String message) {
        if (priority >= Log.WARN) {
            Log.println(priority, "WKUdid", message);
        }
    }
}
