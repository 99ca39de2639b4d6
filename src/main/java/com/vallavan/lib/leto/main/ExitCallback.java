/*
 * Last step of leaving the game. When reportExit is set, it logs the exit with the ad config, the
 * coin count (0 without a gameHelper) and the statistic parameters, then always finishes the
 * activity.
 */
package com.vallavan.lib.leto.main;

import com.vallavan.lib.leto.interfaces.IExitListener;
import com.pelnefen.game.base.statistic.GameStatisticManager;

final class ExitCallback implements IExitListener {
    ExitCallback(WebViewActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onExit() {
        if (this.activity.reportExit) {
            GameStatisticManager.statisticExitGameLog(this.activity, this.activity.adConfig, (this.activity.gameHelper == null) ? 0 : this.activity.gameHelper.getCoinCount(), this.activity.statisticParam);
        }
        this.activity.finish();
    }

    final WebViewActivity activity;
}
