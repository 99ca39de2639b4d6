package com.vallavan.lib.leto.api;

import com.vallavan.lib.leto.remote.ApiCallback;

/**
 * Registered beside the named handlers; it claims no action, and answers any call as unknown.
 */
@LetoApi(names = {})
public final class DefaultApiHandler implements ApiHandler {

    @Override
    public final void handle(String actionType, String arg, ApiCallback callback) {
        callback.onResult(2, null);
    }
}
