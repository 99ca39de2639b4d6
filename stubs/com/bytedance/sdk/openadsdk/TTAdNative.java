/* Stand-in for the TT (com.bytedance.sdk.openadsdk) ad SDK, which is not served: only the members this project calls. */
package com.bytedance.sdk.openadsdk;

import java.util.ArrayList;
import java.util.List;

import adnetworks.PlainAd;

/** Loads answer on the main thread: feed ads of plain data, or a full-screen video that is then cached. */
public class TTAdNative {
    static final int COLOR = 0xFFD0352B;
    private final String appId;

    TTAdNative(String appId) {
        this.appId = appId;
    }

    public interface FeedAdListener {
        void onError(int code, String message);

        void onFeedAdLoad(List<TTFeedAd> ads);
    }

    public interface FullScreenVideoAdListener {
        void onError(int code, String message);

        void onFullScreenVideoAdLoad(TTFullScreenVideoAd ad);

        void onFullScreenVideoCached();
    }

    public void loadFeedAd(final AdSlot slot, final FeedAdListener listener) {
        PlainAd.post(new Runnable() {
            public void run() {
                List<TTFeedAd> ads = new ArrayList<>();
                for (int i = 0; i < slot.adCount; i++) {
                    ads.add(new TTFeedAd(slot.codeId));
                }
                listener.onFeedAdLoad(ads);
            }
        });
    }

    public void loadFullScreenVideoAd(final AdSlot slot, final FullScreenVideoAdListener listener) {
        PlainAd.post(new Runnable() {
            public void run() {
                listener.onFullScreenVideoAdLoad(new TTFullScreenVideoAd(slot.codeId));
                listener.onFullScreenVideoCached();
            }
        });
    }
}
