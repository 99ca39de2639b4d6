/*
 * Handles the AdClickHandler callback for a VideoAdPresenter's ad. Download-type ads (adActionType
 * 2) go to downloadOrInstall; every other ad opens alternateClickUrl in an activity that can view
 * it.
 */
package com.vallavan.lib.leto.api.ad;

import android.content.Intent;
import android.net.Uri;

import com.vallavan.lib.leto.api.ad.ui.AdClickHandler;

final class AdClickCallback implements AdClickHandler.ClickCallback {
    final AdViewClickListener owner;

    AdClickCallback(AdViewClickListener adViewClickListener) {
        owner = adViewClickListener;
    }

    @Override
    public final void onClicked() {
        if (this.owner.adView.adBean.adActionType == 2) {
            this.owner.adView.downloadOrInstall(this.owner.context);
            return;
        }
        Uri uriParse = Uri.parse(this.owner.adView.adBean.alternateClickUrl);
        Intent intent = new Intent("android.intent.action.VIEW", uriParse);
        // Checking resolveActivity first means a URL that no installed app can open is ignored,
        // instead of startActivity throwing ActivityNotFoundException.
        if (intent.resolveActivity(this.owner.context.getPackageManager()) != null) {
            this.owner.context.startActivity(intent);
        }
    }
}
