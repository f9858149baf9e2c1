/*
 * Stands for Garum (obfuscated name b_2), the SharedPreferences store of pref models. Plain
 * stand-in backed by android.content.SharedPreferences: a(a_2) (initialize) keeps the
 * configuration; the pref models read and write through preferences().
 */
package com.os.operando.garum;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

public final class b_2 {
    private static a_2 configuration;

    private b_2() {
    }

    public static synchronized void a(a_2 config) {
        configuration = config;
    }

    static synchronized a_2 configuration() {
        if (configuration == null) {
            throw new IllegalStateException("Garum is not initialized");
        }
        return configuration;
    }

    /** The preferences file the configuration names, or the app's default one. */
    public static SharedPreferences preferences() {
        a_2 config = configuration();
        if (config.d == null) {
            return PreferenceManager.getDefaultSharedPreferences(config.a);
        }
        return config.a.getSharedPreferences(config.d, Context.MODE_PRIVATE);
    }

    /** Whether values of this type are kept as a whole (registered in the configuration's list c). */
    public static boolean isValueType(Class<?> type) {
        return configuration().c.contains(type);
    }
}
