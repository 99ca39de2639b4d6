package com.pelnefen.game.base.request;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.kymjs.rxvolley.RxVolley;
import com.pelnefen.game.base.bean.BaseRequestBean;
import com.pelnefen.game.base.bean.LoginResultBean;
import com.pelnefen.game.base.http.HttpCallbackDecode;
import com.pelnefen.game.base.http.HttpParamsBuild;
import com.pelnefen.game.base.http.SdkApi;
import com.pelnefen.game.base.http.VerifyUserInteract;

/**
 * Verifies a user token with the platform server; no token, or one the server refuses, needs a login.
 */
public class UserTokenRequest {

    public static void verify(Context context, String token, final VerifyUserInteract.VerifyUserListener listener) {
        if (TextUtils.isEmpty(token)) {
            listener.onLoginRequired();
            return;
        }
        BaseRequestBean bean = new BaseRequestBean();
        bean.setUser_token(token);
        HttpParamsBuild builder = new HttpParamsBuild(new Gson().toJson(bean));
        new RxVolley.Builder().url(SdkApi.getVerifyUser()).params(builder.getHttpParams())
                .httpMethod(RxVolley.Method.POST).setTag(context)
                .callback(new HttpCallbackDecode<LoginResultBean>(context, builder.getAuthkey()) {
                    @Override
                    public void onDataSuccess(LoginResultBean data) {
                        listener.onVerified(data);
                    }

                    @Override
                    public void onFailure(String code, String msg) {
                        listener.onLoginRequired();
                    }
                }).doTask();
    }
}
