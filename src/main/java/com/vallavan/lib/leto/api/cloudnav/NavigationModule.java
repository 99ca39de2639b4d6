/*
 * Exposes navigation calls that leave the current mini game: to another game by id, back to the
 * game that opened this one, or to the game center. navigateToMiniProgram is asynchronous.
 * navigateToGame starts a GameInfoRequest, and NavigateCallback then launches the game or, once,
 * asks RandomGameCallback to pick a random one. Both callbacks finish through notifySuccess or
 * notifyFail and read config and mContext from this module. The other two calls start an activity
 * synchronously and answer at once, with status 1 when no activity handles the request.
 */
package com.vallavan.lib.leto.api.cloudnav;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.vallavan.lib.leto.Leto;
import com.vallavan.lib.leto.api.AbsModule;
import com.vallavan.lib.leto.api.LetoApi;
import com.vallavan.lib.leto.config.AppConfig;
import com.vallavan.lib.leto.interfaces.IApiCallback;
import com.vallavan.lib.leto.utils.GameBoxUtil;
import com.pelnefen.game.base.request.GameInfoRequest;

import org.json.JSONException;
import org.json.JSONObject;

@LetoApi(names = {
        "navigateToMiniProgram",
        "navigateBackMiniProgram",
        "navigateToMoreMiniProgram"
})
public final class NavigationModule extends AbsModule {
    // Package-private so NavigateCallback can read the app id and page manager when it launches a
    // game.
    AppConfig config;

    public NavigationModule(Context context, AppConfig config) {
        super(context);
        this.config = config;
    }

    /**
     * 跳转小程序
     *
     * @param configStr
     *      {
                appId: ""
            }
     */
    public final void navigateToMiniProgram(String callBackId, String configStr, IApiCallback jsCallBack) {
        try {
            JSONObject jsonObject = new JSONObject(configStr);
            // optString yields "" when appId is absent, and the lookup is still started with that
            // value.
            String appId = jsonObject.optString("appId");
            try {
                // Returns before the lookup completes, with random fallback enabled. The script
                // callback is answered later by NavigateCallback or RandomGameCallback.
                this.navigateToGame(appId, callBackId, jsCallBack, true);
            } catch (ActivityNotFoundException anfe) {
                jsCallBack.onResult(packageResultData(callBackId, 1, null));
            }
        } catch (JSONException e) {
            jsCallBack.onResult(packageResultData(callBackId, 1, null));
        }
    }

    /**
     * 跳回上一个小游戏
     */
    public final void navigateBackMiniProgram(String callBackId, String configStr, IApiCallback jsCallBack) {
        String srcAppId = config.getSrcAppId();
        // Status 2, distinct from the usual failure status 1, signals that this game was not
        // opened from another one; the reason goes in errMsg.
        if (TextUtils.isEmpty(srcAppId)) {
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("errMsg", "No back entry mini app");
            } catch (JSONException e) {
            }
            jsCallBack.onResult(packageResultData(callBackId, 2, jsonObject));
        } else {
            String srcAppPath = config.getSrcAppPath();
            boolean srcInGameBox = GameBoxUtil.isGameBox(mContext);
            String uriString = config.isSrcInGameBox() ? String.format("leto.%s://mgc.com/%s", srcAppId, srcAppPath) :
                    String.format("mgc.game.box://mgc.com/%s/%s", srcAppId, srcAppPath);
            try {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                Uri uri = Uri.parse(uriString);
                intent.setData(uri);
                intent.putExtra("app_id", srcAppId);
                intent.putExtra("src_app_id", config.getAppId());
                // This flag comes from GameBoxUtil for the current context, independently of the
                // config value that chose the URI scheme above.
                intent.putExtra("src_in_game_box", srcInGameBox);
                // The extras swap roles for the target. The current app becomes its source and
                // sends this app id and current page path, while app_id and app_path name the game
                // being returned to.
                intent.putExtra("src_app_path", config.getPageManager().getCurrentPage().getPagePath());
                intent.putExtra("user_id", config.getUserId());
                intent.putExtra("app_path", srcAppPath);
                intent.putExtra("show_kp", false);
                intent.putExtra("more_btn_pos", config.getMorePos());
                intent.putExtra("src_more_btn_pos", config.getMorePos());
                // Needed because mContext need not be an Activity, and starting an activity from a
                // non-Activity context without this flag throws.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                mContext.startActivity(intent);
                // Success is reported once startActivity returns, not when the target actually
                // opens.
                jsCallBack.onResult(packageResultData(callBackId, 0, null));
            } catch (ActivityNotFoundException anfe) {
                jsCallBack.onResult(packageResultData(callBackId, 1, null));
                anfe.printStackTrace();
            }
        }
    }

    /**
     * 跳转更多小程序
     */
    public final void navigateToMoreMiniProgram(String callBackId, String configStr, IApiCallback jsCallBack) {
        try {
            // Success is reported as soon as startGameCenter returns; only
            // ActivityNotFoundException is turned into status 1.
            Leto.getInstance().startGameCenter(mContext, config.getRequestedOrientation(),
                    config.getAppId(), config.getAppPath());
            jsCallBack.onResult(packageResultData(callBackId, 0, null));
        } catch (ActivityNotFoundException anfe) {
            jsCallBack.onResult(packageResultData(callBackId, 1, null));
            anfe.printStackTrace();
        }
    }

    // isFallMore: 找不到游戏时是否随机跳转其他游戏
    final void navigateToGame(String appId, String callBackId, IApiCallback jsCallBack, boolean isFallMore) {
        // isFallMore decides whether a failed lookup falls back to a random game;
        // RandomGameCallback calls this again with false.
        GameInfoRequest.getGameInfo(mContext, appId, new NavigateCallback(this, jsCallBack, callBackId, isFallMore));
    }

    // 供回调类返回结果
    void notifySuccess(IApiCallback jsCallBack, String callBackId) {
        // Status 0 with no payload, delivered through handlerCallBackResult rather than
        // packageResultData; used by the asynchronous callbacks.
        handlerCallBackResult(jsCallBack, callBackId, 0, null);
    }

    void notifyFail(IApiCallback jsCallBack, String callBackId) {
        handlerCallBackResult(jsCallBack, callBackId, 1, null);
    }
}
