/*
 * Stands for Glide 3's SimpleTarget (obfuscated name com.a.a.h.b.g). Plain stand-in for the
 * BitmapFactory loader in com.a.a: a(resource, animation) (onResourceReady) gets the loaded Bitmap
 * on the main thread, at its original size.
 */
package com.a.a.h.b;

import com.a.a.h.a.c_2;

public abstract class g {
    public g() {
    }

    public abstract void a(Object resource, c_2 animation);
}
