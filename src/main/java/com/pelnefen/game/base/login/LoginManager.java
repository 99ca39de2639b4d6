package com.pelnefen.game.base.login;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.pelnefen.game.base.bean.LoginResultBean;
import com.pelnefen.game.base.util.GameUtil;

/**
 * The signed-in platform account, kept in the "leto_login" preferences.
 */
public class LoginManager {
    static final String PREFS = "leto_login";

    static SharedPreferences prefs(Context context) {
        return context.getApplicationContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    public static String getUserId(Context context) {
        return prefs(context).getString("mem_id", "");
    }

    public static String getUserToken(Context context) {
        return prefs(context).getString("user_token", "");
    }

    public static String getMobile(Context context) {
        return prefs(context).getString("mobile", "");
    }

    public static void saveLoginInfo(Context context, LoginResultBean bean) {
        prefs(context).edit().putString("mem_id", bean.getMem_id()).putString("user_token", bean.getUser_token())
                .putString("mobile", bean.getMobile()).apply();
        GameUtil.saveJson(context, new Gson().toJson(bean), "USER_INFO");
    }
}
