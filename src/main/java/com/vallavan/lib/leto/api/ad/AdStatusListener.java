package com.vallavan.lib.leto.api.ad;

import com.google.gson.Gson;
import com.vallavan.lib.leto.Leto;
import com.vallavan.lib.leto.config.AppConfig;
import com.pelnefen.game.base.login.LoginManager;
import com.pelnefen.game.base.statistic.AdInfo;
import com.pelnefen.game.base.statistic.GameStatisticManager;
import com.pelnefen.game.base.statistic.StatisticEvent;
import com.pelnefen.game.base.util.BaseAppUtil;

/**
 * After a platform video ad is dismissed: the game is told it is back, and the reward is credited
 * to the platform, as RewardCompleteTask does for the container's own ad.
 */
final class AdStatusListener implements Runnable {
    final RewardAdListener owner;
    final String platform;
    final int platformId;

    AdStatusListener(RewardAdListener owner, String platform, int platformId) {
        this.owner = owner;
        this.platform = platform;
        this.platformId = platformId;
    }

    @Override
    public final void run() {
        RewardedVideoAdModule module = owner.owner;
        AppConfig config = module.appConfig;
        module.notifyServiceSubscribeHandler("onAppEnterForeground", "{}");
        module.notifyServiceSubscribeHandler("onAppShow", config.getLaunchInfo().toString());
        CoinRewardRequester.requestCoinReward(module.mContext, config.getAppId(), "0", new ReportCallback(this));
        if (Leto.getInstance().getLetoAdRewardListener() != null) {
            Leto.getInstance().getLetoAdRewardListener().onVideoAdComplete(platform, config.getAppId());
        }
        AdInfo info = new AdInfo();
        info.setAd_type(5);
        info.setApp_id(config.getAppId());
        info.setChannel_id(BaseAppUtil.getChannelID(module.mContext));
        info.setMobile(LoginManager.getMobile(module.mContext));
        info.setOrigin(platformId);
        GameStatisticManager.statisticGameLog(module.mContext, config.getAppId(), StatisticEvent.LETO_VIDEO_AD_PLAY_FINISHED.ordinal(), config.getScene(), config.getClientKey(), 0L, 0, "", config.getPackageType(), config.getMgcGameVersion(), new Gson().toJson(info), config.getCompact(), null);
    }
}
