/*
 * Handles the game-info reply of a favorite request made from a WebViewActivity. On success it
 * saves the loaded game into the user's kind-2 list and posts FavoriteSuccessRunnable; on error it
 * posts FavoriteFailRunnable. Both runnables read appId and activity from this object to notify
 * the page.
 */
package com.vallavan.lib.leto.main;

import android.os.Handler;
import android.os.Looper;

import com.pelnefen.game.base.bean.GameModel;
import com.pelnefen.game.base.request.GameInfoRequest;
import com.pelnefen.game.base.login.LoginManager;
import com.pelnefen.game.base.util.GameUtil;

class FavoriteCallback implements GameInfoRequest.Callback {

    final String appId;
    final WebViewActivity activity;

    FavoriteCallback(WebViewActivity activity, String appId) {
        this.activity = activity;
        this.appId = appId;
    }

    @Override
    public void onGameLoaded(GameModel gameModel) {
        String userId = LoginManager.getUserId(activity);
        // The save happens on the calling thread before the post, so the list already holds the
        // game when the page is told.
        GameUtil.saveGameRecord(activity, userId, 2, gameModel);
        new Handler(Looper.getMainLooper()).post(
                new FavoriteSuccessRunnable(this));
    }

    @Override
    public void onGameLoadError(String error) {
        new Handler(Looper.getMainLooper()).post(
                new FavoriteFailRunnable(this));
    }
}
