/* Stand-in for the TT (com.bytedance.sdk.openadsdk) ad SDK, which is not served: only the members this project calls. */
package com.bytedance.sdk.openadsdk;

import java.util.Collections;
import java.util.List;

import adnetworks.PlainAd;

public class TTFeedAd extends TTNativeAd {

    TTFeedAd(String codeId) {
        super(codeId);
    }

    public String getTitle() {
        return "TT ad " + codeId;
    }

    public String getDescription() {
        return "TT feed ad";
    }

    public List<TTImage> getImageList() {
        return Collections.singletonList(new TTImage(PlainAd.imageUrl("tt_img_" + codeId, 690, 388, TTAdNative.COLOR)));
    }

    public TTImage getIcon() {
        return new TTImage(PlainAd.imageUrl("tt_icon_" + codeId, 100, 100, TTAdNative.COLOR));
    }

    public int getInteractionType() {
        return 3;
    }
}
