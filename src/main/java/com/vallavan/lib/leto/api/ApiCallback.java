package com.vallavan.lib.leto.api;

import com.vallavan.lib.leto.interfaces.IApiCallback;

/**
 * An API call's callback that remembers the call's event name and the page's callback id.
 */
public abstract class ApiCallback implements IApiCallback {
    private final String event;
    private final String callbackId;

    public ApiCallback(String event, String callbackId) {
        this.event = event;
        this.callbackId = callbackId;
    }

    public String getEvent() { return event; }
    public String getCallbackId() { return callbackId; }
}
