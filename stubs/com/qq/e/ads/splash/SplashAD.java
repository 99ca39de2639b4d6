/* Stand-in for the GDT (com.qq.e) ad SDK, which is not served: only the members this project calls. */
package com.qq.e.ads.splash;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import adnetworks.PlainAd;

/** Shows a plain ad in the container on construction, counts 5 s down or till its skip button, then dismisses itself. */
public class SplashAD {
    private static final int SHOW_SECONDS = 5;
    private final SplashADListener listener;
    private int secondsLeft = SHOW_SECONDS;
    private boolean dismissed;

    public SplashAD(Activity activity, final ViewGroup container, String appId, String posId, SplashADListener listener, int fetchDelay) {
        this.listener = listener;
        PlainAd.post(new Runnable() {
            public void run() {
                TextView ad = PlainAd.view(activity, "GDT splash ad " + posId, 0xFF1E66D0);
                ad.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        listener.onADClicked();
                    }
                });
                container.addView(ad, new ViewGroup.LayoutParams(-1, -1));
                TextView skip = new TextView(activity);
                skip.setText("跳过");
                skip.setTextColor(0xFFFFFFFF);
                skip.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        dismiss(ad, skip);
                    }
                });
                container.addView(skip);
                listener.onADPresent();
                listener.onADExposure();
                tick(ad, skip);
            }
        });
    }

    private void tick(final TextView ad, final TextView skip) {
        if (dismissed) {
            return;
        }
        listener.onADTick(secondsLeft * 1000L);
        if (secondsLeft-- == 0) {
            dismiss(ad, skip);
        } else {
            PlainAd.postDelayed(new Runnable() {
                public void run() {
                    tick(ad, skip);
                }
            }, 1000);
        }
    }

    private void dismiss(TextView ad, TextView skip) {
        dismissed = true;
        PlainAd.remove(ad);
        PlainAd.remove(skip);
        listener.onADDismissed();
    }
}
