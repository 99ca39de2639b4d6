/*
 * Delivers the result of a favorite removal to the page on the main thread by calling
 * syncCancelFavorites with the JSON result quoted as one string; it does nothing once the web view
 * is gone.
 */
package com.vallavan.lib.leto.main;


import org.json.JSONObject;

final class CancelFavoriteResultRunnable implements Runnable {
    final CancelFavoriteTask task;
    final JSONObject result;

    CancelFavoriteResultRunnable(CancelFavoriteTask cancelFavoriteTask, JSONObject result) {
        this.task = cancelFavoriteTask;
        this.result = result;
    }

    @Override
    public final void run() {
        if (this.task.fragment.webView != null) {
            this.task.fragment.webView.loadUrl("javascript:syncCancelFavorites(" + JSONObject.quote(this.result.toString()) + ")");
        }
    }
}
