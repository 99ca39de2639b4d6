package com.valdarix.jh.listenser;

public interface DAUVideoListener {
    void onVideoAdLoaded();

    void onVideoAdFailedToLoad(String error);

    void onVideoStarted();

    void onVideoCompleted();

    void onVideoRewarded(String rewardName);

    void onVideoAdClosed();
}
