/*
 * Full-window menu of six items that animates in and out in stages and reports the tapped item's
 * position only after the exit animation has finished. show() fades the root in, then slides the
 * items in one after another. dismiss() slides them out in reverse order, fades the root out, and
 * only then closes the real dialog and calls the listener. The animating flag is set at the start
 * of each sequence and cleared at its end. show, dismiss and every click handler return early
 * while it is set. The back key and taps on the background both go through the animated dismiss.
 */
package com.miriro.fauten.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;
import android.view.animation.OvershootInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;

import com.miriro.fauten.R;
import com.miriro.fauten.listener.DebouncedClickListener;

public class BlurMenuDialog extends Dialog {

    /**
     * Durations and stagger are in milliseconds.
     */
    private static final long ALPHA_DURATION = 100;

    private static final long TRANSLATE_DURATION = 150;

    private static final long STAGGER_DELAY = 50;

    /**
     * Marks that no item was chosen, so closing without a tap (back key or background) calls no
     * listener.
     */
    private static final int NO_SELECTION = -1;

    /**
     * True from the start of an enter or exit sequence until its last animation ends, and requests
     * arriving meanwhile are dropped; e.g. a tap on an item while the menu is still sliding in
     * does nothing.
     */
    private boolean animating;
    private int selectedIndex = NO_SELECTION;

    private RelativeLayout rootLayout;
    private LinearLayout[] menuItems;
    private OnMenuItemSelectedListener listener;

    public BlurMenuDialog(@NonNull Context context, @NonNull OnMenuItemSelectedListener listener) {
        super(context, R.style.Dialog_BlurMenu);
        this.listener = listener;
    }

