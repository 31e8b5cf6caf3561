/*
 * Callbacks from an image viewer: page changes, closing, and a picked path.
 */
package com.miriro.fauten.image.callback;

public interface ImageCallback {

    void onPageChanged(int position);

    void onClose();

    void onPicked(String path);
}
