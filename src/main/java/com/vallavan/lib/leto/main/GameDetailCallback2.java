/*
 * Receives fresh details for the running game and hands them to GameDetailRunnable on the UI
 * thread. The game given at construction is kept so that runnable can compare ids. Load errors are
 * only logged.
 */
package com.vallavan.lib.leto.main;

import com.pelnefen.game.base.bean.GameModel;
import com.pelnefen.game.base.request.GameInfoRequest;
import com.pelnefen.game.base.util.BaseAppUtil;
import com.vallavan.lib.leto.log.LetoLog;

final class GameDetailCallback2 implements GameInfoRequest.Callback {
    final LetoActivity activity;
    final GameModel game;

    GameDetailCallback2(LetoActivity activity, GameModel gameModel) {
        this.activity = activity;
        this.game = gameModel;
    }

    @Override
    public final void onGameLoaded(GameModel gameModel) {
        // Results that arrive after the activity is destroyed are dropped.
        if (!BaseAppUtil.isDestroy(this.activity)) {
            this.activity.runOnUiThread(new GameDetailRunnable(this, gameModel));
        }
    }

    @Override
    public final void onGameLoadError(String errMsg) {
        LetoLog.error("LetoActivity", "get game detail error:" + errMsg);
    }
}
