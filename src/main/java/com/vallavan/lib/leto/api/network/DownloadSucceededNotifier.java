/*
 * Runs on the handler after a download's body was fully written: it answers the task's callback
 * with a downloadFile result of status 0 holding the HTTP status code and the unresolved
 * tempFilePath, then removes the task from the manager.
 */
package com.vallavan.lib.leto.api.network;

import com.vallavan.lib.leto.api.AbsModule;

import org.json.JSONException;
import org.json.JSONObject;

final class DownloadSucceededNotifier implements Runnable {
    final DownloadFileCallback owner;
    final int statusCode;

    DownloadSucceededNotifier(DownloadFileCallback owner, int statusCode) {
        this.owner = owner;
        this.statusCode = statusCode;
    }

    @Override
    public void run() {
        JSONObject successData = new JSONObject();
        try {
            successData.put("statusCode", statusCode);
            successData.put("tempFilePath", owner.tempFilePath);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        owner.task.callback.onResult(AbsModule.packageResultData("downloadFile", 0, successData));
        owner.manager.removeTask(owner.task.taskId);
    }
}
