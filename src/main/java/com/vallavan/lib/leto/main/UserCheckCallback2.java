package com.vallavan.lib.leto.main;

import android.content.Context;
import android.text.TextUtils;

import com.vallavan.lib.leto.Leto;
import com.pelnefen.game.base.bean.LoginResultBean;
import com.pelnefen.game.base.http.HttpCallbackDecode;
import com.pelnefen.game.base.login.LoginDialogHelper;
import org.json.JSONObject;

final class UserCheckCallback2 extends HttpCallbackDecode<LoginResultBean> {
    UserCheckCallback2(WebViewActivity paramWebViewActivity, Context paramContext, String paramString) {
        super(paramContext, paramString);
        this.activity = paramWebViewActivity;
    }

    @Override
    public final void onDataSuccess(LoginResultBean paramObject) {
        if (paramObject != null && !TextUtils.isEmpty(paramObject.getMem_id()) && this.activity.webView != null) {
            this.activity.webView.loadUrl("javascript:checkUserNotify(" + JSONObject.quote(paramObject.getMem_id()) + ")");
        }
    }

    @Override
    public final void onFailure(String paramString1, String paramString2) {
        super.onFailure(paramString1, paramString2);
        // Without a custom login callback the built-in login dialog is shown
        if (Leto.getInstance().getLoginCallBack() == null) {
            if (this.activity.loginDialog != null && this.activity.loginDialog.isShowing())
                this.activity.loginDialog.dismiss();
            this.activity.loginDialog = (new LoginDialogHelper()).showLoginDialog(this.activity, new LoginCallback(this));
        } else {
            Leto.getInstance().showCustomLogin(this.activity, new CustomLoginListener2(this));
        }
    }

    final WebViewActivity activity;
}
