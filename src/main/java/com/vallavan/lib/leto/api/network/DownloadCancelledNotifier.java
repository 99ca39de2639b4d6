/*
 * Posted when a download ends short of its expected length; it answers the task's callback with a
 * downloadFile result of status 1 carrying the data, then removes the task.
 */
package com.vallavan.lib.leto.api.network;

import com.vallavan.lib.leto.api.AbsModule;

import org.json.JSONObject;

final class DownloadCancelledNotifier implements Runnable {
    final DownloadFileCallback owner;
    final JSONObject data;

    DownloadCancelledNotifier(DownloadFileCallback owner, JSONObject data) {
        this.owner = owner;
        this.data = data;
    }

    @Override
    public void run() {
        owner.task.callback.onResult(AbsModule.packageResultData("downloadFile", 1, data));
        owner.manager.removeTask(owner.task.taskId);
    }
}
