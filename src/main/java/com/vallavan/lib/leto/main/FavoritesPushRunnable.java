/*
 * Passes a prepared JSON game list to the page's syncFavoritesList function as one quoted
 * JavaScript string, or does nothing when the fragment's webView is null.
 */
package com.vallavan.lib.leto.main;

import org.json.JSONObject;

class FavoritesPushRunnable implements Runnable {
    final FavoritesLoadTask task;
    final String json;

    FavoritesPushRunnable(FavoritesLoadTask task, String json) {
        this.task = task;
        this.json = json;
    }

    @Override
    public void run() {
        if (task.fragment.webView != null) {
            task.fragment.webView.loadUrl("javascript:syncFavoritesList(" + JSONObject.quote(String.valueOf(json)) + ")");
        }
    }
}
