/*
 * Stands for Play Services' analytics Tracker (obfuscated name k). Plain stand-in, no analytics
 * service: a(Map) (send) writes the hit to the log and keeps nothing.
 */
package com.google.android.gms.analytics;

import android.util.Log;

import java.util.Map;

public final class k {
    k() {
    }

    public void a(Map<String, String> hit) {
        Log.d("Analytics", "hit " + hit);
    }
}
