/*
 * Parses the coin-reward reply for CoinRewardRequester and passes the description and coin strings
 * to a CoinCallback. Network failures are only printed. A response whose code is not 1000, or that
 * lacks data, desc or coin, also produces no callback, so the caller hears nothing on any failure.
 */
package com.vallavan.lib.leto.api.ad;

import android.util.Log;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

final class CoinResponseCallback implements Callback {
    final CoinRewardRequester.CoinCallback callback;

    CoinResponseCallback(CoinRewardRequester.CoinCallback coinCallback) {
        callback = coinCallback;
    }

    @Override // okhttp3.Callback
    public final void onFailure(Call call, IOException iOException) {
        iOException.printStackTrace();
    }

    @Override // okhttp3.Callback
    public final void onResponse(Call call, Response response) throws IOException {
        // An OkHttp body can be consumed only once, so it is kept as a string for both the log and
        // the parse.
        String string = response.body().string();
        Log.d("getCoin", "resp: " + string);
        try {
            JSONObject jSONObject = new JSONObject(string);
            if (jSONObject.getInt("code") == 1000) {
                JSONObject jSONObject2 = jSONObject.getJSONObject("data");
                String string2 = jSONObject2.getString("desc");
                String string3 = jSONObject2.getString("coin");
                // A null callback is allowed; the response is still parsed but the result has
                // nowhere to go.
                if (this.callback != null) {
                    this.callback.onCoinResult(string2, string3);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
