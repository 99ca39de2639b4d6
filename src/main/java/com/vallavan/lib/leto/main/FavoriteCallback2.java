package com.vallavan.lib.leto.main;

import android.os.Handler;
import android.os.Looper;

import com.pelnefen.game.base.bean.GameModel;
import com.pelnefen.game.base.http.GameDetailInteract;
import com.pelnefen.game.base.login.LoginManager;
import com.pelnefen.game.base.util.GameUtil;

final class FavoriteCallback2 implements GameDetailInteract.GameDetailListener {
    final WebViewFragment fragment;
    final String appId;

    FavoriteCallback2(WebViewFragment webViewFragment, String str) {
        this.fragment = webViewFragment;
        this.appId = str;
    }

    @Override
    public final void onDetailLoaded(GameModel gameModel) {
        GameUtil.saveGameRecord(this.fragment.getActivity(), LoginManager.getUserId(this.fragment.getActivity()), 2, gameModel);
        new Handler(Looper.getMainLooper()).post(new AddFavoriteSuccessRunnable(this));
    }

    @Override
    public final void onDetailFailed(String msg) {
        new Handler(Looper.getMainLooper()).post(new AddFavoriteFailRunnable(this));
    }
}
