/* Stand-in for the GDT (com.qq.e) ad SDK, which is not served: only the members this project calls. */
package com.qq.e.ads.nativ;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

import com.qq.e.ads.nativ.widget.NativeAdContainer;

import java.util.List;

import adnetworks.PlainAd;

/** Binding to the app's views shows the ad (exposure); a tap on a clickable view is a click. */
public class NativeUnifiedADData {
    private final String posId;
    private NativeADEventListener listener;

    NativeUnifiedADData(String posId) {
        this.posId = posId;
    }

    public String getTitle() {
        return "GDT ad " + posId;
    }

    public String getDesc() {
        return "GDT unified native ad";
    }

    public String getImgUrl() {
        return PlainAd.imageUrl("gdt2_img_" + posId, 690, 388, NativeADDataRef.COLOR);
    }

    public String getIconUrl() {
        return PlainAd.imageUrl("gdt2_icon_" + posId, 100, 100, NativeADDataRef.COLOR);
    }

    public void bindAdToView(Context context, NativeAdContainer container, FrameLayout.LayoutParams logoParams, List<View> clickableViews) {
        for (View view : clickableViews) {
            view.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onADClicked();
                    }
                }
            });
        }
        PlainAd.post(new Runnable() {
            public void run() {
                if (listener != null) {
                    listener.onADExposed();
                }
            }
        });
    }

    public void setNativeAdEventListener(NativeADEventListener listener) {
        this.listener = listener;
    }

    public void resume() {
    }

    public void destroy() {
        listener = null;
    }
}
