/*
 * Receives the video dialog's close, reward and error events for the owning module. It resets the
 * module's shared flags and posts follow-up work to the module's static HANDLER.
 */
package com.vallavan.lib.leto.api.ad;

import com.vallavan.lib.leto.api.ad.dialog.VideoAdDialog;
import com.pelnefen.game.base.util.DialogUtil;

import org.json.JSONException;
import org.json.JSONObject;

final class AdPlayCallback implements VideoAdDialog.Callback {
    
    final RewardedVideoAdModule owner;

    AdPlayCallback(RewardedVideoAdModule owner) {
        this.owner = owner;
    }

    @Override
    public final void onAdClosed() {
        try {
            // On close, all four flags are cleared and the ad controller is released before the
            // reward-complete task is queued, so the next request starts clean.
            this.owner.shown = false;
            this.owner.adShowing = false;
            this.owner.adRequested = false;
            this.owner.isVideoAd = false;
            if (this.owner.adController != null) {
                this.owner.adController.release();
            }

            RewardedVideoAdModule.HANDLER.post(new com.vallavan.lib.leto.api.ad.RewardCompleteTask(this));
        } catch (Exception e) {
        }

    }

    @Override
    public final void onAdReward() {
        try {
            this.owner.shown = false;
            this.owner.isVideoAd = false;
            this.owner.adShowing = false;
            this.owner.adRequested = false;
            // The reward path clears the same flags but queues AdDismissTask instead, and does not
            // release the controller.
            RewardedVideoAdModule.HANDLER.post(new AdDismissTask(this));
        } catch (Exception ex) {
        }
    }

    @Override
    public final void onAdError(String errMsg) {
        try {
            if (this.owner.dialog != null) {
                this.owner.dialog.dismiss();
            }

            this.owner.adShowing = false;
            // An error leaves adRequested true. A missing bean, or one from the fallback loader
            // (finalAdFrom 3), ends the chain with an onAppRewardedVideoAdError event. Any other
            // bean shows the loading dialog again and retries with the cached ad, then
            // requestYikeAd.
            this.owner.adRequested = true;
            if (this.owner.mgcAdBean == null || this.owner.mgcAdBean.finalAdFrom == 3) {
                JSONObject object = new JSONObject();

                try {
                    object.put("errMsg", errMsg);
                    object.put("errCode", "1003");
                } catch (JSONException ex) {
                    ex.printStackTrace();
                }

                this.owner.notifyServiceSubscribeHandlerInUi("onAppRewardedVideoAdError", object);
            } else {
                DialogUtil.showDialog(this.owner.mContext, "");
                if (!this.owner.loadCachedAd()) {
                    this.owner.requestYikeAd();
                }
            }
        } catch (Exception e) {
        }
    }
}
