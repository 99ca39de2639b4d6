/* Stand-in for the AdView (com.kuaiyou.loader) ad SDK, which is not served: only the members this project calls. */
package com.kuaiyou.loader;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;

import com.kuaiyou.loader.loaderInterface.AdViewBannerListener;

import adnetworks.PlainAd;

/** The request answers with a plain banner once a listener is set; a tap is a click. */
public class AdViewBannerManager {
    public static final int BANNER_AUTO_FILL = 0;
    public static final int BANNER_728X90 = 5;
    static final int COLOR = 0xFFE07B00;
    private final Context context;
    private final String appId;
    private AdViewBannerListener listener;
    private boolean showCloseButton = true;
    private FrameLayout layout;

    public AdViewBannerManager(Context context, String appId, int size, boolean canClose) {
        this.context = context;
        this.appId = appId;
    }

    public void setShowCloseBtn(boolean show) {
        showCloseButton = show;
    }

    public void setOpenAnim(boolean open) {
    }

    public void setOnAdViewListener(final AdViewBannerListener listener) {
        boolean requested = this.listener != null;
        this.listener = listener;
        if (listener != null && !requested) {
            PlainAd.post(new Runnable() {
                public void run() {
                    if (AdViewBannerManager.this.listener != null) {
                        AdViewBannerManager.this.listener.onAdReceived();
                    }
                }
            });
        }
    }

    public View getAdViewLayout() {
        if (layout == null) {
            layout = new FrameLayout(context) {
                @Override
                protected void onAttachedToWindow() {
                    super.onAttachedToWindow();
                    listener.onAdDisplayed();
                }
            };
            View ad = PlainAd.view(context, "AdView banner " + appId, COLOR);
            ad.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    listener.onAdClicked();
                }
            });
            layout.addView(ad, new FrameLayout.LayoutParams(-1, -2));
            if (showCloseButton) {
                Button close = new Button(context);
                close.setText("X");
                close.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        PlainAd.remove(layout);
                        listener.onAdClosed();
                    }
                });
                layout.addView(close, new FrameLayout.LayoutParams(-2, -2, Gravity.END));
            }
        }
        return layout;
    }
}
