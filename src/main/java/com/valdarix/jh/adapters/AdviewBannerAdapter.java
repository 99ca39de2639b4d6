/*
 * Connects an AdView banner manager to the DAU banner adapter base: it reads the app id from the
 * platform config, picks a banner size from the screen size class, and builds the manager with a
 * listener. The listener turns AdView results into the base class's notify calls, and on success
 * hands the manager's layout to addAdView. Results that arrive after the inherited isTimeOut flag
 * is set are dropped. onFinishClearCache detaches the listener and releases the manager, so a new
 * request must call startRequestAd again.
 */
package com.valdarix.jh.adapters;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.text.TextUtils;
import android.view.ViewGroup;

import com.valdarix.jh.config.DAUAdPlatDistribConfig;
import com.valdarix.jh.config.DAUBannerConfig;
import com.valdarix.jh.listenser.DAUBannerCoreListener;
import com.valdarix.jh.utils.DAULogger;
import com.kuaiyou.loader.AdViewBannerManager;
import com.kuaiyou.loader.loaderInterface.AdViewBannerListener;

/**
 * @description  banner核心实现类
 */
public class AdviewBannerAdapter extends DAUBannerAdapter {

    /**
     * Created fresh by each startRequestAd and released in onFinishClearCache; the success
     * callback reads it to get the view it adds.
     */
    private AdViewBannerManager bannerManager;
    public static final int ADPLAT_ID = 104;

    /**
     * Static, so all instances share it; log rebuilds it from the configured platId on every call,
     * so this starting value only holds until the first log.
     */
    private static String TAG = ADPLAT_ID + "------Adview Banner ";

    public AdviewBannerAdapter(ViewGroup rootView, Context ctx, DAUBannerConfig config, DAUAdPlatDistribConfig adPlatConfig, DAUBannerCoreListener coreListener) {
        super(rootView, ctx, config, adPlatConfig, coreListener);
    }

    @Override
    public boolean isHighMemoryBanner(){
        return true;
    }
    @Override
    public boolean startRequestAd() {
        log("广告开始");
        // adIdVals is comma-separated and only its first entry, the app id, is used: "abc,xyz"
        // requests with "abc", while an empty first entry returns false with no request.
        String[] vals = adPlatConfig.adIdVals.split(",");
        // Request start time, captured so both result callbacks can log the elapsed milliseconds.
        final long time = System.currentTimeMillis();
        if(vals.length >= 1){
            final String appid = vals[0];
            if(!TextUtils.isEmpty(appid)){
                // ctx is cast to Activity, so it must be one; a null or finishing activity returns
                // false and no manager is built.
                if (ctx != null && !((Activity) ctx).isFinishing()) {
                    //大屏使用 728*90
                    boolean is728 = (ctx.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) >= Configuration.SCREENLAYOUT_SIZE_LARGE;
                    // Screens whose size class is SCREENLAYOUT_SIZE_LARGE or above get the fixed
                    // 728x90 banner; small and normal screens keep the auto-fill size.
                    int adSize = AdViewBannerManager.BANNER_AUTO_FILL;
                    if(is728){
                        adSize = AdViewBannerManager.BANNER_728X90;
                    }
                    bannerManager = new AdViewBannerManager(ctx, appid, adSize, true);
                    bannerManager.setShowCloseBtn(false);
                    bannerManager.setOpenAnim(true);
                    bannerManager.setOnAdViewListener(new AdViewBannerListener() {
                        @Override
                        public void onAdReceived() {
                            // Once the timeout path has set isTimeOut, a late result is ignored so
                            // it is never reported after the timeout.
                            if(isTimeOut){
                                return;
                            }
                            if (ctx != null && !((Activity) ctx).isFinishing()) {
                                log("请求成功  耗时 " + (System.currentTimeMillis() - time));
                                notifyRequestAdSuccess();
                                // Success is reported first, then the manager's layout is passed
                                // to addAdView.
                                addAdView(bannerManager.getAdViewLayout());
                            }
                        }

                        @Override
                        public void onAdFailedReceived(String strError) {
                            if(isTimeOut){
                                return;
                            }
                            if (ctx != null && !((Activity) ctx).isFinishing()) {
                                log("请求失败  耗时 " + (System.currentTimeMillis() - time));
                                notifyRequestAdFail(strError);
                            }
                        }

                        @Override
                        public void onAdDisplayed() {
                            log("显示Banner");
                        }

                        @Override
                        public void onAdClicked() {
                            log("点击广告");
                            notifyClickAd();
                        }

                        @Override
                        public void onAdClosed() {
                            log("关闭广告");
                            notifyCloseAd();
                        }
                    });
                    // true only means the request was started; success or failure arrives later
                    // through the listener.
                    return true;
                }
            }
        }
        return false;
    }

    @Override
    public void onResume() {

    }

    @Override
    public void onPause() {

    }

    @Override
    public void onFinishClearCache() {
        // The listener is detached before the manager is dropped, so late callbacks no longer
        // reach this adapter; a second call finds null and does nothing.
        if(bannerManager != null){
            log("onFinishClearCache");
            bannerManager.setOnAdViewListener(null);
            bannerManager = null;
        }
    }

    @Override
    public void requestTimeOut() {
        log("requestTimeOut");
        finish();
    }

    private void log(String msg) {
        TAG = adPlatConfig.platId + "------Adview Banner ";
        DAULogger.LogDByDebug(TAG + msg);
    }
}
