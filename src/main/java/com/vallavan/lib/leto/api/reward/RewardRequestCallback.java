/*
 * OkHttp callback for the getGameReward request that turns the HTTP outcome into the script
 * result. A transport failure becomes errCode "-1", posted through RewardModule.HANDLER. A JSON
 * body with code 200 becomes success plus a reward toast on the main thread, and any other code
 * becomes a failure carrying the server's code and msg. A body that is not JSON or lacks code
 * becomes errCode -1 with the parse message.
 */
package com.vallavan.lib.leto.api.reward;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.vallavan.lib.leto.interfaces.IApiCallback;
import com.vallavan.lib.leto.log.LetoLog;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

final class RewardRequestCallback implements Callback {
    final RewardModule module;
    final IApiCallback callback;
    final String callbackId;
    /**
     * Copied into the success toast; it is not checked against the server reply.
     */
    final int amount;

    RewardRequestCallback(RewardModule module, IApiCallback callback, String callbackId, int amount) {
        this.module = module;
        this.callback = callback;
        this.callbackId = callbackId;
        this.amount = amount;
    }

    @Override
    public final void onFailure(Call call, IOException e) {
        JSONObject errObj = new JSONObject();
        try {
            errObj.put("errCode", "-1");
            errObj.put("errMsg", "getGameReward exception");
        } catch (Exception e1) {
            LetoLog.warn("RewardModule", "getGameReward failed, assemble exception message to json error!");
        }

        // Reports through HANDLER instead of calling notifyFail directly on OkHttp's thread.
        RewardModule.HANDLER.post(new RewardErrorTask(this, errObj));
    }

    @Override
    public final void onResponse(Call call, Response response) throws IOException {
        // The body can be read only once, so it is logged in full here and then parsed.
        String res = response.body().string();
        Log.d("Login", "resp: " + res);
        try {
            JSONObject jsonObject = new JSONObject(res);
            // getInt throws JSONException when code is missing or not numeric, which lands in the
            // catch below.
            int code = jsonObject.getInt("code");

            if (code == 200) {
				// Reported before the toast is posted, so the script learns of success even if the
				// toast is delayed.
				module.notifySuccess(callback, callbackId);

                // Example: amount 10 gives {"amount":10,"title":"获得游戏奖励","duration":1}, which
                // RewardToastTask shows.
                JSONObject toastObj = new JSONObject();
                toastObj.put("amount", amount);
                toastObj.put("title", "获得游戏奖励");
                toastObj.put("duration", 1);

                // Posted to the main looper because the toast is UI work and OkHttp delivers this
                // method on a background thread.
                new Handler(Looper.getMainLooper())
                        .post(new RewardToastTask(this, toastObj));
            } else {
				JSONObject errObj = new JSONObject();
				try {
					// Here errCode is the server's numeric code, whereas onFailure uses the string
					// "-1" and the parse path uses the number -1.
					errObj.put("errCode", jsonObject.getInt("code"));
					// optString gives "" when the server omits msg.
					errObj.put("errMsg", jsonObject.optString("msg"));
				} catch (Exception e1) {
					LetoLog.warn("RewardModule", "getGameReward failed, assemble exception message to json error!");
				}
				module.notifyFail(callback, callbackId, errObj);
            }

        } catch (JSONException e) {
			JSONObject errObj = new JSONObject();
			try {
				errObj.put("errCode", -1);
				errObj.put("errMsg", e.getMessage());
			} catch (JSONException e1) {
				e1.printStackTrace();
			}
			module.notifyFail(callback, callbackId, errObj);
            e.printStackTrace();
        }
    }
}
