package com.zennora.data.open;

import android.database.Cursor;

public interface QueryCallback<T> {
    /**
     * cursor is null when the query could not run.
     */
    T handle(Cursor cursor);
}
