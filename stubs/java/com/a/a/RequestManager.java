/*
 * Stands for Glide 3's RequestManager (what com.a.a.g_2.a(Activity) / b(Context) give; the app
 * never names its type). Plain stand-in for the BitmapFactory loader in com.a.a: a(model) (load)
 * starts a request for a File, path or URL String, Uri, URL or resource id.
 */
package com.a.a;

import android.content.Context;

public final class RequestManager {
    private final Context context;
    private final Engine engine;

    RequestManager(Context context, Engine engine) {
        this.context = context;
        this.engine = engine;
    }

    public d_2 a(Object model) {
        return new d_2(engine, new ModelSource(context, model));
    }
}
