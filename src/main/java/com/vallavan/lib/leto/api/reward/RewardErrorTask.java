/*
 * Runnable that RewardRequestCallback posts to report a failed reward request. When the handler
 * runs it, it passes the prepared error object to RewardModule.notifyFail, using the callback and
 * id read from the owning request callback.
 */
package com.vallavan.lib.leto.api.reward;

import org.json.JSONObject;

final class RewardErrorTask implements Runnable {
    final RewardRequestCallback owner;
    final JSONObject result;

    RewardErrorTask(RewardRequestCallback owner, JSONObject result) {
        this.owner = owner;
        this.result = result;
    }

    @Override
    public final void run() {
        owner.module.notifyFail(owner.callback, owner.callbackId, this.result);
    }
}
