/*
 * Tells the page on the main thread that adding a favorite failed. It calls syncAddFavorites with
 * a JSON object holding the app id, status 0 and a localized failure message.
 */
package com.vallavan.lib.leto.main;

import com.pelnefen.game.base.util.MResource;

import org.json.JSONException;
import org.json.JSONObject;

class FavoriteFailRunnable implements Runnable {

    final FavoriteCallback owner;

    FavoriteFailRunnable(FavoriteCallback owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        // A JSONException only skips the remaining fields; the partly filled object is still sent.
        JSONObject data = new JSONObject();
        try {
            data.put("appId", owner.appId);
            data.put("status", 0);
            data.put("msg", owner.activity.getString(MResource.getIdByName(owner.activity, "R.string.leto_message_favorite_fail")));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        if (owner.activity.webView != null) {
            // JSONObject.quote wraps the JSON text, so the page receives one quoted JavaScript
            // string, not an object literal.
            owner.activity.webView.loadUrl("javascript:syncAddFavorites(" + JSONObject.quote(data.toString()) + ")");
        }
    }
}
