/*
 * Turns ASSERT-priority log calls into ErrorEvent values and hands each new one, with the context
 * given at construction, to the subclass's reportError. log runs synchronized and checks in order:
 * an event equal to one already kept is dropped, and once reportCount reaches MAX_EVENTS nothing
 * more is reported for the life of this instance. ErrorEvent condenses the message to its first
 * line and each throwable level to its text plus one stack frame, and toMap exposes the non-empty
 * parts as string pairs.
 */
package com.zennora.data.open;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Logger tree that reports assert-level log events, skipping duplicates and limiting the number of reports.
 */
public abstract class ErrorReportHandler extends Logger2.Tree{
    private Context context;
    /**
     * Events already reported, searched with equals to spot repeats; trimmed from the front when
     * it grows past MAX_EVENTS.
     */
    private List<ErrorEvent> events = new ArrayList<ErrorEvent>();
    private static final int MAX_EVENTS = 10;
    /**
     * Total reports made; the shown code never lowers it, so MAX_EVENTS caps reports overall
     * rather than per period.
     */
    private AtomicInteger reportCount = new AtomicInteger(0);

    public ErrorReportHandler(Context context) {
        this.context = context;
    }

    public static class ErrorEvent {
        public final int hash;
        public String cause;
        public String causeText;
        public String message;
        public final String tag;
        public String stackFrame;
        public String causeStackFrame;
        public final long timestamp;

        public ErrorEvent(String msg, String tag, Throwable tr) {
            this.tag = tag;
            this.timestamp = System.currentTimeMillis();
            // msg must not be null, since hashCode is taken from the whole text before the empty
            // check; the hash covers every line while message keeps only the first.
            this.hash = msg.hashCode();

            if (tr != null) {
                cause = tr.toString();
                // Only the throwable and its direct cause are summarized; deeper causes are not
                // read.
                StackTraceElement ste = findAppFrame(tr.getStackTrace());
                if (ste != null) {
                    this.stackFrame = ste.toString();
                }

                Throwable causeThrowable = tr.getCause();
                if (causeThrowable != null) {
                    this.causeText = causeThrowable.toString();
                    StackTraceElement cause_ste = findAppFrame(causeThrowable.getStackTrace());
                    if (cause_ste != null) {
                        this.causeStackFrame = cause_ste.toString();
                    }
                }
            }
            if(!TextUtils.isEmpty(msg)) {
                String[] split = msg.split("\n");
                // split drops trailing empty strings, so a msg of just "\n" yields an empty array
                // and message stays null.
                if(split.length > 0) {
                    message = split[0];
                }
            }
        }
        
        /**
         * Only non-empty fields get an entry, so a report may lack any of the six keys.
         */
        public Map<String, String> toMap() {
            Map<String, String> map = new HashMap<String, String>();
            if(!TextUtils.isEmpty(tag)) {
                map.put("tag", tag);
            }
            if(!TextUtils.isEmpty(message)) {
                map.put("msg", message);
            }
            if (!TextUtils.isEmpty(cause)) {
                map.put("cause", cause);
            }
            if (!TextUtils.isEmpty(stackFrame)) {
                map.put("stack", stackFrame);
            }
            if (!TextUtils.isEmpty(causeText)) {
                map.put("caused_by", causeText);
            }
            if (!TextUtils.isEmpty(causeStackFrame)) {
                map.put("caused_by_stack", causeStackFrame);
            }
            return map;
        }

        /**
         * Prefers the first frame whose class starts with "com.zennora"; falls back to the top frame,
         * or null when there are no frames.
         */
        private StackTraceElement findAppFrame(StackTraceElement[] stackFrames) {
            if (stackFrames == null || stackFrames.length <= 0) {
                return null;
            }
            StackTraceElement firstFrame = stackFrames[0];
            for (StackTraceElement ste : stackFrames) {
                if (ste.getClassName().startsWith("com.zennora")) {
                    return ste;
                }
            }
            return firstFrame;
        }

        @Override
        public boolean equals(Object obj) {
            if (this == obj) {
                return true;
            }
            if (obj == null) {
                return false;
            }
            if (!(obj instanceof ErrorEvent)) {
                return false;
            }
            ErrorEvent other = (ErrorEvent) obj;
            if (tag == null) {
                if (other.tag != null) {
                    return false;
                }
            } else if (!tag.equals(other.tag)) {
                return false;
            }
            if (hash != other.hash) {
                return false;
            }
            if (message == null) {
                if (other.message != null) {
                    return false;
                }
            } else if (!message.equals(other.message)) {
                return false;
            }
            return true;
        }

        @Override
        public int hashCode() {
            // Built from the same three fields as equals, with null fields becoming the text
            // "null", so equal events share a hash code.
            return (tag + hash + message).hashCode();
        }
    }

    @Override
    protected synchronized void log(int priority, String tag, String message, Throwable t) {
        if (priority == Log.ASSERT) {
            ErrorEvent errorEvent = new ErrorEvent(message, tag, t);
            // The duplicate check comes before the budget check, so a repeat never consumes one of
            // the MAX_EVENTS reports.
            if (this.events.contains(errorEvent)) {
                Logger2.debug("this error event has already reported, ignore it");
                return;
            }
            if(this.reportCount.get() >= MAX_EVENTS) {
                Logger2.debug("report times run out, ignore this error");
                return;
            }
            this.reportCount.incrementAndGet();
            
            if (this.events.size() > MAX_EVENTS) {
                this.events.remove(0);
            }
            this.events.add(errorEvent);
            // reportError runs while this tree's lock is held, so a slow implementation blocks
            // other log calls on this instance.
            this.reportError(context, errorEvent);
        }
    }
    
    protected abstract void reportError(Context context, ErrorEvent errorEvent);

}
