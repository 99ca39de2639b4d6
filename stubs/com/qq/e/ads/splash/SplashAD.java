/* Stand-in for the GDT (com.qq.e) ad SDK, which is not served: only the members this project calls. */
package com.qq.e.ads.splash;

import android.app.Activity;
import android.view.ViewGroup;
import android.widget.TextView;

import adnetworks.PlainAd;

/** Shows a plain ad in the container on construction, counts 5 s down, then dismisses itself. */
public class SplashAD {
    private static final int SHOW_SECONDS = 5;
    private final SplashADListener listener;
    private int secondsLeft = SHOW_SECONDS;

    public SplashAD(Activity activity, final ViewGroup container, String appId, String posId, SplashADListener listener, int fetchDelay) {
        this.listener = listener;
        PlainAd.post(() -> {
            TextView ad = PlainAd.view(activity, "GDT splash ad " + posId, 0xFF1E66D0);
            ad.setOnClickListener(v -> listener.onADClicked());
            container.addView(ad, new ViewGroup.LayoutParams(-1, -1));
            listener.onADPresent();
            listener.onADExposure();
            tick(ad);
        });
    }

    private void tick(final TextView ad) {
        listener.onADTick(secondsLeft * 1000L);
        if (secondsLeft-- == 0) {
            PlainAd.remove(ad);
            listener.onADDismissed();
        } else {
            PlainAd.postDelayed(() -> tick(ad), 1000);
        }
    }
}
