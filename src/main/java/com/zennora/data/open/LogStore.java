/*
 * Stores log strings in the private SharedPreferences file "log1". Each entry is keyed by its save
 * time in milliseconds, and a "lastModified" entry holds the newest key. Every method is
 * synchronized on the instance, so the key uniqueness check in saveLog and its write cannot
 * interleave with other calls on the same store. loadAllLogs turns the entries back into LogRecord
 * objects, oldest first.
 */
package com.zennora.data.open;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 日志存储，存储在SP文件时使用Key-Value结构化数据
 * key存储的是毫秒级时间戳时间，value为JSON数据
 */
class LogStore {
    private Context mContext;

    LogStore(Context ctx) {
        this.mContext = ctx;
    }

    /**
     * Skips the lastModified marker and non-string values, and returns null for invalid JSON. The
     * timestamp comes from "cts" when present, else from the key, which saveLog sets to the save
     * time in milliseconds, moved forward past any key already in use.
     */
    private static LogRecord parseRecord(String key, Object value) {
        if ("lastModified".equals(key)) {
            return null;
        } else if (value instanceof String) {
            LogRecord record = null;

            try {
                JSONObject json = new JSONObject((String)value);
                LogRecord parsed = new LogRecord();
                parsed.key = key;
                if (json.has("cts")) {
                    parsed.timestamp = json.getLong("cts");
                } else {
                    try {
                        parsed.timestamp = Long.parseLong(key);
                    } catch (NumberFormatException e) {
                        Logger2.e(e);
                    }
                }

                // The JSON is stored re-serialized, so the whitespace or formatting of the saved
                // text is not kept.
                parsed.json = json.toString();
                record = parsed;
            } catch (JSONException e) {
                Logger2.e(e);
            }

            return record;
        } else {
            return null;
        }
    }

    /**
     * 存储一条日志
     */
    synchronized boolean saveLog(String log) {
        boolean result = false;
        // A null or empty log writes nothing and returns false.
        if (!TextUtils.isEmpty(log)) {
            long ts = System.currentTimeMillis();
            SharedPreferences sp = mContext.getSharedPreferences("log1", Context.MODE_PRIVATE);
            // Moves the key forward past any taken slot, so two logs saved in the same millisecond
            // do not overwrite each other. For example, if 1000 exists, the second log gets 1001.
            while (sp.contains(String.valueOf(ts))) {
                ts++;
            }
            String key = String.valueOf(ts);
            SharedPreferences.Editor editor = sp.edit();
            editor.putString(key, log);
            // The marker is written in the same commit as the log, so it names the key of the
            // latest save.
            editor.putString("lastModified", key);
            // commit is synchronous and returns whether the write reached storage.
            result = editor.commit();
        }

        return result;
    }

    /**
     * 从文件中删除一条日志
     */
    synchronized boolean removeLog(String key) {
        // A key that is absent still goes through a commit, and the result of that commit is
        // returned.
        SharedPreferences sp = mContext.getSharedPreferences("log1", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.remove(key);
        return editor.commit();
    }

    /**
     * 将文件的所有Key-Vaue的日志加载成LogRecord列表形式
     */
    synchronized List<LogRecord> loadAllLogs() {
        SharedPreferences sp = mContext.getSharedPreferences("log1", Context.MODE_PRIVATE);
        Map<String, ?> map = sp.getAll();
        List<LogRecord> records = new ArrayList<>();
        // An empty file gives an empty list, not null.
        if (map != null && map.size() != 0) {
            Iterator iterator = map.entrySet().iterator();

            while(iterator.hasNext()) {
                Map.Entry pairs = (Map.Entry)iterator.next();
                LogRecord record = parseRecord((String)pairs.getKey(), pairs.getValue());
                if (record != null) {
                    records.add(record);
                }
            }

            // Sorts ascending by timestamp, using only the sign of the difference.
            // Collections.sort is stable, so records with equal timestamps keep their map
            // iteration order.
            Collections.sort(records, new Comparator() {
                public int compareRecords(LogRecord lhs, LogRecord rhs) {
                    return lhs.timestamp - rhs.timestamp < 0L ? -1 : (lhs.timestamp - rhs.timestamp > 0L ? 1 : 0);
                }

                @Override
                public int compare(Object o, Object t1) {
                    return this.compareRecords((LogRecord)o, (LogRecord)t1);
                }
            });
            return records;
        } else {
            return records;
        }
    }

    synchronized long getLastModified() {
        SharedPreferences sp = mContext.getSharedPreferences("log1", Context.MODE_PRIVATE);
        // With no saved log, the default "0" parses to 0.
        String key = sp.getString("lastModified", "0");
        return Long.parseLong(key);
    }
}
