/*
 * Banner carousel subclass offering only the single-argument Context constructor.
 */
package com.miriro.fauten.utils;

import android.content.Context;

import com.youth.banner.Banner;

public class SlideShowView extends Banner {

    public SlideShowView(Context context) {
        super(context);
    }
}
