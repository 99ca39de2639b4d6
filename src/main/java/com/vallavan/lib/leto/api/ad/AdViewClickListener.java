/*
 * Click listener for a VideoAdPresenter's ad view that takes one of two click paths and then
 * always records the click. For the yike API platform, unless finalAdFrom is 3, a download-type ad
 * goes to downloadOrInstall and any other ad opens an EndPageView whose action is
 * AdClickUrlLauncher. Every other case goes through AdClickHandler with AdClickCallback.
 */
package com.vallavan.lib.leto.api.ad;

import android.content.Context;
import android.view.View;

import com.vallavan.lib.leto.api.ad.ui.AdClickHandler;
import com.vallavan.lib.leto.api.ad.view.EndPageView;
import com.vallavan.lib.leto.api.constant.Constant;
import com.vallavan.lib.leto.api.mgc.ClickGuard;
import com.pelnefen.game.base.ad.AdManager;
import com.pelnefen.game.base.ad.bean.AdConfig;

final class AdViewClickListener implements View.OnClickListener {
    final VideoAdPresenter adView;
    final Context context;

    AdViewClickListener(VideoAdPresenter videoAdPresenter, Context context) {
        adView = videoAdPresenter;
        this.context = context;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        AdConfig adConfig = AdManager.getInstance().apiAdConfig;
        if (adConfig != null && "yike".equalsIgnoreCase(adConfig.getPlatform()) && this.adView.adBean.finalAdFrom != 3) {
            if (this.adView.adBean.adActionType == 2) {
                this.adView.downloadOrInstall(this.context);
            } else if (!ClickGuard.isFastClick()) {
                // The new page is stored on the presenter, replacing any earlier reference.
                this.adView.endPageView = new EndPageView();
                this.adView.endPageView.show(this.context, this.adView.adBean.alternateClickUrl, Constant.yk_type_url, new AdClickUrlLauncher(this));
            }
        } else {
            new AdClickHandler().handleClick(this.context, this.adView.adBean, new AdClickCallback(this));
        }
        this.adView.reportClick2();
    }
}
