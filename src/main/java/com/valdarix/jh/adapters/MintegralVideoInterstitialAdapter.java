/*
 * Adapts the Mintegral interstitial-video SDK to the DAUVideoIntersAdapter lifecycle.
 * startRequestAd parses "appid/appkey,pid", checks SDK initialisation through the shared
 * MintegtalManager, and then, on the UI thread, builds a new MTGInterstitialVideoHandler and
 * loads. The listener sets interstialLoaded when the video loads. onAdShow clears that flag and
 * sets isShow until close. startShowAd shows only while loaded and not already showing. ctx must
 * be an Activity.
 */
package com.valdarix.jh.adapters;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.valdarix.jh.config.DAUAdPlatDistribConfig;
import com.valdarix.jh.config.DAUInterstitialConfig;
import com.valdarix.jh.listenser.DAUInterstitialCoreListener;
import com.valdarix.jh.utils.DAULogger;
import com.mintegral.msdk.interstitialvideo.out.InterstitialVideoListener;
import com.mintegral.msdk.interstitialvideo.out.MTGInterstitialVideoHandler;

public class MintegralVideoInterstitialAdapter extends DAUVideoIntersAdapter {

    // 设置为true : 表示为视频插屏
    public final static boolean IS_VIDEO_INTERS = true;

    private static String TAG = "661------Mintegral VideoInterstitial ";
    // 设置平台ID
    public final static int ADPLAT_ID = 661;

    private MTGInterstitialVideoHandler videoHandler = null;

    /**
     * Guards startShowAd against a repeat show between onAdShow and onAdClose.
     */
    private boolean isShow = false;
    /**
     * Set only by onVideoLoadSuccess; cleared on request, show and cache clear, and returned as is
     * by isLoaded.
     */
    private boolean interstialLoaded = false;
    private String mPid;


    public MintegralVideoInterstitialAdapter(Context context, DAUInterstitialConfig config, DAUAdPlatDistribConfig adPlatDistribConfig, DAUInterstitialCoreListener listener) {
        super(context, config, adPlatDistribConfig, listener);
    }

    private InterstitialVideoListener videoListener = new InterstitialVideoListener() {

        @Override
        public void onLoadSuccess(String s) {
            log("onLoadSuccess:" + s);
        }

        @Override
        public void onVideoLoadSuccess(String s) {
            log("onVideoLoadSuccess:" + s);
            notifyRequestAdSuccess();
            interstialLoaded = true;
        }

        @Override
        public void onVideoLoadFail(String s) {
            log("onVideoLoadFail:" + s);
            notifyRequestAdFail(s);
        }

        // A show failure is reported through notifyRequestAdFail rather than as a close.
        @Override
        public void onShowFail(String s) {
            log("onShowFail:" + s);
            notifyRequestAdFail(s);
        }


        @Override
        public void onAdShow() {
            log("onAdShow");
            notifyShowAd();
            interstialLoaded = false;
            isShow = true;
        }

        @Override
        public void onAdClose(boolean b) {
            log("onAdClose:" + b);
            notifyCloseAd();
            isShow = false;
        }

        @Override
        public void onVideoAdClicked(String s) {
            log("onVideoAdClicked:" + s);
            notifyClickAd();
        }
    };


    @Override
    public boolean startRequestAd() {
        // Bumps the counter shared with the rewarded adapter, which appears in every log line of
        // both.
        MintegtalManager.setNum(MintegtalManager.getNum()+1);
        interstialLoaded = false;
        isShow = false;
        log("广告开始");
        // 此方法主要用于第三方加载数据
        String adUnitId = adPlatConfig.adIdVals;
        String[] adIdVals = adUnitId.split(",");
        // Expects "appid/appkey,pid"; a first part without "/" makes the request return false.
        String[] split = adIdVals[0].split("/");
        if (adIdVals.length < 2 || split.length < 2) {
            return false;
        } else {
            String appid = split[0];
            String appkey = split[1];
            mPid = adIdVals[1];
            log("pid : " + mPid);
            if (TextUtils.isEmpty(appid) || mPid == null) {
                return false;
            }

            if (ctx == null || ((Activity) ctx).isFinishing()) {
                return false;
            }
            log("start request");
            // Returns false unless the singleton's SDK init succeeded; the credentials only take
            // effect if this is the first getInstance call in the process.
            boolean init = MintegtalManager.getInstance(ctx, appid, appkey).isInit();
            if (init){
                ((Activity) ctx).runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        interstialLoaded = false;
                        // Unlike the rewarded adapter, every request builds a fresh handler and
                        // replaces the previous one.
                        videoHandler = new MTGInterstitialVideoHandler((Activity) ctx, mPid);
                        videoHandler.setInterstitialVideoListener(videoListener);
                        videoHandler.load();
                    }
                });
                log("return true");
                return true;
            }

        }
        return false;
    }


    @Override
    public void startShowAd() {
        log(" startShowAd");
        if (ctx != null && !((Activity) ctx).isFinishing()) {
            if (isShow) {
                return;
            }
            ((Activity) ctx).runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (videoHandler != null && interstialLoaded) {
                        // Called with no argument, because the handler was already built with
                        // mPid.
                        videoHandler.show();
                    }

                }
            });
        }
    }

    @Override
    public boolean isLoaded() {
        return interstialLoaded;
    }

    @Override
    public void onFinishClearCache() {
        log(" onFinishClearCache");
        // Logs the current stack trace so the path that triggered the cache clear can be traced.
        Log.d(TAG, Log.getStackTraceString(new Throwable()));
        interstialLoaded = false;
        if (videoListener != null) {
            videoListener = null;
        }
        if (videoHandler != null) {
            videoHandler.setInterstitialVideoListener(null);
            videoHandler = null;
        }
    }

    @Override
    public void requestTimeOut() {
        log(" requestTimeOut");
        finish();
    }


    /**
     * Rebuilds the shared static TAG from this instance's platId on every call.
     */
    private void log(String msg) {
        TAG = adPlatConfig.platId + "------Mintegral VideoInterstitial ";
        DAULogger.LogDByDebug(TAG + Thread.currentThread() +":" + msg + " num is:"+MintegtalManager.getNum());
    }
}
