package com.vallavan.lib.leto.api.network;

import com.vallavan.lib.leto.api.AbsModule;

final class UploadEmptyResponseNotifier implements Runnable {
    final UploadCallback owner;

    UploadEmptyResponseNotifier(UploadCallback owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.task.callback.onResult(AbsModule.packageResultData("uploadFile", 0, null));
        owner.manager.removeTask(owner.task.taskId);
    }
}
