/*
 * Receives synced user info and passes it to the page's syncUserNotify as a Gson-serialized,
 * quoted JSON string. It also stores the info with LoginManager.saveLoginInfo. A null result or a
 * failure leaves both the page and the stored login as they were.
 */
package com.vallavan.lib.leto.main;

import com.google.gson.Gson;
import com.pelnefen.game.base.bean.LoginResultBean;
import com.pelnefen.game.base.listener.SyncUserInfoListener;
import com.pelnefen.game.base.login.LoginManager;

import org.json.JSONObject;

class UserSyncListener implements SyncUserInfoListener {

        final WebViewFragment fragment;

        UserSyncListener(WebViewFragment fragment) {
            this.fragment = fragment;
        }

        @Override
        public void onSuccess(LoginResultBean loginResultBean) {
            if (loginResultBean != null) {
                final String userJson = new Gson().toJson(loginResultBean);
                if (fragment.webView != null) {
                    fragment.webView.loadUrl("javascript:syncUserNotify(" + JSONObject.quote(userJson) + ")");
                }
                // The save also runs when webView is null, so the stored login is updated even
                // with no page to notify.
                LoginManager.saveLoginInfo(fragment.getActivity(), loginResultBean);
            }
        }

        @Override
        public void onFail(String code, String msg) {

        }
    }
