/* Stand-in for the AdView (com.kuaiyou.loader) ad SDK, which is not served: only the members this project calls. */
package com.kuaiyou.loader;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import com.kuaiyou.loader.loaderInterface.AdViewInstlListener;

import adnetworks.PlainAd;

/** The request answers with a plain ad; showInstl puts it over the activity until its close button. */
public class AdViewInstlManager {
    private final String appId;
    private AdViewInstlListener listener;
    private View overlay;

    public AdViewInstlManager(Context context, String appId, boolean canClose) {
        this.appId = appId;
        PlainAd.post(new Runnable() {
            public void run() {
                if (listener != null) {
                    listener.onAdReceived();
                    listener.onAdReady();
                }
            }
        });
    }

    public void setOnAdViewListener(AdViewInstlListener listener) {
        this.listener = listener;
    }

    public void showInstl(Activity activity) {
        overlay = PlainAd.showOverlay(activity, "AdView interstitial " + appId, AdViewBannerManager.COLOR, new PlainAd.Events() {
            public void onClick() {
                listener.onAdClicked();
            }

            public void onClose() {
                listener.onAdClosed();
            }
        });
        listener.onAdDisplayed();
    }

    public void destroy() {
        PlainAd.remove(overlay);
    }
}
