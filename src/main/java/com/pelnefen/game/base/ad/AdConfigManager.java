package com.pelnefen.game.base.ad;

import com.pelnefen.game.base.ad.bean.AdConfig;

/** The ad source in use for the container's own video ads. */
public final class AdConfigManager {
    private static final AdConfigManager INSTANCE = new AdConfigManager();
    public AdConfig adConfig;

    public static AdConfigManager getInstance() {
        return INSTANCE;
    }
}
