/*
 * Wraps a caller's HttpCallbackDecode for the game center request made by MiniGameLoader. On
 * decoded data it copies the game center type into GameCenterState and then hands the data to the
 * wrapped callback; null data becomes a failure with code "500" and a localized message. Failures
 * and completion run the base handling first and are then forwarded to the wrapped callback.
 */
package com.vallavan.lib.minigame.service;

import android.content.Context;

import com.vallavan.lib.minigame.bean.GameCenterData;
import com.vallavan.lib.minigame.config.GameCenterState;
import com.pelnefen.game.base.http.HttpCallbackDecode;
import com.pelnefen.game.base.util.MResource;

final class GameCenterCallback extends HttpCallbackDecode<GameCenterData> {

    final HttpCallbackDecode delegate;
    final Context context;

    GameCenterCallback(final Context appContext, final HttpCallbackDecode callback, final Context context) {
        super(appContext, null);
        this.delegate = callback;
        this.context = context;
    }

    @Override
    public final void onDataSuccess(final GameCenterData data) {
        final GameCenterData gameCenterData = (GameCenterData) data;
        if (gameCenterData != null) {
            // The state is written before delegating, so code in the delegate already sees the
            // updated type.
            GameCenterState.type = gameCenterData.getGameCenterType();
            GameCenterState.enabled = gameCenterData.getGameCenterType() == 2;
            this.delegate.onDataSuccess(gameCenterData);
        } else {
            this.delegate.onFailure("500", this.context.getString(MResource.getIdByName(this.context, "R.string.leto_mgc_get_gamecenter_data_failed")));
        }
    }

    @Override
    public final void onFailure(final String s, final String s2) {
        super.onFailure(s, s2);
        this.delegate.onFailure(s, s2);
    }

    @Override
    public final void onFinish() {
        super.onFinish();
        this.delegate.onFinish();
    }
}
