/*
 * Handles the result of an ad-bean request made with one AdConfig. On success the first bean
 * becomes the module's current ad. If the config names the platform matched below and the bean
 * carries a fallbackAd, a video ad is loaded through another platform SDK; otherwise the bean is
 * marked ready to show. Both success paths then post the dialog task and save the bean as JSON
 * under the AD_VIDEO key. A failure tries the cached ad first, then requestYikeAd.
 */
package com.vallavan.lib.leto.api.ad;

import android.app.Activity;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.pelnefen.game.base.ad.AdManager;
import com.pelnefen.game.base.ad.bean.AdConfig;
import com.pelnefen.game.base.ad.bean.mgc.MgcAdBean;
import com.pelnefen.game.base.ad.listener.MgcAdListener;
import com.pelnefen.game.base.util.GameUtil;

import java.util.List;

final class AdLoadCallback2 implements MgcAdListener {
    
    final AdConfig config;
    final RewardedVideoAdModule owner;

    AdLoadCallback2(RewardedVideoAdModule owner, AdConfig config) {
        this.owner = owner;
        this.config = config;
    }

    @Override
    public final void onSuccess(List<MgcAdBean> mgcAdBeans) {
        // A null or empty list is handled as a failed load.
        if (mgcAdBeans != null && mgcAdBeans.size() > 0) {
            // Only the first bean is used, and its size is fixed at 640 by 360 before it is shown.
            this.owner.mgcAdBean = mgcAdBeans.get(0);
            this.owner.mgcAdBean.width = 640;
            this.owner.mgcAdBean.height = 360;

            if ("yike".equalsIgnoreCase(this.config.getPlatform()) && this.owner.mgcAdBean.fallbackAd != null) {
                AdConfig fallbackConfig = AdManager.getInstance().fallbackAdConfig;
                String fallbackPlatform;
                String fallbackAppId;
                String fallbackPosId;
                int id;
                // The manager-wide fallback config takes priority over the bean's own fallbackAd
                // fields. With it, the bean's posId is the fallback position; without it, posId is
                // the primary config's position.
                if (fallbackConfig != null) {
                    fallbackPlatform = fallbackConfig.getPlatform();
                    fallbackAppId = fallbackConfig.getApp_id();
                    this.owner.mgcAdBean.posId = fallbackPosId = fallbackConfig.getVideo_pos_id();
                    id = fallbackConfig.id;
                } else {
                    fallbackPlatform = this.owner.mgcAdBean.fallbackAd.platform;
                    fallbackAppId = this.owner.mgcAdBean.fallbackAd.appId;
                    fallbackPosId = this.owner.mgcAdBean.fallbackAd.posId;
                    this.owner.mgcAdBean.posId = this.config.getVideo_pos_id();
                    id = 3;
                }

                // An empty platform name, or a platform the manager reports as unavailable, sends
                // the request to requestYikeAd instead of loading an SDK video.
                if (!TextUtils.isEmpty(fallbackPlatform)) {
                    if (AdManager.getInstance().isPlatformAvailable(fallbackPlatform, (Activity) this.owner.mContext, fallbackConfig)) {
                        this.owner.videoAd = AdManager.getInstance().loadVideoAd(fallbackPlatform, (Activity) this.owner.mContext, this.owner.adContainer, fallbackAppId, fallbackPosId, this.owner.orientation, this.owner.videoAdListener);
                        this.owner.mgcAdBean.finalAdFrom = 2;
                        this.owner.mgcAdBean.appId = fallbackAppId;
                        this.owner.reportAdDot(id);
                    } else {

                        this.owner.requestYikeAd();
                    }
                } else {
                    this.owner.requestYikeAd();
                }
            } else {
                // Direct path: adShowing true and adRequested false mark the ad as ready.
                // finalAdFrom 1 records that it came from this config.
                this.owner.adShowing = true;
                this.owner.adRequested = false;
                this.owner.mgcAdBean.finalAdFrom = 1;
                this.owner.mgcAdBean.appId = this.config.getApp_id();
                this.owner.mgcAdBean.posId = this.config.getVideo_pos_id();
                this.owner.reportAdDot(this.config.id);
            }

            this.owner.postDialogTask();
            GameUtil.saveJson(this.owner.mContext, new Gson().toJson(this.owner.mgcAdBean), "AD_VIDEO");
        } else {
            onFail(null);
        }

    }

    @Override
    public final void onFail(String error) {
        // If loadCachedAd returns false, no cached ad was used, so a fresh request is made.
        if (!this.owner.loadCachedAd()) {
            this.owner.requestYikeAd();
        }

    }
}
