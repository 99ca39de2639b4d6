/*
 * Completes the close begun by CoinClickListener: when the coin dialog closes, it calls
 * handleClose on that listener's activity.
 */
package com.vallavan.lib.leto.main;

import com.vallavan.lib.leto.interfaces.DialogCloseListener;

final class CoinDialogCallback implements DialogCloseListener {
    final CoinClickListener parent;

    CoinDialogCallback(CoinClickListener coinClickListener) {
        this.parent = coinClickListener;
    }

    @Override
    public final void onClose() {
        this.parent.activity.handleClose();
    }
}
