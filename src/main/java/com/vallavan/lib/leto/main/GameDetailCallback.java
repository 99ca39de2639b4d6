/*
 * Applies a freshly loaded game detail to the fragment. The detail replaces gameModel and is
 * cached through GameUtil.saveGameDetail; the fragment then applies it, and the coin view receives
 * the app config. With hideClose set, the game-center setup is redone only for a matching or
 * absent earlier model; otherwise the game is recorded in the user's kind-1 list. A null detail or
 * a load error changes nothing but a log line.
 */
package com.vallavan.lib.leto.main;

import com.vallavan.lib.leto.log.LetoLog;
import com.pelnefen.game.base.bean.GameModel;
import com.pelnefen.game.base.request.GameInfoRequest;
import com.pelnefen.game.base.login.LoginManager;
import com.pelnefen.game.base.util.GameUtil;

class GameDetailCallback implements GameInfoRequest.Callback {

        final WebViewFragment fragment;
        final GameModel model;

        GameDetailCallback(WebViewFragment fragment, GameModel model) {
            this.fragment = fragment;
            this.model = model;
        }

        @Override
        public void onGameLoaded(GameModel detail) {
            if (detail != null) {
                fragment.gameModel = detail;
                GameUtil.saveGameDetail(fragment.getActivity(), detail);
                if (fragment.hideClose) {
                    // Example: appId "123" with a model whose id is 123 passes, while a model for
                    // another game skips the setup.
                    if (this.model == null || fragment.appId.equals(String.valueOf(this.model.getId()))) {
                        fragment.setupGameCenter();
                    }
                } else {
                    String userId = LoginManager.getUserId(fragment.getActivity());
                    GameUtil.saveGameRecord(fragment.getActivity(), userId,
                            1, fragment.gameModel);
                }
                // Runs after gameModel is replaced, so the fragment works from the new detail.
                fragment.applyGameDetail(detail);

                // 设置积分金币UI
                if (fragment.coinFloatView != null) {
                    fragment.coinFloatView.applyAppConfig(fragment.appConfig);
                }
            }
        }

        @Override
        public void onGameLoadError(String error) {
            LetoLog.debug(fragment.tag, "get game detail error:" + error);
        }
    }
