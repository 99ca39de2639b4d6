/*
 * Requests the game center data from the mini game list endpoint. load builds a TimeRequest for
 * the current channel, flattens it to a query string through Gson and JsonUtil, and sends an
 * uncached RxVolley request tagged with the context. The response goes to a GameCenterCallback,
 * which updates GameCenterState before passing the data to the caller's callback.
 */
package com.vallavan.lib.minigame.service;

import android.content.Context;

import com.google.gson.Gson;
import com.kymjs.rxvolley.RxVolley;
import com.vallavan.lib.leto.utils.JsonUtil;
import com.vallavan.lib.minigame.bean.TimeRequest;
import com.pelnefen.game.base.http.HttpCallbackDecode;
import com.pelnefen.game.base.http.SdkApi;
import com.pelnefen.game.base.util.BaseAppUtil;
import com.pelnefen.game.base.util.MResource;

public final class MiniGameLoader {

    public static void load(final Context context, final HttpCallbackDecode httpCallbackDecode) {
        final TimeRequest timeRequest = new TimeRequest();
        timeRequest.setApp_id(BaseAppUtil.getChannelID(context));
        timeRequest.setDevice(null);
        timeRequest.setTimestamp(0L);
        timeRequest.setDt(0);

        String minigameList = SdkApi.getMinigameList();
        // The one context serves as the base callback's context and as the source of the failure
        // message string.
        final HttpCallbackDecode httpCallbackDecode2 = new GameCenterCallback(context, httpCallbackDecode, context);
        httpCallbackDecode2.setShowTs(false);
        httpCallbackDecode2.setLoadingCancel(false);
        httpCallbackDecode2.setShowLoading(false);
        httpCallbackDecode2.setLoadMsg(context.getResources().getString(MResource.getIdByName(context, "R.string.loading")));
        // Loading options are turned off on both the wrapper and the caller's callback, so neither
        // shows a loading indicator while the request runs.
        httpCallbackDecode.setShowTs(false);
        httpCallbackDecode.setLoadingCancel(false);
        httpCallbackDecode.setShowLoading(false);
        httpCallbackDecode.setLoadMsg(context.getResources().getString(MResource.getIdByName(context, "R.string.loading")));
        final String mapParams = JsonUtil.getMapParams(new Gson().toJson(timeRequest));
        new RxVolley.Builder().shouldCache(false).setTag(context).url(minigameList + "?" + mapParams).callback(httpCallbackDecode2).doTask();
    }
}
