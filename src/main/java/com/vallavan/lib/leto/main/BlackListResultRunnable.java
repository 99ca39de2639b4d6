/*
 * Applies a blacklist answer to the fragment on the main thread. A listed channel hides more
 * games; an unlisted one shows them and refreshes their badge.
 */
package com.vallavan.lib.leto.main;

import com.vallavan.lib.leto.log.LetoLog;

class BlackListResultRunnable implements Runnable {

    final BlackListCallback owner;
    final boolean blackListed;

    BlackListResultRunnable(BlackListCallback owner, boolean blackListed) {
        this.owner = owner;
        this.blackListed = blackListed;
    }

    @Override
    public void run() {
        // the game may have been closed before the answer came
        if (owner.fragment.getActivity() == null) return;
        if (blackListed) {
            owner.fragment.showMoreGame = false;
        } else {
            LetoLog.debug(owner.fragment.tag, "the channel not in black list~");
            owner.fragment.showMoreGame = true;
            // The badge is refreshed only when the entry becomes visible.
            owner.fragment.updateMoreGameBadge();
        }
        // Runs in both branches, so the buttons always follow the new showMoreGame value.
        owner.fragment.updateButtons();
    }
}
