/*
 * Writes and reads the config table through ConfigDbHelper. Both public methods are synchronized
 * on the instance and share the database field. Each opens a connection, does its work, then
 * closes both the database and the helper. replaceAll saves StatusItems by key, and loadAll reads
 * every row back as ConfigEntry values.
 */
package com.elbebex.taichi.storage;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.elbebex.taichi.log.AppLog;
import com.elbebex.taichi.model.ConfigEntry;
import com.elbebex.taichi.proto.StatusProto;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ConfigStore {
    private static volatile ConfigStore instance = null;
    private ConfigDbHelper helper;
    private SQLiteDatabase database;

    private ConfigStore(Context context) {
        helper = ConfigDbHelper.getInstance(context);
    }

    public static ConfigStore getInstance(Context context) {
        if (instance == null) {
            synchronized(ConfigManager.class) {
                if (instance == null) {
                    instance = new ConfigStore(context);
                }
            }
        }

        return instance;
    }

    public synchronized boolean replaceAll(boolean clearThenSave, List<StatusProto.StatusReport.StatusItem> items) {
        database = openWritableDb();

        final String table = ConfigDbHelper.TABLE_NAME;
        // All deletes and inserts commit together; if anything throws, endTransaction without
        // setTransactionSuccessful rolls every change back.
        database.beginTransaction();
        boolean ok;
        try {
            //clear all data before insert
            if (clearThenSave) {
                database.delete(table, null, null);
            }

            for (StatusProto.StatusReport.StatusItem item : items) {
                // Items of rank 3 are not written; unless the table was cleared, they keep
                // whatever row they already have.
                if (item.getRank() == 3) {
                    continue;
                }
                ContentValues v = new ContentValues();
                v.put(ConfigDbHelper.COL_KEY, item.getLabel());
                v.put(ConfigDbHelper.COL_VALUE, item.getDetail());
                // The score goes into the type column, which loadAll later reads with getLong.
                v.put(ConfigDbHelper.COL_TYPE, item.getScore());
                // replace deletes any row with the same unique key before inserting, so one row
                // per key remains.
                database.replace(table, null, v);
            }
            database.setTransactionSuccessful();
            ok = true;
        } catch (Exception e) {
            e.printStackTrace();
            AppLog.e(e);
            ok = false;
        } finally {
            database.endTransaction();
            // Runs after endTransaction on success and failure alike, closing the connection
            // opened above.
            closeDb();
        }
        return ok;
    }

    /**
     * Reads every stored config row, keyed by config key.
     *
     * @return the rows, or null when the table is empty or the query fails
     */
    public synchronized Map<String, ConfigEntry> loadAll() {
        Cursor c = null;
        database = openReadableDb();
        String sql = "select " +
                ConfigDbHelper.COL_KEY + "," +
                ConfigDbHelper.COL_VALUE + "," +
                ConfigDbHelper.COL_TYPE + " from " + ConfigDbHelper.TABLE_NAME;
        try {
            c = database.rawQuery(sql, null);
            if (c != null && c.moveToFirst()) {
                Map<String, ConfigEntry> map = new HashMap<>(c.getCount());
                do {
                    int k = c.getColumnIndex(ConfigDbHelper.COL_KEY);
                    int v = c.getColumnIndex(ConfigDbHelper.COL_VALUE);
                    int t = c.getColumnIndex(ConfigDbHelper.COL_TYPE);

                    String key = c.getString(k);
                    String value = c.getString(v);
                    long type = c.getLong(t);
                    map.put(key, new ConfigEntry(value, type));
                } while (c.moveToNext());

                AppLog.i(" getAllData map=" + map.size());
                return map;
            }
        } catch (Exception e) {
            AppLog.e(e);
        } finally {
            if (c != null) {
                try {
                    c.close();
                } catch (Exception e) {
                    AppLog.e(e);
                }
            }
            closeDb();
        }
        // Reached on an empty table, a null cursor or an exception, all of which the caller sees
        // as null.
        return null;
    }

    private SQLiteDatabase openWritableDb() {
        return helper.getWritableDatabase();
    }

    private SQLiteDatabase openReadableDb() {
        return helper.getReadableDatabase();
    }

    private void closeDb() {
        if (database != null) {
            try {
                database.close();
            } catch (Exception e) {
                AppLog.e(e);
            }

        }
        if (helper != null) {
            // Closing the helper as well means the next getWritableDatabase or getReadableDatabase
            // call reopens the file.
            helper.close();
        }
    }
}
