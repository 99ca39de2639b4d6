package com.vallavan.lib.leto.main;

import com.vallavan.lib.leto.log.LetoLog;

final class BlackListFailRunnable3 implements Runnable {
    BlackListFailRunnable3(BlackListCallback2 paramBlackListCallback2, String paramString) {
        this.outer = paramBlackListCallback2;
        this.message = paramString;
    }

    public final void run() {
        LetoLog.debug(this.outer.activity.TAG, "black list fail: " + this.message);
        this.outer.activity.channelAllowed = false;
        this.outer.activity.onBlackListChecked();
    }

    final String message;

    final BlackListCallback2 outer;
}
