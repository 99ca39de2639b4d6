/*
 * Handles the answer to an API banner request started by BannerAdModule.show. On failure or an
 * empty list it falls back to the module's default-config ad through loadAd, and reports an error
 * only when that also fails. On success it takes the first bean, fixes its size at 320 by 50, and
 * does one of two things: for the "yike" platform with a fallbackAd it builds a platform banner
 * from fallback settings, and otherwise it wraps the bean in a BannerAd. It writes the chosen ad,
 * flags and report URLs into the module's shared fields, schedules a refresh so a pending show is
 * honoured, and saves the bean as JSON under "AD_BANNER".
 */
package com.vallavan.lib.leto.api.ad;

import android.app.Activity;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.vallavan.lib.leto.api.adview.BannerAd;
import com.pelnefen.game.base.ad.AdManager;
import com.pelnefen.game.base.ad.bean.AdConfig;
import com.pelnefen.game.base.ad.bean.mgc.MgcAdBean;
import com.pelnefen.game.base.ad.request.AdRequestCallback;
import com.pelnefen.game.base.util.GameUtil;

import java.util.List;

final class AdLoadCallback implements AdRequestCallback {
    final AdConfig config;
    final BannerAdModule module;

    AdLoadCallback(BannerAdModule bannerAdModule, AdConfig adConfig) {
        module = bannerAdModule;
        config = adConfig;
    }

    @Override
    public void onAdLoadFailed(String errMsg) {
        try {
            // A failed request is not final: loadAd tries the default config, and only a false
            // return resets the module state and emits onAppBannerAdError; exceptions are
            // swallowed so the callback never throws back into the request code.
            if (!module.loadAd()) {
                module.notifyAdLoadFailed();
            }
        } catch (Exception ex) {

        }
    }

    @Override
    public void onAdListLoaded(List<MgcAdBean> ads) {
        if (ads != null && ads.size() > 0) {
            module.adBean = ads.get(0);
            // A null first element is handled like an empty list.
            if (module.adBean == null) {
                if (!module.loadAd()) {
                    module.notifyAdLoadFailed();
                }
            } else {
                module.adBean.width = 320;
                module.adBean.height = 50;
                // origin starts at 3 and is replaced by the default config's id only when that
                // config exists; reportDot receives it below.
                int origin = 3;
                if ("yike".equalsIgnoreCase(config.getPlatform())
                        && module.adBean.fallbackAd != null) {
                    String platform = module.adBean.fallbackAd.platform;
                    String appId = module.adBean.fallbackAd.appId;
                    String posId = module.adBean.fallbackAd.posId;
                    // posId is first taken from the API config, then overwritten by the default
                    // config's banner position when present, so reportDot copies the position
                    // actually used.
                    module.adBean.posId = config.getBanner_pos_id();

                    AdConfig fallbackAdConfig = AdManager.getInstance().defaultAdConfig;
                    if (fallbackAdConfig != null) {
                        platform = fallbackAdConfig.getPlatform();
                        appId = fallbackAdConfig.getApp_id();
                        posId = fallbackAdConfig.getBanner_pos_id();
                        module.adBean.posId = posId;
                        origin = fallbackAdConfig.id;
                    }

                    if (!TextUtils.isEmpty(platform)) {
                        // The platform banner is built only when AdManager reports the platform
                        // usable; otherwise the module flags are reset and an error event is sent.
                        if (AdManager.getInstance().isPlatformAvailable(platform, (Activity) module.mContext, fallbackAdConfig)) {
                            // The earlier ad is destroyed before replacement so the module holds
                            // one banner instance at a time.
                            if (module.ad != null) {
                                module.ad.destroy();
                                module.ad = null;
                            }
                            module.ad = AdManager.getInstance().createBannerAd(platform, (Activity) module.mContext, module.adContainer,
                                    appId, posId, module.orientation, module.adListener);
                            module.ad.mAdViewProvder = module.adViewHelper;
                            module.adBean.finalAdFrom = 2;
                        } else {
                            module.notifyAdLoadFailed();
                        }
                    } else {
                        module.notifyAdLoadFailed();
                    }

                    // Runs on both the success and failure branches, so report URLs are still
                    // built after notifyAdLoadFailed has reset the flags.
                    module.adBean.appId = appId;
                    module.reportDot(origin);
                } else {
                    if (module.ad != null) {
                        module.ad.destroy();
                        module.ad = null;
                    }

                    module.ad = new BannerAd(module.mContext, module.adContainer, config.getApp_id(), config.getBanner_pos_id(),
                            module.orientation, module.adListener, module.adBean);
                    ((BannerAd)module.ad).mAdViewProvder = module.adViewHelper;
                    // A platform banner waits for BannerAdListener.onAdLoaded, but the own-bean
                    // banner is marked loaded at once so the refresh posted below can show it.
                    module.adLoaded = true;
                    module.adRequesting = false;
                    module.adBean.finalAdFrom = 1;
                    module.adBean.appId = config.getApp_id();
                    module.adBean.posId = config.getBanner_pos_id();
                    module.reportDot(config.id);
                }

                // Posted on both paths; AdRefreshTask displays nothing unless a show is pending
                // and adLoaded is true.
                module.scheduleRefresh();

                String adJson = new Gson().toJson(module.adBean);
                GameUtil.saveJson(module.mContext, adJson, "AD_BANNER");
            }
        } else {
            if (!module.loadAd()) {
                module.notifyAdLoadFailed();
            }
        }
    }
}
