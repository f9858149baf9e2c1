/*
 * Stands for Glide 3's BitmapTypeRequest (what com.a.a.d_2.e() gives; the app never names its
 * type). Plain stand-in for the BitmapFactory loader in com.a.a, at the image's original size:
 * a(listener) sets the RequestListener, a(target) loads into a SimpleTarget, f() gives a Future
 * of the Bitmap (completed on the loading thread, so get() may wait on any other thread).
 * Listener and target are called on the main thread.
 */
package com.a.a;

import android.graphics.Bitmap;
import android.util.Log;

import com.a.a.h.b.g;
import com.a.a.h.f;

import java.util.concurrent.CompletableFuture;
import java.util.concurrent.Future;

public final class BitmapRequest {
    private final Engine engine;
    private final ModelSource source;
    private final Options options;
    private f listener;

    BitmapRequest(Engine engine, ModelSource source, Options options) {
        this.engine = engine;
        this.source = source;
        this.options = options;
    }

    public BitmapRequest a(f requestListener) {
        this.listener = requestListener;
        return this;
    }

    public void a(g target) {
        start(null, target);
    }

    public Future<Bitmap> f() {
        CompletableFuture<Bitmap> future = new CompletableFuture<>();
        start(future, null);
        return future;
    }

    private void start(CompletableFuture<Bitmap> future, g target) {
        final f requestListener = listener;
        engine.background(() -> {
            Bitmap bitmap = null;
            Exception error = null;
            try {
                bitmap = engine.load(source, options, 0, 0);
            } catch (Exception ex) {
                error = ex;
                Log.w("ImageLoader", "Cannot load " + source.key(), ex);
            }
            if (future != null) {
                if (error == null) {
                    future.complete(bitmap);
                } else {
                    future.completeExceptionally(error);
                }
            }
            final Bitmap result = bitmap;
            engine.onMain(() -> {
                if (result == null) {
                    if (requestListener != null) {
                        requestListener.a();
                    }
                } else if ((requestListener == null || !requestListener.a(result)) && target != null) {
                    target.a(result, null);
                }
            });
        });
    }
}
