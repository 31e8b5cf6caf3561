// Stand-in for the banner library (com.youth.banner), because it is not served by any registry.
package com.youth.banner;

import androidx.viewpager.widget.ViewPager;

import com.youth.banner.transformer.DefaultTransformer;

/**
 * Page change animations that can be handed to {@link Banner#setBannerAnimation(Class)}.
 */
public class Transformer {
    public static final Class<? extends ViewPager.PageTransformer> Default = DefaultTransformer.class;
}
