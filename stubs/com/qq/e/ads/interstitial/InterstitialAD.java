/* Stand-in for the GDT (com.qq.e) ad SDK, which is not served: only the members this project calls. */
package com.qq.e.ads.interstitial;

import android.app.Activity;
import android.view.View;

import adnetworks.PlainAd;

/** A load answers with a plain ad; show() puts it over the activity until its close button. */
public class InterstitialAD {
    private final Activity activity;
    private final String posId;
    private InterstitialADListener listener;
    private View overlay;

    public InterstitialAD(Activity activity, String appId, String posId) {
        this.activity = activity;
        this.posId = posId;
    }

    public void setADListener(InterstitialADListener listener) {
        this.listener = listener;
    }

    public void loadAD() {
        PlainAd.post(new Runnable() {
            public void run() {
                listener.onADReceive();
            }
        });
    }

    public void show() {
        overlay = PlainAd.showOverlay(activity, "GDT interstitial " + posId, 0xFF1E66D0, new PlainAd.Events() {
            public void onClick() {
                listener.onADClicked();
                listener.onADLeftApplication();
            }

            public void onClose() {
                listener.onADClosed();
            }
        });
        listener.onADOpened();
        listener.onADExposure();
    }

    public void destroy() {
        PlainAd.remove(overlay);
    }
}
