package com.pelnefen.game.base.request;

import android.content.Context;

import com.google.gson.Gson;
import com.kymjs.rxvolley.RxVolley;
import com.pelnefen.game.base.bean.BaseRequestBean;
import com.pelnefen.game.base.bean.GameModel;
import com.pelnefen.game.base.http.HttpCallbackDecode;
import com.pelnefen.game.base.http.HttpParamsBuild;
import com.pelnefen.game.base.http.SdkApi;

/**
 * Loads one game's detail from the platform server.
 */
public class GameInfoRequest {

    public interface Callback {
        void onGameLoaded(GameModel game);

        void onGameLoadError(String error);
    }

    public static void getGameInfo(Context context, String appId, final Callback callback) {
        BaseRequestBean bean = new BaseRequestBean();
        bean.setApp_id(appId);
        HttpParamsBuild builder = new HttpParamsBuild(new Gson().toJson(bean));
        new RxVolley.Builder().url(SdkApi.getGameDetail()).params(builder.getHttpParams())
                .httpMethod(RxVolley.Method.POST).setTag(context)
                .callback(new HttpCallbackDecode<GameModel>(context, builder.getAuthkey()) {
                    @Override
                    public void onDataSuccess(GameModel data) {
                        callback.onGameLoaded(data);
                    }

                    @Override
                    public void onFailure(String code, String msg) {
                        callback.onGameLoadError(msg);
                    }
                }).doTask();
    }
}
