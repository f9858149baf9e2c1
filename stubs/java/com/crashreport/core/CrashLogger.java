/*
 * Stands for a crash logger the app calls as com.crashreport.core.CrashLogger. Plain stand-in, no reporting
 * service: log writes the exception to the log.
 */
package com.crashreport.core;

import android.util.Log;

import java.io.IOException;

public final class CrashLogger {
    private CrashLogger() {
    }

    public static void log(IOException exception) {
        Log.w("CrashLogger", "log", exception);
    }
}