    /**
     * Does not close the window itself; it only starts the exit sequence, whose end calls
     * finishDismiss. With six items, item 5 starts at once and item 0 after 5 × 50 = 250 ms. Item
     * 0 finishes at 400 ms, and the 100 ms fade ends at 500 ms.
     */
    @Override
    public void dismiss() {
        if (animating) {
            return;
        }
        animating = true;

        int last = menuItems.length - 1;
        for (int i = last; i >= 0; i--) {
            Animation anim = createSlideAnimation(0.0f, 1.0f);
            // Reversed stagger: the highest index leaves first, mirroring the order in which the
            // items came in.
            anim.setStartOffset((last - i) * STAGGER_DELAY);
            if (i == 0) {
                // Ensure root layout is hidden only when last animation ends.
                anim.setAnimationListener(new AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {}

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        fadeOutRoot();
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {}
                });
            }
            menuItems[i].setVisibility(View.GONE);
            menuItems[i].startAnimation(anim);
        }
    }

    @Override
    public void onBackPressed() {
        // Overridden so back goes through the animated dismiss rather than closing at once.
        dismiss();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Window window = getWindow();
        window.getDecorView().setPadding(0, 0, 0, 0);

        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.MATCH_PARENT;
        window.setAttributes(lp);
        window.setGravity(Gravity.CENTER);
        setContentView(R.layout.dialog_blur_menu);

        rootLayout = findViewById(R.id.rl_main);
        rootLayout.setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onSafetyClick(View v) {
                if (animating) {
                    return;
                }
                dismiss();
            }
        });
        // Kept hidden until show() fades it in.
        rootLayout.setVisibility(View.INVISIBLE);

        menuItems = new LinearLayout[6];
        menuItems[0] = findViewById(R.id.ll_menu2);
        menuItems[1] = findViewById(R.id.ll_menu3);
        menuItems[2] = findViewById(R.id.ll_menu5);
        menuItems[3] = findViewById(R.id.ll_menu6);
        menuItems[4] = findViewById(R.id.ll_menu8);
        menuItems[5] = findViewById(R.id.ll_menu9);

        DebouncedClickListener clickListener = new MenuItemClickHandler();

        for (int i = 0, len = menuItems.length; i < len; i++) {
            LinearLayout item = menuItems[i];
            // The tag is the array position, and that position is what the listener gets; e.g.
            // tapping ll_menu5 reports 2, not 5.
            item.setTag(String.valueOf(i));
            item.setOnClickListener(clickListener);
            item.setVisibility(View.GONE);
            menuItems[i] = item;
        }
    }

    @Override
    public void show() {
        // super.show() creates the views on first use, so rootLayout and menuItems exist below. If
        // a sequence is running, only super.show() happens and the entrance does not restart.
        super.show();
        if (animating) {
            return;
        }
        animating = true;

        Animation anim = new AlphaAnimation(0.0f, 1.0f);
        anim.setDuration(ALPHA_DURATION);
        anim.setAnimationListener(new AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {}

            @Override
            public void onAnimationEnd(Animation animation) {
                animateMenuIn();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {}
        });
        rootLayout.setVisibility(View.VISIBLE);
        rootLayout.startAnimation(anim);
    }

    /**
     * Calls Dialog.dismiss directly, bypassing the override, so the window closes before the
     * listener is called. The index is then reset so a later close without a tap reports nothing.
     */
    private void finishDismiss() {
        super.dismiss();
        if (selectedIndex != NO_SELECTION) {
            listener.onMenuItemSelected(selectedIndex);
        }
        selectedIndex = NO_SELECTION;
    }

    private void animateMenuIn() {
        final int last = menuItems.length - 1;
        for (int i = 0; i <= last; i++) {
            // Slides from one own height above (−1) to rest (0). With the 50 ms stagger and 150 ms
            // duration, the sixth item lands 250 + 150 = 400 ms after the fade-in ends.
            Animation anim = createSlideAnimation(-1.0f, 0.0f);
            if (i == last) {
                // Animation for last menu item ends, tell the Dialog that animation ends.
                anim.setAnimationListener(new AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {}

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        animating = false;
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {}
                });
            }
            anim.setInterpolator(new OvershootInterpolator());
            anim.setStartOffset(i * STAGGER_DELAY);
            menuItems[i].setVisibility(View.VISIBLE);
            menuItems[i].startAnimation(anim);
        }
    }

    private void fadeOutRoot() {
        Animation anim = new AlphaAnimation(1.0f, 0.0f);
        anim.setDuration(ALPHA_DURATION);
        anim.setAnimationListener(new AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {}

            @Override
            public void onAnimationEnd(Animation animation) {
                // Cleared before finishDismiss, so a show() called from inside the listener is not
                // blocked.
                animating = false;
                finishDismiss();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {}
        });
        rootLayout.setVisibility(View.INVISIBLE);
        rootLayout.startAnimation(anim);
    }

    /**
     * Only the Y value moves, in multiples of the view's own height: 0 to 1 pushes an item down by
     * its height, and −1 to 0 brings it in from above.
     */
    private Animation createSlideAnimation(float fromYValue, float toYValue) {
        // Translate views (fromX/toX/fromY/toY), 2 = type -> relative to self.
        TranslateAnimation translateAnimation = new TranslateAnimation(Animation.RELATIVE_TO_SELF,
                0f, Animation.RELATIVE_TO_SELF,
                0f, Animation.RELATIVE_TO_SELF,
                fromYValue, Animation.RELATIVE_TO_SELF,
                toYValue);
        translateAnimation.setDuration(TRANSLATE_DURATION);
        return translateAnimation;
    }


    public interface OnMenuItemSelectedListener {

        void onMenuItemSelected(int index);

    }

    private class MenuItemClickHandler extends DebouncedClickListener {

        @Override
        public void onSafetyClick(View v) {
            // A missing or non-numeric tag falls back to NO_SELECTION, so the menu still closes
            // but reports nothing.
            if (animating) {
                return;
            }

            try {
                String tag = (String) v.getTag();
                selectedIndex = Integer.parseInt(tag);
            } catch (Exception ignored) {
                selectedIndex = NO_SELECTION;
            }
            dismiss();
        }

    }

}
