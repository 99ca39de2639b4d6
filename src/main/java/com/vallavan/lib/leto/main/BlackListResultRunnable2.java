/*
 * Applies a black-list answer on the main thread. A listed channel is blocked. An unlisted one is
 * allowed and gets onChannelAllowed first. onBlackListChecked always runs last, after
 * channelAllowed has been set.
 */
package com.vallavan.lib.leto.main;

import com.vallavan.lib.leto.log.LetoLog;

final class BlackListResultRunnable2 implements Runnable {
    BlackListResultRunnable2(BlackListCallback2 outer, boolean isInBlackList) {
        this.outer = outer;
        this.isInBlackList = isInBlackList;
    }

    public final void run() {
        if (this.isInBlackList) {
            this.outer.activity.channelAllowed = false;
        } else {
            LetoLog.debug(this.outer.activity.TAG, "the channel not in black list~");
            this.outer.activity.channelAllowed = true;
            this.outer.activity.onChannelAllowed();
        }
        this.outer.activity.onBlackListChecked();
    }

    final boolean isInBlackList;

    final BlackListCallback2 outer;
}
