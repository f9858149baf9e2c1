/*
 * Stands for Glide 3's Engine (the app reaches it as the field a of com.a.a.g_2 and its disk cache
 * provider as e_3; their types are never named). Plain stand-in, no Glide: images are decoded with
 * BitmapFactory (sampled down to the size asked for; a video file gives a frame through
 * MediaMetadataRetriever) on a small pool of background threads, kept in an LRU memory cache and,
 * for downloads, in the DiskCache; results reach views and callbacks on the main thread.
 */
package com.a.a;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.media.MediaMetadataRetriever;
import android.os.Handler;
import android.os.Looper;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.LruCache;
import android.view.ViewGroup;
import android.widget.ImageView;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public final class Engine {
    private static final String TAG = "ImageLoader";

    public final DiskCacheProvider e_3;
    final DiskCache diskCache;
    private final Context context;
    private final LruCache<String, Bitmap> memory;
    private final ExecutorService executor;
    /** The latest request made for each view (main thread only). */
    private final Map<ImageView, Object> viewRequests = new WeakHashMap<>();

    Engine(Context context) {
        this.context = context;
        this.diskCache = new DiskCache(new File(context.getCacheDir(), "image_manager_disk_cache"));
        this.e_3 = new DiskCacheProvider(diskCache);
        this.memory = new LruCache<String, Bitmap>((int) Math.min(Integer.MAX_VALUE, Runtime.getRuntime().maxMemory() / 8)) {
            @Override
            protected int sizeOf(String key, Bitmap value) {
                return Math.max(1, value.getByteCount());
            }
        };
        ThreadPoolExecutor pool = new ThreadPoolExecutor(3, 3, 10, TimeUnit.SECONDS, new LinkedBlockingQueue<>(), r -> {
            Thread t = new Thread(r, "image-loader");
            t.setDaemon(true);
            return t;
        });
        pool.allowCoreThreadTimeOut(true);
        this.executor = pool;
    }

    /** Stands for Glide 3's DiskCacheProvider: a() gives the disk cache. */
    public static final class DiskCacheProvider {
        private final DiskCache cache;

        DiskCacheProvider(DiskCache cache) {
            this.cache = cache;
        }

        public DiskCache a() {
            return cache;
        }
    }

    void clearMemory() {
        memory.evictAll();
    }

    void background(Runnable work) {
        executor.execute(work);
    }

    void onMain(Runnable work) {
        new Handler(Looper.getMainLooper()).post(work);
    }

    /** Loads into the view: clears it now, shows the bitmap when loaded unless a newer load for it came. */
    void into(ImageView view, ModelSource source, Options options) {
        final Object request = new Object();
        viewRequests.put(view, request);
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        ViewGroup.LayoutParams params = view.getLayoutParams();
        final int width = view.getWidth() > 0 ? view.getWidth()
                : params != null && params.width > 0 ? params.width : metrics.widthPixels;
        final int height = view.getHeight() > 0 ? view.getHeight()
                : params != null && params.height > 0 ? params.height : metrics.heightPixels;
        Bitmap cached = options.skipMemoryCache ? null : memory.get(memoryKey(source, width, height));
        if (cached != null) {
            viewRequests.remove(view);
            view.setImageDrawable(new BitmapDrawable(view.getResources(), cached));
            return;
        }
        view.setImageDrawable(null);
        executor.execute(() -> {
            Bitmap bitmap = null;
            try {
                bitmap = load(source, options, width, height);
            } catch (IOException | RuntimeException ex) {
                Log.w(TAG, "Cannot load " + source.key(), ex);
            }
            final Bitmap result = bitmap;
            new Handler(Looper.getMainLooper()).post(() -> {
                if (viewRequests.get(view) == request) {
                    viewRequests.remove(view);
                    if (result != null) {
                        view.setImageDrawable(new BitmapDrawable(view.getResources(), result));
                    }
                }
            });
        });
    }

    /** Loads the bitmap on the calling thread; width or height 0 or less keeps the original size. */
    Bitmap load(ModelSource source, Options options, int width, int height) throws IOException {
        String key = memoryKey(source, width, height);
        if (!options.skipMemoryCache) {
            Bitmap cached = memory.get(key);
            if (cached != null) {
                return cached;
            }
        }
        Bitmap bitmap = decode(source, options, width, height);
        if (!options.skipMemoryCache) {
            memory.put(key, bitmap);
        }
        return bitmap;
    }

    /** The model's data as a file: a local file itself, else a copy in the disk cache. */
    File download(ModelSource source, Options options) throws IOException {
        File file = source.localFile(this, options, new boolean[1]);
        if (file == null) {
            try (InputStream in = source.open()) {
                file = diskCache.put(source.key(), in);
            }
        }
        if (!file.isFile()) {
            throw new IOException("No data for " + source.key());
        }
        return file;
    }

    private static String memoryKey(ModelSource source, int width, int height) {
        return source.key() + "#" + width + "x" + height;
    }

    private Bitmap decode(ModelSource source, Options options, int width, int height) throws IOException {
        boolean[] temporary = new boolean[1];
        File file = source.localFile(this, options, temporary);
        try {
            BitmapFactory.Options bounds = new BitmapFactory.Options();
            bounds.inJustDecodeBounds = true;
            try (InputStream in = file != null ? new FileInputStream(file) : source.open()) {
                BitmapFactory.decodeStream(in, null, bounds);
            }
            BitmapFactory.Options decode = new BitmapFactory.Options();
            decode.inSampleSize = sampleSize(bounds.outWidth, bounds.outHeight, width, height);
            Bitmap bitmap;
            try (InputStream in = file != null ? new FileInputStream(file) : source.open()) {
                bitmap = BitmapFactory.decodeStream(in, null, decode);
            }
            if (bitmap == null && file != null) {
                bitmap = videoFrame(file);
            }
            if (bitmap == null) {
                throw new IOException("Cannot decode " + source.key());
            }
            return bitmap;
        } finally {
            if (temporary[0]) {
                file.delete();
            }
        }
    }

    private static int sampleSize(int outWidth, int outHeight, int width, int height) {
        int sample = 1;
        if (width <= 0 || height <= 0 || outWidth <= 0 || outHeight <= 0) {
            return sample;
        }
        while (outWidth / (sample * 2) >= width && outHeight / (sample * 2) >= height) {
            sample *= 2;
        }
        return sample;
    }

    private static Bitmap videoFrame(File file) {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(file.getAbsolutePath());
            return retriever.getFrameAtTime();
        } catch (RuntimeException ex) {
            return null;
        } finally {
            try {
                retriever.release();
            } catch (IOException | RuntimeException ignored) {
                // nothing was opened
            }
        }
    }
}
