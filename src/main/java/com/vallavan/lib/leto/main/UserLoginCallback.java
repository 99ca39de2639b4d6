/*
 * Reports the built-in login dialog's outcome to the page through checkUserNotify: the member id
 * on success, an empty string on error. Nothing is sent when the fragment's webView is null.
 */
package com.vallavan.lib.leto.main;

import com.pelnefen.game.base.bean.LoginErrorMsg;
import com.pelnefen.game.base.bean.LoginResultBean;
import com.pelnefen.game.base.login.MgcLoginListener;

import org.json.JSONObject;

class UserLoginCallback implements MgcLoginListener {

        final UserCheckCallback owner;

        UserLoginCallback(UserCheckCallback owner) {
            this.owner = owner;
        }

        @Override
        public void loginSuccess(LoginResultBean loginResultBean) {
            if (owner.fragment.webView != null) {
                // String.valueOf turns a null member id into the text "null" before quoting, so
                // the page would receive that text rather than an empty id.
                owner.fragment.webView.loadUrl("javascript:checkUserNotify(" + JSONObject.quote(String.valueOf(loginResultBean.getMem_id())) + ")");
            }
        }

        @Override
        public void loginError(LoginErrorMsg loginErrorMsg) {
            if (owner.fragment.webView != null) {
                // The empty id lets the page tell a failed login apart from a successful one.
                owner.fragment.webView.loadUrl("javascript:checkUserNotify('')");
            }
        }
    }
