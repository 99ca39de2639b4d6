package com.vallavan.lib.leto;

import com.vallavan.lib.minigame.config.GameCenterState;

public class GameCenterUtil {

    /** True once the platform has given a game center of type 2 (GameCenterState). */
    public static boolean isSupported() {
        return GameCenterState.enabled;
    }
}
