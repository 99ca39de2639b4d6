/*
 * Runs on the module's HANDLER after the video dialog closes. It tells the game that the ad ended
 * and the app is back in the foreground, then branches on where the ad came from. Beans from the
 * fallback loader notify the reward listener with the "default" platform and log a finish event
 * with origin 0. Every other case requests a coin reward for the bean's adId and logs the default
 * config's platform and id.
 */
package com.vallavan.lib.leto.api.ad;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.vallavan.lib.leto.Leto;
import com.pelnefen.game.base.ad.AdManager;
import com.pelnefen.game.base.login.LoginManager;
import com.pelnefen.game.base.statistic.AdInfo;
import com.pelnefen.game.base.statistic.GameStatisticManager;
import com.pelnefen.game.base.statistic.StatisticEvent;
import com.pelnefen.game.base.util.BaseAppUtil;

final class RewardCompleteTask implements Runnable {
    
    final AdPlayCallback owner;

    RewardCompleteTask(AdPlayCallback owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        JsonObject data = new JsonObject();
        data.addProperty("isEnded", true);
        // The events go out in this order: close with isEnded true, onAppEnterForeground with an
        // empty object, then onAppShow with the launch info.
        this.owner.owner.notifyServiceSubscribeHandler("onAppRewardedVideoAdClose", data.toString());
        this.owner.owner.notifyServiceSubscribeHandler("onAppEnterForeground", "{}");
        this.owner.owner.notifyServiceSubscribeHandler("onAppShow", this.owner.owner.appConfig.getLaunchInfo().toString());
        String adPlatform;
        int adProvider;
        // Only a non-null bean with finalAdFrom 3 takes this branch; a null bean goes to the else
        // branch.
        if (this.owner.owner.mgcAdBean != null && (this.owner.owner.mgcAdBean == null || this.owner.owner.mgcAdBean.finalAdFrom == 3)) {
            if (Leto.getInstance().getLetoAdRewardListener() != null) {
                Leto.getInstance().getLetoAdRewardListener().onVideoAdComplete("default", this.owner.owner.appConfig.getAppId());
            }

            // Both branches build the same AdInfo except for origin: 0 here, and the default
            // config's id below.
            AdInfo info = new AdInfo();
            info.setAd_type(5);
            info.setApp_id(this.owner.owner.appConfig.getAppId());
            info.setChannel_id(BaseAppUtil.getChannelID(this.owner.owner.mContext));
            info.setMobile(LoginManager.getMobile(this.owner.owner.mContext));
            info.setOrigin(0);
            GameStatisticManager.statisticGameLog(this.owner.owner.mContext, this.owner.owner.appConfig.getAppId(), StatisticEvent.LETO_VIDEO_AD_PLAY_FINISHED.ordinal(), this.owner.owner.appConfig.getScene(), this.owner.owner.appConfig.getClientKey(), 0L, 0, "", this.owner.owner.appConfig.getPackageType(), this.owner.owner.appConfig.getMgcGameVersion(), (new Gson()).toJson(info), this.owner.owner.appConfig.getCompact(), null);
        } else {
            adPlatform = "";
            adProvider = 0;
            // Without a default config, the platform stays empty and the provider stays 0. The
            // reward listener then receives an empty platform string.
            if (AdManager.getInstance().defaultAdConfig != null) {
                adPlatform = AdManager.getInstance().defaultAdConfig.getPlatform();
                adProvider = AdManager.getInstance().defaultAdConfig.id;
            }

            // A null bean sends adId "0". The result comes back through RewardReportCallback.
            CoinRewardRequester.requestCoinReward(this.owner.owner.mContext, this.owner.owner.appConfig.getAppId(), this.owner.owner.mgcAdBean == null ? "0" : this.owner.owner.mgcAdBean.adId, new RewardReportCallback(this));
            if (Leto.getInstance().getLetoAdRewardListener() != null) {
                Leto.getInstance().getLetoAdRewardListener().onVideoAdComplete(adPlatform, this.owner.owner.appConfig.getAppId());
            }

            AdInfo inf = new AdInfo();
            inf.setAd_type(5);
            inf.setApp_id(this.owner.owner.appConfig.getAppId());
            inf.setChannel_id(BaseAppUtil.getChannelID(this.owner.owner.mContext));
            inf.setMobile(LoginManager.getMobile(this.owner.owner.mContext));
            inf.setOrigin(adProvider);
            GameStatisticManager.statisticGameLog(this.owner.owner.mContext, this.owner.owner.appConfig.getAppId(), StatisticEvent.LETO_VIDEO_AD_PLAY_FINISHED.ordinal(), this.owner.owner.appConfig.getScene(), this.owner.owner.appConfig.getClientKey(), 0L, 0, "", this.owner.owner.appConfig.getPackageType(), this.owner.owner.appConfig.getMgcGameVersion(), (new Gson()).toJson(inf), this.owner.owner.appConfig.getCompact(), null);
        }

    }
}
