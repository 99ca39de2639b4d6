package com.pelnefen.game.base.util;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.pelnefen.game.base.bean.GameModel;
import com.pelnefen.game.base.bean.LoginResultBean;
import com.pelnefen.game.base.bean.ThirdUser;
import com.pelnefen.game.base.bean.WhiteListBean;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

/**
 * JSON files of the mini-game container (game records, details, user, lists) under files/leto/.
 * Record type 1 is the recent games, type 2 the favorites.
 */
public class GameUtil {

    public static void saveGameRecord(Context context, String userId, int type, GameModel game) {
        if (game == null) return;
        List<GameModel> list = loadGameList(context, userId, type);
        for (int i = list.size() - 1; i >= 0; i--) {
            if (list.get(i).getId() == game.getId()) list.remove(i);
        }
        list.add(0, game);
        saveGameList(context, userId, type, new Gson().toJson(list));
    }

    public static List<GameModel> loadGameList(Context context, String userId, int type) {
        String json = loadStringFromFile(context, "GAME_LIST_" + userId + "_" + type);
        List<GameModel> list = TextUtils.isEmpty(json) ? null
                : new Gson().<List<GameModel>>fromJson(json, new TypeToken<List<GameModel>>() { }.getType());
        return list == null ? new ArrayList<GameModel>() : list;
    }

    public static void saveGameList(Context context, String userId, int type, String json) {
        saveJson(context, json, "GAME_LIST_" + userId + "_" + type);
    }

    public static GameModel getGameDetail(Context context, String appId) {
        return new Gson().fromJson(loadStringFromFile(context, "GAME_DETAIL_" + appId), GameModel.class);
    }

    public static void saveGameDetail(Context context, GameModel game) {
        saveJson(context, new Gson().toJson(game), "GAME_DETAIL_" + game.getId());
    }

    public static LoginResultBean loadUserInfo(Context context) {
        return new Gson().fromJson(loadStringFromFile(context, "USER_INFO"), LoginResultBean.class);
    }

    public static ThirdUser getThirdUserInfo(Context context) {
        return new Gson().fromJson(loadStringFromFile(context, "THIRD_USER"), ThirdUser.class);
    }

    public static WhiteListBean loadWhiteList(Context context) {
        return new Gson().fromJson(loadStringFromFile(context, "WHITE_LIST"), WhiteListBean.class);
    }

    public static synchronized void saveJson(Context context, String json, String key) {
        File file = file(context, key);
        file.getParentFile().mkdirs();
        FileUtil.writeString(file.getPath(), json, "UTF-8", false);
    }

    /** The saved text, or null when there is none. */
    public static synchronized String loadStringFromFile(Context context, String key) {
        byte[] data = FileUtil.readBytes(file(context, key));
        try {
            return data == null ? null : new String(data, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            return null;
        }
    }

    static File file(Context context, String key) {
        return new File(context.getFilesDir(), "leto/" + key);
    }
}
