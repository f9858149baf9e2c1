/*
 * Stands for the Parse SDK's ParseObject (real name). Plain stand-in: the values put into it are
 * kept by com.parse.Parse's local store when saved; saveInBackground takes a snapshot of them at
 * the call, writes it on the background thread and calls back on the main thread.
 */
package com.parse;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.lang.reflect.Constructor;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public class ParseObject {
    final String className;
    private volatile String objectId;
    private final Map<String, Object> data = new LinkedHashMap<>();

    public ParseObject(String className) {
        this.className = className;
    }

    public synchronized void put(String key, Object value) {
        data.put(key, value);
    }

    synchronized Object get(String key) {
        return data.get(key);
    }

    public synchronized boolean getBoolean(String key) {
        Object value = data.get(key);
        return value instanceof Boolean && (Boolean) value;
    }

    public void saveInBackground() {
        saveInBackground(null);
    }

    public void saveInBackground(SaveCallback callback) {
        final JSONObject snapshot = snapshot();
        Parse.background(() -> {
            ParseException error = null;
            try {
                if (objectId == null) {
                    objectId = UUID.randomUUID().toString().replace("-", "").substring(0, 10);
                }
                Parse.put(className, objectId, snapshot);
                saved(objectId);
            } catch (ParseException ex) {
                error = ex;
            }
            if (callback != null) {
                final ParseException result = error;
                Parse.onMain(() -> callback.done(result));
            }
        });
    }

    /** Called on the background thread once the object is in the store. */
    void saved(String id) throws ParseException {
    }

    private synchronized JSONObject snapshot() {
        JSONObject json = new JSONObject();
        try {
            for (Map.Entry<String, Object> e : data.entrySet()) {
                json.put(e.getKey(), JSONObject.wrap(e.getValue()));
            }
        } catch (JSONException ex) {
            throw new IllegalArgumentException(ex);
        }
        return json;
    }

    /** True when the stored value under the key equals the given one (numbers by value). */
    boolean matches(String key, Object expected) {
        Object value = get(key);
        if (value instanceof Number && expected instanceof Number) {
            return ((Number) value).doubleValue() == ((Number) expected).doubleValue();
        }
        return value == null ? expected == null : value.equals(expected);
    }

    /** A new object of the type filled from a stored row. */
    static <T extends ParseObject> T fromStore(Class<T> type, String id, JSONObject json) {
        try {
            Constructor<T> constructor = type.getDeclaredConstructor();
            constructor.setAccessible(true);
            T object = constructor.newInstance();
            ((ParseObject) object).objectId = id;
            for (Iterator<String> it = json.keys(); it.hasNext(); ) {
                String key = it.next();
                object.put(key, fromJson(json.opt(key)));
            }
            return object;
        } catch (ReflectiveOperationException ex) {
            throw new IllegalStateException(ex);
        }
    }

    private static Object fromJson(Object value) {
        if (value instanceof JSONArray) {
            JSONArray array = (JSONArray) value;
            List<Object> list = new ArrayList<>();
            for (int i = 0; i < array.length(); i++) {
                list.add(fromJson(array.opt(i)));
            }
            return list;
        }
        return value == JSONObject.NULL ? null : value;
    }
}
