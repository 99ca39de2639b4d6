/*
 * Runs the end-page action for a video ad reached through EndButtonActionListener, whose parent's
 * preparedListener supplies both the VideoAdPresenter and the context. Download-type ads
 * (adActionType 2) go to downloadOrInstall; all others open alternateClickUrl.
 */
package com.vallavan.lib.leto.api.ad;

import android.content.Intent;
import android.net.Uri;

import com.vallavan.lib.leto.api.ad.view.EndPageView;

final class AdUrlLauncher implements EndPageView.ActionListener {
    final EndButtonActionListener owner;

    AdUrlLauncher(EndButtonActionListener endButtonActionListener) {
        owner = endButtonActionListener;
    }

    @Override
    public final void onEndAction() {
        if (this.owner.parent.preparedListener.videoAd.adBean.adActionType == 2) {
            this.owner.parent.preparedListener.videoAd.downloadOrInstall(this.owner.parent.preparedListener.context);
            return;
        }
        Uri uriParse = Uri.parse(this.owner.parent.preparedListener.videoAd.adBean.alternateClickUrl);
        Intent intent = new Intent("android.intent.action.VIEW", uriParse);
        // The intent is started only when some activity resolves it, so a URL nothing can open
        // does nothing.
        if (intent.resolveActivity(this.owner.parent.preparedListener.context.getPackageManager()) != null) {
            this.owner.parent.preparedListener.context.startActivity(intent);
        }
    }
}
