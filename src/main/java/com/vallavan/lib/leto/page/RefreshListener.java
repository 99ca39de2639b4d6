/*
 * Turns a swipe-to-refresh gesture into an onPullDownRefresh event dispatched to the page, with an
 * empty JSON object as its payload.
 */
package com.vallavan.lib.leto.page;

import android.support.v4.widget.SwipeRefreshLayout;

import com.vallavan.lib.leto.log.LetoLog;

final class RefreshListener implements SwipeRefreshLayout.OnRefreshListener {
    final Page page;

    RefreshListener(Page page) {
        this.page = page;
    }

    @Override
    public final void onRefresh() {
        LetoLog.debug("Page", "start onPullDownRefresh");
        this.page.dispatchEvent("onPullDownRefresh", "{}");
    }
}
