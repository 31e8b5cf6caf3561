/*
 * Static helpers that move image data between input streams, files, byte arrays, Bitmaps and
 * Base64 strings. The readers copy data in 1024-byte chunks into a ByteArrayOutputStream, and the
 * decoders hand bytes to BitmapFactory, returning null for null input. saveBitmapToFile and
 * saveBase64ToFile write into AppPaths.SAVE_DIR, creating it if missing and replacing a file of
 * the same name. The file-writing and Base64 methods catch and print I/O errors, while readStream
 * and readFileBytes let them propagate to the caller.
 */
package com.miriro.fauten.pinyin;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.text.TextUtils;
import android.util.Base64;

import com.miriro.fauten.config.AppPaths;

import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class BitmapFileUtils {
    /**
     * 读取输入流
     *
     * @return 字节数组
     */
    public static byte[] readStream(InputStream inStream) throws Exception {
        // The loop copies until read returns -1, then closes both streams, so this call consumes
        // and closes the caller's InputStream.
        byte[] buffer = new byte[1024];
        int len = -1;
        ByteArrayOutputStream outStream = new ByteArrayOutputStream();
        while ((len = inStream.read(buffer)) != -1) {
            outStream.write(buffer, 0, len);
        }
        byte[] data = outStream.toByteArray();
        outStream.close();
        inStream.close();
        return data;
    }

    /**
     * 读取文件 转成二进制。
     */
    public static byte[] readFileBytes(String pathName) throws Exception {
        // The finally block closes the file input even when a read throws; the collected bytes are
        // returned only after the loop ends.
        FileInputStream fis = new FileInputStream(pathName);
        ByteArrayOutputStream outStream = new ByteArrayOutputStream();
        try {
            byte[] buffer = new byte[1024];
            int len = -1;
            while (-1 != (len = fis.read(buffer))) {
                outStream.write(buffer, 0, len);
            }
        } finally {
            fis.close();
        }
        outStream.close();
        return outStream.toByteArray();
    }

    /**
     * Null bytes give null without calling BitmapFactory, which itself returns null for data it
     * cannot decode; a non-null opts lets callers pass decode settings such as sampling.
     */
    public static Bitmap decodeBytes(byte[] bytes, BitmapFactory.Options opts) {
        Bitmap bmp = null;
        if (null != bytes) {
            if (opts != null) {
                bmp = BitmapFactory.decodeByteArray(bytes, 0, bytes.length, opts);
            } else {
                bmp = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
            }
        }
        return bmp;
    }

    /**
     * 对原Bitmap进行缩放
     */
    public static Bitmap scaleBitmap(Bitmap src, int dstWidth, int dstHeight) {
        Bitmap bmp = null;
        int srcWidth = src.getWidth();
        int srcHeight = src.getHeight();

        Matrix m = new Matrix();
        // Each scale factor is target over source for its own axis: 400x200 to 100x100 gives sx
        // 0.25 and sy 0.5, so the aspect ratio is not kept. The true flag passed to createBitmap
        // filters the scaled pixels.
        float sx = ((float) dstWidth / srcWidth);
        float sy = ((float) dstHeight / srcHeight);
        m.postScale(sx, sy);
        bmp = Bitmap.createBitmap(src, 0, 0, srcWidth, srcHeight, m, true);
        return bmp;
    }

    /**
     * 根据Bitmap返回byte数组；
     */
    public static byte[] bitmapToBytes(Bitmap source) {
        byte[] result = null;
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // PNG is lossless, so the quality value 100 does not change the output bytes.
        source.compress(Bitmap.CompressFormat.PNG, 100, out);
        result = out.toByteArray();
        return result;
    }

    /**
     * 根据传入的byte数组，写入path对应的文件
     */
    public static File saveBytesToFile(byte[] bytes, String path) {
        // Errors are printed and the File is still returned, so a non-null result does not show
        // that the bytes were written.
        BufferedOutputStream outputStream = null;
        File f = null;
        try {
            f = new File(path);
            outputStream = new BufferedOutputStream(
                    new FileOutputStream(f)
            );
            outputStream.write(bytes);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (outputStream != null) {
                try {
                    outputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

        }
        return f;
    }

    //  解码
    public static Bitmap decodeBitmapBytes(byte[] bytes) {
        Bitmap bmp = null;
        if (null != bytes) {
            bmp = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
        }
        return bmp;
    }

    public static File saveBitmapToFile(Bitmap bitmap, String name) {

        File dDir = new File(AppPaths.SAVE_DIR);
        File f = new File(dDir, name);

        try {
            // A missing folder is created, and an existing file of the same name is deleted first
            // so the new image replaces it.
            if (!dDir.exists()) {
                dDir.mkdirs();
            } else if (f.exists()) {
                f.delete();
            }
            f.createNewFile();
        } catch (IOException e) {
            e.printStackTrace();
        }

        BufferedOutputStream bos = null;
        try {
            bos = new BufferedOutputStream(new FileOutputStream(f));
            // JPEG at quality 100 carries no alpha channel, unlike the PNG bytes from
            // bitmapToBytes.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, bos);
            bos.flush();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (bos != null) {
                try {
                    bos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return f;
    }

    //把文件转换为base64字符串
    public static String encodeFileToBase64(String path) {
        // A null or empty path returns null, and a read failure is printed and also leaves the
        // result null.
        if (TextUtils.isEmpty(path)) return null;
        byte[] buffer = null;
        String returnStr = null;
        InputStream inputStream = null;
        try {
            inputStream = new FileInputStream(path);
            buffer = new byte[inputStream.available()];
            inputStream.read(buffer);
            // NO_WRAP is not among the flags, so the encoder inserts line breaks into long output.
            returnStr = Base64.encodeToString(buffer, Base64.NO_CLOSE);

        } catch (Exception e) {
            e.printStackTrace();

        } finally {
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return returnStr;
    }

    //把这个base64字符串解码为文件
    public static File saveBase64ToFile(String base64Code, String name) {
        File dDir = new File(AppPaths.SAVE_DIR);
        File f = new File(dDir, name);
        try {
            if (!dDir.exists()) {
                dDir.mkdirs();
            } else if (f.exists()) {
                f.delete();
            }
            f.createNewFile();
        } catch (IOException e) {
            e.printStackTrace();
        }
        // Invalid Base64 makes decode throw IllegalArgumentException, which this method does not
        // catch.
        byte[] buffer = Base64.decode(base64Code, Base64.NO_WRAP);
        for (int i = 0; i < buffer.length; ++i) {
            if (buffer[i] < 0) {
                buffer[i] += 256;
            }
        }
        OutputStream out = null;
        try {
            out = new FileOutputStream(f);
            out.write(buffer);
            out.flush();
            out.close();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            // Unlike the other save methods, this one returns null rather than the File when
            // writing fails.
            f = null;
        } catch (IOException e) {
            e.printStackTrace();
            f = null;
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return f;
    }
}
