package com.zennora.data.open;

import android.util.Log;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The data module's log: each call goes to every planted tree. Each facade method calls dispatch
 * directly, so a tree's getTag finds the caller at stack depth 5 (see TaggedLogcatTree). Errors and
 * exceptions are logged at ASSERT, the level that ErrorReportHandler reports.
 */
public final class Logger2 {
    private static final List<Tree> FOREST = new CopyOnWriteArrayList<Tree>();

    public static void plant(Tree tree) {
        FOREST.add(tree);
    }

    public static void uprootAll() {
        FOREST.clear();
    }

    public static void d(String message, Object... args) {
        dispatch(Log.DEBUG, null, message, args);
    }

    public static void d(Throwable t, String message, Object... args) {
        dispatch(Log.DEBUG, t, message, args);
    }

    public static void debug(String message, Object... args) {
        dispatch(Log.DEBUG, null, message, args);
    }

    public static void logDebug(String message, Object... args) {
        dispatch(Log.DEBUG, null, message, args);
    }

    public static void logDebug(Throwable t, String message) {
        dispatch(Log.DEBUG, t, message);
    }

    public static void info(String message, Object... args) {
        dispatch(Log.INFO, null, message, args);
    }

    public static void logInfo(String message) {
        dispatch(Log.INFO, null, message);
    }

    public static void w(String message, Object... args) {
        dispatch(Log.WARN, null, message, args);
    }

    public static void warn(String message) {
        dispatch(Log.WARN, null, message);
    }

    public static void warnWithCause(Throwable t, String message) {
        dispatch(Log.WARN, t, message);
    }

    public static void logTagged(String tag, String message) {
        for (Tree tree : FOREST) {
            tree.explicitTag.set(tag);
        }
        dispatch(Log.WARN, null, message);
    }

    public static void e(Throwable t) {
        dispatch(Log.ASSERT, t, null);
    }

    public static void error(String message) {
        dispatch(Log.ASSERT, null, message);
    }

    public static void error(Throwable t) {
        dispatch(Log.ASSERT, t, null);
    }

    public static void error(Throwable t, String message, Object... args) {
        dispatch(Log.ASSERT, t, message, args);
    }

    public static void exception(Throwable t) {
        dispatch(Log.ASSERT, t, null);
    }

    public static void logError(Throwable t) {
        dispatch(Log.ASSERT, t, null);
    }

    public static void logException(Throwable t) {
        dispatch(Log.ASSERT, t, null);
    }

    private static void dispatch(int priority, Throwable t, String message, Object... args) {
        for (Tree tree : FOREST) {
            tree.println(priority, t, message, args);
        }
    }

    public abstract static class Tree {
        final ThreadLocal<String> explicitTag = new ThreadLocal<String>();

        /**
         * The tag given through logTagged for this call, else null.
         */
        public String getTag() {
            String tag = explicitTag.get();
            if (tag != null) {
                explicitTag.remove();
            }
            return tag;
        }

        final void println(int priority, Throwable t, String message, Object[] args) {
            prepareLog(priority, t, message, args);
        }

        private void prepareLog(int priority, Throwable t, String message, Object[] args) {
            String tag = getTag();
            if (message != null && args != null && args.length > 0) {
                try {
                    message = String.format(message, args);
                } catch (RuntimeException e) {
                    // the pattern is kept as it is
                }
            }
            if (t != null) {
                message = (message == null ? "" : message + "\n") + Log.getStackTraceString(t);
            }
            if (message != null) {
                log(priority, tag == null ? "WKData" : tag, message, t);
            }
        }

        protected abstract void log(int priority, String tag, String message, Throwable t);
    }
}
