/*
 * The request options of the image loader stand-in com.a.a (Glide 3's options applier, which the
 * app reads as the field b of com.a.a.d_2 and hands to com.a.a.f_2; the app never names its type).
 * Plain stand-in: whether the memory cache is skipped and which disk cache strategy applies.
 */
package com.a.a;

public final class Options {
    boolean skipMemoryCache;
    com.a.a.d.b.b_2 diskCacheStrategy;

    Options() {
    }

    boolean useDiskCache() {
        return diskCacheStrategy != com.a.a.d.b.b_2.NONE;
    }
}
