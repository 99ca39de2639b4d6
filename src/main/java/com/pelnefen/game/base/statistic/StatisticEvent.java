package com.pelnefen.game.base.statistic;

/**
 * Statistic events; the server knows them by ordinal.
 */
public enum StatisticEvent {
    LETO_GAME_START,
    LETO_GAME_CONTINUE,
    LETO_GAME_SUSPEND,
    LETO_GAME_EXIT,
    LETO_GAME_DOWNLOAD,
    LETO_INGAMEAD_REQUEST,
    LETO_VIDEO_AD_PLAY_FINISHED
}
