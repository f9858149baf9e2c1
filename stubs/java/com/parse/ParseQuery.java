/*
 * Stands for the Parse SDK's ParseQuery (real name). Plain stand-in: it answers from the local
 * store of com.parse.Parse, matching the stored objects of its class against its whereEqualTo
 * constraints on the background thread; the callback runs on the main thread.
 */
package com.parse;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class ParseQuery<T extends ParseObject> {
    private final Class<T> type;
    private final String className;
    private final Map<String, Object> equalTo = new LinkedHashMap<>();

    public ParseQuery(Class<T> type) {
        this.type = type;
        try {
            this.className = type.getDeclaredConstructor().newInstance().className;
        } catch (ReflectiveOperationException ex) {
            throw new IllegalArgumentException(type.getName(), ex);
        }
    }

    public ParseQuery<T> whereEqualTo(String key, Object value) {
        equalTo.put(key, value);
        return this;
    }

    public void findInBackground(FindCallback<T> callback) {
        final Map<String, Object> constraints = new LinkedHashMap<>(equalTo);
        Parse.background(() -> {
            List<T> found = new ArrayList<>();
            ParseException error = null;
            try {
                for (String[] row : Parse.all(className)) {
                    T object = ParseObject.fromStore(type, row[0], new JSONObject(row[1]));
                    boolean match = true;
                    for (Map.Entry<String, Object> c : constraints.entrySet()) {
                        match &= object.matches(c.getKey(), c.getValue());
                    }
                    if (match) {
                        found.add(object);
                    }
                }
            } catch (JSONException ex) {
                error = new ParseException(ex.getMessage());
            }
            final List<T> objects = error == null ? found : null;
            final ParseException result = error;
            Parse.onMain(() -> callback.done(objects, result));
        });
    }
}
