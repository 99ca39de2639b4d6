/*
 * Loads and shows a Tencent GDT unified interstitial ad for the base interstitial adapter.
 * startRequestAd reads two comma-separated ids, creates the SDK object once and starts a load.
 * Listener callbacks report success, failure, exposure, clicks and closing, and success sets the
 * flag that isLoaded returns. startShowAd shows the loaded ad on the UI thread, and
 * onFinishClearCache destroys it.
 */
package com.valdarix.jh.adapters;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.valdarix.jh.config.DAUAdPlatDistribConfig;
import com.valdarix.jh.config.DAUInterstitialConfig;
import com.valdarix.jh.listenser.DAUInterstitialCoreListener;
import com.valdarix.jh.utils.DAULogger;
import com.qq.e.ads.interstitial2.UnifiedInterstitialAD;
import com.qq.e.ads.interstitial2.UnifiedInterstitialADListener;
import com.qq.e.comm.util.AdError;

public class GDTInters2Adapter extends DAUInterstitialAdapter {

    public final static int ADPLAT_ID = 679;
    private static String TAG = ADPLAT_ID+"------"+"GDT Inters2 ";
    private UnifiedInterstitialAD iad;
    private boolean isloaded = false;
    /**
     * Start time of the latest request, used only to log how long the load took.
     */
    private long time;

    public GDTInters2Adapter(Context ctx, DAUInterstitialConfig adzConfig, DAUAdPlatDistribConfig adPlatConf, DAUInterstitialCoreListener adzLis) {
        super(ctx, adzConfig, adPlatConf, adzLis);
    }

    @Override
    public boolean startRequestAd() {
        log("广告开始");
        isloaded = false;
        boolean isFailed = false;
        // "p,a" gives both ids; "p" or "p," leaves one element and the request is refused.
        String[] adIdVals_ = adPlatConfig.adIdVals.split(",");
        time = System.currentTimeMillis();
        if(adIdVals_.length < 2){
            return false;
        }

        String placeId = adIdVals_[0];
        String adsID = adIdVals_[1];
        if(TextUtils.isEmpty(placeId) || TextUtils.isEmpty(adsID)) {
            return false;
        }

        // Despite its name, isFailed is true only when a load was actually started.
        if (ctx == null || ((Activity) ctx).isFinishing()) {
            isFailed = false;
        } else {
            // One SDK object is reused across requests until onFinishClearCache destroys it, so
            // later requests load into the same listener.
            if(iad == null){
                iad = new UnifiedInterstitialAD((Activity)ctx, placeId, adsID, mUnifiedInterstitialADListener);
            }
            iad.loadAD();
            isFailed = true;
        }

        return isFailed;
    }

    @Override
    public void startShowAd() {
        if (ctx == null || ((Activity) ctx).isFinishing()) return;

        ((Activity) ctx).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (iad != null) {
                    iad.show();
                }
            }
        });
    }

    @Override
    public boolean isLoaded() {
        return isloaded;
    }

    /**
     * After iad is destroyed and set to null, the next startRequestAd builds a new object.
     */
    @Override
    public void onFinishClearCache() {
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
        TAG = adPlatConfig.platId+"------"+"GDT Inters2 ";
        DAULogger.LogDByDebug(TAG + msg);
    }


    /**
     * Load callbacks return early after a timeout or once the activity is finishing, so late
     * results are not reported.
     */
    UnifiedInterstitialADListener mUnifiedInterstitialADListener = new UnifiedInterstitialADListener() {
        @Override
        public void onNoAD(AdError adError) {
            if(isTimeOut == true){
                return;
            }
            if(ctx == null || ((Activity)ctx).isFinishing()){
                return;
            }

            String msg = "code: " + adError.getErrorCode() + "  msg: "
                    + adError.getErrorMsg();
            DAULogger.LogDByDebug(msg);
            log(" 请求失败 耗时 " + (System.currentTimeMillis()-time));
            notifyRequestAdFail(msg);
        }

        @Override
        public void onADReceive() {
            if(isTimeOut == true){
                return;
            }
            if(ctx == null || ((Activity)ctx).isFinishing()){
                return;
            }
            log(" 请求成功 耗时 " + (System.currentTimeMillis()-time));
            notifyRequestAdSuccess();

            // isloaded becomes true only after success has been reported.
            isloaded = true;
        }

        @Override
        public void onADOpened() {
            log(" onADOpened");
        }

        @Override
        public void onADLeftApplication() {
            log(" onADLeftApplication");
        }

        // The ad counts as shown when the SDK reports exposure, not when show() is called.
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
    };

}
