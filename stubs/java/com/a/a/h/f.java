/*
 * Stands for Glide 3's RequestListener (obfuscated name com.a.a.h.f). Plain stand-in for the
 * BitmapFactory loader in com.a.a; called on the main thread: a() (onException) when the load
 * fails, a(resource) (onResourceReady) with the Bitmap. Returning true keeps the result from the
 * request's target.
 */
package com.a.a.h;

public interface f {
    boolean a();

    boolean a(Object resource);
}
