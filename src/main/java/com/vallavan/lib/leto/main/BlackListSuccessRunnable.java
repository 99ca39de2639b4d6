/*
 * Applies a blacklist lookup result to the parent callback's activity by setting channelAllowed,
 * then reporting that the check is finished.
 */
package com.vallavan.lib.leto.main;

import com.vallavan.lib.leto.log.LetoLog;

final class BlackListSuccessRunnable implements Runnable {
    final BlackListCallback parent;
    final boolean inBlackList;

    BlackListSuccessRunnable(BlackListCallback blackListCallback, boolean z) {
        this.parent = blackListCallback;
        this.inBlackList = z;
    }

    @Override
    public final void run() {
        // Only a channel outside the blacklist triggers onChannelAllowed, after channelAllowed is
        // set to true.
        if (this.inBlackList) {
            this.parent.activity.channelAllowed = false;
        } else {
            LetoLog.debug("LetoActivity", "the channel not in black list~");
            this.parent.activity.channelAllowed = true;
            this.parent.activity.onChannelAllowed();
        }
        // Called on both branches, after channelAllowed has been set.
        this.parent.activity.onBlackListChecked();
    }
}
