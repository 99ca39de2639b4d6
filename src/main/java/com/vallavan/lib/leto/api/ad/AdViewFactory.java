package com.vallavan.lib.leto.api.ad;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelnefen.game.base.util.DensityUtil;

/**
 * Views of the container's own ads (the banner at the bottom): the ad image has id 99980, the close button 99981 (banner)
 * or 99984 (interstitial).
 */
public final class AdViewFactory {

    public static View createBannerView(Context context, int height, int width, View.OnClickListener closeListener) {
        FrameLayout root = new FrameLayout(context);
        root.setLayoutParams(new FrameLayout.LayoutParams(width, height, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL));
        root.addView(createImage(context), new FrameLayout.LayoutParams(width, height));
        root.addView(createCloseButton(context, 99981, closeListener),
                new FrameLayout.LayoutParams(-2, -2, Gravity.TOP | Gravity.END));
        return root;
    }

    /** A dimmed full-size layer; a tap beside the ad dismisses it. */
    public static View createInterstitialView(Context context, View.OnClickListener closeListener, final AdViewListener listener) {
        FrameLayout root = new FrameLayout(context);
        root.setLayoutParams(new ViewGroup.LayoutParams(-1, -1));
        root.setBackgroundColor(0x99000000);
        root.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onAdDismissed();
            }
        });
        FrameLayout ad = new FrameLayout(context);
        ad.addView(createImage(context), new FrameLayout.LayoutParams(-1, -1));
        ad.addView(createCloseButton(context, 99984, closeListener),
                new FrameLayout.LayoutParams(-2, -2, Gravity.TOP | Gravity.END));
        root.addView(ad, new FrameLayout.LayoutParams(DensityUtil.dip2px(context, 300),
                DensityUtil.dip2px(context, 250), Gravity.CENTER));
        return root;
    }

    private static ImageView createImage(Context context) {
        ImageView image = new ImageView(context);
        image.setId(99980);
        image.setScaleType(ImageView.ScaleType.FIT_XY);
        return image;
    }

    private static TextView createCloseButton(Context context, int id, View.OnClickListener listener) {
        TextView close = new TextView(context);
        close.setId(id);
        close.setText("Close");
        close.setTextColor(Color.WHITE);
        close.setBackgroundColor(0xCC333333);
        close.setPadding(12, 6, 12, 6);
        close.setOnClickListener(listener);
        return close;
    }
}
