package com.vallavan.lib.leto.api.ad;

/**
 * Readies the presenter for a new ad, then opens the ad dialog.
 */
final class AdShowTask implements Runnable {
    final RewardedVideoAdModule owner;

    AdShowTask(RewardedVideoAdModule owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        if (owner.adController != null) {
            owner.adController.reset();
            RewardedVideoAdModule.HANDLER.post(new ShowDialogTask(this));
        }
    }
}
