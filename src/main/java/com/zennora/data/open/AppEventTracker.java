/*
 * Turns app lifecycle callbacks into event records in a shared EventStore, and starts a session on
 * the first page start. Each callback that does work catches every Throwable and logs it, so a
 * failing store does not reach the caller of the listener.
 */
package com.zennora.data.open;

import java.util.concurrent.atomic.AtomicBoolean;

class AppEventTracker implements AppStateListener {
    /**
     * Set once the first page start has asked the store to begin a session.
     */
    private AtomicBoolean started;
    private EventStore eventStore;


    AppEventTracker(EventStore eventStore) {
        this.started = new AtomicBoolean(false);
        this.eventStore = eventStore;
    }

    @Override
    public void onStateChanged(long count, boolean firstForeground) {
        try {
            this.eventStore.record(new String[]{"APP_FOREGROUND"});
        } catch (Throwable e) {
            Logger2.exception(e);
        }
    }

    @Override
    public void onTimeUpdate(long duration, long timeToBg, long timeToTerminal) {
        try {
            this.eventStore.record(new String[]{"APP_BACKGROUND"});
        } catch (Throwable e) {
            Logger2.exception(e);
        }
    }

    @Override
    public void onSessionTimeout(long duration, long timeToBg, long timeToTerminal) {
    }

    @Override
    public void onPageStart(String activityName, int hashcode, long uptime) {
        try {
            // The flag is set before startSession runs, so a startSession that throws is not
            // retried by later page starts.
            if (!this.started.get()) {
                this.started.set(true);
                this.eventStore.startSession();
            }
        } catch (Throwable e) {
            Logger2.exception(e);
        }
    }

    @Override
    public void onPageEnd(String activityName, int hashcode, long direction, long prevActivityUptime, long postActivityUptime) {
    }

    @Override
    public void onFragmentChanged(String activityName, int hashcode) {
        try {
            // Records ACTIVITY_DESTROY on every fragment change, whatever the arguments.
            this.eventStore.record(new String[]{"ACTIVITY_DESTROY"});
        } catch (Throwable e) {
            Logger2.exception(e);
        }
    }
}
