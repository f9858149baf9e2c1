/*
 * Stands for Crashlytics (obfuscated name a_2), a Fabric kit. Plain stand-in, no reporting service:
 * a(Throwable) (logException) writes the exception to the log.
 */
package com.b.a;

import android.util.Log;

public class a_2 extends b.a.a.a.Kit {
    public a_2() {
    }

    public static void a(Throwable throwable) {
        Log.w("Crashlytics", "logException", throwable);
    }
}
