/*
 * Stands for Garum's Configuration (obfuscated name a_2) and its Builder (a_3). Plain stand-in:
 * it only carries what com.os.operando.garum.b_2 needs to open the store.
 *   b: the pref model classes (subclasses of com.os.operando.garum.a.a_2);
 *   c: the value classes a pref field may hold as a whole (kept as JSON of their fields);
 *   d: the name of the SharedPreferences file, null for the app's default preferences file.
 */
package com.os.operando.garum;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public class a_2 {
    public final Context a;
    public List<Class<?>> b = new ArrayList<>();
    public List<Class<?>> c = new ArrayList<>();
    public String d;

    public a_2(Context context, byte unused) {
        this.a = context;
    }

    public static class a_3 {
        public final Context a;
        public String b;
        public List<Class<?>> c = new ArrayList<>();
        public List<Class<?>> d;

        public a_3(Context context) {
            this.a = context;
        }
    }
}
