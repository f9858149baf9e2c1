/*
 * Stands for Glide 3's Glide (obfuscated name g_2). Plain stand-in, no Glide (glide 3.7.0 does not
 * run under Robolectric here): loads are decoded with BitmapFactory by com.a.a.Engine.
 *   a(Activity) and b(Context) are with(): they give a RequestManager;
 *   a(Context) is get(): the one loader of the app; a() clears its memory cache, and its field a
 *   (the engine) leads to the disk cache through a.e_3.a().
 */
package com.a.a;

import android.app.Activity;
import android.content.Context;

public final class g_2 {
    private static g_2 instance;

    public final Engine a;
    private final Context context;

    private g_2(Context context) {
        this.context = context;
        this.a = new Engine(context);
    }

    public static synchronized g_2 a(Context context) {
        Context app = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        if (instance == null || instance.context != app) {
            instance = new g_2(app);
        }
        return instance;
    }

    public static RequestManager a(Activity activity) {
        return b(activity);
    }

    public static RequestManager b(Context context) {
        g_2 glide = a(context);
        return new RequestManager(glide.context, glide.a);
    }

    public void a() {
        a.clearMemory();
    }
}
