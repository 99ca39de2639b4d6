package com.vallavan.lib.leto;

/**
 * Where a game was started from: the host app, or another game.
 */
public enum LetoScene {
    DEFAULT,
    GAME
}
