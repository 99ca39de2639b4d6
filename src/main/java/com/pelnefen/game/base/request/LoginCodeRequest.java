package com.pelnefen.game.base.request;

import android.content.Context;

import com.google.gson.Gson;
import com.kymjs.rxvolley.RxVolley;
import com.pelnefen.game.base.bean.BaseRequestBean;
import com.pelnefen.game.base.http.GetCodeInteract;
import com.pelnefen.game.base.http.HttpCallbackDecode;
import com.pelnefen.game.base.http.HttpParamsBuild;
import com.pelnefen.game.base.http.SdkApi;
import com.pelnefen.game.base.login.LoginManager;

/**
 * Asks the platform server for a login code for the current user.
 */
public class LoginCodeRequest {

    public static void getCode(Context context, String appId, final GetCodeInteract.GetCodeListener listener) {
        BaseRequestBean bean = new BaseRequestBean();
        bean.setApp_id(appId);
        bean.setUser_token(LoginManager.getUserToken(context));
        HttpParamsBuild builder = new HttpParamsBuild(new Gson().toJson(bean));
        new RxVolley.Builder().url(SdkApi.getSmsCode()).params(builder.getHttpParams())
                .httpMethod(RxVolley.Method.POST).setTag(context)
                .callback(new HttpCallbackDecode<String>(context, builder.getAuthkey()) {
                    @Override
                    public void onDataSuccess(String code) {
                        listener.onCodeReceived(code);
                    }

                    @Override
                    public void onFailure(String code, String msg) {
                        listener.onCodeFailed(msg);
                    }
                }).doTask();
    }
}
