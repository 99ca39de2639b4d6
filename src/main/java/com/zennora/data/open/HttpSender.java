/*
 * Synchronously posts events: a single event with command "r", or a list with command "c", which
 * only goes out while session flag "c" is valid. RequestBundle holds the events, the primary URL
 * and its host, a per-send RequestConfig, and the last response body. sendWithRetry rebuilds the
 * request on each attempt and adjusts timeouts or switches to a fallback host depending on the
 * failure. After sending, doSend may hand the stored response to ResponseRecorder.
 */
package com.zennora.data.open;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.conn.ConnectTimeoutException;
import org.json.JSONArray;
import org.json.JSONObject;

public class HttpSender {

    /**
     * Sync send
     */
    public static boolean sendEvent(EventRecord event, Context context) {
        RequestBundle bundle = new RequestBundle(context, event);
        // With maxRetries at 1, the retry branch in sendWithRetry never runs, so the longer
        // timeouts are the only allowance.
        if (DcdauRecorder.getInstance().isTrafficSaver()) {
            // One attempt, no retry.
            bundle.config.maxRetries = 1;
            bundle.config.connectTimeout = 30 * 1000;
            bundle.config.readTimeout = 60 * 1000;
        }
        return doSend(bundle, "r");
    }

    /**
     * Sync send
     */
    static boolean sendEvents(List<EventRecord> events, Context context) {
        if (!SessionCounter.getInstance().isFlagValid("c")) {
            // flag invalid
            return false;
        }
        RequestBundle bundle = new RequestBundle(context, events);
        // Applies the same single attempt with 30s connect and 60s read timeouts to batch sends
        // when EventUploader2 is enabled.
        if (EventUploader2.isEnabled) {
            bundle.config.maxRetries = 1;
            bundle.config.connectTimeout = 30 * 1000;
            bundle.config.readTimeout = 60 * 1000;
        }
        return doSend(bundle, "c");
    }

    private static boolean doSend(RequestBundle bundle, String command) {
        if (bundle == null || bundle.events == null || bundle.events.isEmpty()) {
            return false;
        }
        boolean hasSend = sendWithRetry(bundle, command);
        // Records the response whether the send succeeded or not. bundle.response is null if no
        // request was ever executed.
        if (ResponseRecorder.getInstance().isEnabled()) {
            saveResponse(bundle);
        }
        return hasSend;
    }

    public static void saveResponse(RequestBundle bundle) {
        ResponseRecorder.Record resp = new ResponseRecorder.Record(bundle.context, bundle.url,
                bundle.response, System.currentTimeMillis());
        ResponseRecorder.getInstance().record(bundle.context, resp);
    }

    private static String currentThreadId() {
        return "" + Thread.currentThread().getId();
    }

    private static boolean sendWithRetry(RequestBundle bundle, String command) {
        // send with retry config
        RequestConfig config = bundle.config;
        // RequestConfig belongs to this bundle, so the timeout and attempt changes made below
        // carry into later iterations only.
        for (int i = 0; i < config.maxRetries; i++) {
            JSONArray data = bundle.toJsonArray(bundle.events);
            // The retry flag is false on the first pass and true after any failure, because
            // attempts is set to i + 1 on each failure.
            UploadRequest request = UploadApi.createRequest(bundle.context, data, command, bundle.config.attempts > 0, false);
            if (request == null) {
                break;
            }
            if (i != 0) {
                // Retries give up at once with false when the network is reported unavailable.
                if (!NetworkUtils.isNetworkAvailable(bundle.context)) {
                    // network unavailable
                    return false;
                }
                if (!TextUtils.isEmpty(bundle.fallbackHost)) {
                    // When serverMode is 2, the primary request is kept. Otherwise it is rebuilt
                    // in fallback form. In both cases the original host goes into the Host header.
                    boolean useFallback = BytesCodec.serverMode == 2;
                    if (!useFallback) {
                        request = UploadApi.createRequest(bundle.context, data, command, bundle.config.attempts > 0, true);
                    }
                    if (!TextUtils.isEmpty(bundle.host)) {
                        request.headers.put("Host", bundle.host);
                    }
                }
            }
            request.connectTimeout = config.connectTimeout;
            request.readTimeout = config.readTimeout;
            UploadTimer.getInstance().uploadStart(currentThreadId());
            UploadResponse<String> response = request.execute();
            // A success replaces the stored body with a fixed retCd 0 JSON. After a failure the
            // bundle keeps the failed body for saveResponse.
            if (response.success) {
                bundle.response = "{\"retCd\":0}";
                UploadTimer.getInstance().uploadEnd(currentThreadId(), true);
                return true;
            }
            // reset response
            bundle.response = response.body;
            // update config
            config.attempts = i + 1;

            // Each timeout adds 30s for the next attempt. Example with defaults: a connect timeout
            // on the first try makes the second try use 50s instead of 20s. An unknown host only
            // sets fallbackHost, which changes the request from the second attempt on.
            if (response.error != null) {
                if (response.error instanceof ConnectTimeoutException) {
                    config.connectTimeout += 30 * 1000;
                } else if (response.error instanceof SocketTimeoutException) {
                    config.readTimeout += 30 * 1000;
                } else if (response.error instanceof UnknownHostException) {
                    bundle.fallbackHost = UrlConfig.getUploadUrl(true);
                }
            }
        }
        return false;
    }

    //======================== private classes

    static class RequestConfig {
        /**
         * Default of two attempts at 20s connect and 30s read per RequestBundle.
         */
        int connectTimeout = 20 * 1000;
        int readTimeout = 30 * 1000;
        int maxRetries = 2;
        int attempts = 0;
    }

    static class RequestBundle {
        Context context;
        List<EventRecord> events;
        String url;
        String host;
        String response;
        String fallbackHost;
        RequestConfig config;

        RequestBundle(Context context, EventRecord event) {
            this.context = context;
            if (event != null) {
                events = new ArrayList<EventRecord>();
                events.add(event);
            }
            init();
        }

        RequestBundle(Context context, List<EventRecord> events) {
            this.context = context;
            this.events = events;
            init();
        }

        private void init() {
            config = new RequestConfig();
            // The host is parsed from the primary upload URL once and later sent as the Host
            // header on fallback retries. A parse failure leaves it null, and then no header is
            // set.
            url = UrlConfig.getUploadUrl(false);
            try {
                Uri uri = Uri.parse(url);
                host = uri.getHost();
            } catch (Throwable e) {
                Logger2.e(e);
            }
        }


        private JSONArray toJsonArray(List<EventRecord> events) {
            if (events == null || events.isEmpty()) {
                return null;
            }
            JSONArray array = new JSONArray();
            for (EventRecord event : events) {
                JSONObject item = event.toJson();
                if (item != null) {
                    array.put(item);
                }
            }
            // An array left empty because every toJson returned null also comes back as null.
            return array.length() == 0 ? null : array;
        }
    }

}
