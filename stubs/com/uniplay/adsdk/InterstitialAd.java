/* Stand-in for the Uniplay (com.uniplay.adsdk) ad SDK, which is not served: only the members this project calls. */
package com.uniplay.adsdk;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import adnetworks.PlainAd;

/**
 * A load answers with a plain ad; showing puts it over the activity until its close button, or until
 * a tap on it, which opens the advertiser (the ad is left, with no close callback).
 */
public class InterstitialAd {
    static final int COLOR = 0xFF7B3FB5;
    private final String appId;
    private InterstitialAdListener listener;
    private boolean ready;
    private View overlay;

    public InterstitialAd(Context context, String appId) {
        this.appId = appId;
    }

    public void setInterstitialAdListener(InterstitialAdListener listener) {
        this.listener = listener;
    }

    public void loadInterstitialAd() {
        PlainAd.post(new Runnable() {
            public void run() {
                ready = true;
                if (listener != null) {
                    listener.onInterstitialAdReady();
                }
            }
        });
    }

    public boolean isInterstitialAdReady() {
        return ready;
    }

    public void showInterstitialAd(Activity activity) {
        ready = false;
        overlay = PlainAd.showOverlay(activity, "Uniplay interstitial " + appId, COLOR, new PlainAd.Events() {
            public void onClick() {
                PlainAd.remove(overlay);
                listener.onInterstitialAdClick();
            }

            public void onClose() {
                listener.onInterstitialAdClose();
            }
        });
        listener.onInterstitialAdShow();
    }
}
