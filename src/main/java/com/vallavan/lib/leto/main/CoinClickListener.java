/*
 * Handles a click on the close control. It either calls handleClose at once, or shows the coin
 * manager's dialog and leaves the close to CoinDialogCallback, which calls handleClose when that
 * dialog closes.
 */
package com.vallavan.lib.leto.main;

import android.view.View;

import com.vallavan.lib.leto.mgc.model.MGCSharedModel;

final class CoinClickListener implements View.OnClickListener {
    final LetoActivity activity;

    CoinClickListener(LetoActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        // With coins to claim, the coin dialog is shown before closing
        if (!MGCSharedModel.coinEnabled || this.activity.coinManager == null || this.activity.coinManager.getCoinCount() <= 0) {
            this.activity.handleClose();
        } else {
            this.activity.coinManager.showCoinDialog(this.activity, new CoinDialogCallback(this));
        }
    }
}
