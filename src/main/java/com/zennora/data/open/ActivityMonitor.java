package com.zennora.data.open;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Turns the activity lifecycle into the AppStateListener calls.
 */
final class ActivityMonitor implements Application.ActivityLifecycleCallbacks {
    private static final ActivityMonitor INSTANCE = new ActivityMonitor();
    private final List<AppStateListener> listeners = new CopyOnWriteArrayList<AppStateListener>();
    private final Map<Integer, Long> resumeTimes = new HashMap<Integer, Long>();
    private Application application;
    private int startedActivities;
    private long foregroundCount;
    private long stateSince = System.currentTimeMillis();
    private long totalForeground;
    private long totalBackground;

    /**
     * Watches this application's activities (each Application object once).
     */
    static synchronized void init(Application application) {
        if (INSTANCE.application != application) {
            INSTANCE.application = application;
            application.registerActivityLifecycleCallbacks(INSTANCE);
        }
    }

    static ActivityMonitor getInstance() {
        return INSTANCE;
    }

    void addListener(AppStateListener listener) {
        listeners.add(listener);
    }

    @Override
    public void onActivityStarted(Activity activity) {
        if (startedActivities++ == 0) {
            long now = System.currentTimeMillis();
            long away = foregroundCount == 0 ? 0 : now - stateSince;
            totalBackground += away;
            stateSince = now;
            foregroundCount++;
            for (AppStateListener listener : listeners) {
                listener.onStateChanged(foregroundCount, foregroundCount == 1);
                listener.onSessionTimeout(away, totalForeground, totalBackground);
            }
        }
    }

    @Override
    public void onActivityStopped(Activity activity) {
        if (startedActivities > 0 && --startedActivities == 0) {
            long now = System.currentTimeMillis();
            long duration = now - stateSince;
            totalForeground += duration;
            stateSince = now;
            for (AppStateListener listener : listeners) {
                listener.onTimeUpdate(duration, totalForeground, totalBackground);
            }
        }
    }

    @Override
    public void onActivityResumed(Activity activity) {
        long now = System.currentTimeMillis();
        resumeTimes.put(activity.hashCode(), now);
        for (AppStateListener listener : listeners) {
            listener.onPageStart(activity.getClass().getName(), activity.hashCode(), now);
        }
    }

    @Override
    public void onActivityPaused(Activity activity) {
        long now = System.currentTimeMillis();
        Long start = resumeTimes.remove(activity.hashCode());
        long startTime = start == null ? now : start;
        for (AppStateListener listener : listeners) {
            listener.onPageEnd(activity.getClass().getName(), activity.hashCode(), startTime, now, now - startTime);
        }
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        for (AppStateListener listener : listeners) {
            listener.onFragmentChanged(activity.getClass().getName(), activity.hashCode());
        }
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }
}
