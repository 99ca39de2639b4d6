/*
 * Opens the SQLite file taichi.db at schema version 1. When the file is first created, it builds
 * the config table with a unique key column and an index on that column. ConfigStore gets its
 * connections through the single shared instance.
 */
package com.elbebex.taichi.storage;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.elbebex.taichi.log.AppLog;

public class ConfigDbHelper extends SQLiteOpenHelper {
    public static final String TABLE_NAME = "tc_config";
    public static final String COL_KEY = "key";
    public static final String COL_VALUE = "value";
    public static final String COL_TYPE = "type";

    /**
     * The UNIQUE key makes ConfigStore's replace overwrite an existing row for the same key rather
     * than add a second one.
     */
    private static final String DDL_CREATE_SQL =
            "CREATE TABLE IF NOT EXISTS " + TABLE_NAME +
                    " (id integer PRIMARY KEY AUTOINCREMENT," +
                    COL_KEY + " varchar UNIQUE," +
                    COL_VALUE + " varchar," +
                    COL_TYPE + " char(1))";

    private static final String DDL_INDEX =
            "CREATE INDEX IF NOT EXISTS index_config_key on " + TABLE_NAME + " (key)";

    private ConfigDbHelper(Context context) {
        super(context, "taichi.db", null, 1);
    }

    private static volatile ConfigDbHelper instance;

    public static ConfigDbHelper getInstance(Context context) {
        if (instance == null) {
            synchronized (ConfigDbHelper.class) {
                if (instance == null) {
                    // Only the first context passed is kept; later calls return the same helper
                    // whatever context they pass.
                    instance = new ConfigDbHelper(context);
                }
            }
        }

        return instance;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL(DDL_CREATE_SQL);
        db.execSQL(DDL_INDEX);

        AppLog.i("onCreate: " + DDL_CREATE_SQL);
    }

    @Override
    public void onUpgrade(SQLiteDatabase sqLiteDatabase, int oldVersion, int newVersion) {
    }

    @Override
    public void onDowngrade(SQLiteDatabase sqldb, int oldv, int newv) {

    }
}
