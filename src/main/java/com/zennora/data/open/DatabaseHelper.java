package com.zennora.data.open;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * Keeps one connection open for the process; SqliteTemplate serializes the use of it.
 */
final class DatabaseHelper extends SQLiteOpenHelper {
    private final SqliteTemplate.SchemaCallback callback;

    DatabaseHelper(Context context, String name, SqliteTemplate.SchemaCallback callback) {
        super(context, name, null, 1);
        this.callback = callback;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        if (callback != null) {
            callback.onCreate(db);
        }
    }

    @Override
    public void onOpen(SQLiteDatabase db) {
        if (callback != null) {
            callback.onOpen(db);
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        if (callback != null) {
            callback.onUpgrade(db, oldVersion, newVersion);
        }
    }

    /**
     * null when the database cannot be opened.
     */
    @Override
    public synchronized SQLiteDatabase getWritableDatabase() {
        try {
            return super.getWritableDatabase();
        } catch (Throwable e) {
            Logger2.exception(e);
            return null;
        }
    }

    void closeCursor(Cursor cursor) {
        if (cursor != null && !cursor.isClosed()) {
            cursor.close();
        }
    }

    void releaseDatabase(SQLiteDatabase db) {
        // the connection stays open for the next call
    }

    void resetDatabase() {
        close();
    }
}
