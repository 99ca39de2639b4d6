package com.vallavan.lib.leto;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.pelnefen.game.base.ad.AdConfigManager;
import com.pelnefen.game.base.ad.AdManager;
import com.pelnefen.game.base.ad.bean.AdConfig;
import com.pelnefen.game.base.bean.GameModel;
import com.pelnefen.game.base.bean.ThirdUser;
import com.pelnefen.game.base.event.GameRestartInfo;
import com.pelnefen.game.base.event.MoreGameEvent;
import com.pelnefen.game.base.listener.ILoginListener;
import com.pelnefen.game.base.request.GameInfoRequest;
import com.pelnefen.game.base.util.GameUtil;
import com.pelnefen.game.base.util.IOUtil;
import com.pelnefen.game.base.util.ToastUtil;
import com.vallavan.lib.leto.listener.ILetoAdRewardListener;
import com.vallavan.lib.leto.log.LetoLog;
import com.vallavan.lib.leto.main.FunctionActivity;
import com.vallavan.lib.leto.main.LetoService;
import com.vallavan.lib.leto.statistics.UMengHelper;

import java.io.IOException;
import java.io.InputStreamReader;

/**
 * Entry point of the mini-game container: the game center, game launches and the host's hooks.
 */
public class Leto {
    private static Leto instance;
    private final Context context;
    private LoginCallBack loginCallBack;
    private ILetoAdRewardListener letoAdRewardListener;

    /** The host app's own login, shown instead of the platform's login dialog when set. */
    public interface LoginCallBack {
        void show(Context context, ILoginListener listener);
    }

    public interface UnzipListener {
        void onUnzipResult(boolean result);
    }

    private Leto(Context context) {
        this.context = context;
    }

    public static synchronized void init(Context context) {
        if (instance != null) return;
        Context app = context.getApplicationContext();
        LetoService.getInstance().setDebugMode((app.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0);
        instance = new Leto(app);
        UMengHelper.init(app);
        loadAdSources(app);
    }

    /**
     * The container's ad sources, from the app's settings file assets/leto/ad_config.json: the ad exchange
     * (apiAdConfig, also the source of the own video ads) and the ad network SDK sources (default, sdk, fallback),
     * null while the app bundles no network SDK.
     */
    static void loadAdSources(Context app) {
        InputStreamReader reader = null;
        try {
            reader = new InputStreamReader(app.getAssets().open("leto/ad_config.json"), "UTF-8");
            JsonObject sources = new JsonParser().parse(reader).getAsJsonObject();
            Gson gson = new Gson();
            AdManager ads = AdManager.getInstance();
            ads.apiAdConfig = gson.fromJson(sources.get("apiAdConfig"), AdConfig.class);
            ads.defaultAdConfig = gson.fromJson(sources.get("defaultAdConfig"), AdConfig.class);
            ads.sdkAdConfig = gson.fromJson(sources.get("sdkAdConfig"), AdConfig.class);
            ads.fallbackAdConfig = gson.fromJson(sources.get("fallbackAdConfig"), AdConfig.class);
            AdConfigManager.getInstance().adConfig = ads.apiAdConfig;
        } catch (IOException e) {
            LetoLog.error("Leto", "no ad sources: " + e.getMessage());
        } finally {
            IOUtil.closeQuietly(reader);
        }
    }

    public static Leto getInstance() {
        return instance;
    }

    public static String getVersion() {
        return "1.0.0";
    }

    public void startGameCenter(Context context) {
        startGameCenter(context, "portrait", "", "");
    }

    public void startGameCenter(Context context, String orientation, String appId, String appPath) {
        Intent intent = new Intent(context, FunctionActivity.class)
                .putExtra("orientation", orientation).putExtra("src_app_id", appId).putExtra("src_app_path", appPath)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    public void jumpMiniGameWithAppId(Context context, String gameId) {
        jumpMiniGameWithAppId(context, "", gameId, LetoScene.DEFAULT);
    }

    public void jumpMiniGameWithAppId(Context context, String srcAppId, String gameId, LetoScene scene) {
        jumpMiniGameWithAppId(context, srcAppId, "", gameId, scene);
    }

    /** Starts a game from the page srcAppPath of the game srcAppId, which the started game's navigateBackMiniProgram returns to. */
    public void jumpMiniGameWithAppId(final Context context, final String srcAppId, final String srcAppPath, final String gameId, final LetoScene scene) {
        GameInfoRequest.getGameInfo(context, gameId, new GameInfoRequest.Callback() {
            @Override
            public void onGameLoaded(GameModel game) {
                GameLauncher.launch(context, srcAppId, srcAppPath, gameId, game, scene, String.valueOf(System.currentTimeMillis()), null);
            }

            @Override
            public void onGameLoadError(String error) {
                LetoLog.error("Leto", "game " + gameId + " not loaded: " + error);
                ToastUtil.s(context, error);
            }
        });
    }

    public void onMoreGame(Context context, MoreGameEvent event) {
        startGameCenter(context, event.getOrientation(), event.getAppId(), event.getAppPath());
    }

    public void onRestartGame(GameRestartInfo info) {
        GameLauncher.start(context, info.getSrcAppId(), info.getSrcAppPath(), info.getGameModel(), info.getOrientation(),
                info.getScene(), info.getClientKey());
    }

    public LoginCallBack getLoginCallBack() {
        return loginCallBack;
    }

    public void setLoginCallBack(LoginCallBack loginCallBack) {
        this.loginCallBack = loginCallBack;
    }

    /** Shows the host's login; the user it hands over is kept as the third-party user. */
    public void showCustomLogin(final Context context, final ILoginListener listener) {
        loginCallBack.show(context, new ILoginListener() {
            @Override
            public void onCancel() {
                listener.onCancel();
            }

            @Override
            public void onLoginSuccess(String userId, String token) {
                GameUtil.saveJson(context, new Gson().toJson(new ThirdUser(userId, token)), "THIRD_USER");
                listener.onLoginSuccess(userId, token);
            }
        });
    }

    public ILetoAdRewardListener getLetoAdRewardListener() {
        return letoAdRewardListener;
    }

    public void setLetoAdRewardListener(ILetoAdRewardListener listener) {
        this.letoAdRewardListener = listener;
    }
}
