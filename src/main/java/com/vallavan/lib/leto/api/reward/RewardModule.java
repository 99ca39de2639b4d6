/*
 * Implements the reward calls: getGameReward sends the player's reward amount for this app to the
 * reward server, and showRewardToast shows a toast described by the script's JSON. getGameReward
 * validates the input, builds a request bean from config and LoginManager, serializes it into a
 * "data" query parameter and enqueues a GET. RewardRequestCallback later reports the result
 * through notifySuccess or notifyFail and shows a toast on success.
 */
package com.vallavan.lib.leto.api.reward;

import android.content.Context;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.vallavan.lib.leto.api.AbsModule;
import com.vallavan.lib.leto.api.LetoApi;
import com.vallavan.lib.leto.config.AppConfig;
import com.vallavan.lib.leto.interfaces.IApiCallback;
import com.vallavan.lib.leto.widget.RewardToast;
import com.pelnefen.game.base.bean.MiniGameRewardRequestBean;
import com.pelnefen.game.base.http.SdkApi;
import com.pelnefen.game.base.login.LoginManager;
import com.pelnefen.game.base.util.OkHttpUtil;

import okhttp3.Request;

import org.json.JSONObject;

/**
 * 游戏奖励相关api类
 */
@LetoApi(names = {
        "getGameReward",
        "showRewardToast"
})
public final class RewardModule extends AbsModule {
    private AppConfig config;
    private String tempPath;

    public RewardModule(Context context, AppConfig config) {
        super(context);
        this.config = config;
        tempPath = config.getMiniAppTempPath(context);
    }

	/**
	 * 获取游戏奖励
	 */
	public final void getGameReward(final String callBackId, String jsonParams, final IApiCallback callBack) {
		final String url = SdkApi.getGameReward();

		try {
			JSONObject jsonObject = new JSONObject(jsonParams);

			// Only presence is checked, so {"amount":"abc"} passes and optInt below yields 0. A
			// missing amount fails with errCode "1101".
			if(!jsonObject.has("amount")){
				JSONObject errObj = new JSONObject();;
				errObj.put("errCode", "1101");
				errObj.put("errMsg", "the amount is must");
				handlerCallBackResult(callBack, callBackId, 1, errObj);
				return;
			}

			final int amount = jsonObject.optInt("amount");

			// The user id from LoginManager is the value sent in the mobile field.
			String token = LoginManager.getUserId(mContext);

			MiniGameRewardRequestBean miniGameRewardRequestBean = new MiniGameRewardRequestBean();
			miniGameRewardRequestBean.setApp_id(config.getAppId());
			miniGameRewardRequestBean.setMobile(token);
			miniGameRewardRequestBean.setAmount(amount);
			miniGameRewardRequestBean.setPackagename(mContext.getPackageName());
			miniGameRewardRequestBean.setUser_token(LoginManager.getUserToken(mContext));

			JsonObject param = new JsonObject();
			param.addProperty("data", new Gson().toJson(miniGameRewardRequestBean));
			// The bean's JSON becomes the data query parameter of the GET URL.
			final String data = new Gson().toJson(miniGameRewardRequestBean);
			// 请求数据含用户token，不写入日志
			Log.d("RewardModule", "login req: amount=" + amount);
			// Enqueued asynchronously, so the method returns before the server answers;
			// RewardRequestCallback keeps the amount for the success toast.
			OkHttpUtil.enqueue(new Request.Builder().get()
                            .url(OkHttpUtil.appendUrlParam(url, "data", data))
                            .build(),
                    new RewardRequestCallback(this, callBack, callBackId, amount));

		}catch (Exception e){
			// Any exception while building the request, including bad JSON, answers status 1 with
			// no payload, unlike the 1101 case, which carries errCode and errMsg.
			callBack.onResult(packageResultData(callBackId, 1, null));
		}
	}

	public final void showRewardToast(String callBackId, String jsonParams, IApiCallback callBack) {
        // The raw parameter string is handed to RewardToast unchanged, and status 0 is returned
        // right after.
        RewardToast.show(mContext, jsonParams);
        callBack.onResult(packageResultData(callBackId, 0, null));
    }

    // 供回调类返回结果
    void notifySuccess(IApiCallback callBack, String callBackId) {
        handlerCallBackResult(callBack, callBackId, 0, null);
    }

    // Failure status 1 carrying the error object the caller built, with errCode and errMsg.
    void notifyFail(IApiCallback callBack, String callBackId, JSONObject result) {
        handlerCallBackResult(callBack, callBackId, 1, result);
    }

}
