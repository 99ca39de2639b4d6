/*
 * Re-checks the owning module's shared flags and either starts playback or, when ads are disabled,
 * clears the whole request state.
 */
package com.vallavan.lib.leto.api.ad;

import com.pelnefen.game.base.util.DialogUtil;

final class AdCheckTask implements Runnable {
    
    final RewardedVideoAdModule owner;

    AdCheckTask(RewardedVideoAdModule owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        if (this.owner.appConfig.isAdEnabled()) {
            // A missing or failed SDK ad falls back to the module's own showVideoAd path. Setting
            // isVideoAd afterwards keeps a later run from playing the same ad again.
            if (this.owner.videoAd == null || this.owner.videoAd.isFailed()) {
                if (this.owner.shown && this.owner.adShowing && !this.owner.isVideoAd) {
                    RewardedVideoAdModule.showVideoAd(this.owner);
                    this.owner.isVideoAd = true;
                }
            } else if (this.owner.adShowing) {
                DialogUtil.dismissDialog();
                if (this.owner.shown && !this.owner.isVideoAd) {
                    this.owner.videoAd.show();
                    this.owner.isVideoAd = true;
                }
            }
        } else {
            // With ads disabled, all four flags are cleared so that the next request starts from
            // scratch.
            DialogUtil.dismissDialog();
            this.owner.shown = false;
            this.owner.adShowing = false;
            this.owner.adRequested = false;
            this.owner.isVideoAd = false;
        }
    }
}
