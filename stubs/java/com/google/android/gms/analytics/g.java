/*
 * Stands for Play Services' GoogleAnalytics (obfuscated name g). Plain stand-in, no analytics
 * service: a(Context) is getInstance, b() is newTracker.
 */
package com.google.android.gms.analytics;

import android.content.Context;

public final class g {
    private static g instance;

    private g() {
    }

    public static synchronized g a(Context context) {
        if (instance == null) {
            instance = new g();
        }
        return instance;
    }

    public k b() {
        return new k();
    }
}
