package com.zennora.kukool.fish.util;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

/**
 * Counts the started activities of the app: when the last one stops, the app went to the background;
 * when one starts again, it came back to the foreground (the launch itself is no return).
 */
public class AppStateMonitor implements Application.ActivityLifecycleCallbacks {

    public interface Listener {
        void onForeground();

        void onBackground();
    }

    private static AppStateMonitor instance;
    private Listener listener;
    private int startedActivities = 0;
    private boolean inBackground = false;

    public static void init(Application application) {
        instance = new AppStateMonitor();
        application.registerActivityLifecycleCallbacks(instance);
    }

    public static AppStateMonitor getInstance() {
        return instance;
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    @Override
    public void onActivityStarted(Activity activity) {
        if (startedActivities++ == 0 && inBackground && listener != null) {
            inBackground = false;
            listener.onForeground();
        }
    }

    @Override
    public void onActivityStopped(Activity activity) {
        if (--startedActivities == 0 && listener != null) {
            inBackground = true;
            listener.onBackground();
        }
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }
}
