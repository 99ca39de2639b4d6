/*
 * Applies the result of the black list check to the activity and always calls onBlackListChecked
 * last, whichever branch runs.
 */
package com.vallavan.lib.leto.main;

import com.vallavan.lib.leto.log.LetoLog;

final class BlackListSuccessRunnable implements Runnable {
    final BlackListCallback parent;
    final boolean allowed;

    BlackListSuccessRunnable(BlackListCallback blackListCallback, boolean z) {
        this.parent = blackListCallback;
        this.allowed = z;
    }

    @Override
    public final void run() {
        // A true result only clears blackListed. A false one sets the flag and calls
        // onChannelAllowed before the check is reported as finished.
        if (this.allowed) {
            this.parent.activity.blackListed = false;
        } else {
            LetoLog.debug("LetoActivity", "the channel not in black list~");
            this.parent.activity.blackListed = true;
            this.parent.activity.onChannelAllowed();
        }
        this.parent.activity.onBlackListChecked();
    }
}
