package com.valdarix.jh.listenser;

import com.valdarix.jh.adapters.DAUVideoAdapter;

public interface DAUVideoCoreListener {
    void onVideoAdLoaded(DAUVideoAdapter adapter);

    void onVideoAdFailedToLoad(DAUVideoAdapter adapter, String error);

    void onVideoStarted(DAUVideoAdapter adapter);

    void onVideoCompleted(DAUVideoAdapter adapter);

    void onVideoRewarded(DAUVideoAdapter adapter, String rewardName);

    void onVideoAdClosed(DAUVideoAdapter adapter);
}
