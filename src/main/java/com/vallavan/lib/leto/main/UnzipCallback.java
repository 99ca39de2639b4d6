/*
 * Decides what happens after the game package is unpacked. A failed unpack or a missing framework
 * logs an error, records a failed game start statistic and closes the loader and the activity. A
 * success with the framework present loads the activity's url.
 */
package com.vallavan.lib.leto.main;

import com.vallavan.lib.leto.Leto;
import com.vallavan.lib.leto.log.LetoLog;
import com.pelnefen.game.base.statistic.GameStatisticManager;
import com.pelnefen.game.base.statistic.StatisticEvent;
import com.pelnefen.game.base.util.StorageUtil;

final class UnzipCallback implements Leto.UnzipListener {
    final LetoActivity activity;

    UnzipCallback(LetoActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onUnzipResult(boolean result) {
        LetoLog.debug("LetoActivity", "unzipAssetGame result =" + result);
        String error;
        if (!result) {
            error = "game package exception: dismis file service.html";
            LetoLog.error("LetoActivity", error);
            // Both failure branches send the same statistic, a LETO_GAME_START event with 0L and
            // 1, and differ only in the error text.
            GameStatisticManager.statisticGameLog(this.activity, this.activity.game.getAppId(), StatisticEvent.LETO_GAME_START.ordinal(), this.activity.parentAppId, this.activity.iconUrl, this.activity.orientation, 0L, 1, error, this.activity.clientType, this.activity.channelMode, null);
            // The loader is dismissed before finish so the dialog does not outlive the activity.
            this.activity.loader.dismiss();
            this.activity.finish();
        } else if (StorageUtil.isFrameworkExists(this.activity.getApplicationContext())) {
            LetoLog.debug("LetoActivity", "load Page starting....");
            this.activity.loadPage(this.activity.url);
            LetoLog.debug("LetoActivity", "load Page end");
        } else {
            error = "framework dismiss.";
            LetoLog.error("LetoActivity", error);
            GameStatisticManager.statisticGameLog(this.activity, this.activity.game.getAppId(), StatisticEvent.LETO_GAME_START.ordinal(), this.activity.parentAppId, this.activity.iconUrl, this.activity.orientation, 0L, 1, error, this.activity.clientType, this.activity.channelMode, null);
            this.activity.loader.dismiss();
            this.activity.finish();
        }
    }
}
