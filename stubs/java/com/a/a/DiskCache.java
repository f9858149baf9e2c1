/*
 * Stands for Glide 3's disk cache (reached in the app as g_2.a.e_3.a(); its type is never named).
 * Plain stand-in: a directory in the app's cache directory holding downloaded image data, one file
 * per key; a() clears it.
 */
package com.a.a;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public final class DiskCache {
    private final File directory;

    DiskCache(File directory) {
        this.directory = directory;
    }

    /** Deletes everything in the cache. */
    public synchronized void a() {
        File[] files = directory.listFiles();
        if (files != null) {
            for (File file : files) {
                file.delete();
            }
        }
    }

    synchronized File get(String key) {
        File file = fileFor(key);
        return file.isFile() ? file : null;
    }

    /** Copies the stream into the cache under the key and returns the cached file. */
    File put(String key, InputStream in) throws IOException {
        synchronized (this) {
            directory.mkdirs();
        }
        File target = fileFor(key);
        File tmp = File.createTempFile(target.getName(), ".tmp", directory);
        try (OutputStream out = new FileOutputStream(tmp)) {
            byte[] buffer = new byte[16384];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
        } catch (IOException ex) {
            tmp.delete();
            throw ex;
        }
        synchronized (this) {
            if (!tmp.renameTo(target)) {
                tmp.delete();
                throw new IOException("Cannot store " + target);
            }
        }
        return target;
    }

    private File fileFor(String key) {
        try {
            byte[] digest = MessageDigest.getInstance("SHA-256").digest(key.getBytes(StandardCharsets.UTF_8));
            StringBuilder name = new StringBuilder();
            for (byte b : digest) {
                name.append(String.format("%02x", b));
            }
            return new File(directory, name.append(".0").toString());
        } catch (NoSuchAlgorithmException ex) {
            throw new IllegalStateException(ex);
        }
    }
}
