/*
 * Listens to a platform SDK video ad's lifecycle for the owning module. Presentation and clicks
 * hit the bean's report URLs once each, guarded by the pending and pendingClose flags. Dismissal
 * wipes all module state, decrements leftVideoTimes and posts an AdStatusListener with the
 * platform that was used. Failure destroys the ad and falls back to requestYikeAd, and a
 * successful load posts AdLoadedTask.
 */
package com.vallavan.lib.leto.api.ad;

import android.text.TextUtils;

import com.google.gson.JsonObject;
import com.vallavan.lib.leto.mgc.model.MGCSharedModel;
import com.pelnefen.game.base.ad.IVideoAdListener;
import com.pelnefen.game.base.ad.AdManager;
import com.pelnefen.game.base.util.DialogUtil;

import java.util.List;

/**
 * 视频广告事件监听器
 */
final class RewardAdListener implements IVideoAdListener {
    
    final RewardedVideoAdModule owner;

    RewardAdListener(RewardedVideoAdModule owner) {
        this.owner = owner;
    }

    /**
     * Start, pause and complete are ignored; closing and the reward are handled by onDismissed and
     * onStimulateSuccess.
     */
    @Override
    public final void onVideoStart() {
    }

    @Override
    public final void onVideoPause() {

    }

    @Override
    public final void onVideoComplete() {

    }

    @Override
    public final void onPresent() {
        DialogUtil.dismissDialog();
        // pending is set after the first presentation and is reset only in onDismissed, so
        // exposure URLs are reported once per ad.
        if (!this.owner.pending) {
            //上报展示数据
            if (this.owner.mgcAdBean != null && this.owner.mgcAdBean.exposeReportUrls != null && this.owner.mgcAdBean.exposeReportUrls.size() > 0) {
                // Only the URL list stored under key "0" of exposeReportUrls is reported.
                List<String> urlList = this.owner.mgcAdBean.exposeReportUrls.get("0");
                if (null != urlList && urlList.size() > 0) {
                    for (int s = 0; s < urlList.size(); s++) {
                        AdDotReporter.reportDot(urlList.get(s), null);
                    }
                }
            }

            if (this.owner.mgcAdBean != null && !TextUtils.isEmpty(this.owner.mgcAdBean.mgcExposeReportUrl)) {
                AdDotReporter.reportDot(this.owner.mgcAdBean.mgcExposeReportUrl, null);
            }
            this.owner.pending = true;
        }
    }

    @Override
    public final void onClick() {
        // pendingClose works the same way for clicks: every clickReportUrls entry and the click
        // URL are hit on the first click only.
        if (!this.owner.pendingClose) {
            //上报点击数据
            if (this.owner.mgcAdBean != null && this.owner.mgcAdBean.clickReportUrls != null && this.owner.mgcAdBean.clickReportUrls.size() > 0) {
                for (int j = 0; j < this.owner.mgcAdBean.clickReportUrls.size(); j++) {
                    AdDotReporter.reportDot(this.owner.mgcAdBean.clickReportUrls.get(j), null);
                }
            }

            if (this.owner.mgcAdBean != null && !TextUtils.isEmpty(this.owner.mgcAdBean.mgcClickReportUrl)) {
                AdDotReporter.reportDot(this.owner.mgcAdBean.mgcClickReportUrl, null);
            }
            this.owner.pendingClose = true;
        }
    }

    @Override
    public final void onDismissed() {
        try {
            int platformId = 0;
            String platformName = "";
            // The fallback config's platform and id are used when an SDK ad exists, otherwise the
            // default config's. If neither config is set they stay empty and 0. This read must
            // come before videoAd is nulled below.
            if (this.owner.videoAd != null && AdManager.getInstance().fallbackAdConfig != null) {
                platformName = AdManager.getInstance().fallbackAdConfig.getPlatform();
                platformId = AdManager.getInstance().fallbackAdConfig.id;
            } else if (AdManager.getInstance().defaultAdConfig != null) {
                platformName = AdManager.getInstance().defaultAdConfig.getPlatform();
                platformId = AdManager.getInstance().defaultAdConfig.id;
            }
            
            this.owner.shown = false;
            this.owner.adShowing = false;
            this.owner.adRequested = false;
            this.owner.isVideoAd = false;
            this.owner.videoAd = null;
            this.owner.mgcAdBean = null;
            this.owner.pending = false;
            this.owner.pendingClose = false;
            // One viewing is taken off the shared counter for each dismissal.
            MGCSharedModel.leftVideoTimes--;

            RewardedVideoAdModule.HANDLER.post(new AdStatusListener(this, platformName, platformId));
        } catch (Exception e) {
        }

    }

	@Override
	public final void onFailed(String s) {
		if (this.owner.videoAd != null) {
			// The failed ad is destroyed and dropped so AdCheckTask sees no SDK ad. adRequested
			// stays true while requestYikeAd runs.
			this.owner.videoAd.destroy();
			this.owner.videoAd = null;
		}

		this.owner.adShowing = false;
		this.owner.adRequested = true;
		this.owner.isVideoAd = false;
		this.owner.requestYikeAd();

	}

	@Override
	public final void onAdLoaded(int method) {
		this.owner.adShowing = true;
		this.owner.adRequested = false;
		RewardedVideoAdModule.HANDLER.post(new com.vallavan.lib.leto.api.ad.AdLoadedTask(this));
	}

    @Override
    public final void onStimulateSuccess() {
        // Reports the close with isEnded true straight to the UI, without the state reset done in
        // onDismissed.
        JsonObject data = new JsonObject();
        data.addProperty("isEnded", true);
        this.owner.notifyServiceSubscribeHandlerInUi("onAppRewardedVideoAdClose", data.toString());
    }
}
