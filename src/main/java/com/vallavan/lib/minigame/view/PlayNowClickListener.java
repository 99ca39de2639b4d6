/*
 * Click handler for PlayNowButton that logs the game id, then shows a not-online toast when the
 * game has no package URL. Otherwise it passes the game and the jump source to the button's
 * listener, if one is set. onClicked returns true in every case.
 */
package com.vallavan.lib.minigame.view;

import android.text.TextUtils;
import android.util.Log;

import com.vallavan.lib.leto.widget.ClickGuard;
import com.pelnefen.game.base.util.MResource;
import com.pelnefen.game.base.util.ToastUtil;

final class PlayNowClickListener extends ClickGuard.GuardedOnClickListener {

    final PlayNowButton button;

    PlayNowClickListener(PlayNowButton button) {
        this.button = button;
    }

    @Override
    public final boolean onClicked() {
        Log.d(button.tag, "click game=" + button.game.getId());
        if (TextUtils.isEmpty(button.game.getPackageurl())) {
            ToastUtil.s(button.getContext(), MResource.getIdByName(button.getContext(), "R.string.leto_game_not_online"));
        }
        else if (button.listener != null) {
            button.listener.onJump(button.game, button.jumpSource);
        }
        return true;
    }
}
