package com.pelnefen.game.base.statistic;

import android.content.Context;

import com.google.gson.JsonObject;
import com.kymjs.rxvolley.RxVolley;
import com.kymjs.rxvolley.client.HttpCallback;
import com.kymjs.rxvolley.client.HttpParams;
import com.pelnefen.game.base.http.SdkApi;
import com.vallavan.lib.leto.config.AppConfig;

/**
 * Sends game statistics (start, exit, download, ads) to the platform server.
 */
public class GameStatisticManager {

    public static void statisticGameLog(Context context, String appId, int event, String parentAppId, String iconUrl,
                                        String orientation, long duration, int status, String error, int clientType,
                                        int channelMode, HttpCallback callback) {
        JsonObject log = log(appId, event, duration, status, error);
        log.addProperty("parent_app_id", parentAppId);
        log.addProperty("icon", iconUrl);
        log.addProperty("orientation", orientation);
        log.addProperty("client_type", clientType);
        log.addProperty("channel_mode", channelMode);
        send(log, callback);
    }

    public static void statisticGameLog(Context context, String appId, int event, int scene, String clientKey,
                                        long duration, int status, String error, int packageType, String gameVersion,
                                        String extra, int compact, HttpCallback callback) {
        JsonObject log = log(appId, event, duration, status, error);
        log.addProperty("scene", scene);
        log.addProperty("client_key", clientKey);
        log.addProperty("package_type", packageType);
        log.addProperty("game_version", gameVersion);
        log.addProperty("extra", extra);
        log.addProperty("compact", compact);
        send(log, callback);
    }

    public static void statisticExitGameLog(Context context, AppConfig config, int coins, int compact) {
        statisticGameLog(context, config.getAppId(), StatisticEvent.LETO_GAME_EXIT.ordinal(), config.getScene(),
                config.getClientKey(), 0, 0, "", config.getPackageType(), config.getMgcGameVersion(),
                "{\"coins\":" + coins + "}", compact, null);
    }

    public static void staticGameDownload(String srcAppId, String appId, String userId) {
        JsonObject log = log(appId, StatisticEvent.LETO_GAME_DOWNLOAD.ordinal(), 0, 0, "");
        log.addProperty("parent_app_id", srcAppId);
        log.addProperty("user_id", userId);
        send(log, null);
    }

    static JsonObject log(String appId, int event, long duration, int status, String error) {
        JsonObject log = new JsonObject();
        log.addProperty("app_id", appId);
        log.addProperty("event", event);
        log.addProperty("duration", duration);
        log.addProperty("status", status);
        log.addProperty("error", error);
        log.addProperty("time", System.currentTimeMillis());
        return log;
    }

    static void send(JsonObject log, HttpCallback callback) {
        HttpParams params = new HttpParams();
        params.put("data", log.toString());
        new RxVolley.Builder().url(SdkApi.getStatistic()).params(params).httpMethod(RxVolley.Method.POST)
                .callback(callback == null ? new HttpCallback() : callback).doTask();
    }
}
