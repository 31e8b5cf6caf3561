/*
 * Fetches images and files over the network and writes bitmaps to disk. downloadBitmap decodes a
 * response straight into memory, downloadFile streams a URL into a temporary file, and saveBitmap
 * stores a bitmap under a time-stamped name. The three methods share no state.
 */
package com.miriro.fauten.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class NetImageUtils {

    /**
     * 获取网络图片
     */
    public static Bitmap downloadBitmap(String imageUrl) {
        // Returns null when the URL is malformed, when no connection is made within the 6000 ms
        // connect timeout, or when the data cannot be decoded, since BitmapFactory.decodeStream
        // yields null for undecodable data.
        Bitmap bitmap = null;
        try {
            //通过图片的url地址获取连接对象
            URL url = new URL(imageUrl);
            HttpURLConnection urlConnection = (HttpURLConnection) url.openConnection();
            urlConnection.setConnectTimeout(6000);
            urlConnection.setDoInput(true);
            urlConnection.setUseCaches(false);
            InputStream in = urlConnection.getInputStream();
            bitmap = BitmapFactory.decodeStream(in);
            in.close();
        } catch (Exception e){
            e.printStackTrace();
        }
        return bitmap;
    }

    public static File downloadFile(String path) throws Exception {
        // The suffix runs from the last dot of the whole URL, so ".../photo.jpg" makes a temp file
        // ending in ".jpg". A URL with no dot makes substring(-1) throw before anything is
        // fetched.
        String extText = path.substring(path.lastIndexOf("."), path.length());
        File imgFile = null;
        InputStream is = null;
        FileOutputStream fos = null;
        try {
            imgFile = File.createTempFile("net_url", extText);
            is = new URL(path).openStream();
            fos = new FileOutputStream(imgFile);

            byte[] byteArr = new byte[1024 * 8];
            int read;
            while ( (  read = is.read(byteArr,0,byteArr.length) )!=-1){
                fos.write(byteArr,0,read);
            }
        } catch (Exception e) {
            e.printStackTrace();
            if (imgFile != null) {
                // The partly written temp file is removed before the exception is rethrown, so a
                // failed call leaves no file behind for the caller.
                imgFile.delete();
            }
            throw e;
        } finally {
            try {
                if ( fos != null){
                    fos.close();
                }
                if (is != null) {
                    is.close();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return imgFile;
    }


    /**
     * 存储图片
     */
    public static String saveBitmap(Bitmap bmp, String path) {
        File file = new File(path);
        if (!file.exists()) {
            file.mkdir();
        }
        FileOutputStream fos = null;
        try {
            // The file is named by the current time in milliseconds, as path/<millis>.png. That
            // full path is returned, or "" if writing fails.
            long i = System.currentTimeMillis();
            fos = new FileOutputStream(path + "/" + i + ".png");
            bmp.compress(Bitmap.CompressFormat.JPEG, 100, fos);
            fos.close();
            return path + "/" + i + ".png";
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }
}
