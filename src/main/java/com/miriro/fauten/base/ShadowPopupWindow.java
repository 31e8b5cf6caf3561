/*
 * Base popup that spans the screen width, wraps its content height and takes focus, while outside
 * touches do not dismiss it. The constructor inflates the subclass's layout and lets the subclass
 * set up its views. It then looks for an optional view with id view_shadow, which dismisses the
 * popup on a debounced click. showWithShadow places the popup at the bottom centre, makes the
 * shadow visible and plays the shadow-in animation on it.
 */
package com.miriro.fauten.base;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import androidx.annotation.IdRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.miriro.fauten.R;
import com.miriro.fauten.listener.DebouncedClickListener;

public abstract class ShadowPopupWindow extends PopupWindow {
    private Context context;

    private View shadowView;
    public ShadowPopupWindow(@NonNull Context context) {
        super(context);
        this.context = context;
        setHeight(LinearLayout.LayoutParams.WRAP_CONTENT);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setFocusable(true);
        setTouchable(true);
        setOutsideTouchable(false);
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setAnimationStyle(R.style.pop_anim_style);

        LayoutInflater inflater = LayoutInflater.from(context);
        // getLayoutId and initViews run inside this constructor, before a subclass's own field
        // initializers and constructor body, so they must not depend on subclass fields.
        View contentView = inflater.inflate(getLayoutId(), null);
        setContentView(contentView);
        initViews(context);

        shadowView = findView(R.id.view_shadow);
        if (shadowView != null) {
            shadowView.setOnClickListener(new DebouncedClickListener() {
                @Override
                public void onSafetyClick(View v) {
                    dismiss();
                }
            });
        }
    }

    public abstract void initViews(Context context);

    public abstract int getLayoutId();

    @Nullable
    public final View findView(@IdRes int id) {
        return getContentView().findViewById(id);
    }

    public Context getContext() {
        return context;
    }

    public void showWithShadow(@NonNull View anchorView) {
        showAtLocation(anchorView, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);

        if (shadowView != null) {
            // Clearing first makes a repeated show restart the animation instead of leaving the
            // previous one running.
            shadowView.clearAnimation();
            shadowView.setVisibility(View.VISIBLE);
            Animation animation = AnimationUtils.loadAnimation(getContext(), R.anim.anim_pop_shadow_in);
            shadowView.startAnimation(animation);
        }
    }
}
