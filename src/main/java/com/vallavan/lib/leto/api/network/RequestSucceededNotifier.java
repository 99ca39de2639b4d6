/*
 * Posted after a response was read into JSON; it answers the task's callback with a request result
 * of status 0, whatever the HTTP status, then removes the task.
 */
package com.vallavan.lib.leto.api.network;

import com.vallavan.lib.leto.api.AbsModule;

import org.json.JSONObject;

final class RequestSucceededNotifier implements Runnable {
    final RequestCallback owner;
    final JSONObject data;

    RequestSucceededNotifier(RequestCallback owner, JSONObject data) {
        this.owner = owner;
        this.data = data;
    }

    @Override
    public void run() {
        owner.task.callback.onResult(AbsModule.packageResultData("request", 0, data));
        owner.manager.removeTask(owner.task.taskId);
    }
}
