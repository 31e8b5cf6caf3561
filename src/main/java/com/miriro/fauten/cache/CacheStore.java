/*
 * Stores each text as a UTF-8 file named by its key, in cache_store inside the app's cache folder,
 * through one process-wide instance. put writes a file, and a null value deletes it instead. get
 * reads the whole file back, while remove and clear delete files. IO errors are printed, and get
 * reports them as null, the same as a missing key.
 */
package com.miriro.fauten.cache;

import android.content.Context;

import androidx.annotation.NonNull;

import com.ixdevo.utils.io.IoUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;

/**
 * Text cache kept in files, one file a key, so cached lists outlive the process until cleared.
 */
public class CacheStore {
    private static CacheStore instance;
    private final File dir;

    private CacheStore(Context context) {
        // The application context is used, so the singleton never holds on to an activity.
        dir = new File(context.getApplicationContext().getCacheDir(), "cache_store");
        dir.mkdirs();
    }

    public static synchronized CacheStore getInstance(@NonNull Context context) {
        if (instance == null) {
            instance = new CacheStore(context);
        }
        return instance;
    }

    public static CacheStore get(@NonNull Context context) {
        return getInstance(context);
    }

    public void put(String key, String value) {
        // A null value cannot be stored, so it removes the key instead, and get then returns null
        // for that key.
        if (value == null) {
            remove(key);
            return;
        }
        OutputStream out = null;
        try {
            // FileOutputStream truncates the file, so a shorter value fully replaces a longer one.
            out = new FileOutputStream(file(key));
            out.write(value.getBytes(StandardCharsets.UTF_8));
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            IoUtils.closeQuietly(out);
        }
    }

    public void putString(String key, String value) {
        put(key, value);
    }

    /**
     * @return the stored text, or null when nothing is stored under the key.
     */
    public String get(String key) {
        File file = file(key);
        if (!file.exists()) {
            return null;
        }
        InputStream in = null;
        try {
            in = new FileInputStream(file);
            // The buffer is sized from the file length; for example, a 10-byte file gives a
            // 10-byte buffer.
            byte[] data = new byte[(int) file.length()];
            int read = 0;
            while (read < data.length) {
                // read may return fewer bytes than asked for, hence the loop. A return of -1 means
                // the file shrank, and only the bytes actually read are decoded.
                int n = in.read(data, read, data.length - read);
                if (n < 0) {
                    break;
                }
                read += n;
            }
            return new String(data, 0, read, StandardCharsets.UTF_8);
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        } finally {
            IoUtils.closeQuietly(in);
        }
    }

    public String getString(String key) {
        return get(key);
    }

    public String getAsString(String key) {
        return get(key);
    }

    public void remove(String key) {
        file(key).delete();
    }

    public void clear() {
        // Only files directly in the folder are deleted; the folder itself stays, so put keeps
        // working.
        File[] files = dir.listFiles();
        if (files != null) {
            for (File file : files) {
                file.delete();
            }
        }
    }

    private File file(String key) {
        // The key is used as the file name just as it is.
        return new File(dir, key);
    }
}
