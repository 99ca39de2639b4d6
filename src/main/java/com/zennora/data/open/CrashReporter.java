/*
 * Installs itself as the process-wide default uncaught-exception handler and records an APP_CRASH
 * event when a thread dies. It then passes the crash on to whichever handler was the default
 * before it.
 */
package com.zennora.data.open;

class CrashReporter implements Thread.UncaughtExceptionHandler {
    private EventStore eventStore;
    private Thread.UncaughtExceptionHandler previousHandler;

    public CrashReporter(EventStore eventStore) {
        this.eventStore = eventStore;

        Thread.UncaughtExceptionHandler uncaughtExceptionHandler = Thread.getDefaultUncaughtExceptionHandler();
        if (uncaughtExceptionHandler != this) {
            this.previousHandler = uncaughtExceptionHandler;
            Thread.setDefaultUncaughtExceptionHandler(this);
        }
    }

    @Override
    public void uncaughtException(Thread thread, Throwable throwable) {
        try {
            this.eventStore.record(new String[]{"APP_CRASH"});
        } catch (Throwable e) {
            Logger2.exception(e);
        }

        // Forwarding is skipped when there was no previous handler or when that handler is the
        // current default again.
        if (this.previousHandler != null && this.previousHandler != Thread.getDefaultUncaughtExceptionHandler()) {
            this.previousHandler.uncaughtException(thread, throwable);
        }
    }
}
