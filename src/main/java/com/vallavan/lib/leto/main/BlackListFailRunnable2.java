/*
 * Handles a failed blacklist lookup by logging the reason, denying the activity's channel, and
 * then reporting that the check is finished.
 */
package com.vallavan.lib.leto.main;

import com.vallavan.lib.leto.log.LetoLog;

final class BlackListFailRunnable2 implements Runnable {
    final BlackListCallback parent;
    final String reason;

    BlackListFailRunnable2(BlackListCallback blackListCallback, String reason) {
        this.parent = blackListCallback;
        this.reason = reason;
    }

    @Override
    public final void run() {
        LetoLog.debug("LetoActivity", "black list fail: " + this.reason);
        // A failed lookup counts as a denial, set before onBlackListChecked runs.
        this.parent.activity.channelAllowed = false;
        this.parent.activity.onBlackListChecked();
    }
}
