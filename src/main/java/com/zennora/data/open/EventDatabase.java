package com.zennora.data.open;

import android.content.Context;

import java.util.List;

final class EventDatabase extends SqliteTemplate {

    EventDatabase(Context context, String databaseName, EventDbCallback callback) {
        super(context, databaseName, callback);
    }

    /**
     * The number of records inserted.
     */
    int insertAll(List<EventRecord> events) {
        int inserted = 0;
        for (EventRecord event : events) {
            if (insert(event) == 1) {
                inserted++;
            }
        }
        return inserted;
    }

    <T> List<T> query(Class<T> clazz, String whereClause, String orderBy, int limit) {
        return findAll(clazz, whereClause, orderBy, limit);
    }

    EventDatabase getWritable() {
        return this;
    }

    EventDatabase getReadable() {
        return this;
    }

    int delete(Class<?> clazz) {
        return deleteAll(clazz);
    }

    void close() {
        helper.close();
    }
}
