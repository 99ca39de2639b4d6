package com.vallavan.lib.leto.main;

final class RefreshGameRunnable implements Runnable {
    RefreshGameRunnable(GameDetailCallback3 paramGameDetailCallback3) {
        this.outer = paramGameDetailCallback3;
    }

    public final void run() {
        this.outer.activity.refreshGameInfo();
    }

    final GameDetailCallback3 outer;
}
