/*
 * Runs on the main thread after the game lookup for adding a favorite fails. It builds a JSON
 * object with the app id, status 0 and a localized failure message, and passes it to the page's
 * syncAddFavorites function.
 */
package com.vallavan.lib.leto.main;

import com.pelnefen.game.base.util.MResource;

import org.json.JSONException;
import org.json.JSONObject;

final class AddFavoriteFailRunnable implements Runnable {
    final FavoriteCallback2 callback;

    AddFavoriteFailRunnable(FavoriteCallback2 favoriteCallback) {
        this.callback = favoriteCallback;
    }

    @Override
    public final void run() {
        JSONObject favoriteInfo = new JSONObject();
        try {
            favoriteInfo.put("appId", this.callback.appId);
            favoriteInfo.put("status", 0);
            favoriteInfo.put("msg", this.callback.fragment.getActivity().getString(MResource.getIdByName(this.callback.fragment.getActivity(), "R.string.leto_message_favorite_fail")));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        if (this.callback.fragment.webView != null) {
            // The JSON text goes through JSONObject.quote so the page receives it as one string
            // literal; nothing is sent once the web view is gone.
            this.callback.fragment.webView.loadUrl("javascript:syncAddFavorites(" + JSONObject.quote(favoriteInfo.toString()) + ")");
        }
    }
}
