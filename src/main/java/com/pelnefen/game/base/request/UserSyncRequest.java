package com.pelnefen.game.base.request;

import android.content.Context;

import com.google.gson.JsonObject;
import com.kymjs.rxvolley.RxVolley;
import com.pelnefen.game.base.bean.LoginResultBean;
import com.pelnefen.game.base.http.HttpCallbackDecode;
import com.pelnefen.game.base.http.HttpParamsBuild;
import com.pelnefen.game.base.http.SdkApi;
import com.pelnefen.game.base.listener.SyncUserInfoListener;

/**
 * Syncs a user (id and token) with the platform server, which answers the platform account.
 */
public class UserSyncRequest {

    public static void syncUserInfo(Context context, String userId, String token, final SyncUserInfoListener listener) {
        JsonObject json = new JsonObject();
        json.addProperty("mem_id", userId);
        json.addProperty("user_token", token);
        HttpParamsBuild builder = new HttpParamsBuild(json.toString());
        new RxVolley.Builder().url(SdkApi.getSyncUser()).params(builder.getHttpParams())
                .httpMethod(RxVolley.Method.POST).setTag(context)
                .callback(new HttpCallbackDecode<LoginResultBean>(context, builder.getAuthkey()) {
                    @Override
                    public void onDataSuccess(LoginResultBean data) {
                        listener.onSuccess(data);
                    }

                    @Override
                    public void onFailure(String code, String msg) {
                        listener.onFail(code, msg);
                    }
                }).doTask();
    }
}
