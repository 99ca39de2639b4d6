package com.vallavan.lib.leto.interfaces;

import android.view.ViewGroup;

/**
 * A running mini-game: where ads go, and how events reach the game's service.
 */
public interface ILetoContainer {
    ViewGroup getAdContainer();

    void notifyServiceSubscribeHandler(String event, String params, int pageId);
}
