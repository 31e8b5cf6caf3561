/*
 * Base bottom-sheet style popup: full width, wrap-content height, focusable, with a transparent
 * background and a shared animation style. The constructor inflates the subclass layout and calls
 * setupViews. It also wires an optional view with id view_shadow to dismiss the popup when tapped,
 * and showWithShadow fades that view in below an anchor.
 */
package com.miriro.fauten.base;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.PopupWindow;

import androidx.annotation.IdRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.miriro.fauten.R;
import com.miriro.fauten.listener.DebouncedClickListener;

public abstract class BasePopupWindow extends PopupWindow {

    public abstract int getLayoutId();

    private Context context;

    /**
     * Called from the base constructor, before a subclass's own field initializers and constructor
     * body run. It must not depend on state the subclass sets there.
     */
    public abstract void setupViews(final Context context);
    private View shadowView;
    public BasePopupWindow(@NonNull Context context) {
        super(context);
        this.context = context;
        this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        this.setFocusable(true);
        this.setTouchable(true);
        this.setOutsideTouchable(false);

        //设置弹出窗体的背景
        this.setBackgroundDrawable(new ColorDrawable(0));
        this.setAnimationStyle(R.style.pop_anim_style);
        //设置视图
        this.setContentView(LayoutInflater.from(context).inflate(getLayoutId(), null));

        // Runs after the content view is set, so subclasses can look up views through
        // findViewById.
        setupViews(context);
        shadowView = findViewById(R.id.view_shadow);
        if (shadowView != null) {
            shadowView.setOnClickListener(new DebouncedClickListener() {
                @Override
                public void onSafetyClick(View v) {
                    dismiss();
                }
            });
        }
    }

    @Nullable
    public final View findViewById(@IdRes int id) {
        // Searches the inflated content view, so it is usable from setupViews onward.
        return getContentView().findViewById(id);
    }

    public Context getContext() {
        return context;
    }

    public void showWithShadow(@NonNull View anchorView) {
        showAsDropDown(anchorView);
        if (shadowView != null) {
            // Cancels any running animation before making the shadow visible and fading it in.
            shadowView.clearAnimation();
            shadowView.setVisibility(View.VISIBLE);
            shadowView.startAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.anim_pop_shadow_in));
        }
    }
}
