/*
 * Copies a game model into the activity: apk URL and package name, the more and collect flags, and
 * the ad switch and high-reward coin on adConfig. It then fills the game and SDK version labels
 * and loads the icon.
 */
package com.vallavan.lib.leto.main;

import android.text.TextUtils;
import android.view.View;

import com.vallavan.lib.leto.Leto;
import com.pelnefen.game.base.bean.GameModel;
import com.pelnefen.game.base.util.BaseAppUtil;
import com.pelnefen.game.base.util.GlideUtil;

final class GameInfoUpdateRunnable implements Runnable {
    GameInfoUpdateRunnable(WebViewActivity activity, GameModel gameModel) {
        this.activity = activity;
        this.gameModel = gameModel;
    }

    public final void run() {
        if (this.gameModel != null) {
            this.activity.apkUrl = this.gameModel.getApkurl();
            this.activity.apkPackageName = this.gameModel.getApkpackagename();
            this.activity.isMore = this.gameModel.getIs_more();
            this.activity.isCollect = this.gameModel.getIs_collect();
            boolean isAdEnabled = false;
            // Only an is_open_ad of exactly 1 turns ads on; any other value, 0 included, turns
            // them off.
            if (this.gameModel.is_open_ad == 1)
                isAdEnabled = true;
            this.activity.adConfig.setAdEnabled(isAdEnabled);
            this.activity.adConfig.setHighrewardcoin(this.gameModel.getHighrewardcoin());
            this.activity.versionView.setText(this.gameModel.getVersion());
            this.activity.sdkVersionView.setText(Leto.getVersion());
            // The icon loads only when the activity is not destroyed, the model has an icon and
            // the icon view is visible. The image itself comes from the activity's iconUrl, drawn
            // with a corner radius of 13.
            if (!(!BaseAppUtil.isDestroy(this.activity) && !TextUtils.isEmpty(this.gameModel.getIcon()) && this.activity.iconView.getVisibility() == View.VISIBLE))
                return;
            GlideUtil.loadRoundedCorner(this.activity, this.activity.iconUrl, this.activity.iconView, 13);
        }
    }

    final WebViewActivity activity;

    final GameModel gameModel;
}
