/*
 * Connects WarningDialog's annotated fields and click method to the views in the dialog's content.
 * It looks up the title, the message and both buttons by id, assigns them to the dialog's fields,
 * and sends clicks on either button to onViewClicked through a debouncing listener. unbind undoes
 * this once by clearing the fields and listeners; a second call throws.
 */
package com.miriro.fauten.dialog;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.miriro.fauten.R;

public class WarningDialog_ViewBinding implements Unbinder {
    private WarningDialog target;

    private View btnLeftView;
    private View btnRightView;

    @UiThread
    public WarningDialog_ViewBinding(WarningDialog target) {
        // Looks up views from the window's decor view, so the content view must already be set.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public WarningDialog_ViewBinding(final WarningDialog target, View source) {
        this.target = target;

        // A required lookup fails when the id is missing or the view has another type; the
        // description string names the field in that error.
        target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTvTitle'", TextView.class);
        target.mTvMessage = Utils.findRequiredViewAsType(source, R.id.tv_message, "field 'mTvMessage'", TextView.class);
        View view = Utils.findRequiredView(source, R.id.btn_left, "field 'mBtnLeft' and method 'onViewClicked'");
        target.mBtnLeft = Utils.castView(view, R.id.btn_left, "field 'mBtnLeft'", Button.class);
        // Kept so that unbind can remove this button's click listener.
        btnLeftView = view;
        // The debouncing listener drops repeated clicks that arrive in quick succession, so one
        // tap reaches onViewClicked once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onViewClicked(clicked);
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_right, "field 'mBtnRight' and method 'onViewClicked'");
        target.mBtnRight = Utils.castView(view, R.id.btn_right, "field 'mBtnRight'", Button.class);
        // Kept so that unbind can remove this button's click listener.
        btnRightView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onViewClicked(clicked);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        WarningDialog target = this.target;
        // A null target marks the bindings as already cleared.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Cleared first, so a repeated unbind hits the check above.
        this.target = null;

        target.mTvTitle = null;
        target.mTvMessage = null;
        target.mBtnLeft = null;
        target.mBtnRight = null;

        btnLeftView.setOnClickListener(null);
        btnLeftView = null;
        btnRightView.setOnClickListener(null);
        btnRightView = null;
    }
}
