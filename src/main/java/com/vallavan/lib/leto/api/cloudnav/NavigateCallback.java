/*
 * Receives the outcome of a GameInfoRequest started by NavigationModule.navigateToGame and settles
 * the pending script callback through the module. A found game is launched from the current app
 * and reported as success, and a null game is a failure. A load error either fails or, when
 * moreFallback is set, starts a game list request whose RandomGameCallback carries the same
 * callback and id onward.
 */
package com.vallavan.lib.leto.api.cloudnav;

import com.vallavan.lib.leto.GameLauncher;
import com.vallavan.lib.leto.LetoScene;
import com.vallavan.lib.leto.interfaces.IApiCallback;
import com.pelnefen.game.base.bean.GameModel;
import com.pelnefen.game.base.request.GameInfoRequest;
import com.pelnefen.game.base.request.GameListRequest;

final class NavigateCallback implements GameInfoRequest.Callback {
    final NavigationModule module;
    final IApiCallback callback;
    final String callbackId;
    /**
     * True only for the first attempt from navigateToMiniProgram; RandomGameCallback retries with
     * false, so at most one fallback happens.
     */
    final boolean moreFallback;

    NavigateCallback(NavigationModule module, IApiCallback callback, String callbackId, boolean moreFallback) {
        this.module = module;
        this.callback = callback;
        this.callbackId = callbackId;
        this.moreFallback = moreFallback;
    }

    @Override
    public final void onGameLoaded(GameModel game) {
        if (game != null) {
            // The source page path falls back to "" when no page is current, and the current time
            // in milliseconds is passed as a string. Success is reported only after launch
            // returns.
            GameLauncher.launch(module.mContext, module.config.getAppId(), module.config.getPageManager().getCurrentPage() == null ? "" : module.config.getPageManager().getCurrentPage().getPagePath(), game.getAppId(), game, LetoScene.GAME, String.valueOf(System.currentTimeMillis()), null);
            module.notifySuccess(callback, callbackId);
        } else {
            module.notifyFail(callback, callbackId);
        }

    }

    @Override
    public final void onGameLoadError(String error) {
        // The fallback loads the game list for this app's own id and leaves the choice of game to
        // RandomGameCallback.
        if (moreFallback) {
            GameListRequest.getGameList(module.mContext, module.config.getAppId(), new RandomGameCallback(module, callback, callbackId));
        } else {
            module.notifyFail(callback, callbackId);
        }

    }
}
