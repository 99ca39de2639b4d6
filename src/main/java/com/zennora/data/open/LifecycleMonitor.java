package com.zennora.data.open;

import android.app.Application;

/**
 * Ticks SessionCounter: each activity resume counts towards the foreground config, each trip of
 * the app to the background towards the background one.
 */
final class LifecycleMonitor implements AppStateListener {
    private static final LifecycleMonitor INSTANCE = new LifecycleMonitor();
    private boolean initialized;

    static LifecycleMonitor getInstance() {
        return INSTANCE;
    }

    synchronized void init(Application application) {
        if (!initialized) {
            initialized = true;
            ActivityMonitor.init(application);
            ActivityMonitor.getInstance().addListener(this);
        }
    }

    @Override
    public void onPageStart(String activityName, int activityHashCode, long timestamp) {
        SessionCounter.getInstance().onForeground();
    }

    @Override
    public void onTimeUpdate(long foregroundDuration, long totalForeground, long totalBackground) {
        SessionCounter.getInstance().onBackground();
    }

    @Override
    public void onStateChanged(long count, boolean firstTime) {
    }

    @Override
    public void onSessionTimeout(long backgroundDuration, long totalForeground, long totalBackground) {
    }

    @Override
    public void onPageEnd(String activityName, int activityHashCode, long startTime, long endTime, long duration) {
    }

    @Override
    public void onFragmentChanged(String activityName, int activityHashCode) {
    }
}
