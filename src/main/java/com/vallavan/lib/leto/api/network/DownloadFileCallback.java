/*
 * Receives the OkHttp result of one download task and turns it into notifications posted to the
 * manager's handler. A failed call posts a failure with the exception message. A response first
 * posts its headers, then streams the body into the resolved temp file, updating the task's byte
 * counts and posting a progress notice per chunk. Afterwards a byte count short of the expected
 * length is reported as cancelled, anything else as success with the HTTP status. Posting
 * everything to one handler keeps headers, progress and the final result in that order.
 */
package com.vallavan.lib.leto.api.network;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.vallavan.lib.leto.log.LetoLog;
import com.pelnefen.game.base.util.IOUtil;

final class DownloadFileCallback implements Callback {
    final DownloadManager2 manager;
    final DownloadRequest task;
    final String tempFilePath;

    DownloadFileCallback(DownloadManager2 manager, DownloadRequest task, String tempFilePath) {
        this.manager = manager;
        this.task = task;
        this.tempFilePath = tempFilePath;
    }

    @Override
    public void onFailure(Call call, IOException e) {
        JSONObject data = new JSONObject();
        try {
            data.put("exception", e != null ? e.getMessage() : "download onFailure");
        } catch (Exception ex) {
            LetoLog.warn("Page", "download failed, assemble exception message to json error!");
        }
        // The failure is handled on the handler's thread, where the notifier answers the task's
        // callback and removes the task.
        this.manager.handler.post(new DownloadFailedNotifier(this, data));
    }

    @Override
    public void onResponse(Call call, Response response) {
        InputStream is = null;
        FileOutputStream fos = null;
        try {
            // dispatch headers
            JSONObject data = new JSONObject();
            JSONObject header = new JSONObject();
            try {
                Map<String, List<String>> headerMap = response.headers().toMultimap();
                Iterator<String> it = headerMap.keySet().iterator();
                while (it.hasNext()) {
                    String name = it.next();
                    List<String> values = headerMap.get(name);
                    // A header sent several times becomes a JSON array of its values and a single
                    // one a plain string; a name with no values is left out.
                    if (values.size() > 1) {
                        JSONArray jsonArray = new JSONArray();
                        for (String value : values) {
                            jsonArray.put(value);
                        }
                        header.put(name, jsonArray);
                    } else if (values.size() > 0) {
                        header.put(name, values.get(0));
                    }
                }
                data.put("header", header);
            } catch (Exception e) {
                LetoLog.warn("Page", "download failed, assemble exception message to json error!");
            }
            // Posted before the body is read, so the headers notice comes before every progress
            // notice.
            manager.handler.post(new DownloadHeadersNotifier(this, data));

            // download file
            String realPath = this.manager.config.resolveRealPath(this.manager.context, tempFilePath);
            // The file is written at the resolved real path, while the success result later
            // carries the unresolved tempFilePath.
            File tempFile = new File(realPath);
            is = response.body().byteStream();
            fos = new FileOutputStream(tempFile);
            // contentLength is -1 when the length is unknown; bytesWritten then never falls below
            // it, so the check after the loop reports success.
            task.totalBytes = response.body().contentLength();
            byte[] buff = new byte[4096];
            int len = -1;
            while ((len = is.read(buff)) >= 0) {
                fos.write(buff, 0, len);
                task.bytesWritten += len;
                // A whole-number percentage, e.g. 1024 of 4096 bytes gives 25.
                task.progress = (long) (task.bytesWritten / (float) task.totalBytes * 100f);
                JSONObject p_data = new JSONObject();
                try {
                    p_data.put("progress", task.progress);
                    p_data.put("totalBytesWritten", task.bytesWritten);
                    p_data.put("totalBytesExpectedToWrite", task.totalBytes);
                    p_data.put("taskId", task.taskId);
                } catch (Exception e) {
                    LetoLog.warn("Page", "download failed, assemble exception message to json error!");
                }
                // One progress notice is posted per chunk read, each chunk up to 4096 bytes.
                manager.handler.post(new DownloadProgressNotifier(this, p_data));
            }
            fos.flush();
        } catch (IOException e) {
            // a cancelled call falls through to the completeness check below; other errors fail
            if (!call.isCanceled()) {
                onFailure(call, e);
                // The finally block still closes both streams before this return.
                return;
            }
        } finally {
            IOUtil.closeQuietly(is, fos);
        }

        // Here the outcome depends only on the byte count. A short body is reported as cancelled,
        // whether the read stopped because the call was cancelled or ended early.
        if (task.bytesWritten < task.totalBytes) {
            JSONObject data = new JSONObject();
            try {
                data.put("errMsg", "下载任务取消");
            } catch (JSONException e) {
                e.printStackTrace();
            }
            manager.handler.post(new DownloadCancelledNotifier(this, data));
        } else {
            // assemble success callback data and dispatch
            final int statusCode = response.code();
            // The status code is passed on as is, so a non-2xx response whose body was fully
            // written still counts as success.
            manager.handler.post(new DownloadSucceededNotifier(this, statusCode));
        }
    }
}
