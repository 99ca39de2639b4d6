/*
 * Reports the result of the built-in login dialog to the page's checkUserNotify. A login error
 * sends an empty id. A success sends the member id, unless the server suggests action 2, in which
 * case a SuggestActionDialog is shown and the page is not called.
 */
package com.vallavan.lib.leto.main;

import com.vallavan.lib.leto.widget.SuggestActionDialog;
import com.pelnefen.game.base.bean.LoginErrorMsg;
import com.pelnefen.game.base.bean.LoginResultBean;
import com.pelnefen.game.base.login.MgcLoginListener;
import org.json.JSONObject;

final class LoginCallback implements MgcLoginListener {
    LoginCallback(UserCheckCallback2 outer) {
        this.outer = outer;
    }

    public final void loginError(LoginErrorMsg loginErrorMsg) {
        if (this.outer.activity.webView != null)
            this.outer.activity.webView.loadUrl("javascript:checkUserNotify('')");
    }

    public final void loginSuccess(LoginResultBean loginResult) {
        if (loginResult.getSuggest_action() == 2) {
            (new SuggestActionDialog()).show(this.outer.activity, new LoginDialogCallback(this));
        } else if (this.outer.activity.webView != null) {
            // JSONObject.quote adds the surrounding quotes and escapes quotes and backslashes, so
            // the id reaches the page as a valid JavaScript string literal.
            this.outer.activity.webView.loadUrl("javascript:checkUserNotify(" + JSONObject.quote(loginResult.getMem_id()) + ")");
        }
    }

    final UserCheckCallback2 outer;
}
