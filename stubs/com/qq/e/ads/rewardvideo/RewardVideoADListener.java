/* Stand-in for the GDT (com.qq.e) ad SDK, which is not served: only the members this project calls. */
package com.qq.e.ads.rewardvideo;

import com.qq.e.comm.util.AdError;

public interface RewardVideoADListener {
    void onADLoad();

    void onVideoCached();

    void onError(AdError error);

    void onADShow();

    void onADExpose();

    void onReward();

    void onVideoComplete();

    void onADClick();

    void onADClose();
}
