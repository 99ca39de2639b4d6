/* Stand-in for the Uniplay (com.uniplay.adsdk) ad SDK, which is not served: only the members this project calls. */
package com.uniplay.adsdk;

public interface VideoAdListener {
    void onVideoAdReady();

    void onVideoAdFailed(String error);

    void onVideoAdStart();

    void onVideoAdProgress(int type, int progress);

    void onVideoAdComplete();

    void onVideoAdClose();
}
