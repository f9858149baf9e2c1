/*
 * Stands for ActiveAndroid's Cache (real name): the open database and what is known of each
 * registered model class. Plain stand-in on android.database.sqlite (SQLiteOpenHelper); its
 * tables are made from the model classes' @Table and @Column annotations.
 */
package com.activeandroid;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class Cache {
    /** The primary key column every table has. */
    static final String ID = "Id";

    private static SQLiteOpenHelper helper;
    private static final Map<Class<?>, TableInfo> tables = new HashMap<>();

    private Cache() {
    }

    static synchronized void initialize(Configuration configuration) {
        if (helper != null) {
            helper.close();
        }
        tables.clear();
        for (Class<? extends Model> type : configuration.modelClasses) {
            tables.put(type, new TableInfo(type));
        }
        helper = new Helper(configuration.context, configuration.databaseName);
        SQLiteDatabase db = helper.getWritableDatabase();
        for (TableInfo info : tables.values()) {
            db.execSQL(info.createSql());
        }
    }

    public static synchronized SQLiteDatabase openDatabase() {
        if (helper == null) {
            throw new IllegalStateException("ActiveAndroid is not initialized");
        }
        return helper.getWritableDatabase();
    }

    public static synchronized void closeDatabase() {
        if (helper != null) {
            helper.close();
        }
    }

    public static String getTableName(Class<?> type) {
        return tableInfo(type).name;
    }

    static synchronized TableInfo tableInfo(Class<?> type) {
        TableInfo info = tables.get(type);
        if (info == null) {
            throw new IllegalArgumentException(type.getName() + " is not a registered model class");
        }
        return info;
    }

    /** The table name and columns of one model class. */
    static final class TableInfo {
        final Class<?> type;
        final String name;
        /** Column name to field, in declaration order. */
        final List<String> columns = new ArrayList<>();
        final Map<String, Field> fields = new HashMap<>();
        private final List<Boolean> unique = new ArrayList<>();

        TableInfo(Class<?> type) {
            this.type = type;
            Table table = type.getAnnotation(Table.class);
            this.name = table != null ? table.name() : type.getSimpleName();
            List<Class<?>> chain = new ArrayList<>();
            for (Class<?> c = type; c != Model.class && c != null; c = c.getSuperclass()) {
                chain.add(c);
            }
            Collections.reverse(chain);
            for (Class<?> c : chain) {
                for (Field field : c.getDeclaredFields()) {
                    Column column = field.getAnnotation(Column.class);
                    if (column == null || Modifier.isStatic(field.getModifiers())) {
                        continue;
                    }
                    field.setAccessible(true);
                    String col = column.name().isEmpty() ? field.getName() : column.name();
                    columns.add(col);
                    fields.put(col, field);
                    unique.add(column.unique());
                }
            }
        }

        String createSql() {
            StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS ").append(name)
                    .append(" (").append(ID).append(" INTEGER PRIMARY KEY AUTOINCREMENT");
            for (int i = 0; i < columns.size(); i++) {
                String col = columns.get(i);
                sql.append(", ").append(col).append(' ').append(sqlType(fields.get(col).getType()));
                if (unique.get(i)) {
                    sql.append(" UNIQUE ON CONFLICT FAIL");
                }
            }
            return sql.append(')').toString();
        }

        private static String sqlType(Class<?> t) {
            if (t == String.class || t == char.class || t == Character.class) {
                return "TEXT";
            } else if (t == float.class || t == Float.class || t == double.class || t == Double.class) {
                return "REAL";
            } else if (t == byte[].class) {
                return "BLOB";
            }
            // Any other field type, Model references included, becomes a plain INTEGER column
            // here, whereas real ActiveAndroid declares a related model's column as a reference to
            // that table's Id.
            return "INTEGER";
        }
    }

    private static final class Helper extends SQLiteOpenHelper {
        Helper(Context context, String name) {
            // The version is fixed at 1 and onUpgrade does nothing here, while real ActiveAndroid
            // reads the version from the manifest and runs its migration scripts on upgrade; since
            // the tables are made with CREATE TABLE IF NOT EXISTS, a table that already exists
            // keeps its old columns.
            super(context, name, null, 1);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            // The tables are made by Cache.initialize, for every registered class.
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        }
    }
}
