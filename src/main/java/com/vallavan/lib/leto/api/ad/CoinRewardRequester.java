/*
 * Requests a coin reward from the SDK's addCoin endpoint. requestCoinReward combines the common
 * parameters with the game, ad and user identity and serializes them with Gson into a single data
 * query parameter of a GET. It then hands the reply to CoinResponseCallback. toToastJson shapes
 * the callback's desc and coin strings into a small JSON object.
 */
package com.vallavan.lib.leto.api.ad;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.pelnefen.game.base.ad.util.YikeUtil;
import com.pelnefen.game.base.bean.ThirdUser;
import com.pelnefen.game.base.http.SdkApi;
import com.pelnefen.game.base.util.GameUtil;
import com.pelnefen.game.base.util.OkHttpUtil;

import java.util.Map;

import okhttp3.Request;

public final class CoinRewardRequester {

    public interface CoinCallback {
        void onCoinResult(String str, String str2);
    }

    /** The RewardToast text for credited coins. */
    static String toToastJson(String desc, String coin) {
        // Coin goes under amount and desc under title, and duration is always 1.
        JsonObject json = new JsonObject();
        json.addProperty("amount", coin);
        json.addProperty("title", desc);
        json.addProperty("duration", 1);
        return json.toString();
    }

    public static void requestCoinReward(Context context, String gameId, String adId, CoinCallback listener) {
        ThirdUser thirdUserInfo = GameUtil.getThirdUserInfo(context);
        // Without a third-party user there is no guid or token, so no request is sent and the
        // listener is never called.
        if (thirdUserInfo != null) {
            Map<String, Object> mapBuildCommonParams = YikeUtil.buildCommonParams(context);
            mapBuildCommonParams.put("gameid", gameId);
            // A null or empty ad id is sent as "0".
            mapBuildCommonParams.put("adId", TextUtils.isEmpty(adId) ? "0" : adId);
            mapBuildCommonParams.put("guid", thirdUserInfo.getGuid());
            mapBuildCommonParams.put("token", thirdUserInfo.getToken());
            OkHttpUtil.enqueue(new Request.Builder().get().url(OkHttpUtil.appendUrlParam(SdkApi.addCoin(), "data", new Gson().toJson(mapBuildCommonParams))).build(), new CoinResponseCallback(listener));
        }
    }
}
