// Stand-in for the image compressor library (com.wgd.gdcp.gdcplibrary), because it is not served by any registry.
package com.wgd.gdcp.gdcplibrary;

/**
 * Result of a {@link CompressImage}, delivered on the main thread.
 */
public interface CompressImageListener {

    void onSuccess(String path);

    void onError(int errCode, String errMsg);
}
