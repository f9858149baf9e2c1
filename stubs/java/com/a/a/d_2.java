/*
 * Stands for Glide 3's DrawableTypeRequest (obfuscated name d_2). Plain stand-in for the
 * BitmapFactory loader in com.a.a: a(ImageView) (into) shows the image in the view; e() (asBitmap)
 * turns it into a Bitmap request; d() skips the memory cache and b(strategy) sets the disk cache
 * strategy. The fields a (where the data is read) and b (the options) are what com.a.a.f_2 takes.
 */
package com.a.a;

import android.widget.ImageView;

public class d_2 {
    public final ModelSource a;
    public final Options b;
    private final Engine engine;

    d_2(Engine engine, ModelSource source) {
        this.engine = engine;
        this.a = source;
        this.b = new Options();
    }

    public d_2 d() {
        b.skipMemoryCache = true;
        return this;
    }

    public d_2 b(com.a.a.d.b.b_2 strategy) {
        b.diskCacheStrategy = strategy;
        return this;
    }

    public void a(ImageView view) {
        engine.into(view, a, b);
    }

    Engine engine() {
        return engine;
    }

    public BitmapRequest e() {
        return new BitmapRequest(engine, a, b);
    }
}
