// Stand-in for the banner library (com.youth.banner), because it is not served by any registry.
package com.youth.banner.loader;

import android.content.Context;
import android.view.View;

import java.io.Serializable;

/**
 * Creates the view of one banner page and loads an image (whatever object the app passed in the
 * image list) into it.
 */
public interface ImageLoaderInterface<T extends View> extends Serializable {

    void displayImage(Context context, Object path, T imageView);

    T createImageView(Context context);
}
