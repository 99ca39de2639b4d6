/*
 * Turns the OkHttp outcome of one upload into a notifier posted to the upload manager's handler: a
 * failure notice with no details, or the body text and HTTP status of any response.
 */
package com.vallavan.lib.leto.api.network;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

final class UploadCallback implements Callback {
    final UploadManager manager;
    final UploadTask task;

    UploadCallback(UploadManager manager, UploadTask task) {
        this.manager = manager;
        this.task = task;
    }

    @Override
    public void onFailure(Call call, IOException e) {
        this.manager.handler.post(new UploadFailedNotifier(this));
    }

    @Override
    public void onResponse(Call call, Response response) throws IOException {
        if (response != null) {
            // The body is read whole here; an IOException from it leaves onResponse, as nothing
            // here catches it.
            String info = response.body().string();
            JSONObject data = new JSONObject();
            try {
                data.put("data", info);
                data.put("statusCode", response.code());
            } catch (JSONException e) {
                e.printStackTrace();
            }
            manager.handler.post(new UploadResponseNotifier(this, data));
        } else {
            this.manager.handler.post(new UploadEmptyResponseNotifier(this));

        }
    }
}
