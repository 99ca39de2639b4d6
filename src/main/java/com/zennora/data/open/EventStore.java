package com.zennora.data.open;

/**
 * Hands the app's own moments (foreground, background, crash ...) to Analytics as triggers.
 */
final class EventStore {

    void record(String[] triggers) {
        for (String trigger : triggers) {
            Analytics.getInstance().trigger(trigger, 0);
        }
    }

    /**
     * The first activity of the process: START_DELAY_3_SECONDS follows.
     */
    void startSession() {
        Analytics.getInstance().schedule("START_DELAY_3_SECONDS", 3000);
    }
}
