/*
 * Runs on the main thread and treats a failed black-list check as a blocked channel:
 * channelAllowed is set to false before onBlackListChecked runs, so that callback sees the final
 * value.
 */
package com.vallavan.lib.leto.main;

import com.vallavan.lib.leto.log.LetoLog;

final class BlackListFailRunnable3 implements Runnable {
    BlackListFailRunnable3(BlackListCallback2 outer, String message) {
        this.outer = outer;
        this.message = message;
    }

    public final void run() {
        LetoLog.debug(this.outer.activity.TAG, "black list fail: " + this.message);
        this.outer.activity.channelAllowed = false;
        this.outer.activity.onBlackListChecked();
    }

    final String message;

    final BlackListCallback2 outer;
}
