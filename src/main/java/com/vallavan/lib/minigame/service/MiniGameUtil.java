/*
 * Helpers for mini game data. loadCache reads the game center JSON stored under the
 * MORE_MINI_GAME_LIST key and parses it with Gson, and convert maps GameModel objects from the
 * base library into MiniGame records.
 */
package com.vallavan.lib.minigame.service;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.vallavan.lib.minigame.bean.GameCenterData;
import com.vallavan.lib.minigame.bean.MiniGame;
import com.pelnefen.game.base.bean.GameModel;
import com.pelnefen.game.base.util.GameUtil;

import java.util.ArrayList;
import java.util.List;

public final class MiniGameUtil {

    public static GameCenterData loadCache(final Context context) {
        final String loadStringFromFile = GameUtil.loadStringFromFile(context, "MORE_MINI_GAME_LIST");
        // A null or empty cached string and malformed JSON both end in a null return, so callers
        // must handle null.
        if (!TextUtils.isEmpty(loadStringFromFile)) {
            try {
                return new Gson().fromJson(loadStringFromFile, new GameCenterDataTypeToken().getType());
            } catch (JsonSyntaxException e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    public static List<MiniGame> convert(final List<GameModel> list) {
        // A list is always returned: a null input gives an empty list, never null.
        final ArrayList<MiniGame> list2 = new ArrayList<MiniGame>();
        if (list != null) {
            for (final GameModel gameModel : list) {
                final MiniGame miniGame = new MiniGame();
                miniGame.setId(gameModel.getId());
                miniGame.setName(gameModel.getName());
                miniGame.setIcon(gameModel.getIcon());
                miniGame.setVersion(gameModel.getVersion());
                miniGame.setDeviceOrientation(gameModel.getDeviceOrientation());
                // play_num arrives as a string; a null or non-numeric value throws
                // NumberFormatException out of convert, and no games are returned.
                miniGame.setPlay_num(Integer.parseInt(gameModel.getPlay_num()));
                miniGame.setPic(gameModel.getSplash_pic());
                miniGame.setPublicity(gameModel.getPublicity());
                miniGame.setPackageurl(gameModel.getPackageurl());
                miniGame.setClassify(gameModel.getClassify());
                list2.add(miniGame);
            }
        }
        return list2;
    }
}
