/*
 * Routes API calls by action name to the handlers set up in the constructor and answers through
 * the callback. Each handler is registered under the names its LetoApi annotation lists. dispatch
 * finds the action in that map and passes the raw argument string on unchanged.
 */
package com.vallavan.lib.leto.api;

import android.content.Context;
import android.text.TextUtils;

import com.vallavan.lib.leto.remote.ApiCallback;

import java.util.HashMap;
import java.util.Map;

public final class ApiDispatcher {

    private Map<String, ApiHandler> handlers = new HashMap<String, ApiHandler>();

    public ApiDispatcher(Context context) {
        super();
        register(new OpenLinkHandler(context));
        register(new DefaultApiHandler());
    }

    /**
     * An action with no registered handler gets result code 2 and no data.
     */
    public final void dispatch(String actionType, String arg, ApiCallback callback) {
        ApiHandler handler = handlers.get(actionType);
        if(handler != null) {
            handler.handle(actionType, arg, callback);
        } else {
            callback.onResult(2, null);
        }
    }

    // Maps every name declared in the handler's @LetoApi annotation to the handler
    private void register(ApiHandler handler) {
        final LetoApi annotation = handler.getClass().getAnnotation(LetoApi.class);
        if(annotation != null) {
            final String[] names = annotation.names();
            if(names.length != 0) {
                for(String name : names) {
                    if(!TextUtils.isEmpty(name)) {
                        // A name that is already taken is overwritten, so the handler registered
                        // later in the constructor wins.
                        handlers.put(name, handler);
                    }
                }
            }
        }
    }
}
