/*
 * Null-tolerant closing helpers; the private constructor throws, so the class cannot be
 * instantiated even through reflection.
 */
package com.ixdevo.utils.io;

import android.database.Cursor;

import androidx.annotation.Nullable;

import java.io.Closeable;
import java.io.IOException;

public final class IoUtils {

    private IoUtils() {
        throw new AssertionError("Don't instance!!");
    }

    /**
     * An IOException is printed and swallowed; other exceptions still propagate.
     */
    public static void closeQuietly(@Nullable Closeable closeable) {
        try {
            if (null != closeable) {
                closeable.close();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Closes each element in order; a failing close does not stop the rest, and null elements are
     * skipped.
     */
    public static void closeAll(@Nullable Closeable... closeables) {
        if (null == closeables || closeables.length <= 0) return;

        for (Closeable closeable : closeables) {
            closeQuietly(closeable);
        }
    }

    public static void closeCursor(@Nullable Cursor cursor) {
        if (cursor != null) {
            cursor.close();
        }
    }

}
