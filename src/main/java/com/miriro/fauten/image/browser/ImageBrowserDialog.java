/*
 * Full-screen dialog that pages through Imagefile items with a ViewPager, showing a "current /
 * total" label and closing from a back button. The constructor builds the adapter and stores a
 * start position; onCreate builds the views, then moves the pager there. Afterwards swipes update
 * the label through the page-change listener, and showPosition jumps to a page, or before onCreate
 * only records it for onCreate to apply.
 */
package com.miriro.fauten.image.browser;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.ViewPager;

import com.miriro.fauten.R;
import com.miriro.fauten.http.model.Imagefile;
import com.miriro.fauten.image.adapter.ImageFilePagerAdapter;
import com.miriro.fauten.listener.DebouncedClickListener;

import java.util.List;
import java.util.Locale;

public class ImageBrowserDialog extends Dialog {
    private LinearLayout              backLayout;
    private ViewPager viewPager;
    private ImageFilePagerAdapter     adapter;
    private int                       position;
    private String                    title;
    private TextView positionText;

    public ImageBrowserDialog(@NonNull Context context, List<Imagefile> paths, int position) {
        super(context, R.style.Dialog_Image);
        this.adapter = new ImageFilePagerAdapter(context, paths);
        this.position = position;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Window window = getWindow();
        window.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
        lp.height = ViewGroup.LayoutParams.MATCH_PARENT;
        window.setAttributes(lp);
        window.setGravity(Gravity.CENTER);
        setContentView(R.layout.dialog_image_browser);
        backLayout = findViewById(R.id.ll_back);
        viewPager = findViewById(R.id.view_pager);
        positionText = findViewById(R.id.tv_position);
        backLayout.setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onSafetyClick(View v) {
                ImageBrowserDialog.this.dismiss();
            }
        });
        // Keeps three pages on each side of the current one alive, so nearby images stay loaded
        // while swiping.
        viewPager.setOffscreenPageLimit(3);
        viewPager.setPageTransformer(false, new ZoomPageTransformer());
        viewPager.setAdapter(adapter);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                ImageBrowserDialog.this.position = position;
                updatePositionText();
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        // Runs after setAdapter so the pager has pages to move to; the explicit label update
        // covers cases where no selection is reported, such as opening at page 0, which the pager
        // already shows.
        viewPager.setCurrentItem(position);
        updatePositionText();
    }

    public void showPosition(int position) {
        this.position = position;
        // Before onCreate the views don't exist yet; onCreate then applies the stored position.
        if (viewPager != null) {
            viewPager.setCurrentItem(this.position);
            updatePositionText();
        }
    }

    private void updatePositionText() {
        // Shows a one-based index: position 2 in a 5-page adapter gives "3 / 5". Locale.ENGLISH
        // fixes the digits whatever the device language, and positionText must already be set by
        // onCreate.
        positionText.setText(String.format(Locale.ENGLISH, "%d / %d", position + 1, adapter.getCount()));
    }

    /**
     * Shrinks and fades pages leaving the centre: within -1 to 1 the scale is 1 - |position| but
     * at least 0.85, and alpha maps that scale linearly onto 0.5 to 1. Position 0.1 gives scale
     * 0.9 and alpha about 0.67; anything 0.15 or more away gives 0.85 and 0.5. Pages beyond one
     * width are made transparent.
     */
    static class ZoomPageTransformer implements ViewPager.PageTransformer {
        private static final float MIN_SCALE = 0.85f;
        private static final float ALPHA_RANGE = 0.5f;

        @Override
        @SuppressLint("NewApi")
        public void transformPage(View view, float position) {
            int pageWidth = view.getWidth();
            int pageHeight = view.getHeight();

            if (position < -1) {

                view.setAlpha(0);

            } else if (position <= 1) {
                float scaleFactor = Math.max(MIN_SCALE, 1 - Math.abs(position));
                float vMargin = pageHeight * (1 - scaleFactor) / 2;
                float hMargin = pageWidth * (1 - scaleFactor) / 2;
                // Shifts shrunk pages back toward the centre; for a 1000 by 2000 page at scale
                // 0.85, hMargin is 75 and vMargin 150, so the shift is 0.
                if (position < 0) {
                    view.setTranslationX(hMargin - vMargin / 2);
                } else {
                    view.setTranslationX(-hMargin + vMargin / 2);
                }

                view.setScaleX(scaleFactor);
                view.setScaleY(scaleFactor);
                view.setAlpha(ALPHA_RANGE
                        + (scaleFactor - MIN_SCALE) / (1 - MIN_SCALE) * (1 - ALPHA_RANGE));

            } else {
                view.setAlpha(0);
            }
        }
    }
}
