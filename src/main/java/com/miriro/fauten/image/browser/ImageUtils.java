/*
 * Helpers over device image storage: loadAlbums groups MediaStore images into Album objects by
 * bucket, notifyMediaScanner asks the media scanner to index one file, and copyFile copies bytes
 * between files. Caught exceptions are logged with printStackTrace rather than passed on.
 */
package com.miriro.fauten.image.browser;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

import com.miriro.fauten.image.album.Album;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ImageUtils {
    public static List<Album> loadAlbums(Context context) {
        Map<String, Album> map = new HashMap<>();
        String[] projections = { MediaStore.Images.ImageColumns.DATA,
                MediaStore.Images.ImageColumns.BUCKET_ID,
                MediaStore.Images.ImageColumns.BUCKET_DISPLAY_NAME };

        Cursor cursor = null;
        try {
            // Rows come newest first by DATE_ADDED, so each album's paths keep that order.
            cursor = MediaStore.Images.Media.query(context.getContentResolver(),
                    MediaStore.Images.Media.EXTERNAL_CONTENT_URI, projections, "", null,
                    MediaStore.Images.Media.DATE_ADDED + " DESC");
            if (cursor != null) {
                while (cursor.moveToNext()) {
                    // Bucket IDs are read as ints and turned into the map key that gathers rows of
                    // one bucket.
                    String bucketId = String.valueOf(
                            cursor.getInt(cursor.getColumnIndex(MediaStore.Images.Media.BUCKET_ID)));
                    String name = cursor.getString(
                            cursor.getColumnIndex(MediaStore.Images.Media.BUCKET_DISPLAY_NAME));
                    String path = cursor.getString(
                            cursor.getColumnIndex(MediaStore.Images.Media.DATA));
                    File file = new File(path);
                    // Rows whose file is missing or empty are dropped; an album takes the display
                    // name of its first kept row.
                    if (file.exists() && file.length() > 0) {
                        Album album = map.get(bucketId);
                        if (album == null) {
                            album = new Album(name);
                            map.put(bucketId, album);
                        }
                        album.addPath(file.getAbsolutePath());
                    }
                }

            }
        } catch (Exception e) {
            // On failure the albums gathered so far are still returned.
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        // Album order follows HashMap iteration, which is unspecified, unlike the order of paths
        // within an album.
        return new ArrayList<>(map.values());
    }

    public static void notifyMediaScanner(Context context, String path) {
        try {
            Uri uri = Uri.fromFile(new File(path));
            // A file URI is broadcast with ACTION_MEDIA_SCANNER_SCAN_FILE; failures are only
            // logged, so callers get no signal.
            context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, uri));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static boolean copyFile(File source, File target) {
        if (target == null || source == null) {
            return false;
        }
        if (target.exists()) {
            // A target of equal length counts as already copied and is kept without comparing
            // contents; otherwise it is deleted and rewritten.
            if (target.length() == source.length()) {
                return true;
            }
            try {
                target.delete();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        FileInputStream fis = null;
        FileOutputStream fos = null;
        try {
            fis = new FileInputStream(source);
            fos = new FileOutputStream(target);
            // Copies in 1024-byte chunks; read returns -1 at the end of source.
            byte[] buffer = new byte[1024];
            int len;
            while ((len = fis.read(buffer)) != -1) {
                fos.write(buffer, 0, len);
            }
            fos.flush();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (fis != null) {
                try {
                    fis.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        // Result is target.exists() after the streams close, not a count of copied bytes.
        return target.exists();
    }
}
