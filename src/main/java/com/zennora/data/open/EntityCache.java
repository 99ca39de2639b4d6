/*
 * Caches, per entity class, the reflected table name, annotated fields and column descriptions. It
 * also remembers, per database name, which tables have already been created or brought up to date.
 * SqliteTemplate calls ensureTable before writing: it creates a missing table or adds the columns
 * an existing one lacks, then marks the table so later calls return at once. The lookups and
 * ensureTable are synchronized on the single instance, and the maps are concurrent as well.
 */
package com.zennora.data.open;

import android.database.Cursor;
import android.text.TextUtils;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public class EntityCache {
    private static final EntityCache INSTANCE = new EntityCache();
    private final Map<Class<?>, String> tableNames;
    private final Map<Class<?>, List<Field>> fieldCache;
    private final Map<Class<?>, List<ColumnInfo>> columnCache;
    /**
     * Maps a database name to the tables already checked against their entity columns. An entry is
     * never removed, so later schema changes to a marked table are not checked again.
     */
    private final Map<String, Set<String>> createdTables;

    private EntityCache() {
        this.tableNames = new ConcurrentHashMap();
        this.fieldCache = new ConcurrentHashMap();
        this.columnCache = new ConcurrentHashMap();
        this.createdTables = new ConcurrentHashMap();
    }

    public static EntityCache getInstance() {
        return INSTANCE;
    }

    public synchronized String getTableName(Class<?> clazz) {
        String tableName = null;
        if (this.tableNames.containsKey(clazz)) {
            tableName = (String) this.tableNames.get(clazz);
        } else {
            tableName = EntityReflector.getTableName(clazz);
            // Only a usable name is cached, so a class with no name is reflected again on every
            // call. A name of only spaces comes back from EntityReflector as an empty string and
            // is turned into null here.
            if (tableName == null || TextUtils.isEmpty(tableName.trim())) {
                tableName = null;
            } else {
                this.tableNames.put(clazz, tableName);
            }
        }
        return tableName;
    }

    public synchronized boolean isEntity(Class<?> clazz) {
        return clazz == null ? false : getTableName(clazz) != null;
    }

    public synchronized List<ColumnInfo> getColumns(Class<?> clazz) {
        if (!isEntity(clazz)) {
            return Collections.emptyList();
        }
        List<Field> fieldList;
        // A column list is cached even when it is empty, while the field list is cached only when
        // it is non-empty.
        if (this.columnCache.containsKey(clazz)) {
            return (List) this.columnCache.get(clazz);
        }
        if (this.fieldCache.containsKey(clazz)) {
            fieldList = (List) this.fieldCache.get(clazz);
        } else {
            fieldList = EntityReflector.getColumnFields(clazz);
            if (fieldList.size() > 0) {
                this.fieldCache.put(clazz, fieldList);
            }
        }
        List<ColumnInfo> columnInfos = new ArrayList();
        for (Field field : fieldList) {
            columnInfos.add(EntityReflector.toColumnInfo(field));
        }
        this.columnCache.put(clazz, columnInfos);
        return columnInfos;
    }

    public synchronized boolean hasPrimaryKey(Class<?> clazz) {
        for (ColumnInfo column : getColumns(clazz)) {
            if (column.primaryKey) {
                return true;
            }
        }
        return false;
    }

    public synchronized ColumnInfo getPrimaryKey(Class<?> clazz) {
        for (ColumnInfo info : getColumns(clazz)) {
            if (info.primaryKey) {
                return info;
            }
        }
        return null;
    }

    private synchronized Set<String> getCreatedTables(String tag) {
        // An empty database name gets a fresh set that is not stored, so tables added to it are
        // forgotten and ensureTable repeats its checks on every call.
        if (TextUtils.isEmpty(tag)) {
            return new HashSet();
        } else if (this.createdTables.containsKey(tag)) {
            return (Set) this.createdTables.get(tag);
        } else {
            Set<String> tables = new HashSet();
            this.createdTables.put(tag, tables);
            return tables;
        }
    }

    public synchronized boolean ensureTable(final SqliteTemplate db, Class clazz) {
        if (clazz == null || !isEntity(clazz)) {
            return false;
        }

        final String tableName = getTableName(clazz);
        // Fast path: a table already marked for this database name skips both the existence check
        // and the column comparison.
        if (getCreatedTables(db.getDatabaseName()).contains(tableName)) {
            return true;
        }

        final List<ColumnInfo> columns = getColumns(clazz);

        if (columns == null || columns.size() == 0) {
            return false;
        }

        if (!db.tableExists(tableName)) {
            if (createTable(tableName, columns, db)) {
                getCreatedTables(db.getDatabaseName()).add(tableName);
                return true;
            }
            return false;
        } else {
            // LIMIT 0 returns no rows but gives a cursor carrying the table's column names, which
            // are compared with the entity's columns. For example, entity columns a, b and c
            // against a table with a and b adds only c.
            return ((Boolean)db.query(" SELECT * FROM " + tableName + " LIMIT 0",new QueryCallback<Boolean>() {
                @Override
                public Boolean handle(Cursor cursor) {
                    // A null cursor means the query failed or the database was unavailable, and
                    // the table is left unmarked so the next call tries again.
                    if (cursor == null) {
                        return false;
                    }

                    List newColumnInfos = new ArrayList();
                    for (ColumnInfo columnInfo : columns) {

                        if(cursor.getColumnIndex(columnInfo.name) == -1){
                            newColumnInfos.add(columnInfo);
                        }
                    }

                    // If any ALTER TABLE fails, the table is not marked, so the missing columns
                    // are tried again on the next call.
                    if(!addColumns(tableName, newColumnInfos, db)){
                        return false;
                    }

                    getCreatedTables(db.getDatabaseName()).add(tableName);
                    return true;
                }
            })).booleanValue();
        }
    }

    private boolean createTable(String tableName, List<ColumnInfo> columnInfos, SqliteTemplate smartDB) {
        if (TextUtils.isEmpty(tableName) || columnInfos == null || columnInfos.size() == 0) {
            return false;
        }
        // Non-ignored column definitions are joined with commas. For example, columns a, b
        // (ignored) and c give "CREATE TABLE IF NOT EXISTS t ( defA,defC );".
        String sql = "CREATE TABLE IF NOT EXISTS " + tableName + " ( ";
        StringBuilder sb = new StringBuilder();
        sb.append(sql);
        boolean first = true;
        for (ColumnInfo columnInfo : columnInfos) {
            if (!columnInfo.ignored) {
                if (first) {
                    first = false;
                } else {
                    sb.append(",");
                }
                sb.append(columnInfo.getDefinition());
            }
        }
        sb.append(" );");
        boolean success = smartDB.executeSql(sb.toString());
        Logger2.d("execute success[%s] sql[%s]", Boolean.valueOf(success), sb.toString());
        return success;
    }

    private boolean addColumns(String tableName, List<ColumnInfo> columnInfos,
                               SqliteTemplate smartDB) {
        String prefix = "ALTER TABLE " + tableName + " ADD COLUMN ";
        boolean success = true;
        for (ColumnInfo columnInfo : columnInfos) {
            // A primary-key column is not added to an existing table this way; it is logged and
            // skipped without making the result false.
            if (columnInfo.primaryKey) {
                Logger2.error("add primaryKey column is not supported!");
            } else if (!columnInfo.ignored) {
                String sql = prefix + columnInfo.getDefinition();
                if (smartDB.executeSql(sql)) {
                    Logger2.d("execute success[%s] sql[%s]", Boolean.valueOf(true), sql);
                } else {
                    Logger2.d("execute success[%s] sql[%s]", Boolean.valueOf(false), sql);
                    success = false;
                }
            }
        }
        return success;
    }
}
