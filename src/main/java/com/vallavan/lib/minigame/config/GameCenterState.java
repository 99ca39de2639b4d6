package com.vallavan.lib.minigame.config;

public final class GameCenterState
{
    // True when the last loaded game center type is 2
    public static boolean enabled;
    /**
     * Stays 1 until a game center response is loaded successfully.
     */
    public static int type;
    
    static {
        GameCenterState.type = 1;
    }
}
