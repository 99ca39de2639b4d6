package com.vallavan.lib.leto.utils;

import android.content.Context;

import com.pelnefen.game.base.util.BaseAppUtil;

public class GameBoxUtil {

    /** Whether this app is a game box (manifest meta-data MGC_GAMEBOX). */
    public static boolean isGameBox(Context context) {
        return BaseAppUtil.getMetaBooleanValue(context, "MGC_GAMEBOX");
    }
}
