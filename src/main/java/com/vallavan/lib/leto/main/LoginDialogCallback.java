/*
 * When the user accepts the action suggested after login, posts a SuggestActionEvent with the
 * activity's appId on the default EventBus for its subscribers to handle.
 */
package com.vallavan.lib.leto.main;

import com.vallavan.lib.leto.widget.SuggestActionDialog;
import com.pelnefen.game.base.event.SuggestActionEvent;

import org.greenrobot.eventbus.EventBus;

final class LoginDialogCallback implements SuggestActionDialog.Listener {
    LoginDialogCallback(LoginCallback outer) {
        this.outer = outer;
    }

    @Override
    public final void onAction() {
        EventBus.getDefault().post(new SuggestActionEvent(this.outer.outer.activity.appId));
    }

    final LoginCallback outer;
}
