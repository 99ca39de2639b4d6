package com.vallavan.lib.leto.api.network;

import android.content.Context;

import com.vallavan.lib.leto.api.AbsModule;
import com.vallavan.lib.leto.api.LetoApi;
import com.vallavan.lib.leto.config.AppConfig;
import com.vallavan.lib.leto.interfaces.IApiCallback;
import com.vallavan.lib.leto.log.LetoLog;

import org.json.JSONObject;

@LetoApi(names = {"UploadTask_create", "UploadTask_abort"})
public final class UploadModule extends AbsModule {
    UploadManager uploader = new UploadManager();

    public UploadModule(Context context, AppConfig config) {
        super(context);
        uploader.setContext(context);
        uploader.setConfig(config);
        uploader.setHandler(HANDLER);
    }

    public final void create(String event, String json, IApiCallback callback) {
        UploadTask task = new UploadTask();
        task.callback = callback;
        try {
            JSONObject data = new JSONObject(json);
            task.taskId = data.optInt("taskId");
            task.url = data.optString("url");
            task.filePath = data.optString("filePath");
            task.name = data.optString("name");
            task.formData = data.optJSONObject("formData");
            task.headers = data.optJSONObject("header");
        } catch (Exception e) {
            LetoLog.warn("JsApi", "uploadFile parse params exception");
        }
        uploader.enqueue(task);
    }

    public final void abort(String event, String json, IApiCallback callback) {
        try {
            uploader.cancel(new JSONObject(json).optInt("taskId"));
            callback.onResult(packageResultData(event, 0, null));
        } catch (Exception e) {
            callback.onResult(packageResultData(event, 1, null));
        }
    }
}
