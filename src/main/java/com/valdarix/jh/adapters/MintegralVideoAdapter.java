/*
 * Adapts the Mintegral rewarded-video SDK to the DAUVideoAdapter lifecycle. startRequestAd parses
 * "appid/appkey,pid", makes sure the shared MintegtalManager has initialised the SDK, and then
 * loads through one MTGRewardVideoHandler that is created once and reused. The listener sets
 * adLoaded on a video load, and onAdShow clears it and sets isShow. startShowAd shows only while
 * loaded and not already showing. ctx must be an Activity for the casts to succeed.
 */
package com.valdarix.jh.adapters;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;

import com.valdarix.jh.config.DAUAdPlatDistribConfig;
import com.valdarix.jh.config.DAUVideoConfig;
import com.valdarix.jh.listenser.DAUVideoCoreListener;
import com.valdarix.jh.utils.DAULogger;
import com.mintegral.msdk.out.MTGRewardVideoHandler;
import com.mintegral.msdk.out.RewardVideoListener;

public class MintegralVideoAdapter extends DAUVideoAdapter {
    private static String TAG = "661------Mintegral Video ";
    // 设置平台ID
    public final static int ADPLAT_ID = 661;

    /**
     * True from onAdShow until onAdClose; while it is set, startShowAd does nothing, which blocks
     * a second show on top of the first.
     */
    private boolean isShow = false;
    /**
     * Set only by onVideoLoadSuccess and cleared on request, show and cache clear; isLoaded
     * returns it directly.
     */
    private boolean adLoaded = false;

    private MTGRewardVideoHandler videoHandler = null;

    /**
     * Kept in a field because show(mPid) needs the same placement id that the handler was built
     * with.
     */
    private String mPid;


    public MintegralVideoAdapter(Context context, DAUVideoConfig config, DAUAdPlatDistribConfig adPlatDistribConfig, DAUVideoCoreListener listener) {
        super(context, config, adPlatDistribConfig, listener);
    }

    private RewardVideoListener videoListener = new RewardVideoListener() {
        @Override
        public void onLoadSuccess(String s) {
            log("onLoadSuccess:" + s);
        }

        @Override
        public void onVideoLoadSuccess(String s) {
            log("onVideoLoadSuccess:" + s);
            notifyRequestAdSuccess();
            adLoaded = true;
        }

        @Override
        public void onVideoLoadFail(String s) {
            log("onVideoLoadFail:" + s);
            notifyRequestAdFail(s);
        }


        @Override
        public void onAdShow() {
            log("onAdShow");
            notifyVideoStarted();
            adLoaded = false;
            isShow = true;
        }

        // b is true when playback finished: completion is reported at once, then the reward and
        // close follow 1000 ms later on a Handler bound to the looper of the thread running this
        // callback.
        @Override
        public void onAdClose(boolean b, String s, float v) {
            log("onAdClose:" + b);
            isShow = false;
            if (b) {
                // 播放完成
                notifyVideoCompleted();
                Handler handler = new Handler();
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        notifyVideoRewarded("");
                        notifyCloseVideoAd();
                    }
                }, 1000);
            } else {
                notifyCloseVideoAd();
            }
        }

        @Override
        public void onShowFail(String s) {
            log("onShowFail:" + s);
            // A failed show is reported as a close, so the caller is not left waiting for a
            // playback that never starts.
            notifyCloseVideoAd();
        }

        @Override
        public void onVideoAdClicked(String s) {
            log("onVideoAdClicked:" + s);
            notifyClickAd();
        }
    };

    @Override
    public boolean startRequestAd() {
        adLoaded = false;
        isShow = false;
        // Increments the process-wide counter that each log line prints, so interleaved requests
        // from different adapters can be told apart.
        MintegtalManager.setNum(MintegtalManager.getNum()+1);
        log("广告开始");
        //  此方法主要用于第三方加载数据
        String adUnitId = adPlatConfig.adIdVals;
        // Expects "appid/appkey,pid"; a first part without "/" makes the request return false.
        String[] adIdVals = adUnitId.split(",");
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
            // The first caller's appid/appkey initialise the singleton; later calls reuse it and
            // ignore the arguments passed here. When init failed, the method falls through and
            // returns false.
            boolean init = MintegtalManager.getInstance(ctx, appid, appkey).isInit();
            if (init) {
                ((Activity) ctx).runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        adLoaded = false;
                        // The handler and its listener are bound once, then reused for every later
                        // load.
                        if (videoHandler == null) {
                            videoHandler = new MTGRewardVideoHandler((Activity) ctx, mPid);
                            videoHandler.setRewardVideoListener(videoListener);
                        }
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
                    if (videoHandler != null && adLoaded) {
                        videoHandler.show(mPid);
                    }
                }
            });

        }
    }

    @Override
    public boolean isLoaded() {
        return adLoaded;
    }

    @Override
    public void onFinishClearCache() {
        log(" onFinishClearCache");
        // The handler is detached from the listener before the reference is dropped, so SDK
        // callbacks stop reaching this adapter.
        adLoaded = false;
        if (videoListener != null) {
            videoListener = null;
        }
        if (videoHandler != null) {
            videoHandler.setRewardVideoListener(null);
            videoHandler = null;
        }

    }

    @Override
    public void onPause() {

    }

    @Override
    public void onResume() {

    }

    @Override
    public void requestTimeOut() {
        log(" requestTimeOut");
        finish();
    }


    private void log(String msg) {
        TAG = adPlatConfig.platId + "------Mintegral Video ";
        // The thread name and counter are included to trace which thread and which request a
        // callback belongs to.
        DAULogger.LogDByDebug(TAG + Thread.currentThread() + ":" + msg + " num is:"+MintegtalManager.getNum());
    }
}
