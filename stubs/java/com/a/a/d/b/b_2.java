/*
 * Stands for Glide 3's DiskCacheStrategy (obfuscated name com.a.a.d.b.b_2). Plain stand-in for the
 * BitmapFactory loader in com.a.a: NONE neither reads nor writes the disk cache. A request that
 * sets no strategy keeps what it downloads in the disk cache.
 */
package com.a.a.d.b;

public enum b_2 {
    NONE
}
