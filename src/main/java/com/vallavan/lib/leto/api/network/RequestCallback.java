/*
 * Turns the OkHttp outcome of one request task into a success or failure notifier posted to the
 * request manager's handler. A response of any HTTP status counts as success: its status, body and
 * headers go into one JSON object, with the body as text or as Base64 depending on the task's
 * response type and the Content-Type header.
 */
package com.vallavan.lib.leto.api.network;

import android.util.Base64;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Headers;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

import com.vallavan.lib.leto.log.LetoLog;

final class RequestCallback implements Callback {
    final String dataType;
    final RequestManager manager;
    final RequestTask task;

    RequestCallback(RequestManager manager, RequestTask task, String dataType) {
        this.manager = manager;
        this.task = task;
        this.dataType = dataType;
    }

    @Override
    public void onFailure(Call call, IOException e) {
        JSONObject data = new JSONObject();
        try {
            data.put("exception", e != null ? e.getMessage() : "request onFailure");
        } catch (Exception ex) {
            LetoLog.warn("Page", "request failed, assemble exception message to json error!");
        }
        this.manager.handler.post(new RequestFailedNotifier(this, data));
    }

    @Override
    public void onResponse(Call call, Response response) throws IOException {
        // assemble data
        JSONObject data = new JSONObject();
        try {
            data.put("statusCode", response.code());
            // check data
            String cType = response.header("Content-Type", "application/octet-stream");
            boolean isBase64 = false;
            String dataString = "";
            // Example: dataType arraybuffer always gives Base64; text gives a string for any type;
            // json gives a string for application/json but Base64 for image/png.
            if (!dataType.startsWith("arraybuffer")
                    && (cType.startsWith("application/json") || cType.startsWith("text/") || dataType.startsWith("text"))) {
                dataString = response.body().string();
            } else {
                byte[] b = response.body().bytes();
                dataString = Base64.encodeToString(b, Base64.NO_WRAP);
                isBase64 = true;
            }
            data.put("data", dataString);
            data.put("base64", isBase64);

            // check header
            JSONObject header = new JSONObject();
            Headers headers = response.headers();
            int headerCount = headers.size();
            for (int i = 0; i < headerCount; i++) {
                // A repeated header name keeps only its last value, since put overwrites.
                header.put(headers.name(i), headers.value(i));
            }
            data.put("header", header);
        } catch (JSONException e) {
            // A JSON error still posts success with whatever was filled in.
            LetoLog.warn("Page", "request success, assemble data to json error!");
        } catch (IOException e) {
            // A body read error is reported as a failure, and the return keeps success from being
            // posted as well.
            onFailure(call, e);
            return;
        }
        this.manager.handler.post(new RequestSucceededNotifier(this, data));
    }
}
