/*
 * Handles the game list requested after a game lookup failed and fallback was allowed. It picks
 * one game at random and navigates to it, while an empty list or a list error finishes the pending
 * script callback with failure.
 */
package com.vallavan.lib.leto.api.cloudnav;

import com.vallavan.lib.leto.interfaces.IApiCallback;
import com.pelnefen.game.base.bean.GameModel;
import com.pelnefen.game.base.request.GameListRequest;

import java.util.List;
import java.util.Random;

final class RandomGameCallback implements GameListRequest.Callback {
    final NavigationModule module;
    final IApiCallback callback;
    final String callbackId;

    RandomGameCallback(NavigationModule module, IApiCallback callback, String callbackId) {
        this.module = module;
        this.callback = callback;
        this.callbackId = callbackId;
    }

    @Override
    public final void onGameListLoaded(List<GameModel> games) {
        // Checked first because Random.nextInt(0) would throw IllegalArgumentException.
        if (games.isEmpty()) {
            this.module.notifyFail(this.callback, this.callbackId);
        } else {
            // A uniform pick: with 5 games, nextInt returns a value from 0 to 4.
            GameModel game = games.get(new Random().nextInt(games.size()));
            // Passes false so a failed second lookup ends in failure instead of requesting another
            // list; the id comes from getId and is converted to a string.
            this.module.navigateToGame(String.valueOf(game.getId()), this.callbackId, this.callback, false);
        }


    }

    @Override
    public final void onGameListError() {
        this.module.notifyFail(this.callback, this.callbackId);
    }
}
