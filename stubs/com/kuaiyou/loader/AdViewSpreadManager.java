/* Stand-in for the AdView (com.kuaiyou.loader) ad SDK, which is not served: only the members this project calls. */
package com.kuaiyou.loader;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.kuaiyou.loader.loaderInterface.AdViewSpreadListener;

import adnetworks.PlainAd;

/**
 * The request answers with a plain splash ad in the container. With notify type 3 the app draws its
 * own countdown (told 3 s + 2 s); otherwise the ad closes itself after 5 s.
 */
public class AdViewSpreadManager {
    private AdViewSpreadListener listener;
    private int notifyType;

    public AdViewSpreadManager(final Context context, final String appId, final ViewGroup container) {
        PlainAd.post(new Runnable() {
            public void run() {
                if (listener == null) {
                    return;
                }
                View ad = PlainAd.view(context, "AdView splash " + appId, AdViewBannerManager.COLOR);
                ad.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        listener.onAdClicked();
                    }
                });
                container.addView(ad, new ViewGroup.LayoutParams(-1, -1));
                listener.onAdReceived();
                listener.onAdDisplayed();
                if (notifyType == 3) {
                    listener.onAdNotifyCustomCallback(3, 2);
                } else {
                    PlainAd.postDelayed(new Runnable() {
                        public void run() {
                            if (listener != null) {
                                listener.onAdSpreadPrepareClosed();
                                listener.onAdClosed();
                            }
                        }
                    }, 5000);
                }
            }
        });
    }

    public void setSpreadNotifyType(int notifyType) {
        this.notifyType = notifyType;
    }

    public void setOnAdViewListener(AdViewSpreadListener listener) {
        this.listener = listener;
    }
}
