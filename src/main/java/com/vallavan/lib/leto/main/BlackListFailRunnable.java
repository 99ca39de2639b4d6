/*
 * On the main thread, treats a failed blacklist check like a blacklisted channel: showMoreGame is
 * cleared and the buttons are redrawn.
 */
package com.vallavan.lib.leto.main;

import com.vallavan.lib.leto.log.LetoLog;

class BlackListFailRunnable implements Runnable {

    final BlackListCallback owner;
    final String error;

    BlackListFailRunnable(BlackListCallback owner, String error) {
        this.owner = owner;
        this.error = error;
    }

    @Override
    public void run() {
        // the game may have been closed before the answer came
        if (owner.fragment.getActivity() == null) return;
        LetoLog.debug(owner.fragment.tag, "black list fail: " + error);
        // With this fallback, the more-games entry appears only after a confirmed non-blacklisted
        // answer.
        owner.fragment.showMoreGame = false;
        owner.fragment.updateButtons();
    }
}
