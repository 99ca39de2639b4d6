/*
 * Runs on the module's handler to make a pending, loaded banner visible, at most once per show; if
 * ads were disabled in the meantime it resets all four state flags instead.
 */
package com.vallavan.lib.leto.api.ad;

import android.view.View;

/**
 * Shows the banner once it has been requested and loaded.
 */
final class AdRefreshTask implements Runnable {

    final BannerAdModule module;

    AdRefreshTask(BannerAdModule bannerAdModule) {
        module = bannerAdModule;
    }

    @Override
    public final void run() {
        if (module.showRequested && module.adLoaded && !module.adShown) {
            if (module.config.isAdEnabled()) {
                if (module.adContainer != null) {
                    module.adContainer.setVisibility(View.VISIBLE);
                }
                if (null != module.ad && !module.ad.isFailed()) {
                    module.ad.show();
                }
                // Set even when the ad is missing or failed, so later posts do nothing until hide,
                // dismissal or destroy clears adShown.
                module.adShown = true;
            } else {
                // 广告被取消将状态全部重置为初始化状态
                module.showRequested = false;
                module.adLoaded = false;
                module.adRequesting = false;
                module.adShown = false;
            }
        }
    }
}
