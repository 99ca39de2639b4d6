package com.vallavan.lib.leto.utils;

import android.content.Context;

import com.pelnefen.game.base.bean.WhiteListBean;
import com.vallavan.lib.leto.listener.IBlackListListener;

import okhttp3.Request;

final class WhiteListHelper {

    /** A channel is black-listed unless the white list names it. */
    static void applyWhiteList(String channel, String cityId, WhiteListBean list, IBlackListListener listener) {
        listener.inBlackList(list == null || list.getChannels() == null || !list.getChannels().contains(channel));
    }

    static void downloadWhiteList(Context context, String channel, String cityId, String url, IBlackListListener listener) {
        BlackListUtil.CLIENT.newCall(new Request.Builder().url(url).build())
                .enqueue(new WhiteListSaveCallback(listener, context, channel, cityId));
    }
}
