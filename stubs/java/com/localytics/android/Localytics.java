/*
 * Stands for the Localytics SDK's Localytics facade (real name). Plain stand-in, no analytics
 * service: events are written to the log when logging is enabled, nothing is sent or kept.
 */
package com.localytics.android;

import android.util.Log;

import java.util.Map;

public final class Localytics {
    private static volatile boolean loggingEnabled;

    private Localytics() {
    }

    public static void setLoggingEnabled(boolean enabled) {
        loggingEnabled = enabled;
    }

    public static void tagEvent(String event, Map<String, String> attributes) {
        if (loggingEnabled) {
            Log.d("Localytics", "tagEvent " + event + " " + attributes);
        }
    }
}
