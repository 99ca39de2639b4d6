/* Stand-in for the TT (com.bytedance.sdk.openadsdk) ad SDK, which is not served: only the members this project calls. */
package com.bytedance.sdk.openadsdk;

import android.app.Activity;

import adnetworks.PlainAd;

/** Plays a plain video over the activity; it completes after PlainAd.VIDEO_MS, closing earlier skips it. */
public class TTFullScreenVideoAd {
    private final String codeId;
    private FullScreenVideoAdInteractionListener listener;
    private boolean completed;
    private boolean closed;

    TTFullScreenVideoAd(String codeId) {
        this.codeId = codeId;
    }

    public interface FullScreenVideoAdInteractionListener {
        void onAdShow();

        void onAdVideoBarClick();

        void onAdClose();

        void onVideoComplete();

        void onSkippedVideo();
    }

    public void setFullScreenVideoAdInteractionListener(FullScreenVideoAdInteractionListener listener) {
        this.listener = listener;
    }

    public void setDownloadListener(Object downloadListener) {
    }

    public void showFullScreenVideoAd(Activity activity) {
        PlainAd.showOverlay(activity, "TT full screen video " + codeId, TTAdNative.COLOR, new PlainAd.Events() {
            public void onClick() {
                listener.onAdVideoBarClick();
            }

            public void onClose() {
                closed = true;
                if (!completed) {
                    listener.onSkippedVideo();
                }
                listener.onAdClose();
            }
        });
        completed = closed = false;
        listener.onAdShow();
        PlainAd.postDelayed(new Runnable() {
            public void run() {
                if (!closed) {
                    completed = true;
                    listener.onVideoComplete();
                }
            }
        }, PlainAd.VIDEO_MS);
    }
}
