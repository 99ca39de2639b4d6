/* Stand-in for the AdView (com.kuaiyou.loader) ad SDK, which is not served: only the members this project calls. */
package com.kuaiyou.loader.loaderInterface;

public interface AdViewBannerListener {
    void onAdReceived();

    void onAdFailedReceived(String error);

    void onAdDisplayed();

    void onAdClicked();

    void onAdClosed();
}
