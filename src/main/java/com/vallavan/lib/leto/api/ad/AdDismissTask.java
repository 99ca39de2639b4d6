package com.vallavan.lib.leto.api.ad;

/**
 * Closes the ad dialog once the reward is earned.
 */
final class AdDismissTask implements Runnable {
    final AdPlayCallback owner;

    AdDismissTask(AdPlayCallback owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        if (owner.owner.dialog != null) {
            owner.owner.dialog.dismiss();
            owner.owner.dialog = null;
        }
    }
}
