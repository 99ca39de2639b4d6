/*
 * Tells the page on the main thread that a favorite was added. It calls syncAddFavorites with the
 * app id, status 1 and a localized success message as a quoted JSON string.
 */
package com.vallavan.lib.leto.main;

import com.pelnefen.game.base.util.MResource;

import org.json.JSONException;
import org.json.JSONObject;

class FavoriteSuccessRunnable implements Runnable {

    final FavoriteCallback owner;

    FavoriteSuccessRunnable(FavoriteCallback owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        JSONObject data = new JSONObject();
        try {
            data.put("appId", owner.appId);
            // Status 1 marks success; FavoriteFailRunnable sends the same shape with 0.
            data.put("status", 1);
            data.put("msg", owner.activity.getString(MResource.getIdByName(owner.activity, "R.string.leto_message_favorite_success")));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        if (owner.activity.webView != null) {
            // Nothing is sent when the activity's webView is null, and no retry follows.
            owner.activity.webView.loadUrl("javascript:syncAddFavorites(" + JSONObject.quote(data.toString()) + ")");
        }
    }
}
