/*
 * Stands for Glide 3's GenericTranscodeRequest (obfuscated name f_2), which the app uses to
 * download a model's data only. Plain stand-in for the loader in com.a.a: d() (downloadOnly) and
 * f() give a Future of the data as a File (the local file itself, else its copy in the disk
 * cache), completed on a background thread. The class arguments are only carried.
 */
package com.a.a;

import java.io.File;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.Future;

public class f_2<D, R> {
    private final Engine engine;
    private final ModelSource source;
    private final Options options;

    public f_2(Class<?> transcodeClass, d_2 request, ModelSource loader, Class<D> dataClass,
            Class<R> resourceClass, Options options) {
        this.engine = request.engine();
        this.source = loader;
        this.options = options;
    }

    public f_2<D, R> d() {
        return this;
    }

    @SuppressWarnings("unchecked")
    public Future<R> f() {
        CompletableFuture<R> future = new CompletableFuture<>();
        engine.background(() -> {
            try {
                File file = engine.download(source, options);
                future.complete((R) file);
            } catch (Exception ex) {
                future.completeExceptionally(ex);
            }
        });
        return future;
    }
}
