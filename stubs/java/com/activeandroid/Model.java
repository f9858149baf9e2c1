/*
 * Stands for ActiveAndroid's Model (real name), the base of table classes. Plain stand-in on
 * android.database.sqlite: save() inserts the row (or updates it once it has an id) with the
 * @Column field values bound as ContentValues; rows read back fill a new instance's fields.
 */
package com.activeandroid;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;

public abstract class Model {
    private Long id;

    public Model() {
    }

    public final Long getId() {
        return id;
    }

    public final Long save() {
        Cache.TableInfo info = Cache.tableInfo(getClass());
        ContentValues values = new ContentValues();
        try {
            for (String col : info.columns) {
                put(values, col, info.fields.get(col).get(this));
            }
        } catch (IllegalAccessException ex) {
            throw new IllegalStateException(ex);
        }
        SQLiteDatabase db = Cache.openDatabase();
        if (id == null) {
            long row = db.insert(info.name, null, values);
            if (row != -1) {
                id = row;
            }
        } else {
            db.update(info.name, values, Cache.ID + " = ?", new String[]{String.valueOf(id)});
        }
        return id;
    }

    public final void delete() {
        if (id == null) {
            return;
        }
        Cache.TableInfo info = Cache.tableInfo(getClass());
        Cache.openDatabase().delete(info.name, Cache.ID + " = ?", new String[]{String.valueOf(id)});
        id = null;
    }

    private static void put(ContentValues values, String col, Object v) {
        if (v == null) {
            values.putNull(col);
        } else if (v instanceof String) {
            values.put(col, (String) v);
        } else if (v instanceof Boolean) {
            values.put(col, (Boolean) v ? 1 : 0);
        } else if (v instanceof Integer || v instanceof Short || v instanceof Byte) {
            values.put(col, ((Number) v).intValue());
        } else if (v instanceof Long) {
            values.put(col, (Long) v);
        } else if (v instanceof Float || v instanceof Double) {
            values.put(col, ((Number) v).doubleValue());
        } else if (v instanceof byte[]) {
            values.put(col, (byte[]) v);
        } else {
            // A Model reference lands here and is stored as its toString() text, where real
            // ActiveAndroid stores the related row's id.
            values.put(col, v.toString());
        }
    }

    /** A new instance of the class filled from the cursor's current row. */
    public static <T extends Model> T fromCursor(Class<T> type, Cursor cursor) {
        Cache.TableInfo info = Cache.tableInfo(type);
        try {
            // Each row gives a new instance here; real ActiveAndroid first looks the id up in its
            // entity cache and reuses an instance it has already loaded.
            Constructor<T> constructor = type.getDeclaredConstructor();
            constructor.setAccessible(true);
            T model = constructor.newInstance();
            int idIndex = cursor.getColumnIndex(Cache.ID);
            if (idIndex >= 0 && !cursor.isNull(idIndex)) {
                ((Model) model).id = cursor.getLong(idIndex);
            }
            for (String col : info.columns) {
                int i = cursor.getColumnIndex(col);
                if (i < 0) {
                    continue;
                }
                Field field = info.fields.get(col);
                // Fields of any type not listed below, Model references and enums among them, keep
                // the value the constructor gave, while real ActiveAndroid reads them back.
                Class<?> t = field.getType();
                if (cursor.isNull(i)) {
                    if (!t.isPrimitive()) {
                        field.set(model, null);
                    }
                } else if (t == String.class) {
                    field.set(model, cursor.getString(i));
                } else if (t == boolean.class || t == Boolean.class) {
                    field.set(model, cursor.getInt(i) != 0);
                } else if (t == int.class || t == Integer.class) {
                    field.set(model, cursor.getInt(i));
                } else if (t == long.class || t == Long.class) {
                    field.set(model, cursor.getLong(i));
                } else if (t == short.class || t == Short.class) {
                    field.set(model, cursor.getShort(i));
                } else if (t == float.class || t == Float.class) {
                    field.set(model, cursor.getFloat(i));
                } else if (t == double.class || t == Double.class) {
                    field.set(model, cursor.getDouble(i));
                } else if (t == byte[].class) {
                    field.set(model, cursor.getBlob(i));
                }
            }
            return model;
        } catch (ReflectiveOperationException ex) {
            throw new IllegalStateException("Cannot make " + type.getName(), ex);
        }
    }
}
