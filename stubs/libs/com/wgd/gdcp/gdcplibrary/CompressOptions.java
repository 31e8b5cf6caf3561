// Stand-in for the image compressor library (com.wgd.gdcp.gdcplibrary), because it is not served by any registry.
package com.wgd.gdcp.gdcplibrary;

/**
 * What to compress and how. Setters return this so calls can be chained. After compression the
 * output options carry the path of the written file.
 */
public class CompressOptions {
    private String path;
    private boolean keepOriginal;
    private int width;
    private int height;

    /** The image to compress (on output: the compressed file). */
    public CompressOptions setPath(String path) {
        this.path = path;
        return this;
    }

    public String getPath() {
        return path;
    }

    /**
     * false: the result is always a new JPEG in the app's cache dir. true: when the new file would
     * not be smaller than the source, the source path is handed back instead. The source file is
     * never changed either way.
     */
    public CompressOptions setKeepOriginal(boolean keepOriginal) {
        this.keepOriginal = keepOriginal;
        return this;
    }

    /** Target box; the image is scaled down (aspect ratio kept) to fit it. 0 = no limit. */
    public CompressOptions setWidth(int width) {
        this.width = width;
        return this;
    }

    public CompressOptions setHeight(int height) {
        this.height = height;
        return this;
    }

    boolean isKeepOriginal() {
        return keepOriginal;
    }

    int getWidth() {
        return width;
    }

    int getHeight() {
        return height;
    }
}
