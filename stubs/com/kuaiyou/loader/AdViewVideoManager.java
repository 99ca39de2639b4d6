/* Stand-in for the AdView (com.kuaiyou.loader) ad SDK, which is not served: only the members this project calls. */
package com.kuaiyou.loader;

import android.app.Activity;
import android.content.Context;

import com.kuaiyou.loader.loaderInterface.AdViewVideoListener;

import adnetworks.PlainAd;

/** Loads a plain video on construction; playVideo shows it over the activity, finished after PlainAd.VIDEO_MS. */
public class AdViewVideoManager {
    private final String posId;
    private final AdViewVideoListener listener;
    private boolean ready;
    private boolean closed;

    public AdViewVideoManager(Activity activity, String appId, String posId, AdViewVideoListener listener, boolean test) {
        this.posId = posId;
        this.listener = listener;
        PlainAd.post(new Runnable() {
            public void run() {
                ready = true;
                listener.onReceivedVideo(posId);
                listener.onVideoReady();
            }
        });
    }

    public void setVideoBackgroungColor(String color) {
    }

    public void setVideoOrientation(int orientation) {
    }

    public boolean isReady() {
        return ready;
    }

    public void playVideo(Context context) {
        ready = closed = false;
        PlainAd.showOverlay((Activity) context, "AdView video " + posId, AdViewBannerManager.COLOR, new PlainAd.Events() {
            public void onClick() {
            }

            public void onClose() {
                closed = true;
                listener.onVideoClosed();
            }
        });
        listener.onVideoStartPlayed();
        PlainAd.postDelayed(new Runnable() {
            public void run() {
                if (!closed) {
                    listener.onVideoFinished();
                }
            }
        }, PlainAd.VIDEO_MS);
    }
}
