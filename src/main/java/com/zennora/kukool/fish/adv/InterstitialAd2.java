/*
 * Loads and shows a full-screen interstitial ad through one shared static instance.
 * requestInterstitial creates the instance for non-VIP users. showInterstitial, posted to the UI
 * thread, displays it only when it exists and reports ready; otherwise it just logs. Each show
 * event is reported under a name prefixed with Flycar.PA.
 */
package com.zennora.kukool.fish.adv;

import android.util.Log;

import com.valdarix.ad.DbtInterstitialAd;
import com.valdarix.ad.listener.DbtIntersListener;
import com.zennora.kukool.fish.Flycar;
import com.zennora.kukool.fish.util.Util;

import org.cocos2dx.utils.PSNative;

public class InterstitialAd2 {

    private static DbtInterstitialAd interstitialAd;

    public static void requestInterstitial() {
        if (Flycar.isVip) {
            Util.logv("pxlinterstitial", "vipvip~~~~");
            return;
        }
        loadInterstitial();
    }

    /**
     * No load is started here when nothing is ready, so requestInterstitial or loadInterstitial
     * must have been called earlier.
     */
    public static void showInterstitial(String flag) {
        Log.v("pxlinterstitial", "ShowInterstitialAd START");
        Flycar.activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (interstitialAd != null && interstitialAd.isInterstitialReady()) {
                    Log.v("pxlinterstitial", "ShowInterstitialAd SHOW");
                    interstitialAd.showInterstitalView();
                } else {
                    Log.v("pxlinterstitial", "ShowInterstitialAd PRELOAD");
                }
            }
        });
    }

    /**
     * Each call replaces the stored instance with a new one, and the previous instance is no
     * longer referenced here.
     */
    public static void loadInterstitial() {
        interstitialAd = new DbtInterstitialAd(Flycar.activity, new DbtIntersListener() {
            @Override
            public void onShowAd() {
                Log.d("pxlinterstitial", "onShowAd");
                // The event name is the prefix plus a fixed suffix, for example PA "A" gives
                // "AInterstitialAdShow".
                PSNative.wifiOnEvent(Flycar.PA + "InterstitialAdShow");
            }

            @Override
            public void onReceiveAdSuccess() {
                Log.d("pxlinterstitial", "onReceiveAdSuccess");
            }

            @Override
            public void onReceiveAdFailed(String error) {
                Log.d("pxlinterstitial", "onReceiveAdFailed error : " + error);
            }

            @Override
            public void onCloseAd() {
                Log.d("pxlinterstitial", "onCloseAd");
            }

            @Override
            public void onClickAd() {
                Log.d("pxlinterstitial", "onClickAd");
            }
        });
    }

}
