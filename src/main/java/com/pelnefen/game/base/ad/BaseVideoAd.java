package com.pelnefen.game.base.ad;

/** A platform's full-screen video ad. */
public abstract class BaseVideoAd {

    public abstract void show();

    public abstract void load();

    public abstract void destroy();

    public abstract boolean isFailed();
}
