/*
 * Runnable that shows the reward toast on whichever thread it is posted to, passing the prepared
 * JSON as text to RewardToast with the context of the owning request's module.
 */
package com.vallavan.lib.leto.api.reward;

import com.vallavan.lib.leto.widget.RewardToast;

import org.json.JSONObject;

final class RewardToastTask implements Runnable {
    final RewardRequestCallback owner;
    final JSONObject message;

    RewardToastTask(RewardRequestCallback owner, JSONObject message) {
        this.owner = owner;
        this.message = message;
    }

    @Override
    public final void run() {
        RewardToast.show(owner.module.mContext, this.message.toString());
    }
}
