package com.vallavan.lib.leto.api.network;

import android.content.Context;

import com.vallavan.lib.leto.api.AbsModule;
import com.vallavan.lib.leto.api.LetoApi;
import com.vallavan.lib.leto.interfaces.IApiCallback;
import com.vallavan.lib.leto.log.LetoLog;

import org.json.JSONObject;

@LetoApi(names = {"request", "RequestTask_abort"})
public final class RequestModule extends AbsModule {

    public RequestModule(Context context) {
        super(context);
        RequestManager.getInstance().setContext(context);
        RequestManager.getInstance().setHandler(HANDLER);
    }

    public final void request(String event, String json, IApiCallback callback) {
        RequestTask task = new RequestTask();
        task.callback = callback;
        try {
            JSONObject data = new JSONObject(json);
            task.taskId = data.optInt("taskId");
            task.url = data.optString("url");
            task.method = data.optString("method");
            task.header = data.optJSONObject("header");
            task.data = data.opt("data") != null ? data.opt("data") : "";
            task.dataIsBase64 = data.optBoolean("base64");
            task.responseType = data.optString("responseType", "text");
        } catch (Exception e) {
            LetoLog.warn("JsApi", "request parse params exception");
        }
        RequestManager.getInstance().enqueue(task);
    }

    public final void abort(String event, String json, IApiCallback callback) {
        try {
            RequestManager.getInstance().cancel(new JSONObject(json).optInt("taskId"));
            callback.onResult(packageResultData(event, 0, null));
        } catch (Exception e) {
            callback.onResult(packageResultData(event, 1, null));
        }
    }
}
