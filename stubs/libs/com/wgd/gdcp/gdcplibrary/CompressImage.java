// Stand-in for the image compressor library (com.wgd.gdcp.gdcplibrary), because it is not served by any registry.
package com.wgd.gdcp.gdcplibrary;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * Compresses one image as {@link CompressOptions} say. Work starts on construction, on a
 * background thread; the listener is called on the main thread with the compressed file's path.
 * The image is decoded with an inSampleSize toward width x height, scaled down to fit that box,
 * turned upright by its EXIF orientation and written as a JPEG into the app's cache dir.
 */
public class CompressImage {
    static final int ERR_NO_FILE = 1;
    static final int ERR_DECODE = 2;
    static final int ERR_WRITE = 3;
    private static final int QUALITY = 80;
    static final Handler MAIN = new Handler(Looper.getMainLooper());

    public CompressImage(Context context, final CompressOptions options, final CompressImageListener listener) {
        final File cacheDir = context.getApplicationContext().getCacheDir();
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    final String path = compress(cacheDir, options);
                    MAIN.post(new Runnable() {
                        @Override
                        public void run() {
                            if (listener != null) {
                                listener.onSuccess(path);
                            }
                        }
                    });
                } catch (final Failure f) {
                    MAIN.post(new Runnable() {
                        @Override
                        public void run() {
                            if (listener != null) {
                                listener.onError(f.code, f.getMessage());
                            }
                        }
                    });
                }
            }
        }, "CompressImage").start();
    }

    static final class Failure extends Exception {
        final int code;

        Failure(int code, String msg) {
            super(msg);
            this.code = code;
        }
    }

    /** Compresses as the options say and returns the path of the result. */
    static String compress(File cacheDir, CompressOptions options) throws Failure {
        try {
            return doCompress(cacheDir, options);
        } catch (RuntimeException | OutOfMemoryError e) {
            throw new Failure(ERR_DECODE, String.valueOf(e.getMessage()));
        }
    }

    private static String doCompress(File cacheDir, CompressOptions options) throws Failure {
        String src = options == null ? null : options.getPath();
        File srcFile = src == null ? null : new File(src);
        if (srcFile == null || !srcFile.isFile()) {
            throw new Failure(ERR_NO_FILE, "file not found: " + src);
        }
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        bounds.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(src, bounds);
        if (bounds.outWidth <= 0 || bounds.outHeight <= 0) {
            throw new Failure(ERR_DECODE, "not an image: " + src);
        }
        // The box is compared in the orientation of the stored pixels (long side to long side).
        int boxLong = Math.max(options.getWidth(), options.getHeight());
        int boxShort = Math.min(options.getWidth(), options.getHeight());
        boolean limit = boxLong > 0 && boxShort > 0;
        int srcLong = Math.max(bounds.outWidth, bounds.outHeight);
        int srcShort = Math.min(bounds.outWidth, bounds.outHeight);

        BitmapFactory.Options opts = new BitmapFactory.Options();
        opts.inSampleSize = 1;
        if (limit) {
            while (srcLong / (opts.inSampleSize * 2) >= boxLong
                    && srcShort / (opts.inSampleSize * 2) >= boxShort) {
                opts.inSampleSize *= 2;
            }
        }
        Bitmap bitmap = BitmapFactory.decodeFile(src, opts);
        if (bitmap == null) {
            throw new Failure(ERR_DECODE, "cannot decode: " + src);
        }
        Matrix matrix = new Matrix();
        boolean transform = false;
        if (limit) {
            int bLong = Math.max(bitmap.getWidth(), bitmap.getHeight());
            int bShort = Math.min(bitmap.getWidth(), bitmap.getHeight());
            float scale = Math.min((float) boxLong / bLong, (float) boxShort / bShort);
            if (scale < 1f) {
                matrix.postScale(scale, scale);
                transform = true;
            }
        }
        int degrees = readRotation(src);
        if (degrees != 0) {
            matrix.postRotate(degrees);
            transform = true;
        }
        if (transform) {
            Bitmap out = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
            if (out != bitmap) {
                bitmap.recycle();
                bitmap = out;
            }
        }
        File dst;
        OutputStream os = null;
        try {
            if (!cacheDir.exists()) {
                cacheDir.mkdirs();
            }
            dst = File.createTempFile("compress_", ".jpg", cacheDir);
            os = new FileOutputStream(dst);
            if (!bitmap.compress(Bitmap.CompressFormat.JPEG, QUALITY, os)) {
                dst.delete();
                throw new Failure(ERR_WRITE, "cannot encode: " + src);
            }
        } catch (IOException e) {
            throw new Failure(ERR_WRITE, String.valueOf(e.getMessage()));
        } finally {
            bitmap.recycle();
            if (os != null) {
                try {
                    os.close();
                } catch (IOException ignored) {
                }
            }
        }
        if (options.isKeepOriginal() && degrees == 0 && dst.length() >= srcFile.length()) {
            // Compressing did not make it smaller: hand back the untouched source.
            dst.delete();
            return src;
        }
        return dst.getAbsolutePath();
    }

    private static int readRotation(String path) {
        try {
            int o = new ExifInterface(path).getAttributeInt(ExifInterface.TAG_ORIENTATION,
                    ExifInterface.ORIENTATION_NORMAL);
            switch (o) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    return 90;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    return 180;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    return 270;
                default:
                    return 0;
            }
        } catch (IOException e) {
            return 0;
        }
    }
}
