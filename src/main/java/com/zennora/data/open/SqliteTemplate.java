/*
 * Wraps one SQLite database opened through a DatabaseHelper and maps annotated entity classes to
 * rows, using EntityCache for table names and columns. Each operation takes the writable database
 * from the helper and hands it back with releaseDatabase in a finally block, and most operations
 * are synchronized on the template. insert first calls ensureTable, fills ContentValues from the
 * object's fields and writes back an auto-increment key. findAll builds a SELECT and turns each
 * cursor row into a new instance. Failures are logged and reported as false, -1 or an empty result
 * rather than thrown.
 */
package com.zennora.data.open;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class SqliteTemplate {

	/**
	 * Static, so each new template replaces the application context stored here.
	 */
	private static Context appContext;
    private String databaseName;
    DatabaseHelper helper;
    /**
     * Shared singleton, so table and column lookups are cached across all templates.
     */
    private EntityCache entityCache = EntityCache.getInstance();

    public SqliteTemplate(Context context, String databaseName,
                          SchemaCallback callback) {
        appContext = context.getApplicationContext();
        Config conf = new Config(context, databaseName, callback);
        configure(conf);
    }

    public SqliteTemplate(Context context, String databaseName) {
        this(context, databaseName, null);
    }

    private void configure(Config conf) {
        // The application context is used so the helper does not hold an activity or another
        // short-lived context.
        this.helper = new DatabaseHelper(conf.context.getApplicationContext(),
                conf.databaseName, conf.callback);
        this.databaseName = conf.databaseName;
    }

    String getDatabaseName() {
        return this.databaseName;
    }

    /**
     * Passed through Config to DatabaseHelper; it is null when the two-argument constructor is
     * used.
     */
    public interface SchemaCallback {

        void onCreate(SQLiteDatabase db);

        void onOpen(SQLiteDatabase db);

        void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion);
    }

    public class Config {
        final Context context;

        final String databaseName;


        final SchemaCallback callback;

        public Config(Context context, String databaseName, SchemaCallback callback) {
            this.context = context;
            this.databaseName = databaseName;
            this.callback = callback;
        }

    }

    /**
     * make sure the table exists
     */
    public synchronized boolean ensureTable(Class entityClass) {
        return entityCache.ensureTable(this, entityClass);
    }

    /**
     * The callback gets the cursor while the database is still held and must finish reading it
     * before it returns, because the cursor is then closed and the database released. It gets null
     * instead when the database is unavailable or rawQuery throws. If its first call throws, it is
     * called a second time with null. A null callback returns null.
     */
    public synchronized <T> T query(String sql, String[] selectArgs,
                                    QueryCallback<T> callback) {


        T t = null;
        if (callback == null) {
            Logger2.error("Callback can not be null");
            return t;
        } else {
            SQLiteDatabase sqLiteDatabase = helper.getWritableDatabase();
            if (sqLiteDatabase != null) {
                Cursor c = null;
                try {
                    c = sqLiteDatabase.rawQuery(sql, selectArgs);

                    t = callback.handle(c);
                }catch (Throwable e){
                    Logger2.d(e, "SQLiteTemplate error for rawQuery[%s]", sql);
                    // Calling again with null lets the callback produce its failure value, such as
                    // false or an empty list, instead of the exception reaching the caller.
                    t = callback.handle(null);
                }finally {
                    helper.closeCursor(c);
                    helper.releaseDatabase(sqLiteDatabase);
                }
            } else {
                Logger2.error("DB is null");
                t = callback.handle(null);
            }
        }
        return t;
    }

    public <T> T query(String sql, QueryCallback<T> callback) {
        return query(sql, null, callback);
    }

    /**
     * whereClause and orderBy are pasted into the SQL as written, without bind arguments, and a
     * limit of zero or less means no limit. For example, ("ts > 5", "ts", 10) on a table named
     * events builds "SELECT * FROM events WHERE ts > 5 ORDER BY ts LIMIT 10".
     */
    public synchronized <T> List<T> findAll(final Class<T> clazz, String whereClause, String orderBy, int limit) {
        if (clazz == null) {
            return Collections.emptyList();
        }


        final String tableName = entityCache.getTableName(clazz);
        StringBuilder sql = new StringBuilder();
        sql.append("SELECT * FROM ");
        sql.append(tableName);
        sql.append(TextUtils.isEmpty(whereClause) ? "" : " WHERE " + whereClause);
        sql.append(TextUtils.isEmpty(orderBy) ? "" : " ORDER BY " + orderBy);
        sql.append(limit <= 0 ? "" : " LIMIT " + limit);
        return query(sql.toString(), new QueryCallback<List<T>>() {
            @Override
            public List<T> handle(Cursor cursor) {

                List<T> ts = new ArrayList<>();

                if (cursor != null) {

                    Object object = null;

                    List<ColumnInfo> columnInfos = entityCache.getColumns(clazz);

                    while (cursor != null && cursor.moveToNext()) {
                        try {
                            // Each row needs an accessible no-argument constructor. A row whose
                            // instance cannot be created is skipped, not added as null.
                            object = clazz.newInstance();
                        } catch (Exception e) {
                            Logger2.w("newInstance error for[%s]", e, clazz);

                            continue;
                        }

                        for (ColumnInfo column : columnInfos) {
                            if (!column.ignored) {
                                Class type = column.field.getType();
                                String columnName = column.name;
                                // When the column is missing from the result, the field keeps
                                // whatever the constructor set, and the miss is logged.
                                int index = cursor.getColumnIndex(columnName);
                                Object value;
                                if (index != -1) {// found
                                    // Both boxed and primitive numeric types are matched, and
                                    // booleans from the "true"/"false" text they are stored as.
                                    // Any other type is read as a string unless the declared
                                    // column type is BLOB.
                                    if (type == Long.class || type == Long.TYPE) {
                                        value = cursor.getLong(index);
                                    } else if (type == Integer.class || type == Integer.TYPE) {
                                        value = cursor.getInt(index);
                                    } else if (type == Double.TYPE || type == Double.class) {
                                        value = cursor.getDouble(index);
                                    } else if (type == Float.TYPE || type == Float.class) {
                                        value = cursor.getFloat(index);
                                    } else if (type == Boolean.TYPE || type == Boolean.class) {
                                        // Any text other than "true" in any letter case, SQL NULL
                                        // included, reads as false.
                                        value = Boolean.parseBoolean(cursor.getString(index));
                                    } else {
                                        if ("BLOB".equals(column.type)) { // blob
                                            value = cursor.getBlob(index);
                                        } else {// string
                                            value = cursor.getString(index);
                                        }
                                    }

                                    try {
                                        column.field.setAccessible(true);
                                        column.field.set(object, value);
                                    } catch (Exception e) {
                                        Logger2.error(e, "field[%s] set value error", column.field);
                                    }
                                } else {
                                    Logger2.w("can not get columnInfo[%s]", columnName);
                                }
                            }
                        }

                        // A field whose set failed keeps its constructor value, and the object is
                        // still added.
                        ts.add((T) object);
                    }
                }

                return ts;
            }
        });
    }

    public boolean executeSql(String sql) {
        return execSql(sql, null);
    }

    /**
     * Returns true only when execSQL finishes without throwing; any error is logged and gives
     * false. Null bindArgs runs the statement without arguments.
     */
    public synchronized boolean execSql(String sql, Object[] bindArgs) {
        boolean result = false;
        SQLiteDatabase db = helper.getWritableDatabase();
        if (db == null) {
            Logger2.error("DB is null");
            result = false;
        } else {
            try {
                if (bindArgs == null) {
                    db.execSQL(sql);
                } else {
                    db.execSQL(sql, bindArgs);
                }
                result = true;
            } catch (Throwable e) {
                Logger2.d(e, "exe error for [%s]", sql);
            } finally {
                helper.releaseDatabase(db);
            }
        }
        return result;
    }

    public synchronized boolean tableExists(String tableName) {
        boolean exists;
        Cursor cursor = null;
        boolean z = false;
        if (!TextUtils.isEmpty(tableName)) {
            SQLiteDatabase db = helper.getWritableDatabase();
            if (db != null) {
                try {
                    // Matching on tbl_name means a row for one of the table's indexes also counts,
                    // and DISTINCT collapses duplicates; a count above zero means the table was
                    // found.
                    String sql = "select DISTINCT tbl_name from sqlite_master where tbl_name = ?";
                    cursor = db.rawQuery(sql, new String[]{tableName});
                    if (cursor == null) {
                        Logger2.w("rawQuery return null cursor for [%s]", sql);
                        // The finally block still closes the cursor and releases the database on
                        // this early return and on the one below.
                        return false;
                    } else if (cursor.getCount() > 0) {
                        exists = true;
                    } else {
                        exists = false;
                    }
                    if (!exists) {
                        Logger2.w("table[%s] not exists", tableName);
                    }
                    return exists;
                } catch (Throwable e) {
                    Logger2.exception(e);
                } finally {
                    helper.closeCursor(cursor);
                    helper.releaseDatabase(db);
                }
            }
        }
        // Reached with false for an empty name, a null database or an exception.
        return z;
    }

    public int count(Class<?> clazz, String whereClause) {
        return count(entityCache.getTableName(clazz), whereClause);
    }

    /**
     * Returns the row count, or -1 for an empty table name, an unavailable database, a missing
     * table, a null cursor or an error. The where clause is trimmed first, so a clause of only
     * spaces adds no WHERE; for example, ("events", "  ") counts every row.
     */
    public synchronized int count(String tableName, String whereClause) {
        Cursor cursor = null;
        int result = -1;
        if (!TextUtils.isEmpty(tableName)) {
            SQLiteDatabase sqLiteDatabase = helper.getWritableDatabase();
            if (sqLiteDatabase != null) {
                try {
                    if (!tableExists(tableName)) {
                        return result;
                    } else {
                        if (whereClause != null) {
                            whereClause = whereClause.trim();
                        }
                        StringBuilder sql = new StringBuilder();
                        sql.append("SELECT count(*) FROM ");
                        sql.append(tableName);
                        sql.append(TextUtils.isEmpty(whereClause) ? "" : " WHERE " + whereClause);
                        cursor = sqLiteDatabase.rawQuery(sql.toString(), null);
                        if (cursor == null) {
                            return result;
                        } else if (cursor.moveToFirst()) {
                            result = cursor.getInt(0);
                        }
                    }
                } catch (Throwable e) {
                    Logger2.exception(e);
                } finally {
                    helper.closeCursor(cursor);
                    helper.releaseDatabase(sqLiteDatabase);
                }
            }
        }
        return result;
    }

    public int deleteAll(Class<?> clazz) {
        // "1" is true for every row, so all rows are removed and the number removed is returned.
        return delete(clazz, "1", null);
    }

    public int delete(Class<?> clazz, String whereClause, String[] whereArgs) {
        return delete(entityCache.getTableName(clazz), whereClause, whereArgs);
    }

    /**
     * Returns the number of rows removed, or -1 when the name is empty, the table does not exist,
     * the database is unavailable or the delete throws. whereArgs fill the ? placeholders in
     * whereClause.
     */
    public synchronized int delete(String tableName, String whereClause, String[] whereArgs) {
        int result = -1;
        if (!(TextUtils.isEmpty(tableName) || !tableExists(tableName))) {
            SQLiteDatabase db = helper.getWritableDatabase();
            if (db != null) {
                try {
                    result = db.delete(tableName, whereClause, whereArgs);
                    Logger2.d("delete[%s] for [%s, %s, %s]", Integer.valueOf(result), tableName, whereClause, whereArgs);
                } catch (Throwable e) {
                    Logger2.d(e, "delete error for [%s, %s, %s]", tableName, whereClause, whereArgs);
                    helper.resetDatabase();
                    result = -1;
                } finally {
                    helper.releaseDatabase(db);
                }
            }
        }
        return result;
    }

    /**
     * Returns 0 for a null value, 1 once the row is written, and -1 when the table cannot be
     * ensured or any step throws; a throw also resets the helper's database. ensureTable runs
     * first, so a new entity class gets its table and an added field gets its column before the
     * insert.
     */
    public synchronized <T> int insert(T value) {
        if (value == null) {
            return 0;
        }

        SQLiteDatabase writableDatabase = helper.getWritableDatabase();
        try {
            Class clazz = value.getClass();
            String tableName = entityCache.getTableName(clazz);

            if (!ensureTable(clazz)) {
                return -1;
            }
            List<ColumnInfo> columnInfos = entityCache.getColumns(clazz);
            ContentValues values = new ContentValues();
            fillValues(columnInfos, values, value);

            // insertOrThrow returns the new rowid and throws on a constraint or other SQL error,
            // which the outer catch turns into -1.
            long result = writableDatabase.insertOrThrow(tableName, null, values);

            if (result == -1) {
                return -1;
            }

            // 处理自增长赋值问题
            ColumnInfo pKey = entityCache.getPrimaryKey(clazz);
            // The new rowid is copied into the auto-increment key field, so the caller's object
            // carries the value SQLite returned.
            if (pKey != null && pKey.autoIncrement) {
                if (result >= 0) {
                    try {
                        // The rowid is a long and is narrowed to int for an int or Integer key
                        // field.
                        Class<?> keyType = pKey.field.getType();
                        if (keyType == Integer.TYPE || keyType == Integer.class) {
                            pKey.field.set(value, (int) result);
                        } else {
                            pKey.field.set(value, result);
                        }
                    } catch (IllegalAccessException e) {
                        Logger2.warnWithCause(e, "autoIncrement field is not long?");
                    }
                }
            }


            return 1;
        } catch (Throwable e) {
            Logger2.exception(e);
            // 数据库重启
            helper.resetDatabase();
            return -1;
        } finally {
            helper.releaseDatabase(writableDatabase);
        }
    }

    /**
     * Auto-increment columns are left out so SQLite assigns the key, ignored columns are left out,
     * and a null field value puts nothing, so that column takes its table default. BLOB values are
     * put as byte arrays, REAL values as double, and everything else as its string form. For
     * example, Long 42 becomes "42" and Boolean true becomes "true", which findAll reads back with
     * parseBoolean.
     */
    private <T> void fillValues(List<ColumnInfo> columnInfos, ContentValues values, T value) {
        for (ColumnInfo column : columnInfos) {
            if (!column.autoIncrement && !column.ignored) {

                String columnName = column.name;
                try {
                    // Reads through the Field made accessible in EntityReflector, so private
                    // fields work.
                    Object fieldValue = column.field.get(value);
                    if (fieldValue == null && column.notNull) {
                        throw new SQLException("insert error for not null field[" + column.name + "]");
                    } else if (fieldValue != null) {
                        if ("BLOB".equals(column.type)) {
                            values.put(columnName, (byte[]) fieldValue);
                        } else if ("REAL".equals(column.type)) {
                            values.put(columnName, ((Number) fieldValue).doubleValue());
                        } else {
                            values.put(columnName, fieldValue + "");
                        }
                    }
                } catch (Exception e) {
                }
            }
        }

    }
}
