package com.vallavan.lib.leto.api.payment;

/**
 * What a game page asks of its web container through the "mgc" bridge.
 */
public interface IMgcListener {
    void paySuccess(String sdkOrderId, String orderId, float amount);

    void payFail(int code, float amount, String errorMsg);

    void checkUser();

    void verificationUser();

    void getCode();

    void startGame(String gameId);

    void addFavorites(String gameId);

    void cancelFavorites(String gameId);

    void getRecentList();

    void getFavoritesList();

    void syncUserInfo();

    void downloadApk(String url);
}
