package com.pelnefen.game.base.listener;

/**
 * Result of the host app's own login (Leto.showCustomLogin).
 */
public interface ILoginListener {
    void onCancel();

    void onLoginSuccess(String userId, String token);
}
