/*
 * Passes a prepared JSON recent-games list to the page's syncRecentList function as one quoted
 * JavaScript string, or does nothing when the fragment's webView is null.
 */
package com.vallavan.lib.leto.main;

import org.json.JSONObject;

class RecentAppsPushRunnable implements Runnable {
    final RecentAppsLoadTask task;
    final String json;

    RecentAppsPushRunnable(RecentAppsLoadTask task, String json) {
        this.task = task;
        this.json = json;
    }

    @Override
    public void run() {
        if (task.fragment.webView != null) {
            task.fragment.webView.loadUrl("javascript:syncRecentList(" + JSONObject.quote(String.valueOf(json)) + ")");
        }
    }
}
