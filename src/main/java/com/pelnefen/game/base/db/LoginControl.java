package com.pelnefen.game.base.db;

import android.content.Context;
import android.content.SharedPreferences;

import com.pelnefen.game.base.util.BaseAppUtil;

/**
 * Channel, city and the daily more-games badge, kept with the login preferences.
 */
public class LoginControl {
    private static SharedPreferences prefs;
    private static String channelName;

    public static void init(Context context) {
        prefs = context.getApplicationContext().getSharedPreferences("leto_login", Context.MODE_PRIVATE);
        channelName = BaseAppUtil.getChannelID(context);
    }

    public static String getChannelName() { return channelName; }
    public static String getCityId() { return prefs.getString("city_id", ""); }
    public static long getCityUpdateTime(Context context) { return prefs.getLong("city_update_time", 0); }
    public static long getMoreGameDate() { return prefs.getLong("more_game_date", 0); }
    public static void setMoreGameDate(long date) { prefs.edit().putLong("more_game_date", date).apply(); }
    public static boolean getMoreGameShow() { return prefs.getBoolean("more_game_show", false); }
    public static void setMoreGameShow(boolean show) { prefs.edit().putBoolean("more_game_show", show).apply(); }
    public static int getMoreGameNumber() { return prefs.getInt("more_game_number", 0); }
    public static void setMoreGameNumber(int number) { prefs.edit().putInt("more_game_number", number).apply(); }
    public static void saveUserToken(String token) { prefs.edit().putString("user_token", token).apply(); }
}
