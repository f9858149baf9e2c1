/*
 * Where the image loader stand-in com.a.a reads a model's data (Glide 3's stream model loader,
 * which the app reads as the field a of com.a.a.d_2 and hands to com.a.a.f_2; the app never names
 * its type). Plain stand-in: a File or path, a resource id, a Uri (content, file, android_asset)
 * or an http(s) URL, which is downloaded with HttpURLConnection (redirects followed) into the
 * disk cache or a temporary file.
 */
package com.a.a;

import android.content.Context;
import android.net.Uri;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public final class ModelSource {
    private static final String ASSET_PREFIX = "file:///android_asset/";

    private final Context context;
    private final Object model;

    ModelSource(Context context, Object model) {
        this.context = context;
        this.model = model;
    }

    String key() {
        if (model instanceof File) {
            File file = (File) model;
            return file.getAbsolutePath() + "@" + file.lastModified() + ":" + file.length();
        }
        return String.valueOf(model);
    }

    private String remoteUrl() {
        if (model instanceof URL) {
            return model.toString();
        }
        String s = model instanceof String || model instanceof Uri ? model.toString() : null;
        if (s != null && (s.startsWith("http://") || s.startsWith("https://"))) {
            return s;
        }
        return null;
    }

    /**
     * The model's data as a local file when it is a file or a download (downloads go to the disk
     * cache, or to a temporary file when it is not used), else null: open() reads it then.
     */
    File localFile(Engine engine, Options options, boolean[] temporary) throws IOException {
        String url = remoteUrl();
        if (url != null) {
            if (options.useDiskCache()) {
                File cached = engine.diskCache.get(url);
                if (cached != null) {
                    return cached;
                }
                try (InputStream in = download(url)) {
                    return engine.diskCache.put(url, in);
                }
            }
            File tmp = File.createTempFile("download", ".tmp", context.getCacheDir());
            temporary[0] = true;
            try (InputStream in = download(url)) {
                java.nio.file.Files.copy(in, tmp.toPath(), java.nio.file.StandardCopyOption.REPLACE_EXISTING);
            }
            return tmp;
        }
        if (model instanceof File) {
            return (File) model;
        }
        if (model instanceof String) {
            String s = (String) model;
            if (s.startsWith("file://") && !s.startsWith(ASSET_PREFIX)) {
                return new File(Uri.parse(s).getPath());
            }
            if (!s.contains("://")) {
                return new File(s);
            }
        }
        if (model instanceof Uri && "file".equals(((Uri) model).getScheme())
                && !model.toString().startsWith(ASSET_PREFIX)) {
            return new File(((Uri) model).getPath());
        }
        return null;
    }

    /** Opens the data of a model that has no local file (asset, resource, content Uri). */
    InputStream open() throws IOException {
        if (model instanceof Integer) {
            return context.getResources().openRawResource((Integer) model);
        }
        String s = model.toString();
        if (s.startsWith(ASSET_PREFIX)) {
            return context.getAssets().open(s.substring(ASSET_PREFIX.length()));
        }
        InputStream in = context.getContentResolver().openInputStream(Uri.parse(s));
        if (in == null) {
            throw new FileNotFoundException(s);
        }
        return in;
    }

    private static InputStream download(String url) throws IOException {
        URL current = new URL(url);
        for (int redirects = 0; redirects < 5; redirects++) {
            HttpURLConnection connection = (HttpURLConnection) current.openConnection();
            connection.setInstanceFollowRedirects(false);
            connection.setConnectTimeout(15000);
            connection.setReadTimeout(15000);
            int code = connection.getResponseCode();
            if (code / 100 == 2) {
                return connection.getInputStream();
            }
            if (code / 100 == 3 && connection.getHeaderField("Location") != null) {
                current = new URL(current, connection.getHeaderField("Location"));
                connection.disconnect();
                continue;
            }
            connection.disconnect();
            throw new IOException("HTTP " + code + " for " + current);
        }
        throw new IOException("Too many redirects for " + url);
    }
}
