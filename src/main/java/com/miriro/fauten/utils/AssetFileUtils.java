/*
 * Gets files out of the app's assets. One method copies an asset byte for byte into the cache
 * directory so it can be opened by path, and the other reads a text asset into one string. Both
 * print an IOException and still return instead of throwing it.
 */
package com.miriro.fauten.utils;

import android.content.Context;
import android.content.res.AssetManager;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

public class AssetFileUtils {
    /**
     * The asset name is also the cache file name, so "model.bin" is read from assets and written
     * to cacheDir/model.bin, replacing any earlier copy. The absolute path is returned even when
     * the copy failed.
     */
    public static String copyAssetToCache(Context context, String name){
        File cacheFile = new File(context.getCacheDir(), name);
            try {
                InputStream inputStream = context.getAssets().open(name);
                try {
                    FileOutputStream outputStream = new FileOutputStream(cacheFile);
                    try {
                        byte[] buf = new byte[1024];
                        int len;
                        while ((len = inputStream.read(buf)) > 0) {
                            outputStream.write(buf, 0, len);
                        }
                    } finally {
                        outputStream.close();
                    }
                } finally {
                    inputStream.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        return cacheFile.getAbsolutePath();
    }

    /**
     * Lines are appended without their line breaks, so an asset holding "a\nb" yields "ab". An
     * open or read failure yields whatever was read so far, possibly "".
     */
    public String readAssetText(Context context, String fileName){
        StringBuilder stringBuilder = new StringBuilder();
        try {
            AssetManager assetManager = context.getAssets();
            BufferedReader bf = new BufferedReader(new InputStreamReader(
                    assetManager.open(fileName)));
            try {
                String line;
                while ((line = bf.readLine()) != null) {
                    stringBuilder.append(line);
                }
            } finally {
                bf.close();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return stringBuilder.toString();
    }
}
