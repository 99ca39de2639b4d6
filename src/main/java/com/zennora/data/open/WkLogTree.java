/*
 * Logger tree that sends INFO and higher to logcat, cutting long messages the same way as the
 * other trees, and supplies a tag chosen in order: the constructor's tag, then the parent's tag,
 * then "WKLog".
 */
package com.zennora.data.open;

import android.text.TextUtils;
import android.util.Log;

public class WkLogTree extends Logger2.Tree {

    /**
     * Used only by getTag; log writes whatever tag it is passed, and its parameter of the same
     * name shadows this field.
     */
    private final String tag;

    public WkLogTree() {
        this(null);
    }

    public WkLogTree(String tag) {
        super();
        this.tag = tag;
    }

    @Override
    protected void log(int priority, String tag, String message, Throwable t) {
        // Drops VERBOSE and DEBUG, whose values are at or below Log.DEBUG.
        if (priority <= Log.DEBUG) {
            return;
        }

        if (message.length() < 4000) {
            if (priority == Log.ASSERT) {
                Log.wtf(tag, message);
            } else {
                Log.println(priority, tag, message);
            }
            return;
        }

        // 同位置字符串，如果超过4000则把String打成多份。
        int i = 0;
        int length = message.length();
        // Splits at newlines, dropping them, and cuts each line into pieces of at most 4000
        // characters.
        while (i < length) {
            int newline = message.indexOf('\n', i);
            newline = newline != -1 ? newline : length;
            do {
                int end = Math.min(newline, i + 4000);
                String part = message.substring(i, end);
                if (priority == Log.ASSERT) {
                    Log.wtf(tag, part);
                } else {
                    Log.println(priority, tag, part);
                }
                i = end;
            }
            while (i < newline);
            i++;
        }
    }

    @Override
    public String getTag() {
        String tag;
        if (!TextUtils.isEmpty(this.tag)) {
            tag = this.tag;
        } else {
            tag = super.getTag();
            if (TextUtils.isEmpty(tag)) {
                tag = "WKLog";
            }
        }
        return tag;
    }
}
