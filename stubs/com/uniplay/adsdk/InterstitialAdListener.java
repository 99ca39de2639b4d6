/* Stand-in for the Uniplay (com.uniplay.adsdk) ad SDK, which is not served: only the members this project calls. */
package com.uniplay.adsdk;

public interface InterstitialAdListener {
    void onInterstitialAdReady();

    void onInterstitialAdFailed(String error);

    void onInterstitialAdShow();

    void onInterstitialAdClick();

    void onInterstitialAdClose();
}
