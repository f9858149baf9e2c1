/*
 * Stands for the Parse SDK's entry point (real name). Plain stand-in, no server: initialize opens
 * a local store (a JSON file in the app's files directory) that keeps every saved ParseObject by
 * class name and object id, and the ids of the current user and installation. Work runs on one
 * background thread; callbacks are posted to the main thread, as the SDK does.
 */
package com.parse;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class Parse {
    private static File storeFile;
    private static JSONObject store;
    private static String applicationId;
    private static ExecutorService executor;

    private Parse() {
    }

    public static synchronized void initialize(Context context, String appId, String clientKey) {
        applicationId = appId;
        storeFile = new File(new File(context.getApplicationContext().getFilesDir(), "parse"), "store.json");
        store = new JSONObject();
        if (storeFile.exists()) {
            try {
                store = new JSONObject(new String(Files.readAllBytes(storeFile.toPath()), StandardCharsets.UTF_8));
            } catch (IOException | JSONException ex) {
                store = new JSONObject();
            }
        }
        ParseUser.reset();
        ParseInstallation.reset();
        if (executor == null) {
            executor = Executors.newSingleThreadExecutor(r -> {
                Thread t = new Thread(r, "parse-local-store");
                t.setDaemon(true);
                return t;
            });
        }
    }

    private static JSONObject store() {
        if (store == null) {
            throw new IllegalStateException("Parse.initialize was not called");
        }
        return store;
    }

    /** Runs the work on the background thread. */
    static void background(Runnable work) {
        store();
        executor.execute(work);
    }

    /** Runs the callback on the main thread. */
    static void onMain(Runnable callback) {
        new Handler(Looper.getMainLooper()).post(callback);
    }

    static synchronized void put(String className, String objectId, JSONObject data) throws ParseException {
        try {
            JSONObject table = store().optJSONObject(className);
            if (table == null) {
                table = new JSONObject();
                store.put(className, table);
            }
            table.put(objectId, data);
            write();
        } catch (JSONException ex) {
            throw new ParseException(ex.getMessage());
        }
    }

    static synchronized JSONObject get(String className, String objectId) {
        JSONObject table = store().optJSONObject(className);
        return table == null || objectId == null ? null : table.optJSONObject(objectId);
    }

    /** The stored objects of a class, by object id. */
    static synchronized List<String[]> all(String className) {
        List<String[]> rows = new ArrayList<>();
        JSONObject table = store().optJSONObject(className);
        if (table != null) {
            for (Iterator<String> it = table.keys(); it.hasNext(); ) {
                String id = it.next();
                rows.add(new String[]{id, table.optJSONObject(id).toString()});
            }
        }
        return rows;
    }

    static synchronized String setting(String key) {
        return store().optString(key, null);
    }

    static synchronized void setting(String key, String value) throws ParseException {
        try {
            store().put(key, value);
            write();
        } catch (JSONException ex) {
            throw new ParseException(ex.getMessage());
        }
    }

    private static void write() throws ParseException {
        try {
            storeFile.getParentFile().mkdirs();
            Files.write(storeFile.toPath(), store.toString().getBytes(StandardCharsets.UTF_8));
        } catch (IOException ex) {
            throw new ParseException("local store of " + applicationId + ": " + ex.getMessage());
        }
    }
}
