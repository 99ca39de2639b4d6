/* Stand-in for the Uniplay (com.uniplay.adsdk) ad SDK, which is not served: only the members this project calls. */
package com.uniplay.adsdk;

import android.app.Activity;
import android.content.Context;

import java.io.File;

import adnetworks.PlainAd;

/** One shared video: a load answers with a plain video; playing shows it over the activity until closed. */
public class VideoAd {
    private static final VideoAd INSTANCE = new VideoAd();
    private Context context;
    private String appId;
    private VideoAdListener listener;
    private boolean ready;
    private boolean closed;

    public static VideoAd getInstance() {
        return INSTANCE;
    }

    public void init(Context context, String appId, VideoAdListener listener) {
        this.context = context;
        this.appId = appId;
        this.listener = listener;
        DownloadService.DL_PATH = new File(context.getCacheDir(), "uniplay").getPath();
    }

    public void setVideoAdListener(VideoAdListener listener) {
        this.listener = listener;
    }

    public void loadVideoAd() {
        PlainAd.post(new Runnable() {
            public void run() {
                ready = true;
                if (listener != null) {
                    listener.onVideoAdReady();
                }
            }
        });
    }

    public boolean isVideoReady() {
        return ready;
    }

    public void playVideoAd() {
        ready = closed = false;
        PlainAd.showOverlay((Activity) context, "Uniplay video " + appId, InterstitialAd.COLOR, new PlainAd.Events() {
            public void onClick() {
            }

            public void onClose() {
                closed = true;
                listener.onVideoAdClose();
            }
        });
        listener.onVideoAdStart();
        PlainAd.postDelayed(new Runnable() {
            public void run() {
                if (!closed) {
                    listener.onVideoAdProgress(0, 100);
                    listener.onVideoAdComplete();
                }
            }
        }, PlainAd.VIDEO_MS);
    }
}
