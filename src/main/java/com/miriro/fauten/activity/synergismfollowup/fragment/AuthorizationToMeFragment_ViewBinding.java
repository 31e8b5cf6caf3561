/*
 * Connects AuthorizationToMeFragment's two @BindView fields to views found by id under a source
 * view, and clears them again on unbind. The constructor fills mListView and mFlContainer through
 * findRequiredViewAsType, which fails when a view is missing or has the wrong type. unbind nulls
 * both fields and drops the target.
 */
package com.miriro.fauten.activity.synergismfollowup.fragment;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ListView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.miriro.fauten.R;

public class AuthorizationToMeFragment_ViewBinding implements Unbinder {
    private AuthorizationToMeFragment target;

    @UiThread
    public AuthorizationToMeFragment_ViewBinding(AuthorizationToMeFragment target, View source) {
        this.target = target;

        target.mListView = Utils.findRequiredViewAsType(source, R.id.list_view, "field 'mListView'", ListView.class);
        target.mFlContainer = Utils.findRequiredViewAsType(source, R.id.fl_container, "field 'mFlContainer'", FrameLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        AuthorizationToMeFragment target = this.target;
        // target is nulled on the first call, so a second unbind on the same binding throws.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.mListView = null;
        target.mFlContainer = null;
    }
}
