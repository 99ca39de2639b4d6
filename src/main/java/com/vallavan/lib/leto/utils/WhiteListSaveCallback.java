/*
 * Handles the downloaded white list. It parses the body as JSON, saves it under "WHITE_LIST", maps
 * it to a WhiteListBean with Gson and applies it for the game and app key. Invalid JSON or a
 * network failure reports code "-1" to the listener.
 */
package com.vallavan.lib.leto.utils;

import android.content.Context;

import com.google.gson.Gson;
import com.vallavan.lib.leto.listener.IBlackListListener;
import com.pelnefen.game.base.bean.WhiteListBean;
import com.pelnefen.game.base.util.GameUtil;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

final class WhiteListSaveCallback implements Callback {

    final IBlackListListener listener;
    final Context context;
    final String gameId;
    final String appKey;

    WhiteListSaveCallback(final IBlackListListener listener, final Context context, final String gameId, final String appKey) {
        this.listener = listener;
        this.context = context;
        this.gameId = gameId;
        this.appKey = appKey;
    }

    @Override
    public final void onFailure(final Call call, final IOException ex) {
        ex.printStackTrace();
        this.listener.onFail("-1", "服务器访问异常");
    }

    @Override
    public final void onResponse(final Call call, final Response response) throws IOException {
        try {
            final String body = response.body().string();
            // Parsing comes first, so a body that is not a JSON object is rejected before anything
            // is saved.
            final JSONObject jsonObject = new JSONObject(body);
            // The list is saved before it is applied, so the stored copy remains even if mapping
            // or applying it fails.
            GameUtil.saveJson(this.context, jsonObject.toString(), "WHITE_LIST");
            final WhiteListBean whiteListBean = new Gson().fromJson(jsonObject.toString(), WhiteListBean.class);
            WhiteListHelper.applyWhiteList(this.gameId, this.appKey, whiteListBean, this.listener);
        }
        catch (JSONException ex) {
            ex.printStackTrace();
            this.listener.onFail("-1", "服务器访问异常");
        } catch (Throwable t) {
            // IO errors while reading the body propagate to OkHttp unchanged.
            throw t;
        }
    }

}
