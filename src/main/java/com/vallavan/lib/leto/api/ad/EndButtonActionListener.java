/*
 * Handles the action on the end page built from the ad's ext data. When adActionType is 2 it hands
 * off to the presenter's downloadOrInstall. For any other type it replaces the presenter's end
 * page with a new one that loads ext.endbuttonurl as a Constant.yk_type_url page, whose own action
 * goes to an AdUrlLauncher.
 */
package com.vallavan.lib.leto.api.ad;

import com.vallavan.lib.leto.api.ad.view.EndPageView;
import com.vallavan.lib.leto.api.constant.Constant;
import com.vallavan.lib.leto.api.mgc.ClickGuard;

final class EndButtonActionListener implements EndPageView.ActionListener {
    final VideoCompletionListener parent;

    EndButtonActionListener(VideoCompletionListener videoCompletionListener) {
        this.parent = videoCompletionListener;
    }

    @Override // com.vallavan.lib.leto.api.ad.view.EndPageView.ActionListener
    public final void onEndAction() {
        if (this.parent.preparedListener.videoAd.adBean.adActionType == 2) {
            this.parent.preparedListener.videoAd.downloadOrInstall(this.parent.preparedListener.context);
        } else if (!ClickGuard.isFastClick()) {
            if (this.parent.preparedListener.videoAd.endPageView != null) {
                this.parent.preparedListener.videoAd.endPageView.dismiss();
                this.parent.preparedListener.videoAd.endPageView = null;
            }
            this.parent.preparedListener.videoAd.endPageView = new EndPageView();
            this.parent.preparedListener.videoAd.endPageView.show(this.parent.preparedListener.context, this.parent.preparedListener.videoAd.adBean.video.ext.endbuttonurl, Constant.yk_type_url, new AdUrlLauncher(this));
        }
    }
}
