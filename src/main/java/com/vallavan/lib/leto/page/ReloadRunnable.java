package com.vallavan.lib.leto.page;

/**
 * Runnable that reloads the page, reading its path and query when run rather than when built.
 */
final class ReloadRunnable implements Runnable {
    final Page page;

    ReloadRunnable(Page page) {
        this.page = page;
    }

    @Override
    public final void run() {
        Page.reload(this.page, this.page.path, this.page.query);
    }
}
