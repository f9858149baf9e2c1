/*
 * Stands for Glide 3's Util (obfuscated name com.a.a.j.h). Plain stand-in: b() is
 * assertBackgroundThread.
 */
package com.a.a.j;

import android.os.Looper;

public final class h {
    private h() {
    }

    public static void b() {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            throw new IllegalArgumentException("You must call this method on a background thread");
        }
    }
}
