package com.zennora.data.open;

/**
 * App and activity state, as ActivityMonitor reports it (all on the main thread).
 */
interface AppStateListener {
    /** The app came to the foreground; count is the number of times so far. */
    void onStateChanged(long count, boolean firstTime);

    /** Right after onStateChanged: how long the app was away, total foreground and background time. */
    void onSessionTimeout(long backgroundDuration, long totalForeground, long totalBackground);

    /** The app went to the background after foregroundDuration ms. */
    void onTimeUpdate(long foregroundDuration, long totalForeground, long totalBackground);

    /** An activity resumed. */
    void onPageStart(String activityName, int activityHashCode, long timestamp);

    /** An activity paused. */
    void onPageEnd(String activityName, int activityHashCode, long startTime, long endTime, long duration);

    /** An activity was destroyed. */
    void onFragmentChanged(String activityName, int activityHashCode);
}
