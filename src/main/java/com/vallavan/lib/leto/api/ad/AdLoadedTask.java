package com.vallavan.lib.leto.api.ad;

import com.pelnefen.game.base.util.DialogUtil;

/**
 * Shows a loaded platform video ad when a show is waiting for it.
 */
final class AdLoadedTask implements Runnable {
    final RewardAdListener owner;

    AdLoadedTask(RewardAdListener owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        RewardedVideoAdModule module = owner.owner;
        if (module.shown && module.videoAd != null && !module.isVideoAd) {
            DialogUtil.dismissDialog();
            module.videoAd.show();
            module.isVideoAd = true;
        }
    }
}
