/*
 * Stands for Garum's PrefModel (obfuscated name a.a_2), the base class of @Pref classes. Plain
 * stand-in backed by SharedPreferences: on construction every field marked @g is loaded from the
 * store under its field name (or takes its @e / @d_2 / @a_2 default); save() writes them back.
 * A field whose type is registered as a value type (configuration list c) is kept as a JSON
 * object of that value's String and primitive fields.
 */
package com.os.operando.garum.a;

import android.content.SharedPreferences;

import com.os.operando.garum.annotations.d_2;
import com.os.operando.garum.annotations.e;
import com.os.operando.garum.annotations.g;
import com.os.operando.garum.b_2;

import org.json.JSONException;
import org.json.JSONObject;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.List;

public abstract class a_2 {

    protected a_2() {
        SharedPreferences prefs = b_2.preferences();
        try {
            for (Field field : prefFields(getClass())) {
                field.set(this, read(prefs, field));
            }
        } catch (IllegalAccessException | JSONException ex) {
            throw new IllegalStateException(ex);
        }
    }

    public void save() {
        SharedPreferences.Editor editor = b_2.preferences().edit();
        try {
            for (Field field : prefFields(getClass())) {
                write(editor, field.getName(), field.getType(), field.get(this));
            }
        } catch (IllegalAccessException | JSONException ex) {
            throw new IllegalStateException(ex);
        }
        editor.commit();
    }

    private static List<Field> prefFields(Class<?> type) {
        List<Field> fields = new ArrayList<>();
        for (Class<?> c = type; c != a_2.class && c != null; c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                if (field.isAnnotationPresent(g.class) && !Modifier.isStatic(field.getModifiers())) {
                    field.setAccessible(true);
                    fields.add(field);
                }
            }
        }
        return fields;
    }

    private static Object read(SharedPreferences prefs, Field field) throws JSONException {
        String key = field.getName();
        Class<?> type = field.getType();
        if (type == String.class) {
            e def = field.getAnnotation(e.class);
            return prefs.getString(key, def == null ? null : def.a());
        } else if (type == long.class || type == Long.class) {
            d_2 def = field.getAnnotation(d_2.class);
            return prefs.getLong(key, def == null ? 0L : def.a());
        } else if (type == boolean.class || type == Boolean.class) {
            com.os.operando.garum.annotations.a_2 def
                    = field.getAnnotation(com.os.operando.garum.annotations.a_2.class);
            return prefs.getBoolean(key, def != null && def.a());
        } else if (type == int.class || type == Integer.class) {
            return prefs.getInt(key, 0);
        } else if (type == float.class || type == Float.class) {
            return prefs.getFloat(key, 0f);
        } else if (b_2.isValueType(type)) {
            // a value never saved reads as a blank one (the form that fills it edits it in place)
            String json = prefs.getString(key, null);
            return fromJson(type, json == null ? new JSONObject() : new JSONObject(json));
        }
        throw new IllegalStateException("Unsupported pref type " + type.getName() + " of " + key
                + "; register it in the configuration's value types");
    }

    private static void write(SharedPreferences.Editor editor, String key, Class<?> type, Object value)
            throws IllegalAccessException, JSONException {
        if (value == null) {
            editor.remove(key);
        } else if (type == String.class) {
            editor.putString(key, (String) value);
        } else if (type == long.class || type == Long.class) {
            editor.putLong(key, (Long) value);
        } else if (type == boolean.class || type == Boolean.class) {
            editor.putBoolean(key, (Boolean) value);
        } else if (type == int.class || type == Integer.class) {
            editor.putInt(key, (Integer) value);
        } else if (type == float.class || type == Float.class) {
            editor.putFloat(key, (Float) value);
        } else if (b_2.isValueType(type)) {
            editor.putString(key, toJson(value).toString());
        } else {
            throw new IllegalStateException("Unsupported pref type " + type.getName() + " of " + key
                    + "; register it in the configuration's value types");
        }
    }

    /** The String, primitive and boxed fields of a value type, own and inherited. */
    private static List<Field> valueFields(Class<?> type) {
        List<Field> fields = new ArrayList<>();
        for (Class<?> c = type; c != Object.class && c != a_2.class && c != null; c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                int mod = field.getModifiers();
                Class<?> t = field.getType();
                boolean simple = t.isPrimitive() || t == String.class || Number.class.isAssignableFrom(t)
                        || t == Boolean.class || t == Character.class;
                if (simple && !Modifier.isStatic(mod) && !Modifier.isTransient(mod) && !field.isSynthetic()) {
                    field.setAccessible(true);
                    fields.add(field);
                }
            }
        }
        return fields;
    }

    private static JSONObject toJson(Object value) throws IllegalAccessException, JSONException {
        JSONObject json = new JSONObject();
        for (Field field : valueFields(value.getClass())) {
            Object v = field.get(value);
            if (v != null) {
                json.put(field.getName(), v instanceof Character ? v.toString() : v);
            }
        }
        return json;
    }

    private static Object fromJson(Class<?> type, JSONObject json) throws JSONException {
        try {
            Constructor<?> constructor = type.getDeclaredConstructor();
            constructor.setAccessible(true);
            Object value = constructor.newInstance();
            for (Field field : valueFields(type)) {
                String name = field.getName();
                if (!json.has(name)) {
                    continue;
                }
                Class<?> t = field.getType();
                Object v;
                if (t == String.class) {
                    v = json.getString(name);
                } else if (t == boolean.class || t == Boolean.class) {
                    v = json.getBoolean(name);
                } else if (t == int.class || t == Integer.class) {
                    v = json.getInt(name);
                } else if (t == long.class || t == Long.class) {
                    v = json.getLong(name);
                } else if (t == double.class || t == Double.class) {
                    v = json.getDouble(name);
                } else if (t == float.class || t == Float.class) {
                    v = (float) json.getDouble(name);
                } else if (t == short.class || t == Short.class) {
                    v = (short) json.getInt(name);
                } else if (t == byte.class || t == Byte.class) {
                    v = (byte) json.getInt(name);
                } else if (t == char.class || t == Character.class) {
                    v = json.getString(name).charAt(0);
                } else {
                    continue;
                }
                field.set(value, v);
            }
            return value;
        } catch (ReflectiveOperationException ex) {
            throw new IllegalStateException("Cannot make " + type.getName(), ex);
        }
    }
}
