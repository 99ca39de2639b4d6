package com.vallavan.lib.leto.api;

import com.vallavan.lib.leto.remote.ApiCallback;

public interface ApiHandler {
    void handle(String actionType, String arg, ApiCallback callback);
}
