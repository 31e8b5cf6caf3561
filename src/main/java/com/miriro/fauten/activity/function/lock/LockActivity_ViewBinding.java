/*
 * Binds LockActivity's views and click handlers through ButterKnife's Unbinder contract. The
 * constructor looks up the tip text, the dot row and eleven buttons in the source view and routes
 * each button's clicks to target.onViewClicked. Each button is kept in a field so unbind can
 * detach its listener later. unbind clears the activity's view fields and all listeners, and
 * throws if called a second time.
 */
package com.miriro.fauten.activity.function.lock;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.miriro.fauten.R;

public class LockActivity_ViewBinding implements Unbinder {
    /**
     * Set in the constructor and nulled in unbind; null marks the bindings as already cleared.
     */
    private LockActivity target;

    /**
     * The button fields exist only so unbind can reach each button and remove its listener.
     */
    private View viewBtnPwd0;

    private View viewBtnPwd1;

    private View viewBtnPwd2;

    private View viewBtnPwd3;

    private View viewBtnPwd4;

    private View viewBtnPwd5;

    private View viewBtnPwd6;

    private View viewBtnPwd7;

    private View viewBtnPwd8;

    private View viewBtnPwd9;

    private View viewBtnDelete;

    @UiThread
    public LockActivity_ViewBinding(LockActivity target) {
        // Uses the window's decor view as the search root, so the activity's content view must
        // already be set when this runs.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public LockActivity_ViewBinding(final LockActivity target, View source) {
        this.target = target;

        View view;
        // findRequiredViewAsType throws if the id is missing or the view has another type; the
        // description string names the field in that error.
        target.mTvTips = Utils.findRequiredViewAsType(source, R.id.tv_tips, "field 'mTvTips'", TextView.class);
        target.mLlDots = Utils.findRequiredViewAsType(source, R.id.ll_dots, "field 'mLlDots'", LinearLayout.class);
        view = Utils.findRequiredView(source, R.id.btn_pwd1, "method 'onViewClicked'");
        viewBtnPwd1 = view;
        // doClick passes the clicked view on, and onViewClicked tells the buttons apart by its id.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_pwd2, "method 'onViewClicked'");
        viewBtnPwd2 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_pwd3, "method 'onViewClicked'");
        viewBtnPwd3 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_pwd4, "method 'onViewClicked'");
        viewBtnPwd4 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_pwd5, "method 'onViewClicked'");
        viewBtnPwd5 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_pwd6, "method 'onViewClicked'");
        viewBtnPwd6 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_pwd7, "method 'onViewClicked'");
        viewBtnPwd7 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_pwd8, "method 'onViewClicked'");
        viewBtnPwd8 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_pwd9, "method 'onViewClicked'");
        viewBtnPwd9 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_pwd0, "method 'onViewClicked'");
        viewBtnPwd0 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        // The delete button shares the same handler as the digits; onViewClicked routes it to
        // deleteDigit.
        view = Utils.findRequiredView(source, R.id.btn_delete, "method 'onViewClicked'");
        viewBtnDelete = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
    }

    @CallSuper
    @Override
    public void unbind() {
        LockActivity target = this.target;
        // A second unbind call fails here instead of touching already-cleared fields.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // After this the activity's mTvTips and mLlDots are null, so no activity code may use them
        // once unbind has run.
        target.mTvTips = null;
        target.mLlDots = null;

        // Each listener is removed before its field is dropped, so the buttons stop holding a
        // listener that calls back into the activity.
        viewBtnPwd1.setOnClickListener(null);
        viewBtnPwd1 = null;
        viewBtnPwd2.setOnClickListener(null);
        viewBtnPwd2 = null;
        viewBtnPwd3.setOnClickListener(null);
        viewBtnPwd3 = null;
        viewBtnPwd4.setOnClickListener(null);
        viewBtnPwd4 = null;
        viewBtnPwd5.setOnClickListener(null);
        viewBtnPwd5 = null;
        viewBtnPwd6.setOnClickListener(null);
        viewBtnPwd6 = null;
        viewBtnPwd7.setOnClickListener(null);
        viewBtnPwd7 = null;
        viewBtnPwd8.setOnClickListener(null);
        viewBtnPwd8 = null;
        viewBtnPwd9.setOnClickListener(null);
        viewBtnPwd9 = null;
        viewBtnPwd0.setOnClickListener(null);
        viewBtnPwd0 = null;
        viewBtnDelete.setOnClickListener(null);
        viewBtnDelete = null;
    }
}
