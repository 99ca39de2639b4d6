/*
 * Logger tree that forwards only WARN, ERROR and ASSERT messages to logcat, cutting long messages
 * into pieces of at most 4000 characters.
 */
package com.zennora.data.open;

import android.util.Log;

import java.util.regex.Pattern;

public class WarnLogTree extends Logger2.Tree {
    
    private static final Pattern ANONYMOUS_SUFFIX_PATTERN = Pattern.compile("(\\$\\d+)+$");

    @Override
    protected void log(int priority, String tag, String message, Throwable t) {
        // VERBOSE, DEBUG and INFO all have values at or below Log.INFO and are dropped.
        if (priority <= Log.INFO) {
            return;
        }

        if (message.length() < 4000) {
            if(priority == Log.ASSERT) {
                Log.wtf(tag, message);
            } else {
                Log.println(priority, tag, message);
            }
            return;
        }

        // 同位置字符串，如果超过4000则把String打成多份。
        int i = 0;
        int length = message.length();
        // Lines are logged one by one with the newline skipped, and any line over 4000 characters
        // is cut into consecutive 4000-character pieces.
        while (i < length) {
            int newline = message.indexOf('\n', i);
            newline = newline != -1 ? newline : length;
            do {
                int end = Math.min(newline, i + 4000);
                String part = message.substring(i, end);
                if(priority == Log.ASSERT) {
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
}
