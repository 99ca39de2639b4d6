package com.zennora.open.udid;

import android.util.Log;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The udid module's log: every message goes to each printer that is added.
 */
public final class Logger2 {
    private static final List<Printer> printers = new CopyOnWriteArrayList<Printer>();
    static final LoggerSink sink = new LoggerSink();

    public static void addPrinter(Printer printer) {
        printers.add(printer);
    }

    public static void clearPrinters() {
        printers.clear();
    }

    public static void debug(String message, Object... args) {
        print(Log.DEBUG, args.length == 0 ? message : String.format(message, args));
    }

    static void print(int priority, String message) {
        for (Printer printer : printers) {
            printer.log(priority, printer.getTag(), message);
        }
    }

    public static final class LoggerSink {
        public static void error(Throwable t) {
            print(Log.ERROR, Log.getStackTraceString(t));
        }

        public static void warn(String message) {
            print(Log.WARN, message);
        }

        public void report(Throwable t) {
            error(t);
        }
    }

    public abstract static class Printer {
        protected abstract void log(int priority, String tag, String message);

        public String getTag() {
            return null;
        }
    }
}
