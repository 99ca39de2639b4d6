/*
 * Handles the action on the image end page, the same way as the HTML page. adActionType 2 goes to
 * downloadOrInstall, and any other type opens alternateClickUrl in an app that accepts a VIEW
 * intent.
 */
package com.vallavan.lib.leto.api.ad;

import android.content.Intent;
import android.net.Uri;

import com.vallavan.lib.leto.api.ad.view.EndPageView;

final class EndImageActionListener implements EndPageView.ActionListener {
    final VideoCompletionListener parent;

    EndImageActionListener(VideoCompletionListener videoCompletionListener) {
        this.parent = videoCompletionListener;
    }

    @Override // com.vallavan.lib.leto.api.ad.view.EndPageView.ActionListener
    public final void onEndAction() {
        if (this.parent.preparedListener.videoAd.adBean.adActionType == 2) {
            this.parent.preparedListener.videoAd.downloadOrInstall(this.parent.preparedListener.context);
            return;
        }
        Uri parse = Uri.parse(this.parent.preparedListener.videoAd.adBean.alternateClickUrl);
        Intent intent = new Intent("android.intent.action.VIEW", parse);
        // Resolving first means an unhandled URI is skipped quietly rather than making
        // startActivity throw.
        if (intent.resolveActivity(this.parent.preparedListener.context.getPackageManager()) != null) {
            this.parent.preparedListener.context.startActivity(intent);
        }
    }
}
