/*
 * Marks the game on the UI as done: the favorite button shows the selected drawable and is
 * disabled with its listener removed, so it cannot be clicked again. downloadId goes back to 0,
 * which lets a later download click start a new download, and the download is reported to the
 * statistics.
 */
package com.vallavan.lib.leto.main;

import com.pelnefen.game.base.login.LoginManager;
import com.pelnefen.game.base.statistic.GameStatisticManager;
import com.pelnefen.game.base.util.MResource;

final class FavoriteUpdateRunnable implements Runnable {
    FavoriteUpdateRunnable(WebViewActivity activity) {
        this.activity = activity;
    }

    public final void run() {
        this.activity.favoriteButton.setImageResource(MResource.getIdByName(this.activity, "drawable", "leto_favorite_selected"));
        this.activity.favoriteButton.setOnClickListener(null);
        this.activity.favoriteButton.setEnabled(false);
        this.activity.downloadId = 0L;
        GameStatisticManager.staticGameDownload(this.activity.srcAppId, this.activity.appId, LoginManager.getUserId(this.activity));
    }

    final WebViewActivity activity;
}
