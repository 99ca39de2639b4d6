package com.vallavan.lib.leto.api.ad;

import android.content.Context;

import com.google.gson.JsonObject;
import com.vallavan.lib.leto.mgc.model.MGCSharedModel;
import com.pelnefen.game.base.http.HttpCallbackDecode;

/**
 * The user's coin account, asked for when the video ad module starts: how many rewarded videos the
 * user may still watch today.
 */
final class UserCoinCallback extends HttpCallbackDecode<JsonObject> {
    final RewardedVideoAdModule module;

    UserCoinCallback(RewardedVideoAdModule module, Context context) {
        super(context, null);
        this.module = module;
    }

    @Override
    public final void onDataSuccess(JsonObject data) {
        if (data != null && data.has("left_video_times")) {
            MGCSharedModel.leftVideoTimes = data.get("left_video_times").getAsInt();
        }
    }
}
