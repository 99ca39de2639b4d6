/*
 * Loads an AdView interstitial for the DAU interstitial adapter base and shows it on demand.
 * startRequestAd resets the loaded flag, builds a manager from the first app id in the config and
 * attaches a listener. That listener sets the flag and reports success when an ad arrives before
 * the timeout, and forwards click, close and display events. startShowAd shows only through a
 * manager created by a request, and onFinishClearCache detaches, destroys and drops it.
 */
package com.valdarix.jh.adapters;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.valdarix.jh.config.DAUAdPlatDistribConfig;
import com.valdarix.jh.config.DAUInterstitialConfig;
import com.valdarix.jh.listenser.DAUInterstitialCoreListener;
import com.valdarix.jh.utils.DAULogger;
import com.kuaiyou.loader.AdViewInstlManager;
import com.kuaiyou.loader.loaderInterface.AdViewInstlListener;

/****************
 * 发起Adview的插屏请求,并且展示请求成功的广告
 ****************/
public class AdviewInterstitialAdapter extends DAUInterstitialAdapter {

    private static String TAG = "104------Adview Inters ";

    public static final int ADPLAT_ID = 104;

    // 插屏
    private AdViewInstlManager instertitial = null;

    /**
     * Set only by a receipt that arrives before the timeout; cleared at each request start and on
     * clear cache, and returned as-is by isLoaded.
     */
    private boolean isloaded = false;

    public AdviewInterstitialAdapter(Context ctx, DAUInterstitialConfig config, DAUAdPlatDistribConfig adPlatConfig, DAUInterstitialCoreListener coreListener) {
        super(ctx, config, adPlatConfig, coreListener);
    }

    @Override
    public boolean startRequestAd() {
        log("广告开始");
        // Cleared first so an earlier request's result cannot make this new request look loaded.
        isloaded = false;
        // Only the first comma-separated entry is used as the app id; an empty one returns false
        // with no request.
        String[] vals = adPlatConfig.adIdVals.split(",");
        final long time = System.currentTimeMillis();
        if (vals.length >= 1) {
            final String appid = vals[0];
            if (TextUtils.isEmpty(appid)) {
                return false;
            }
            // ctx is cast to Activity, so it must be one; a null or finishing activity returns
            // false.
            if (ctx == null || ((Activity) ctx).isFinishing()) {
                return false;
            }
            // Each request builds a new manager, which replaces any earlier one in this field.
            instertitial = new AdViewInstlManager(ctx, appid, true);
            instertitial.setOnAdViewListener(new AdViewInstlListener() {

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

                @Override
                public void onAdDisplayed() {
                    log("展示广告");
                    notifyShowAd();
                }

                @Override
                public void onAdFailedReceived(String strError) {
                    // After the timeout path sets isTimeOut, a late failure is not reported.
                    if (isTimeOut) {
                        return;
                    }
                    if (ctx == null || ((Activity) ctx).isFinishing()) {
                        return;
                    }
                    log("请求失败  耗时 " + (System.currentTimeMillis() - time));
                    log("请求失败  error " + strError);
                    notifyRequestAdFail(strError);
                }

                @Override
                public void onAdReceived() {
                    if (isTimeOut) {
                        return;
                    }
                    if (ctx == null || ((Activity) ctx).isFinishing()) {
                        return;
                    }
                    log("请求成功 耗时 " + (System.currentTimeMillis() - time));
                    // The flag is set before success is reported, so isLoaded already returns true
                    // once success is announced.
                    isloaded = true;
                    notifyRequestAdSuccess();
                }

                @Override
                public void onAdReady() {
                    log("onAdReady");
                }
            });
            return true;
        }
        return false;
    }

    @Override
    public void startShowAd() {
        // Nothing happens when the activity is gone or when no request has created a manager.
        if (ctx != null && !((Activity) ctx).isFinishing()) {
            if(instertitial != null){
                instertitial.showInstl(((Activity) ctx));
            }
        }
    }

    @Override
    public boolean isLoaded() {
        return isloaded;
    }

    @Override
    public void onFinishClearCache() {
        isloaded = false;
        // The listener is detached, then the manager is destroyed and dropped; a second call finds
        // null and only resets the flag.
        if(instertitial != null){
            instertitial.setOnAdViewListener(null);
            instertitial.destroy();
            instertitial = null;
        }
    }

    private void log(String msg) {
        TAG = adPlatConfig.platId + "------Adview Inters ";
        DAULogger.LogDByDebug(TAG + msg);
    }

    @Override
    public void requestTimeOut() {
        log("requestTimeOut");
        finish();
    }

}
