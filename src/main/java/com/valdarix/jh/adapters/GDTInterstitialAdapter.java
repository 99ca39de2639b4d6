/*
 * Loads and shows a Tencent GDT interstitial ad through the older InterstitialAD API for the base
 * interstitial adapter. Each startRequestAd checks the two comma-separated ids, builds a new SDK
 * object with its own listener and starts a load. The listener reports results and sets the flag
 * that isLoaded returns. startShowAd displays the ad, and onFinishClearCache destroys it.
 */
package com.valdarix.jh.adapters;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.valdarix.jh.config.DAUAdPlatDistribConfig;
import com.valdarix.jh.config.DAUInterstitialConfig;
import com.valdarix.jh.listenser.DAUInterstitialCoreListener;
import com.valdarix.jh.utils.DAULogger;
import com.qq.e.ads.interstitial.InterstitialAD;
import com.qq.e.ads.interstitial.InterstitialADListener;
import com.qq.e.comm.util.AdError;

public class GDTInterstitialAdapter extends DAUInterstitialAdapter {

    public final static int ADPLAT_ID = 101;
    public final static int ADPLAT_ID2 = 672;
    private static String TAG = ADPLAT_ID+"------"+"GDT Inters ";
    private InterstitialAD iad;
    private boolean isloaded = false;

    public GDTInterstitialAdapter(Context ctx, DAUInterstitialConfig adzConfig, DAUAdPlatDistribConfig adPlatConf, DAUInterstitialCoreListener adzLis) {
        super(ctx, adzConfig, adPlatConf, adzLis);
    }

    @Override
    public boolean startRequestAd() {
        log("广告开始");
        isloaded = false;
        boolean isFailed = false;
        String[] adIdVals_ = adPlatConfig.adIdVals.split(",");
        // A local captured by this request's listener, so each request logs its own elapsed time.
        final long time = System.currentTimeMillis();
        // "p,a" yields both ids; "p" or "p," yields one element and returns false.
        if(adIdVals_.length < 2){
            return false;
        }
        String placeId = adIdVals_[0];
        String adsID = adIdVals_[1];
        if(TextUtils.isEmpty(placeId) || TextUtils.isEmpty(adsID)) {
            return false;
        }

        // true is returned only when a load was started; false means the context is gone.
        if (ctx == null || ((Activity) ctx).isFinishing()) {
            isFailed = false;
        } else {
            // Each request replaces iad with a new SDK object and a new listener.
            iad = new InterstitialAD((Activity)ctx, placeId, adsID);
            // The listener is set before loadAD so the callbacks of this load reach it.
            iad.setADListener(new InterstitialADListener() {
                @Override
                public void onADReceive() {
                    // Results that arrive after a timeout or once the activity is finishing are
                    // dropped.
                    if(isTimeOut == true){
                        return;
                    }

                    if(ctx == null || ((Activity)ctx).isFinishing()){
                        return;
                    }
                    log(" 请求成功 耗时 " + (System.currentTimeMillis()-time));
                    notifyRequestAdSuccess();

                    isloaded = true;
                }

                @Override
                public void onADOpened() {

                }

                @Override
                public void onADLeftApplication() {

                }

                @Override
                public void onADExposure() {
                    log(" display");
                    notifyShowAd();
                }

                @Override
                public void onADClosed() {
                    notifyCloseAd();
                }

                @Override
                public void onADClicked() {
                    notifyClickAd();
                }

                @Override
                public void onNoAD(AdError adError) {
                    if(isTimeOut == true){
                        return;
                    }
                    if(ctx == null || ((Activity)ctx).isFinishing()){
                        return;
                    }

                    String msg = String.format("GDT Inters fail code:%s, msg:%s", adError.getErrorCode(), adError.getErrorMsg());
                    DAULogger.LogDByDebug(msg);
                    log(" 请求失败 耗时 " + (System.currentTimeMillis()-time));
                    notifyRequestAdFail(msg);
                }
            });
            iad.loadAD();
            isFailed = true;
        }
        return isFailed;
    }

    @Override
    public void startShowAd() {
        // show() runs directly on the calling thread and only once a request has created iad.
        if (ctx == null || ((Activity) ctx).isFinishing() || iad == null) return;

        iad.show();
    }

    @Override
    public boolean isLoaded() {
        return isloaded;
    }

    @Override
    public void onFinishClearCache() {
        // After iad is cleared, isLoaded reports false until a new load succeeds.
        isloaded = false;
        try {
            if (iad != null) {
                iad.destroy();
                iad = null;
            }
        } catch (Exception e) {
            log(" e : " + e.getMessage());
        }
    }

    @Override
    public void requestTimeOut() {
        log("requestTimeOut");
        finish();
    }

    private void log(String msg) {
        TAG = adPlatConfig.platId+"------"+"GDT Inters ";
        DAULogger.LogDByDebug(TAG + msg);
    }

}
