/*
 * Glide bitmap transformation: transform center-crops to the requested size, paints the crop
 * through a shader into a rounded rectangle, then paints the chosen corners square again. The
 * radius and the four square-corner flags form its identity and feed the disk cache key, equals
 * and hashCode alike, so changing the flags after Glide has used it changes its key.
 */
package com.miriro.fauten.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;

import androidx.annotation.NonNull;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bumptech.glide.load.resource.bitmap.TransformationUtils;

import java.nio.ByteBuffer;
import java.nio.charset.Charset;
import java.security.MessageDigest;

/**
 * Glide transformation that center-crops the bitmap to the target size and rounds its corners
 * with the given radius in pixels. Single corners can be kept square with
 * {@link #setRoundedCorners}.
 */
public class RoundedCornerTransformation extends BitmapTransformation {

    private static final String ID = "com.miriro.fauten.utils.RoundedCornerTransformation";
    /**
     * Fixed bytes that begin every disk cache key and set this transformation apart from other
     * transformations.
     */
    private static final byte[] ID_BYTES = ID.getBytes(Charset.forName("UTF-8"));

    private final float radius;
    private boolean squareTopLeft;
    private boolean squareTopRight;
    private boolean squareBottomLeft;
    private boolean squareBottomRight;

    /**
     * Only the pixel radius is stored, as a float used both in drawing and in the key.
     */
    public RoundedCornerTransformation(Context context, int radiusPx) {
        this.radius = radiusPx;
    }

    /**
     * Chooses corners that stay square: true keeps that corner square, false rounds it. All
     * false (the default) rounds every corner.
     */
    public void setRoundedCorners(boolean squareTopLeft, boolean squareTopRight,
                                  boolean squareBottomLeft, boolean squareBottomRight) {
        this.squareTopLeft = squareTopLeft;
        this.squareTopRight = squareTopRight;
        this.squareBottomLeft = squareBottomLeft;
        this.squareBottomRight = squareBottomRight;
    }

    @Override
    protected Bitmap transform(@NonNull BitmapPool pool, @NonNull Bitmap toTransform, int outWidth, int outHeight) {
        Bitmap source = TransformationUtils.centerCrop(pool, toTransform, outWidth, outHeight);
        int width = source.getWidth();
        int height = source.getHeight();
        // ARGB_8888 with alpha lets the cut-off corners stay transparent.
        Bitmap result = pool.get(width, height, Bitmap.Config.ARGB_8888);
        result.setHasAlpha(true);

        Canvas canvas = new Canvas(result);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        // CLAMP shaders make any shape drawn with this paint show the crop's own pixels at the
        // same place.
        paint.setShader(new BitmapShader(source, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
        canvas.drawRoundRect(new RectF(0, 0, width, height), radius, radius, paint);

        // Fill the corners that must stay square.
        float r = Math.min(radius, Math.min(width, height) / 2f);
        // r keeps each patch within half the shorter side: a radius of 40 on a 60 x 100 crop gives
        // r = 30. Each rectangle paints the crop's pixels back over one rounded corner.
        if (squareTopLeft) {
            canvas.drawRect(0, 0, r, r, paint);
        }
        if (squareTopRight) {
            canvas.drawRect(width - r, 0, width, r, paint);
        }
        if (squareBottomLeft) {
            canvas.drawRect(0, height - r, r, height, paint);
        }
        if (squareBottomRight) {
            canvas.drawRect(width - r, height - r, width, height, paint);
        }
        // Only a crop that centerCrop newly made goes back to the pool; the input bitmap stays
        // with Glide.
        if (source != toTransform) {
            pool.put(source);
        }
        return result;
    }

    /**
     * Packs the square flags into the bits 1, 2, 4 and 8; square top-left and bottom-right corners
     * give 9.
     */
    private int cornerFlags() {
        return (squareTopLeft ? 1 : 0) | (squareTopRight ? 2 : 0)
                | (squareBottomLeft ? 4 : 0) | (squareBottomRight ? 8 : 0);
    }

    @Override
    public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
        messageDigest.update(ID_BYTES);
        // Eight bytes hold the float radius and then the int flags, so each radius and corner set
        // gets its own cache entry.
        messageDigest.update(ByteBuffer.allocate(8).putFloat(radius).putInt(cornerFlags()).array());
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof RoundedCornerTransformation)) {
            return false;
        }
        RoundedCornerTransformation other = (RoundedCornerTransformation) o;
        // Compares the same fields that the key and hashCode use.
        return other.radius == radius && other.cornerFlags() == cornerFlags();
    }

    @Override
    public int hashCode() {
        return ID.hashCode() * 31 + Float.floatToIntBits(radius) * 17 + cornerFlags();
    }
}
