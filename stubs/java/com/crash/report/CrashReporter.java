/*
 * Stands for a crash logger the app calls as com.crash.report.CrashReporter. Plain stand-in, no reporting
 * service: logException writes the exception to the log.
 */
package com.crash.report;

import android.util.Log;

import java.io.IOException;

public final class CrashReporter {
    private CrashReporter() {
    }

    public static void logException(IOException exception) {
        Log.w("CrashReporter", "logException", exception);
    }
}
