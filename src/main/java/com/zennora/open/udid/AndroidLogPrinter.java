/*
 * Forwards log records to the Android system log. Everything at DEBUG priority or below is
 * dropped, and ASSERT records go through Log.wtf. Messages of 4000 characters or more are written
 * as several log entries. The tag falls back from the constructor value to the superclass tag and
 * then to a fixed default.
 */
package com.zennora.open.udid;

import android.text.TextUtils;

public final class AndroidLogPrinter extends Logger2.Printer {

    private final String tag;

    public AndroidLogPrinter() {
        this(null);
    }

    public AndroidLogPrinter(String tag) {
        this.tag = tag;
    }

    @Override
    protected final void log(int priority, String tag, String message) {
        // VERBOSE and DEBUG both compare at or below DEBUG, so only INFO, WARN, ERROR and ASSERT
        // reach the system log.
        if (priority <= android.util.Log.DEBUG) {
            return;
        }
        if (message.length() < 4000) {
            if (priority == android.util.Log.ASSERT) {
                android.util.Log.wtf(tag, message);
            } else {
                android.util.Log.println(priority, tag, message);
            }
            return;
        }

        // long messages are split at line breaks into chunks of at most 4000 chars
        int start = 0;
        int newline;
        int end;
        int length = message.length();

        // Each outer pass handles one line: the inner loop emits slices of at most 4000 characters
        // up to the newline, and start++ then skips the newline itself. For a 9000-character line
        // with no breaks, the slices are 0–4000, 4000–8000 and 8000–9000.
        while (start < length) {
            newline = message.indexOf('\n', start);
            newline = newline != -1 ? newline : length;
            do {
                end = Math.min(newline, start + 4000);
                String part = message.substring(start, end);
                if (priority == android.util.Log.ASSERT) {
                    android.util.Log.wtf(tag, part);
                } else {
                    android.util.Log.println(priority, tag, part);
                }
                start = end;
            } while (end < newline);
            start++;
        }
    }

    @Override
    public final String getTag() {
        String superTag = "WKLog";
        if (!TextUtils.isEmpty(this.tag)) {
            superTag = this.tag;
        } else {
            String t = super.getTag();
            if (!TextUtils.isEmpty(t)) {
                superTag = t;
            }
        }
        return superTag;
    }

}
