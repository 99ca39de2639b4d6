/*
 * Posted when a request call fails or its body can't be read; it answers the task's callback with
 * a request result of status 1 carrying the exception data, then removes the task.
 */
package com.vallavan.lib.leto.api.network;

import com.vallavan.lib.leto.api.AbsModule;

import org.json.JSONObject;

final class RequestFailedNotifier implements Runnable {
    final RequestCallback owner;
    final JSONObject data;

    RequestFailedNotifier(RequestCallback owner, JSONObject data) {
        this.owner = owner;
        this.data = data;
    }

    @Override
    public void run() {
        owner.task.callback.onResult(AbsModule.packageResultData("request", 1, data));
        owner.manager.removeTask(owner.task.taskId);
    }
}
