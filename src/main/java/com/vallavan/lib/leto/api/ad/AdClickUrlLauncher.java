/*
 * Runs the end-page action for an ad clicked through AdViewClickListener, using that listener's
 * presenter and context. An adActionType of 2 triggers downloadOrInstall; otherwise
 * alternateClickUrl is opened with a VIEW intent.
 */
package com.vallavan.lib.leto.api.ad;

import android.content.Intent;
import android.net.Uri;

import com.vallavan.lib.leto.api.ad.view.EndPageView;

final class AdClickUrlLauncher implements EndPageView.ActionListener {
    final AdViewClickListener owner;

    AdClickUrlLauncher(AdViewClickListener adViewClickListener) {
        owner = adViewClickListener;
    }

    @Override
    public final void onEndAction() {
        if (this.owner.adView.adBean.adActionType == 2) {
            this.owner.adView.downloadOrInstall(this.owner.context);
            return;
        }
        Uri uriParse = Uri.parse(this.owner.adView.adBean.alternateClickUrl);
        Intent intent = new Intent("android.intent.action.VIEW", uriParse);
        // Without a resolving activity nothing is launched, so a URL nothing can handle causes no
        // error.
        if (intent.resolveActivity(this.owner.context.getPackageManager()) != null) {
            this.owner.context.startActivity(intent);
        }
    }
}
