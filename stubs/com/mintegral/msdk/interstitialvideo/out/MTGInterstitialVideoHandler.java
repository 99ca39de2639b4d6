/* Stand-in for the Mintegral (com.mintegral.msdk) ad SDK, which is not served: only the members this project calls. */
package com.mintegral.msdk.interstitialvideo.out;

import android.app.Activity;

import com.mintegral.msdk.MIntegralSDK;

import adnetworks.PlainAd;

/** A load answers with a plain video; show() plays it over the activity, complete after PlainAd.VIDEO_MS. */
public class MTGInterstitialVideoHandler {
    private final Activity activity;
    private final String unitId;
    private InterstitialVideoListener listener;
    private boolean loaded;
    private boolean completed;

    public MTGInterstitialVideoHandler(Activity activity, String unitId) {
        this.activity = activity;
        this.unitId = unitId;
    }

    public void setInterstitialVideoListener(InterstitialVideoListener listener) {
        this.listener = listener;
    }

    public void load() {
        PlainAd.post(new Runnable() {
            public void run() {
                loaded = true;
                listener.onLoadSuccess(unitId);
                listener.onVideoLoadSuccess(unitId);
            }
        });
    }

    public void show() {
        if (!loaded) {
            listener.onShowFail("no video loaded");
            return;
        }
        loaded = completed = false;
        PlainAd.showOverlay(activity, "Mintegral interstitial video " + unitId, MIntegralSDK.COLOR, new PlainAd.Events() {
            public void onClick() {
                listener.onVideoAdClicked(unitId);
            }

            public void onClose() {
                listener.onAdClose(completed);
            }
        });
        listener.onAdShow();
        PlainAd.postDelayed(new Runnable() {
            public void run() {
                completed = true;
            }
        }, PlainAd.VIDEO_MS);
    }
}
