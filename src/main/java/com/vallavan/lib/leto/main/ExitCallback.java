package com.vallavan.lib.leto.main;

import com.vallavan.lib.leto.interfaces.IExitListener;
import com.pelnefen.game.base.statistic.GameStatisticManager;

final class ExitCallback implements IExitListener {
    ExitCallback(WebViewActivity paramWebViewActivity) {
        this.activity = paramWebViewActivity;
    }

    @Override
    public final void onExit() {
        if (this.activity.reportExit) {
            WebViewActivity webViewActivity = this.activity;
            GameStatisticManager.statisticExitGameLog(webViewActivity, webViewActivity.adConfig, (this.activity.gameHelper == null) ? 0 : this.activity.gameHelper.getCoinCount(), this.activity.statisticParam);
        }
        this.activity.finish();
    }

    final WebViewActivity activity;
}
