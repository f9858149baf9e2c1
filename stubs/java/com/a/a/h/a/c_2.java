/*
 * Stands for Glide 3's GlideAnimation (obfuscated name com.a.a.h.a.c_2), the animation handed to a
 * target with its resource. Plain stand-in: the loader in com.a.a animates nothing and passes null.
 */
package com.a.a.h.a;

public interface c_2 {
}
