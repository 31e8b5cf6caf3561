/*
 * Fluent configuration for BitmapHelper: the setters change the bounds, output format and quality
 * used by later compress calls and return this for chaining. The defaults are 800x800, JPEG and
 * quality 80.
 */
package com.ixdevo.utils.image;

import android.content.Context;
import android.graphics.Bitmap;

import java.io.File;
import java.io.IOException;

public class ImageCompressor {

    /**
     * The bounds steer power-of-two downsampling rather than capping the output, so results can
     * exceed them; see calculateInSampleSize.
     */
    private int maxWidth = 800;
    private int maxHeight = 800;
    private Bitmap.CompressFormat format = Bitmap.CompressFormat.JPEG;
    private int quality = 80;

    public ImageCompressor(Context context) {
    }

    public ImageCompressor setMaxHeight(int maxHeight) {
        this.maxHeight = maxHeight;
        return this;
    }

    public ImageCompressor setMaxWidth(int maxWidth) {
        this.maxWidth = maxWidth;
        return this;
    }

    public ImageCompressor setQuality(int quality) {
        this.quality = quality;
        return this;
    }

    public ImageCompressor setFormat(Bitmap.CompressFormat format) {
        this.format = format;
        return this;
    }

    /**
     * Writes to compressedFile's path, creating missing parent directories, and returns a new File
     * for that path.
     */
    public File compress(File imageFile, File compressedFile) throws IOException {
        return BitmapHelper.compressToFile(imageFile, maxWidth, maxHeight, format, quality, compressedFile.getAbsolutePath());
    }

    public Bitmap compressToBitmap(File imageFile) throws IOException {
        return BitmapHelper.decodeSampledBitmap(imageFile, maxWidth, maxHeight);
    }
}
