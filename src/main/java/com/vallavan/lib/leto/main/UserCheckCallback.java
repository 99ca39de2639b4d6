/*
 * Handles the reply of a user check made for the page. A reply with a member id calls the page's
 * checkUserNotify with that id. A failed request asks the user to log in, through the built-in
 * dialog when no custom login callback is registered and through the custom login otherwise. The
 * login outcome later reaches the page through UserLoginCallback or WebLoginListener, both built
 * around this object.
 */
package com.vallavan.lib.leto.main;

import android.content.Context;
import android.text.TextUtils;

import com.vallavan.lib.leto.Leto;
import com.pelnefen.game.base.bean.LoginResultBean;
import com.pelnefen.game.base.http.HttpCallbackDecode;
import com.pelnefen.game.base.login.LoginDialogHelper;

import org.json.JSONObject;

class UserCheckCallback extends HttpCallbackDecode<LoginResultBean> {

        final WebViewFragment fragment;

        UserCheckCallback(WebViewFragment fragment, Context context, String path) {
            super(context, path);
            this.fragment = fragment;
        }

        @Override
        public void onDataSuccess(LoginResultBean data) {
            LoginResultBean loginResultBean = data;
            // A null reply or an empty member id sends nothing, so the page gets no answer on that
            // path.
            if (loginResultBean != null && !TextUtils.isEmpty(loginResultBean.getMem_id())) {
                if (fragment.webView != null) {
                    fragment.webView.loadUrl("javascript:checkUserNotify(" + JSONObject.quote(loginResultBean.getMem_id()) + ")");
                }
            }
        }

        @Override
        public void onFailure(String code, String msg) {
            super.onFailure(code, msg);
            if (Leto.getInstance().getLoginCallBack() == null) {
                // An open dialog is dismissed before the new one replaces fragment.loadingDialog,
                // so only one dialog stays on screen and the field points at it.
                if (fragment.loadingDialog != null && fragment.loadingDialog.isShowing()){
                    fragment.loadingDialog.dismiss();
                }
                fragment.loadingDialog = new LoginDialogHelper().showLoginDialog(fragment.getActivity(), new UserLoginCallback(this));
            } else {
                Leto.getInstance().showCustomLogin(fragment.getActivity(), new WebLoginListener(this));
            }
        }


    }
