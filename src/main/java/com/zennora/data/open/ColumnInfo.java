package com.zennora.data.open;

import java.lang.reflect.Field;

/**
 * One mapped column: integral fields are INTEGER, floating ones REAL, byte[] BLOB, the rest TEXT.
 */
class ColumnInfo {
    final String name;
    final String type;
    final Field field;
    final boolean ignored = false;
    final boolean primaryKey = false;
    final boolean autoIncrement = false;
    final boolean notNull;

    ColumnInfo(DbField column, Field field) {
        this.name = column.value();
        this.field = field;
        this.notNull = column.required();
        Class<?> t = field.getType();
        if (t == byte[].class) {
            type = "BLOB";
        } else if (t == double.class || t == float.class || t == Double.class || t == Float.class) {
            type = "REAL";
        } else if (t == long.class || t == int.class || t == short.class || t == Long.class || t == Integer.class || t == Short.class) {
            type = "INTEGER";
        } else {
            type = "TEXT";
        }
    }

    String getDefinition() {
        return name + " " + type + (notNull ? " NOT NULL" : "");
    }
}
