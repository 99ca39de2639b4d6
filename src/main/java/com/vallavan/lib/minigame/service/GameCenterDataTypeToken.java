package com.vallavan.lib.minigame.service;

import com.google.gson.reflect.TypeToken;
import com.vallavan.lib.minigame.bean.GameCenterData;

/**
 * Gives Gson the GameCenterData type for reading the cache.
 */
final class GameCenterDataTypeToken extends TypeToken<GameCenterData> {
}
