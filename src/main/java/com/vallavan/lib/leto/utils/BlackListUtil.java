package com.vallavan.lib.leto.utils;

import android.content.Context;

import com.pelnefen.game.base.http.SdkApi;
import com.vallavan.lib.leto.listener.IBlackListListener;

import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;

/**
 * Whether a channel may show the more-games entry: asks for the white list's version and url,
 * then uses the cached list or downloads it (WhiteListFetchCallback, WhiteListSaveCallback).
 */
public class BlackListUtil {
    static final OkHttpClient CLIENT = new OkHttpClient();

    public static void fetchBlackList(Context context, String channel, String cityId, IBlackListListener listener) {
        HttpUrl url = HttpUrl.parse(SdkApi.getWhiteList());
        if (url == null) {
            listener.onFail("-1", "bad url");
            return;
        }
        url = url.newBuilder().addQueryParameter("channel", channel).addQueryParameter("city_id", cityId).build();
        CLIENT.newCall(new Request.Builder().url(url).build())
                .enqueue(new WhiteListFetchCallback(listener, context, channel, cityId));
    }
}
