package com.vallavan.lib.leto.api.network;

import com.vallavan.lib.leto.api.AbsModule;

import org.json.JSONObject;

final class UploadResponseNotifier implements Runnable {
    final UploadCallback owner;
    final JSONObject data;

    UploadResponseNotifier(UploadCallback owner, JSONObject data) {
        this.owner = owner;
        this.data = data;
    }

    @Override
    public void run() {
        owner.task.callback.onResult(AbsModule.packageResultData("uploadFile", 0, data));
        owner.manager.removeTask(owner.task.taskId);
    }
}
