/*
 * Shows a list of images in a full-screen dialog, one ViewPager page each, and lets the user
 * delete the page on screen. The constructor copies the incoming list, so deleting never touches
 * the caller's list. position tracks the page shown and drives the counter text. showAt sets
 * position either before or after the views exist, and onCreate applies it once the pager is
 * built. dismiss hands a further copy of what remains to the listener, but only when the dialog
 * was actually showing.
 */
package com.miriro.fauten.image;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.facebook.drawee.view.SimpleDraweeView;
import com.ixdevo.fresco.FrescoImageLoader;
import com.miriro.fauten.R;
import com.miriro.fauten.http.model.Image;
import com.miriro.fauten.listener.DebouncedClickListener;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Full-screen viewer over the picked images with a "current / total" counter and a delete
 * button. The images are worked on as a copy; when the viewer closes (back, or the last image
 * deleted) the listener receives the remaining list.
 */
public class ImageCheckDialog extends Dialog {

    private final List<Image> images;
    private final OnCompleteListener listener;
    private ImagePagerAdapter adapter;
    private ViewPager viewPager;
    private TextView positionText;
    private int position;

    public ImageCheckDialog(@NonNull Context context, List<Image> images, @NonNull OnCompleteListener listener) {
        super(context, R.style.Dialog_Image);
        // A null list becomes an empty one, so later size calls cannot throw. An empty viewer then
        // reads "1 / 0", because position stays 0.
        this.images = images == null ? new ArrayList<Image>() : new ArrayList<>(images);
        this.listener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Window window = getWindow();
        // Removing the decor padding and setting both sizes to MATCH_PARENT makes the pages fill
        // the screen instead of the style's default dialog size.
        window.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
        lp.height = ViewGroup.LayoutParams.MATCH_PARENT;
        window.setAttributes(lp);
        window.setGravity(Gravity.CENTER);
        setContentView(R.layout.dialog_image_check);

        LinearLayout backLayout = findViewById(R.id.ll_back);
        ImageView deleteButton = findViewById(R.id.iv_delete);
        viewPager = findViewById(R.id.view_pager);
        positionText = findViewById(R.id.tv_position);

        backLayout.setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onSafetyClick(View v) {
                dismiss();
            }
        });
        deleteButton.setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onSafetyClick(View v) {
                deleteCurrent();
            }
        });

        adapter = new ImagePagerAdapter();
        viewPager.setAdapter(adapter);
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int index) {
                position = index;
                updatePositionText();
            }
        });
        // showAt may run before onCreate, while viewPager is still null, and then it only stores
        // position. These two lines apply that stored position once the views exist.
        viewPager.setCurrentItem(position);
        updatePositionText();
    }

    /**
     * Opens the viewer on the image at {@code index}.
     */
    public void showAt(int index) {
        // Clamps the index into the list: with 3 images, 5 becomes 2 and -1 becomes 0. With an
        // empty list, size - 1 is -1, so min gives -1 and max lifts it to 0.
        position = Math.max(0, Math.min(index, images.size() - 1));
        if (viewPager != null) {
            viewPager.setCurrentItem(position);
            updatePositionText();
        }
        show();
    }

    @Override
    public void dismiss() {
        // isShowing must be read before super.dismiss, which clears it. Dismissing an already
        // closed dialog therefore does not call the listener again.
        boolean wasShowing = isShowing();
        super.dismiss();
        if (wasShowing) {
            // The listener gets its own copy, so changes it makes do not reach this dialog's list.
            listener.onComplete(new ArrayList<>(images));
        }
    }

    private void deleteCurrent() {
        // Ignores a position that no longer points into the list, so remove cannot throw
        // IndexOutOfBoundsException.
        if (position < 0 || position >= images.size()) {
            return;
        }
        images.remove(position);
        // Deleting the last remaining image closes the viewer, and dismiss then reports an empty
        // list.
        if (images.isEmpty()) {
            dismiss();
            return;
        }
        // If the removed image was the last page, position steps back one: deleting index 2 of 3
        // leaves 2 images and moves position to 1. Deleting a middle page keeps the index, which
        // now shows the following image.
        if (position >= images.size()) {
            position = images.size() - 1;
        }
        // Rebuild the pages so the removed one disappears.
        viewPager.setAdapter(adapter);
        // setAdapter puts the pager back on its first page, so the kept position is set again
        // afterwards.
        viewPager.setCurrentItem(position);
        updatePositionText();
    }

    private void updatePositionText() {
        // Shows a 1-based counter, so position 0 of 4 images reads "1 / 4". Locale.ENGLISH keeps
        // the digits ASCII whatever the device locale is.
        positionText.setText(String.format(Locale.ENGLISH, "%d / %d", position + 1, images.size()));
    }

    private class ImagePagerAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return images.size();
        }

        @Override
        public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
            // Each page's key object is the view itself, because instantiateItem returns the view
            // it adds.
            return view == object;
        }

        @NonNull
        @Override
        public Object instantiateItem(@NonNull ViewGroup container, int index) {
            SimpleDraweeView imageView = new SimpleDraweeView(container.getContext());
            // FIT_CENTER scales the whole image to fit inside the page without cropping.
            imageView.getHierarchy().setActualImageScaleType(com.facebook.drawee.drawable.ScalingUtils.ScaleType.FIT_CENTER);
            Image image = images.get(index);
            // Remote images load by URL and local ones by file. An image with neither a URL nor a
            // file leaves its page blank.
            if (image.fromUrl()) {
                FrescoImageLoader.loadUri(imageView, image.getUrl());
            } else if (image.getFile() != null) {
                FrescoImageLoader.loadFile(imageView, image.getFile());
            }
            container.addView(imageView, new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            return imageView;
        }

        @Override
        public void destroyItem(@NonNull ViewGroup container, int index, @NonNull Object object) {
            container.removeView((View) object);
        }

        @Override
        public int getItemPosition(@NonNull Object object) {
            // POSITION_NONE makes the pager drop and rebuild every page on a refresh, so no page
            // keeps showing an image whose index shifted after a delete.
            return POSITION_NONE;
        }
    }

    public interface OnCompleteListener {
        /**
         * Receives a copy of the images still in the viewer, which may be empty.
         */
        void onComplete(List<Image> images);
    }
}
