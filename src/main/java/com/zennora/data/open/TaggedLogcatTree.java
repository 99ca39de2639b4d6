/*
 * Logger tree that writes to logcat, taking its tag from the calling class when none is set and
 * cutting long messages so no piece passed to logcat exceeds 4000 characters.
 */
package com.zennora.data.open;

import android.util.Log;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class TaggedLogcatTree extends Logger2.Tree{
    
    private static final Pattern ANONYMOUS_SUFFIX_PATTERN = Pattern.compile("(\\$\\d+)+$");

    protected String getSimpleClassName(StackTraceElement element) {
        String className = element.getClassName();
        // Strips trailing anonymous-class suffixes and the package, then caps the result at 23
        // characters; "com.a.Foo$1$2" becomes "Foo".
        Matcher m = ANONYMOUS_SUFFIX_PATTERN.matcher(className);
        if (m.find()) {
            className = m.replaceAll("");
        }
        // 文件名过长时进行裁剪
        className = className.substring(className.lastIndexOf('.') + 1);
        return className.length() > 23 ? className.substring(0, 23) : className;
    }

    /**
     * 如果没有设置，则自动取当前类名
     */
    @Override
    public String getTag() {
        String tag = super.getTag();
        // 自动获取调用类名
        if (tag == null) {
            final StackTraceElement[] stackTrace = new Throwable().getStackTrace();
            if (stackTrace.length <= 5) {
                throw new IllegalStateException(
                        "Synthetic stacktrace didn't have enough elements: are you using proguard?");
            }
            // Frame 0 is this getTag call, so index 5 picks the frame five calls further out; the
            // class chosen depends on how many calls lie between the logging site and here.
            tag = getSimpleClassName(stackTrace[5]);
        }
        return tag;
    }

    @Override
    protected void log(int priority, String tag, String message, Throwable t) {
        if (message.length() < 4000) {
            if(priority == Log.ASSERT) {
                Log.wtf(tag, message);
            }
            else {
                Log.println(priority, tag, message);
            }
            return;
        }

        // 同位置字符串，如果超过4000则把String打成多份。
        int i = 0;
        int length = message.length();
        // Each line is logged separately and cut into 4000-character pieces, with the newline
        // skipped by i++; a 9000-character line gives pieces of 4000, 4000 and 1000, and an empty
        // line still logs one empty part.
        while (i < length) {
            int newline = message.indexOf('\n', i);
            newline = newline != -1 ? newline : length;
            do {
                int end = Math.min(newline, i + 4000);
                String part = message.substring(i, end);
                if(priority == Log.ASSERT) {
                    Log.wtf(tag, part);
                }
                else {
                    Log.println(priority, tag, part);
                }
                i = end;
            }
            while (i < newline);
            i++;
        }
    }

}
