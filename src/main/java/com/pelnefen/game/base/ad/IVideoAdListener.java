package com.pelnefen.game.base.ad;

public interface IVideoAdListener extends IAdListener {
    void onVideoStart();

    void onVideoPause();

    void onVideoComplete();
}
