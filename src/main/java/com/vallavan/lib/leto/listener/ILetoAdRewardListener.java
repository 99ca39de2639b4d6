package com.vallavan.lib.leto.listener;

/**
 * Set by the host app to hear of each rewarded video a game's player watched to the end.
 */
public interface ILetoAdRewardListener {
    void onVideoAdComplete(String platform, String appId);
}
