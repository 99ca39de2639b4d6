/*
 * Receives events from whichever banner the module created and keeps the module's flags in step.
 * Exposure and click report URLs fire at most once per display, and only when finalAdFrom is 2,
 * the value set by loadAd and by the fallback path in AdLoadCallback. Dismissal clears the report
 * guards and the show state. Failure drops the ad so the next show requests a new one. A load
 * marks the ad ready, notifies the page and schedules a refresh.
 */
package com.vallavan.lib.leto.api.ad;

import android.text.TextUtils;

import com.vallavan.lib.leto.log.LetoLog;
import com.pelnefen.game.base.ad.IAdListener;

import java.util.List;

import org.json.JSONObject;

final class BannerAdListener implements IAdListener {
    final BannerAdModule module;
    BannerAdListener(BannerAdModule bannerAdModule) {
        module = bannerAdModule;
    }

    @Override
    public void onPresent() {
        LetoLog.debug("", "onPresent");
        if (module.adBean != null && module.adBean.finalAdFrom == 2 &&
                !module.exposeReported) {
            if (module.adBean != null && module.adBean.exposeReportUrls != null
                    && module.adBean.exposeReportUrls.size() > 0) {
                // Only the list stored under key "0" of exposeReportUrls is sent; other keys are
                // ignored.
                List<String> list = module.adBean.exposeReportUrls.get("0");
                if (list != null && list.size() > 0) {
                    for (int i = 0; i < list.size(); i++) {
                        String reportUrl = list.get(i);
                        AdDotReporter.reportDot(reportUrl, null);
                    }
                }
            }

            if (module.adBean != null && !TextUtils.isEmpty(module.adBean.mgcExposeReportUrl)) {
                AdDotReporter.reportDot(module.adBean.mgcExposeReportUrl, null);
            }

            // The guard is set even when no URL was present, so repeated onPresent calls report
            // nothing until onDismissed clears it.
            module.exposeReported = true;
        }
    }

    @Override
    public void onClick() {
        LetoLog.debug("", "onClick");

        if (module.adBean != null && module.adBean.finalAdFrom == 2 &&
                !module.clickReported) {
            if (module.adBean != null && module.adBean.clickReportUrls != null && module.adBean.clickReportUrls.size() > 0) {
                for (int i = 0; i < module.adBean.clickReportUrls.size(); i++) {
                    String reportUrl = module.adBean.clickReportUrls.get(i);
                    AdDotReporter.reportDot(reportUrl, null);
                }
            }

            if (module.adBean != null && !TextUtils.isEmpty(module.adBean.mgcClickReportUrl)) {
                AdDotReporter.reportDot(module.adBean.mgcClickReportUrl, null);
            }
            module.clickReported = true;
        }
    }

    @Override
    public void onDismissed() {
        LetoLog.debug("", "onDismissed");
        // Clearing both guards lets the next display report exposure and click again.
        module.exposeReported = false;
        module.clickReported = false;
        // closed like hide: a later show shows it again
        module.showRequested = module.adShown = false;

        if (module.adViewHelper != null) {
            module.adViewHelper.reset();
        }
    }

    @Override
    public void onFailed(String reason) {
        // The failed ad is dropped without destroy, and the page is told through
        // onAppBannerAdError.
        module.ad = null;
        // a later show requests a new ad
        module.showRequested = module.adRequesting = module.adLoaded = module.adShown = false;
        JSONObject result = new JSONObject();
        try {
            result.put("errCode", "-1");
            result.put("errMsg", reason);
        } catch (Exception ex) {
        }
        module.notifyServiceSubscribeHandlerInUi("onAppBannerAdError", result);
    }

    @Override
    public void onStimulateSuccess() {

    }

    @Override
    public void onAdLoaded(int width) {
        // Marks the ad ready; scheduleRefresh then displays it if a show call is waiting.
        module.adLoaded = true;
        module.adRequesting = false;

        module.notifyServiceSubscribeHandlerInUi("onAppBannerAdLoad", "{}");

        module.scheduleRefresh();
    }
}
