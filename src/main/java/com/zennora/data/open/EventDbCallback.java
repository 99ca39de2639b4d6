package com.zennora.data.open;

import android.database.sqlite.SQLiteDatabase;

/**
 * The event tables are made and migrated by EntityCache.ensureTable on first use.
 */
final class EventDbCallback implements SqliteTemplate.SchemaCallback {
    @Override
    public void onCreate(SQLiteDatabase db) {
    }

    @Override
    public void onOpen(SQLiteDatabase db) {
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
