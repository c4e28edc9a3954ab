package com.talrera.util;

import android.content.Context;

import java.io.File;
import java.io.IOException;

import okio.BufferedSink;
import okio.BufferedSource;
import okio.Okio;

/**
 * A string cache kept as one file per key in the app's cache directory, so it outlives the
 * process until removed or cleared by the system.
 */
public class ACache {
    private static ACache instance;
    private final File dir;

    private ACache(File dir) {
        this.dir = dir;
        dir.mkdirs();
    }

    public static synchronized ACache get(Context context) {
        if (instance == null) {
            instance = new ACache(new File(context.getApplicationContext().getCacheDir(), "ACache"));
        }
        return instance;
    }

    /**
     * A null value removes the key.
     */
    public synchronized void put(String key, String value) {
        if (value == null) {
            remove(key);
            return;
        }
        try (BufferedSink sink = Okio.buffer(Okio.sink(new File(dir, key)))) {
            sink.writeUtf8(value);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Null when the key was never stored or could not be read.
     */
    public synchronized String getAsString(String key) {
        File f = new File(dir, key);
        if (!f.exists()) return null;
        try (BufferedSource source = Okio.buffer(Okio.source(f))) {
            return source.readUtf8();
        } catch (IOException e) {
            return null;
        }
    }

    public synchronized boolean remove(String key) {
        return new File(dir, key).delete();
    }
}
