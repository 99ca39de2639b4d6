/*
 * Fills the fragment from a GameModel on the main thread and then loads the game page. It copies
 * the page URL and the APK fields, and shows the favorite icon when an APK URL exists. It carries
 * over the more/collect flags and the ad and reward settings, fills the version texts and the
 * icon, and calls loadGameUrl last. A null model leaves everything untouched.
 */
package com.vallavan.lib.leto.main;

import android.text.TextUtils;
import android.view.View;

import com.vallavan.lib.leto.Leto;
import com.pelnefen.game.base.bean.GameModel;
import com.pelnefen.game.base.util.GlideUtil;

class GameInfoUpdater implements Runnable {
    final WebViewFragment fragment;
    final GameModel model;

    GameInfoUpdater(WebViewFragment fragment, GameModel model) {
        this.fragment = fragment;
        this.model = model;
    }

    @Override
    public void run() {
        if (this.model != null) {
            fragment.url = this.model.getPackageurl();
            // pendingOrderId holds the APK URL here; whether it is empty decides the favorite
            // icon's visibility.
            fragment.pendingOrderId = this.model.getApkurl();
            fragment.pendingToken = this.model.getApkpackagename();
            if (!TextUtils.isEmpty(fragment.pendingOrderId)) fragment.favoriteIcon.setVisibility(View.VISIBLE);

            fragment.channelMode = this.model.getIs_more();
            fragment.clientType = this.model.getIs_collect();
            // the more-games entry and its black/white-list check follow the game's is_more
            fragment.setupGameCenter();
            // Ads are enabled only when is_open_ad equals 1; any other value disables them.
            fragment.appConfig.setAdEnabled(this.model.is_open_ad == 1);

            //设置游戏高级领取积分值
            fragment.appConfig.setHighrewardcoin(this.model.getHighrewardcoin());

            fragment.gameVersionText.setText(this.model.getVersion());
            fragment.letoVersionText.setText(Leto.getVersion());
            // The icon loads from fragment.iconUrl with a corner radius of 13. This happens only
            // when the model has an icon and iconView is visible.
            if (!TextUtils.isEmpty(this.model.getIcon()) && fragment.iconView.getVisibility() == View.VISIBLE) {
                GlideUtil.loadRoundedCorner(fragment.getActivity(), fragment.iconUrl, fragment.iconView, 13);
            }
            // Runs last, so the page loads with url and appConfig already set.
            fragment.loadGameUrl();
        }
    }
}
