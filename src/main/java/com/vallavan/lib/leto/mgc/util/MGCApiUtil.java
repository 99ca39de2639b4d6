package com.vallavan.lib.leto.mgc.util;

import android.content.Context;

import com.kymjs.rxvolley.RxVolley;
import com.pelnefen.game.base.http.HttpCallbackDecode;
import com.pelnefen.game.base.http.SdkApi;

public class MGCApiUtil {

    /** Asks the platform server for the signed-in user's coins. */
    public static void getUserCoin(Context context, HttpCallbackDecode callback) {
        new RxVolley.Builder().url(SdkApi.getUserCoin()).params(SdkApi.getCommonHttpParams(
                com.pelnefen.game.base.login.LoginManager.getUserToken(context))).callback(callback).doTask();
    }
}
