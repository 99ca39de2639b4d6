package com.vallavan.lib.leto.api.network;

import com.vallavan.lib.leto.api.AbsModule;

final class UploadFailedNotifier implements Runnable {
    final UploadCallback owner;

    UploadFailedNotifier(UploadCallback owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.task.callback.onResult(AbsModule.packageResultData("uploadFile", 1, null));
        owner.manager.removeTask(owner.task.taskId);
    }
}
