/* Stand-in for the GDT (com.qq.e) ad SDK, which is not served: only the members this project calls. */
package com.qq.e.ads.nativ;

import android.util.Log;
import android.view.View;

import adnetworks.PlainAd;

public class NativeADDataRef {
    static final int COLOR = 0xFF1E66D0;
    private final String posId;

    NativeADDataRef(String posId) {
        this.posId = posId;
    }

    public String getTitle() {
        return "GDT ad " + posId;
    }

    public String getDesc() {
        return "GDT native ad";
    }

    public String getImgUrl() {
        return PlainAd.imageUrl("gdt_img_" + posId, 690, 388, COLOR);
    }

    public String getIconUrl() {
        return PlainAd.imageUrl("gdt_icon_" + posId, 100, 100, COLOR);
    }

    public int getAdPatternType() {
        return 1;
    }

    public void onExposured(View view) {
        Log.d("GDT", "exposure " + posId);
    }

    public void onClicked(View view) {
        Log.d("GDT", "click " + posId);
    }
}
