/*
 * Wraps one rewarded video ad and forwards its events to the game's Lua code. init creates the ad
 * with a listener that reports show and reward events. The listener also calls the Lua method
 * hasRewaredVideo with "true" when a video loads, and getRewardByAdv when a reward is earned.
 * showRewardAdv and getHasLoadedAdv both read the same static mVideoAd and do nothing or return
 * false while it is null.
 */
package com.zennora.kukool.fish.adv;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.valdarix.ad.DbtVideoAd;
import com.valdarix.ad.listener.DbtVideoListener;
import com.zennora.kukool.fish.Flycar;
import com.zennora.kukool.fish.util.Util;

import org.cocos2dx.utils.PSNative;

public class RewardAdUtil {

    /**
     * Null until init or preloadRewardAdvother runs, and replaced on each of their calls.
     */
    public static DbtVideoAd mVideoAd ;
    private static boolean isCompleted = true;
    private static boolean failLoad = false;
    private static final String TAG = "pxlRewardAdUtil";

    public static void init() {
        RewardAdUtil.preloadRewardAdvother();
    }

    public static void preloadRewardAdv() {
    }

    public static void preloadRewardAdvother() {

        mVideoAd = new DbtVideoAd(Flycar.activity, new DbtVideoListener() {

            @Override
            public void onVideoStarted() {
                PSNative.wifiOnEvent(Flycar.PA + "RewardAdShow");
            }

            @Override
            public void onVideoRewarded(String type) {
                PSNative.wifiOnEvent(Flycar.PA + "RewardAdRewarded");
                // The reward reaches Lua only from this callback; completion and close do nothing
                // toward it.
                PSNative.callLuaMethod1("getRewardByAdv", "reward");
            }

            @Override
            public void onVideoCompleted() {
            }

            @Override
            public void onVideoAdLoaded() {
                // Lua hears only of success here, since a load failure is just logged and never
                // reported as false.
                PSNative.callLuaMethod1("hasRewaredVideo", "true");
            }

            @Override
            public void onVideoAdFailedToLoad(String error) {
                Log.d("pxlRewardAdUtil", "onVideoAdFailedToLoad error : " + error);
            }

            @Override
            public void onVideoAdClosed() {
                Log.d("pxlRewardAdUtil", "onVideoAdClosed");
            }
        });
    }

    public static void showRewardAdv() {
        Flycar.activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // When no video is ready the request is dropped silently, with no load started and
                // no message to Lua.
                if (mVideoAd != null && mVideoAd.isVideoReady()) {
                    mVideoAd.showVideo();
                }
            }
        });
    }

    public static void liftCycleCall(String str) {
    }


    /**
     * Returns false when the ad was never created; otherwise the answer is the ad's own readiness
     * check.
     */
    public static boolean getHasLoadedAdv() {
        boolean isload = false;

        if (mVideoAd != null) {
            isload = mVideoAd.isVideoReady();
        }


        Util.logv(TAG, "pxl getHasLoadedAdv isload" + isload);
        return isload;
    }

    /**
     * The no-argument Handler binds to the looper of the thread that first loads this class. A
     * message whose what equals 1 sets isCompleted, and any other value is ignored.
     */
    private static Handler mTimerHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    isCompleted = true;
                    break;
                default:
                    break;
            }
        }
    };
}
