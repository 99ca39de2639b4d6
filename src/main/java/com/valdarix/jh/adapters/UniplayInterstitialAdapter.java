/*
 * Adapts the Uniplay InterstitialAd SDK to the DAUInterstitialAdapter contract. startRequestAd
 * splits the platform's ad id string into an app id and a placement id, then builds, wires and
 * loads an InterstitialAd on the UI thread. The shared listener field turns SDK callbacks into the
 * base class's notify calls, and drops load results once isTimeOut is set or the Activity is
 * finishing. startShowAd displays the ad only when the SDK reports it ready, and isLoaded reads
 * the same readiness. The context is cast to Activity throughout, so it must be one.
 */
package com.valdarix.jh.adapters;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.valdarix.jh.config.DAUAdPlatDistribConfig;
import com.valdarix.jh.config.DAUInterstitialConfig;
import com.valdarix.jh.listenser.DAUInterstitialCoreListener;
import com.valdarix.jh.utils.DAULogger;
import com.uniplay.adsdk.InterstitialAd;
import com.uniplay.adsdk.InterstitialAdListener;

public class UniplayInterstitialAdapter extends DAUInterstitialAdapter {

    public UniplayInterstitialAdapter(Context context, DAUInterstitialConfig interstitialConfig, DAUAdPlatDistribConfig adPlatDistribConfig, DAUInterstitialCoreListener interstitialCoreListener) {
        super(context, interstitialConfig, adPlatDistribConfig, interstitialCoreListener);
    }

    @Override
    public boolean isLoaded() {
        // Before any request has built the ad, or after onFinishClearCache has nulled it, there is
        // nothing to show, so the result is false.
        if (interstitialAd != null) {
            return interstitialAd.isInterstitialAdReady();
        } else {
            return false;
        }
    }

    @Override
    public void onFinishClearCache() {
        // Clearing is posted to the UI thread, the same thread that creates the ad in
        // startRequestAd, and is skipped entirely when the context is null or the Activity is
        // finishing.
        if (ctx != null && !((Activity) ctx).isFinishing()) ((Activity) ctx).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    if (interstitialAd != null) {
                        interstitialAd.setInterstitialAdListener(null);
                        interstitialAd = null;
                    }
                    if (interstitialAdListener != null) {
                        interstitialAdListener = null;
                    }
                } catch (Exception e) {
                    log(" e : " + e.getMessage());
                }
            }
        });
    }


    /***
     * Interstitial 插屏广告播放开始、关闭、点击、错误监听回调
     */
    private com.uniplay.adsdk.InterstitialAdListener interstitialAdListener = new InterstitialAdListener() {
        @Override
        public void onInterstitialAdShow() {
            log("onInterstitialAdShow");
            notifyShowAd();
        }
        @Override
        public void onInterstitialAdClick() {
            log("onInterstitialAdClick");
            notifyClickAd();
            // A click is reported as both a click and a close, so the core listener treats the ad
            // as dismissed when it is clicked.
            notifyCloseAd();
        }
        @Override
        public void onInterstitialAdFailed(String arg0) {
            // Late results are ignored: after a timeout, or once the Activity is finishing, no
            // failure is reported.
            if (isTimeOut || ctx == null || ((Activity) ctx).isFinishing()) return;
            log("onInterstitialAdFailed:" + arg0);
            notifyRequestAdFail(arg0);
        }
        @Override
        public void onInterstitialAdClose() {
            log("onInterstitialAdClose");
            notifyCloseAd();
        }
        @Override
        public void onInterstitialAdReady() {
            // Uses the same guard as the failure path, so a load that completes after the timeout
            // is not reported as a success.
            if (isTimeOut || ctx == null || ((Activity) ctx).isFinishing()) return;
            log("onInterstitialAdReady");
            notifyRequestAdSuccess();
        }
    };
    InterstitialAd interstitialAd;
    public static final int ADPLAT_ID = 114;
    /**
     * Starts with the fixed ADPLAT_ID prefix; log overwrites it with the configured platId before
     * every message.
     */
    private static String TAG = ADPLAT_ID + "------Uniplay Interstitial " ;

    /**
     * 开始请求广告
     **/
    @Override
    public boolean startRequestAd() {

        log("---开启请求广告");
        // adIdVals is expected as "appid,pid", e.g. "a1,p9" gives appid a1 and pid p9; with fewer
        // than two parts no request is made and the method returns false.
        String[] adIdArr = adPlatConfig.adIdVals.split(",");

        if (adIdArr.length >= 2) {

            String appid = adIdArr[0];
            String pid = adIdArr[1];

            log("appid : " + appid);
            log(" pid : " + pid);

            // pid is only checked and logged; only appid is passed to the SDK.
            if (!TextUtils.isEmpty(appid) && !TextUtils.isEmpty(pid)) {
                if (ctx == null || ((Activity) ctx).isFinishing()) {
                    return false;
                }
                ((Activity) ctx).runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            interstitialAd = new InterstitialAd(ctx, appid);
                            interstitialAd.setInterstitialAdListener(interstitialAdListener);
                            interstitialAd.loadInterstitialAd();
                        } catch (Exception e) {
                            log(" e : " + e.getMessage());
                        }
                    }
                });
            }
            // true means the id string had two parts, even when one of them was blank and nothing
            // was requested.
            return true;
        } else {
            return false;
        }
    }

    /**
     * 开启展示广告
     **/
    @Override
    public void startShowAd() {
        log("startShowAd");
        if (ctx != null && !((Activity) ctx).isFinishing()) ((Activity) ctx).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    // Readiness is checked again on the UI thread at show time, and any exception,
                    // including one from a null ad, is only logged.
                    if (interstitialAd.isInterstitialAdReady()) {
                        interstitialAd.showInterstitialAd((Activity) ctx);
                    }
                } catch (Exception e) {
                    log(" e : " + e.getMessage());
                }
            }
        });

    }

    /**
     * 请求广告超时，执行adapter内部释放操作
     **/
    @Override
    public void requestTimeOut() {
        log(" 请求超时");
        finish();
    }



    private void log(String mgs) {
        // TAG is static, so the prefix is shared by every instance and reflects the platId of
        // whichever adapter logged last.
        TAG = adPlatConfig.platId + "------Uniplay Interstitial " ;
        DAULogger.LogDByDebug( TAG + mgs);
    }
}
