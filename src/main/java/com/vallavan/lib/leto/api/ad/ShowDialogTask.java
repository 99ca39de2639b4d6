/*
 * Replaces the loading dialog with the video ad dialog, built from the module's controller,
 * current bean and callback. It stores the dialog on the module so that onAdError can dismiss it.
 */
package com.vallavan.lib.leto.api.ad;

import com.vallavan.lib.leto.api.ad.dialog.VideoAdDialog;
import com.pelnefen.game.base.util.DialogUtil;

final class ShowDialogTask implements Runnable {
    
    final AdShowTask owner;

    ShowDialogTask(AdShowTask owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        DialogUtil.dismissDialog();
        this.owner.owner.dialog = VideoAdDialog.show(this.owner.owner.mContext, this.owner.owner.adController, this.owner.owner.mgcAdBean, this.owner.owner.adCallback);
    }
}
