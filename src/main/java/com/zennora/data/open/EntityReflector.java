/*
 * Reads the DbTable and DbField annotations by reflection to name an entity's table and to pick
 * the fields that map to columns, walking up the superclass chain.
 */
package com.zennora.data.open;

import android.text.TextUtils;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class EntityReflector {
    public static String getTableName(Class<?> entityClass) {
        if (entityClass == null) {
            return null;
        }
        DbTable table = (DbTable) entityClass.getAnnotation(DbTable.class);

        if (table == null || TextUtils.isEmpty(table.value())) {
            return null;
        }

        String tName = table.value();
        // The name is trimmed and lower-cased, so " Events " becomes "events". A value of only
        // spaces yields an empty string, not null.
        return TextUtils.isEmpty(tName) ? null : tName.trim().toLowerCase();
    }

    public static ColumnInfo toColumnInfo(Field field) {
        if (field == null) {
            return null;
        }
        DbField column = (DbField) field.getAnnotation(DbField.class);

        if (column == null || TextUtils.isEmpty(column.value())) {
            return null;
        }

        String columnName = column.value();

        return TextUtils.isEmpty(columnName) ? null : new ColumnInfo(column, field);
    }

    public static List<Field> getColumnFields(Class entityClass) {
        if (entityClass == null) {
            return Collections.emptyList();
        }
        List<Field> fieldArrayList = new ArrayList();
        // getDeclaredFields covers this class's own fields, private ones included. Inherited
        // fields come from the recursive call below and are added after this class's own, and that
        // order becomes the column order.
        Field[] fields = entityClass.getDeclaredFields();
        if (fields != null) {
            for (Field field : fields) {
                ColumnInfo column = toColumnInfo(field);
                if (column != null && !TextUtils.isEmpty(column.name)) {
                    // Made accessible here so that later get and set calls on private fields
                    // succeed.
                    field.setAccessible(true);
                    fieldArrayList.add(field);
                }
            }
        }
        if (!(entityClass.getSuperclass() == null || entityClass.getSuperclass() == Object.class)) {
            fieldArrayList.addAll(getColumnFields(entityClass.getSuperclass()));
        }
        return fieldArrayList;
    }
}
