/*
 * Connects MyAuthorizationFragment's @BindView fields, the SwipeMenuListView and the FrameLayout
 * container, to views found by id under a source view, and releases them on unbind. The
 * constructor resolves both views through findRequiredViewAsType. unbind nulls the fields and the
 * stored target so that the binding cannot be used again.
 */
package com.miriro.fauten.activity.synergismfollowup.fragment;

import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.miriro.fauten.R;
import com.miriro.fauten.view.swipe.SwipeMenuListView;

public class MyAuthorizationFragment_ViewBinding implements Unbinder {
    private MyAuthorizationFragment target;

    @UiThread
    public MyAuthorizationFragment_ViewBinding(MyAuthorizationFragment target, View source) {
        this.target = target;

        // findRequiredViewAsType fails when swipe_menu_list_view is absent or is not a
        // SwipeMenuListView, so the layout must declare that custom view type.
        target.mSwipeMenuListView = Utils.findRequiredViewAsType(source, R.id.swipe_menu_list_view, "field 'mSwipeMenuListView'", SwipeMenuListView.class);
        target.mFlContainer = Utils.findRequiredViewAsType(source, R.id.fl_container, "field 'mFlContainer'", FrameLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        MyAuthorizationFragment target = this.target;
        // target is nulled on the first call, so calling unbind twice on the same binding throws.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.mSwipeMenuListView = null;
        target.mFlContainer = null;
    }
}
