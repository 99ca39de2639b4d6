package com.pelnefen.game.base.http;

import com.kymjs.rxvolley.client.HttpParams;

/**
 * Endpoints of the mini-game platform server. baseUrl is the setting that points them at a server.
 */
public class SdkApi {
    public static String baseUrl = "http://localhost/";

    public static HttpParams getCommonHttpParams(String token) {
        HttpParams params = new HttpParams();
        params.put("user_token", token);
        params.put("timestamp", String.valueOf(System.currentTimeMillis()));
        params.putHeaders("X-Leto-Client", "android");
        return params;
    }

    public static String checkUserStatus() { return baseUrl + "user/check"; }
    public static String getQueryorder() { return baseUrl + "pay/queryorder"; }
    public static String getGameDetail() { return baseUrl + "game/detail"; }
    public static String getGameList() { return baseUrl + "game/list"; }
    public static String getMinigameList() { return baseUrl + "gamecenter/list"; }
    public static String getVerifyUser() { return baseUrl + "user/verify"; }
    public static String getSmsCode() { return baseUrl + "user/code"; }
    public static String getLogin() { return baseUrl + "user/login"; }
    public static String getSyncUser() { return baseUrl + "user/sync"; }
    public static String getWhiteList() { return baseUrl + "channel/whitelist"; }
    public static String getStatistic() { return baseUrl + "stat/log"; }
    public static String getUserCoin() { return baseUrl + "coin/user"; }
    public static String addCoin() { return baseUrl + "coin/add"; }
    public static String getGameReward() { return baseUrl + "game/reward"; }
    public static String getMgcAdShowDot() { return baseUrl + "ad/showdot"; }
    public static String getMgcAdClickDot() { return baseUrl + "ad/clickdot"; }
}
