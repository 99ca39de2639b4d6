/*
 * Applies loaded game details to the activity on the UI thread. It stores and applies the model,
 * refreshes the icon and saves the details. It then either reports a standalone game's details or
 * records the game as recent and notifies listeners, and finally updates the coin manager.
 */
package com.vallavan.lib.leto.main;

import android.text.TextUtils;

import com.pelnefen.game.base.bean.GameModel;
import com.pelnefen.game.base.event.RecentedRefreshEvent;
import com.pelnefen.game.base.login.LoginManager;
import com.pelnefen.game.base.util.GameUtil;
import com.pelnefen.game.base.util.GlideUtil;

import org.greenrobot.eventbus.EventBus;

final class GameDetailRunnable implements Runnable {
    final GameDetailCallback2 callback;
    final GameModel game;

    GameDetailRunnable(GameDetailCallback2 gameDetailCallback, GameModel gameModel) {
        this.callback = gameDetailCallback;
        this.game = gameModel;
    }

    @Override
    public final void run() {
        if (this.game != null) {
            this.callback.activity.gameModel = this.game;
            this.callback.activity.applyGameDetail(this.game);
            // Visibility 0 equals View.VISIBLE, so a hidden icon view is not reloaded.
            if (!TextUtils.isEmpty(this.callback.activity.game.getIconUrl()) && this.callback.activity.iconView.getVisibility() == 0) {
                GlideUtil.loadRoundedCorner(this.callback.activity, this.callback.activity.game.getIconUrl(), this.callback.activity.iconView, 13);
            }
            GameUtil.saveGameDetail(this.callback.activity, this.game);
            if (this.callback.activity.game.isStandaloneGame()) {
                // The standalone callback fires when no expected game was given, or when that
                // game's numeric id as a string equals the activity's appId. For example, an
                // expected id of 7 only matches an appId of "7", so a reply for another game is
                // ignored.
                if (this.callback.game == null || this.callback.activity.game.getAppId().equals(String.valueOf(this.callback.game.getId()))) {
                    this.callback.activity.onStandaloneDetailLoaded();
                }
            } else {
                GameUtil.saveGameRecord(this.callback.activity, LoginManager.getUserId(this.callback.activity), 1, this.callback.activity.gameModel);
                EventBus.getDefault().post(new RecentedRefreshEvent());
            }
            if (this.callback.activity.coinManager != null) {
                this.callback.activity.coinManager.updateGame(this.callback.activity.game);
            }
        }
    }
}
