/*
 * Exposes DownloadTask_create and DownloadTask_abort to scripts on top of one DownloadManager2.
 * create turns the parsed parameters into a DownloadRequest and queues it, and the manager replies
 * later through the request's callback. abort cancels by task id. The constructor wires the
 * manager to this module's context, handler and config before any request can reach it.
 */
package com.vallavan.lib.leto.api.network;

import android.content.Context;
import android.util.Log;

import com.vallavan.lib.leto.api.AbsModule;
import com.vallavan.lib.leto.api.LetoApi;
import com.vallavan.lib.leto.config.AppConfig;
import com.vallavan.lib.leto.interfaces.IApiCallback;

import org.json.JSONObject;

@LetoApi(names = {"DownloadTask_create", "DownloadTask_abort"})
public final class DownloadTaskModule extends AbsModule {
    DownloadManager2 downloader = new DownloadManager2();

    public DownloadTaskModule(Context context, AppConfig config) {
        super(context);
        this.downloader.setContext(context);
        this.downloader.setHandler(HANDLER);
        this.downloader.setConfig(config);
    }

    // Reports status 0 even when no task has that id; a missing or unparsable taskId becomes 0.
    public final void abort(String appId, String json, IApiCallback callback) {
        int taskId = 0;
        try {
            JSONObject object = new JSONObject(json);
            taskId = object.optInt("taskId");
        } catch (Exception er) {
            Log.w("JsApi", "DownloadTask_abort parse params exception", er);
        }

        downloader.cancel(taskId);
        callback.onResult(packageResultData(appId, 0, null));
    }

    // A parse failure still queues a request, and its empty url makes the manager answer with
    // status 1. An absent filePath arrives as an empty string, which the manager replaces with a
    // generated temp path.
    public final void create(String appId, String json, IApiCallback callback) {
        String url = "";
        String filePath = null;
        JSONObject header = null;
        int taskId = 0;
        try {
            JSONObject data = new JSONObject(json);
            url = data.optString("url");
            header = data.optJSONObject("header");
            filePath = data.optString("filePath");
            taskId = data.optInt("taskId");
        } catch (Exception er) {
            Log.w("Page", "downloadFile parse params exception", er);
        }
        DownloadRequest request = new DownloadRequest();
        request.taskId = taskId;
        request.url = url;
        request.filePath = filePath;
        request.header = header;
        // The script's callback travels with the request, since create never answers it itself.
        request.callback = callback;
        downloader.enqueue(request);
    }

    @Override
    public final void onDestroy() {
        // create and abort must not run after this, because both use downloader.
        HANDLER.removeCallbacksAndMessages(this);
        downloader = null;
    }
}
