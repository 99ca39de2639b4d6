/*
 * Receives the game info looked up to add appId to favorites. On success it saves the game as a
 * record of type 2 and posts AddFavoriteSuccessRunnable to the main thread; on error it posts
 * AddFavoriteFailRunnable. Both runnables read fragment and appId from this object.
 */
package com.vallavan.lib.leto.main;

import android.os.Handler;
import android.os.Looper;

import com.pelnefen.game.base.bean.GameModel;
import com.pelnefen.game.base.request.GameInfoRequest;
import com.pelnefen.game.base.login.LoginManager;
import com.pelnefen.game.base.util.GameUtil;

final class FavoriteCallback2 implements GameInfoRequest.Callback {
    final WebViewFragment fragment;
    final String appId;

    FavoriteCallback2(WebViewFragment webViewFragment, String appId) {
        this.fragment = webViewFragment;
        this.appId = appId;
    }

    @Override
    public final void onGameLoaded(GameModel gameModel) {
        GameUtil.saveGameRecord(this.fragment.getActivity(), LoginManager.getUserId(this.fragment.getActivity()), 2, gameModel);
        new Handler(Looper.getMainLooper()).post(new AddFavoriteSuccessRunnable(this));
    }

    @Override
    public final void onGameLoadError(String msg) {
        new Handler(Looper.getMainLooper()).post(new AddFavoriteFailRunnable(this));
    }
}
