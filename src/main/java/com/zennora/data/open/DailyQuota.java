/*
 * Singleton gate that lets at most maxPerDay distinct error keys through per calendar day, keeping
 * the day's accepted keys as a string set in SharedPreferences under a yyyyMMdd key; tryAcquire
 * returns true only for a key not yet seen that day while the set is below the limit.
 */
package com.zennora.data.open;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * 每日限额
 */
public class DailyQuota {

    private static final DailyQuota INSTANCE = new DailyQuota();
    private static final SimpleDateFormat DAY_FORMAT = new SimpleDateFormat("yyyyMMdd");

    public int maxPerDay = 10;
    private AtomicInteger counter = new AtomicInteger(0);
    private static SharedPreferences prefs = null;

    private Map<String, Integer> countsByKey = new ConcurrentHashMap<>(10);

    private DailyQuota() {
    }

    public static DailyQuota getInstance() {
        return INSTANCE;
    }

    public synchronized boolean tryAcquire(Context context, int errorCode, String message) {
        String todayKey = DAY_FORMAT.format(new Date());

        if (prefs == null) {
            // prefs is static and created once, so only the first caller's context is used.
            prefs = context.getSharedPreferences("wk__http_e_D170", Context.MODE_PRIVATE);
        }
        // 复制一份，直接修改返回的集合不会被持久化
        Set<String> keys = new HashSet<String>(prefs.getStringSet(todayKey, new HashSet<String>()));
        if (keys.size() >= maxPerDay) {
            // 今天已经达到最大的限额
            return false;
        }

        String key = buildKey(errorCode, message);
        if (keys.contains(key)) {
            return false;
        }

        SharedPreferences.Editor editor = prefs.edit();
        if (keys.isEmpty()) {
            // 新一天，清理所有历史存储
            editor.clear();
        }
        keys.add(key);

        editor.putStringSet(todayKey, keys);
        // commit writes synchronously, so the key is persisted before true is returned.
        editor.commit();
        return true;
    }

    private String buildKey(int errorCode, String message) {
        // Messages are keyed by hashCode, so code 500 with message "x" gives "500:" plus that
        // hash, two messages with equal hashes count as one key, and a null or empty message gives
        // just "500".
        return TextUtils.isEmpty(message) ?
                errorCode + "" :
                errorCode + ":" + message.hashCode();
    }
}
