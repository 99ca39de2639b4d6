package com.vallavan.lib.leto.api.ad;

import android.content.Intent;
import android.net.Uri;

import com.vallavan.lib.leto.api.ad.ui.AdWebDialog;

final class AdUrlLauncher implements AdWebDialog.JumpListener {
    final EndButtonActionListener owner;

    AdUrlLauncher(EndButtonActionListener endButtonActionListener) {
        owner = endButtonActionListener;
    }

    @Override
    public final void onJump() {
        if (this.owner.parent.presenter.module.mgcAdBean.adActionType == 2) {
            this.owner.parent.presenter.module.downloadOrInstall(this.owner.parent.presenter.context);
            return;
        }
        Uri uriParse = Uri.parse(this.owner.parent.presenter.module.mgcAdBean.alternateClickUrl);
        Intent intent = new Intent("android.intent.action.VIEW", uriParse);
        if (intent.resolveActivity(this.owner.parent.presenter.context.getPackageManager()) != null) {
            this.owner.parent.presenter.context.startActivity(intent);
        }
    }
}
