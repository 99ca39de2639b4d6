/*
 * Handles the HTTP reply that reports the latest white list version and download URL for a game.
 * On code 200 it compares the remote version with the cached list. A match applies the cached
 * list, while a mismatch or a missing cache starts a download through WhiteListHelper. A malformed
 * reply falls back to any cached list. Network failures and non-200 codes report code "-1" to the
 * listener.
 */
package com.vallavan.lib.leto.utils;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.vallavan.lib.leto.listener.IBlackListListener;
import com.pelnefen.game.base.bean.WhiteListBean;
import com.pelnefen.game.base.util.GameUtil;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

final class WhiteListFetchCallback implements Callback {

    final IBlackListListener listener;
    final Context context;
    final String gameId;
    final String appKey;

    WhiteListFetchCallback(final IBlackListListener listener, final Context context, final String gameId, final String appKey) {
        this.listener = listener;
        this.context = context;
        this.gameId = gameId;
        this.appKey = appKey;
    }

    @Override
    public final void onFailure(final Call call, final IOException ex) {
        ex.printStackTrace();
        // A network failure reports failure without trying the cache, unlike a parse error in
        // onResponse.
        this.listener.onFail("-1", "服务器访问异常");
    }

    @Override
    public final void onResponse(final Call call, final Response response) throws IOException {
        try {
            final String body = response.body().string();
            final JSONObject jsonObject = new JSONObject(body);
            final int code = jsonObject.getInt("code");
            // The body is logged only after "code" parses, so a body that is not valid JSON never
            // reaches this log.
            Log.d("WhiteUtil", "resp: " + body);
            if (code == 200) {
                final JSONObject data = jsonObject.getJSONObject("data");
                final String remoteVersion = data.getString("version");
                final String url = data.getString("url");
                final WhiteListBean cachedList = GameUtil.loadWhiteList(this.context);
                if (cachedList != null) {
                    final String version = cachedList.getVersion();
                    // An empty cached version never counts as a match, so a cache without a
                    // version is always replaced by a download. For example, cached "3" and remote
                    // "3" apply the cache, while cached "3" and remote "4" download.
                    if (!TextUtils.isEmpty(version) && version.equals(remoteVersion)) {
                        WhiteListHelper.applyWhiteList(this.gameId, this.appKey, cachedList, this.listener);
                    }
                    else {
                        WhiteListHelper.downloadWhiteList(this.context, this.gameId, this.appKey, url, this.listener);
                    }
                }
                else {
                    WhiteListHelper.downloadWhiteList(this.context, this.gameId, this.appKey, url, this.listener);
                }
            }
            else {
                // Any other code, for example 500, fails without consulting the cache.
                this.listener.onFail("-1", "服务器访问失败");
            }
        }
        catch (JSONException ex) {
            ex.printStackTrace();
            // Invalid JSON, or a missing data, version or url key, which org.json reports as
            // JSONException, falls back to the cached list whatever its version is.
            final WhiteListBean cachedList = GameUtil.loadWhiteList(this.context);
            if (cachedList != null) {
                cachedList.getVersion();
                WhiteListHelper.applyWhiteList(this.gameId, this.appKey, cachedList, this.listener);
            }
            else {
                this.listener.onFail("-1", "服务器访问异常");
            }
        } catch (Throwable t) {
            // Other throwables, such as an IOException while reading the body, propagate to
            // OkHttp.
            throw t;
        }
    }
}
