/*
 * Receives the result of a page API call: it logs the result, stores it on the page, and for
 * asynchronous calls runs JavaScript built from the callback id and result in the page's web view.
 */
package com.vallavan.lib.leto.page;

import com.vallavan.lib.leto.api.ApiCallback;
import com.vallavan.lib.leto.log.LetoLog;

final class InvokeCallback extends ApiCallback {
    final Page page;
    final boolean sync;

    InvokeCallback(final Page page, final String event, final String callbackId, final boolean sync) {
        super(event, callbackId);
        this.page = page;
        this.sync = sync;
    }

    @Override
    public final void onResult(final String result) {
        LetoLog.debug("Page", String.format("api callback, event=%s, result=%s, callbackId=%s", this.getEvent(), result, this.getCallbackId()));
        // This is set before the sync check, so the page holds the latest result in both modes.
        this.page.lastResult = result;
        // only non-sync results are pushed back to the page's JS
        if (!this.sync) {
            final String invokeCallback = Page.buildInvokeCallbackJs(this.getCallbackId(), result);
            LetoLog.debug("Page", String.format("[invokeCallback]%s", invokeCallback));
            // The null callback means the value the script evaluates to is discarded.
            this.page.webView.evaluateJavascript(invokeCallback, null);
        }
    }
}
