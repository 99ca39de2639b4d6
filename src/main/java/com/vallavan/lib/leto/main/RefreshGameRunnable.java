/*
 * Calls the activity's refreshGameInfo; GameDetailCallback3 posts it to the main looper so the
 * refresh runs on the UI thread.
 */
package com.vallavan.lib.leto.main;

final class RefreshGameRunnable implements Runnable {
    RefreshGameRunnable(GameDetailCallback3 outer) {
        this.outer = outer;
    }

    public final void run() {
        this.outer.activity.refreshGameInfo();
    }

    final GameDetailCallback3 outer;
}
