/*
 * Receives the game detail request's result. A loaded game replaces the activity's gameModel and
 * is cached. With refreshOnDetail, a refresh is posted to the main looper; otherwise a record of
 * type 1 is saved. Either way the activity's game info is updated and gameHelper gets the ad
 * config again.
 */
package com.vallavan.lib.leto.main;

import android.os.Handler;
import android.os.Looper;

import com.vallavan.lib.leto.log.LetoLog;
import com.pelnefen.game.base.bean.GameModel;
import com.pelnefen.game.base.login.LoginManager;
import com.pelnefen.game.base.request.GameInfoRequest;
import com.pelnefen.game.base.util.GameUtil;

final class GameDetailCallback3 implements GameInfoRequest.Callback {
    GameDetailCallback3(WebViewActivity activity, GameModel gameModel) {
        this.activity = activity;
        this.gameModel = gameModel;
    }

    @Override
    public final void onGameLoadError(String error) {
        LetoLog.error(this.activity.TAG, "get game detail error:" + error);
    }

    @Override
    public final void onGameLoaded(GameModel game) {
        // A null game changes nothing, and a load error is only logged.
        if (game != null) {
            this.activity.gameModel = game;
            GameUtil.saveGameDetail(this.activity, game);
            // The check uses the gameModel given at construction, not the new detail. A null one
            // always refreshes; otherwise the activity's appId must equal its id as text, so appId
            // "1024" matches id 1024.
            if (this.activity.refreshOnDetail) {
                // Only refresh when the detail belongs to the game being shown
                if (this.gameModel == null || this.activity.appId.equals(String.valueOf(this.gameModel.getId()))) {
                    (new Handler(Looper.getMainLooper())).post(new RefreshGameRunnable(this));
                }
            } else {
                String userId = LoginManager.getUserId(this.activity);
                GameUtil.saveGameRecord(this.activity, userId, 1, this.activity.gameModel);
            }
            this.activity.updateGameInfo(game);
            if (this.activity.gameHelper != null)
                this.activity.gameHelper.applyAppConfig(this.activity.adConfig);
        }
    }

    final GameModel gameModel;

    final WebViewActivity activity;
}
