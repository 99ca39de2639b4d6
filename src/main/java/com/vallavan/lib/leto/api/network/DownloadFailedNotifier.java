/*
 * Posted when a download call fails or its body can't be read; it answers the task's callback with
 * a downloadFile result of status 1 and the exception data, then removes the task by id.
 */
package com.vallavan.lib.leto.api.network;

import com.vallavan.lib.leto.api.AbsModule;

import org.json.JSONObject;

final class DownloadFailedNotifier implements Runnable {
    final DownloadFileCallback owner;
    final JSONObject data;

    DownloadFailedNotifier(DownloadFileCallback owner, JSONObject data) {
        this.owner = owner;
        this.data = data;
    }

    @Override
    public void run() {
        owner.task.callback.onResult(AbsModule.packageResultData("downloadFile", 1, data));
        owner.manager.removeTask(owner.task.taskId);
    }
}
