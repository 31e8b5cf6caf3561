package com.miriro.fauten.config;

import android.content.Context;

import com.ixdevo.utils.AppContext;

import java.io.File;

/**
 * The app's folders, all inside its own storage. Read after {@link AppContext#init}, which the
 * Application runs first.
 */
public final class AppPaths {
    private static final Context CONTEXT = AppContext.get();

    /** Fresco's disk cache. */
    public static final String cacheDir = dir(CONTEXT.getCacheDir(), "images");
    /** The log file's folder. */
    public static final String logDir = dir(CONTEXT.getFilesDir(), "log");
    /** Downloaded originals of the images shown, ending with a separator. */
    public static final String IMAGE_DIR = dir(CONTEXT.getFilesDir(), "image") + File.separator;
    /** Pictures saved by the user. */
    public static final String SAVE_DIR = dir(CONTEXT.getFilesDir(), "save");
    /** Photos taken or picked for upload; emptied after an upload. */
    public static final String UPLOAD_DIR = dir(CONTEXT.getCacheDir(), "upload");

    private AppPaths() {
    }

    private static String dir(File parent, String name) {
        File dir = new File(parent, name);
        dir.mkdirs();
        return dir.getAbsolutePath();
    }
}
