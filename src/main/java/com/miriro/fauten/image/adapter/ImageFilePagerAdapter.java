/*
 * Backs a ViewPager with one page per Imagefile. instantiateItem builds a Fresco view that loads
 * the image's full URL, adds it to the container and returns it. destroyItem removes that same
 * view, which also serves as the page's key object.
 */
package com.miriro.fauten.image.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.drawee.view.SimpleDraweeView;
import com.ixdevo.fresco.FrescoImageLoader;
import com.miriro.fauten.config.ImageUrlUtils;
import com.miriro.fauten.http.model.Imagefile;

import java.util.ArrayList;
import java.util.List;

/**
 * One page a server image, shown whole.
 */
public class ImageFilePagerAdapter extends PagerAdapter {
    private final Context context;
    private final List<Imagefile> images;

    public ImageFilePagerAdapter(@NonNull Context context, List<Imagefile> images) {
        this.context = context;
        // A null list becomes an empty one, so getCount gives 0; a list that is given is kept as
        // it is, not copied.
        this.images = images == null ? new ArrayList<Imagefile>() : images;
    }

    @Override
    public int getCount() {
        return images.size();
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        // instantiateItem returns the view itself, so each page view is its own key.
        return view == object;
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        SimpleDraweeView imageView = new SimpleDraweeView(context);
        // FIT_CENTER scales the whole picture into the page without cropping.
        imageView.getHierarchy().setActualImageScaleType(ScalingUtils.ScaleType.FIT_CENTER);
        FrescoImageLoader.loadUri(imageView, ImageUrlUtils.toFullUrl(images.get(position).getImage()));
        container.addView(imageView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        return imageView;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        container.removeView((View) object);
    }
}
