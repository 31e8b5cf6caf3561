/*
 * Decodes an image file into a downsampled, EXIF-rotated Bitmap and can write it back out
 * compressed. compressToFile creates the destination's parent directories, decodes through
 * decodeSampledBitmap and streams the result into the destination. decodeSampledBitmap reads only
 * the bounds first and picks a power-of-two sample size with calculateInSampleSize. It then
 * decodes for real and applies the rotation.
 */
package com.ixdevo.utils.image;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

class BitmapHelper {
    private BitmapHelper() {
    }

    static File compressToFile(File imageFile, int maxWidth, int maxHeight, Bitmap.CompressFormat compressFormat, int quality, String destinationPath) throws IOException {
        FileOutputStream fileOutputStream = null;
        File file = new File(destinationPath).getParentFile();
        if (!file.exists()) {
            file.mkdirs();
        }
        try {
            fileOutputStream = new FileOutputStream(destinationPath);
            decodeSampledBitmap(imageFile, maxWidth, maxHeight)
                    .compress(compressFormat, quality, fileOutputStream);
        } finally {
            if (fileOutputStream != null) {
                fileOutputStream.flush();
                fileOutputStream.close();
            }
        }
        return new File(destinationPath);
    }

    static Bitmap decodeSampledBitmap(File imagePath,
                                      int reqWidth, int reqHeight) throws IOException {
        final BitmapFactory.Options options = new BitmapFactory.Options();
        // The first pass fills only outWidth and outHeight without allocating pixels;
        // calculateInSampleSize needs them before the real decode.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(imagePath.getAbsolutePath(), options);

        options.inSampleSize = calculateInSampleSize(options, reqWidth, reqHeight);
        options.inJustDecodeBounds = false;
        Bitmap scaledBitmap = BitmapFactory.decodeFile(imagePath.getAbsolutePath(), options);
        if (scaledBitmap == null) {
            throw new IOException("Unable to decode image: " + imagePath.getAbsolutePath());
        }

        ExifInterface exif;
        exif = new ExifInterface(imagePath.getAbsolutePath());
        // A missing orientation yields 0, which matches none of the branches, so the matrix stays
        // identity.
        int orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, 0);

        Matrix matrix = new Matrix();
        // Value 6 rotates 90 degrees, 3 rotates 180 and 8 rotates 270; other values leave the
        // image as decoded.
        if (orientation == 6) {
            matrix.postRotate(90);
        } else if (orientation == 3) {
            matrix.postRotate(180);
        } else if (orientation == 8) {
            matrix.postRotate(270);
        }
        scaledBitmap = Bitmap.createBitmap(scaledBitmap, 0, 0, scaledBitmap.getWidth(), scaledBitmap.getHeight(), matrix, true);
        return scaledBitmap;
    }

    /**
     * Returns the largest power of two for which half the image, divided by it, still reaches both
     * required sizes. A size above 1 therefore leaves each decoded side at least the required size
     * and up to about twice it. Example: 4000x3000 with 800x800 stops at 2 because 1500/2 is below
     * 800, decoding to 2000x1500. Images within bounds in both dimensions get 1.
     */
    private static int calculateInSampleSize(BitmapFactory.Options options,
                                             int reqWidth, int reqHeight) {
        final int height = options.outHeight;
        final int width = options.outWidth;
        int inSampleSize = 1;

        if (height > reqHeight || width > reqWidth) {

            final int halfHeight = height / 2;
            final int halfWidth = width / 2;

            while ((halfHeight / inSampleSize) >= reqHeight
                    && (halfWidth / inSampleSize) >= reqWidth) {
                inSampleSize *= 2;
            }
        }

        return inSampleSize;
    }
}
