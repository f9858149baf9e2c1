/*
 * Stands for a crash logger the app calls as com.crash.reporting.CrashLogger. Plain stand-in, no reporting
 * service: logException writes the exception to the log.
 */
package com.crash.reporting;

import android.util.Log;

import java.io.IOException;

public final class CrashLogger {
    private CrashLogger() {
    }

    public static void logException(IOException exception) {
        Log.w("CrashLogger", "logException", exception);
    }
}
