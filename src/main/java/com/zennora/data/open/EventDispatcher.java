package com.zennora.data.open;

final class EventDispatcher {
    private static final EventDispatcher INSTANCE = new EventDispatcher();

    static EventDispatcher getInstance() {
        return INSTANCE;
    }

    /**
     * MAX_COUNT for every listener of it, with this tag.
     */
    void dispatch(int tag) {
        Analytics.getInstance().trigger("MAX_COUNT", tag);
    }
}
