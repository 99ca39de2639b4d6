/* Stand-in for the GDT (com.qq.e) ad SDK, which is not served: only the members this project calls. */
package com.qq.e.ads.rewardvideo;

import android.app.Activity;
import android.content.Context;
import android.os.SystemClock;

import adnetworks.PlainAd;

/**
 * A load answers with a cached plain video, valid 30 minutes; showAD() plays it over the activity
 * and grants the reward once it has played PlainAd.VIDEO_MS. The close button ends it.
 */
public class RewardVideoAD {
    private final Context context;
    private final String posId;
    private final RewardVideoADListener listener;
    private boolean shown;
    private boolean closed;
    private long expireTimestamp;

    public RewardVideoAD(Context context, String appId, String posId, RewardVideoADListener listener) {
        this.context = context;
        this.posId = posId;
        this.listener = listener;
    }

    public void loadAD() {
        shown = false;
        PlainAd.post(new Runnable() {
            public void run() {
                expireTimestamp = SystemClock.elapsedRealtime() + 30 * 60 * 1000;
                listener.onADLoad();
                listener.onVideoCached();
            }
        });
    }

    public boolean hasShown() {
        return shown;
    }

    public long getExpireTimestamp() {
        return expireTimestamp;
    }

    public void showAD() {
        shown = true;
        closed = false;
        PlainAd.showOverlay((Activity) context, "GDT reward video " + posId, 0xFF1E66D0, new PlainAd.Events() {
            public void onClick() {
                listener.onADClick();
            }

            public void onClose() {
                closed = true;
                listener.onADClose();
            }
        });
        listener.onADShow();
        listener.onADExpose();
        PlainAd.postDelayed(new Runnable() {
            public void run() {
                if (!closed) {
                    listener.onReward();
                    listener.onVideoComplete();
                }
            }
        }, PlainAd.VIDEO_MS);
    }
}
