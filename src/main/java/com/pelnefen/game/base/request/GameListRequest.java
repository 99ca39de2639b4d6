package com.pelnefen.game.base.request;

import android.content.Context;

import com.google.gson.Gson;
import com.kymjs.rxvolley.RxVolley;
import com.pelnefen.game.base.bean.BaseRequestBean;
import com.pelnefen.game.base.bean.GameModel;
import com.pelnefen.game.base.http.HttpCallbackDecode;
import com.pelnefen.game.base.http.HttpParamsBuild;
import com.pelnefen.game.base.http.SdkApi;

import java.util.ArrayList;
import java.util.List;

/**
 * Loads the platform's game list for a mini-game.
 */
public class GameListRequest {

    public interface Callback {
        void onGameListLoaded(List<GameModel> games);

        void onGameListError();
    }

    public static void getGameList(Context context, String appId, final Callback callback) {
        BaseRequestBean bean = new BaseRequestBean();
        bean.setApp_id(appId);
        HttpParamsBuild builder = new HttpParamsBuild(new Gson().toJson(bean));
        new RxVolley.Builder().url(SdkApi.getGameList()).params(builder.getHttpParams())
                .httpMethod(RxVolley.Method.POST).setTag(context)
                .callback(new HttpCallbackDecode<List<GameModel>>(context, builder.getAuthkey()) {
                    @Override
                    public void onDataSuccess(List<GameModel> data) {
                        callback.onGameListLoaded(data == null ? new ArrayList<GameModel>() : data);
                    }

                    @Override
                    public void onFailure(String code, String msg) {
                        callback.onGameListError();
                    }
                }).doTask();
    }
}
