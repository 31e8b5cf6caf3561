/*
 * Binds the tips and friends text views of AutoAuthorizationActivity and routes clicks on the save
 * button and friend row to its onViewClicked. unbind clears the fields and detaches both click
 * listeners, and a second unbind throws.
 */
package com.miriro.fauten.activity.synergismfollowup;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.miriro.fauten.R;

public class AutoAuthorizationActivity_ViewBinding implements Unbinder {
	private AutoAuthorizationActivity target;

	/**
	 * Kept so unbind can remove the click listeners it set.
	 */
	private View btnSaveView;
	private View llFriendView;

	@UiThread
	public AutoAuthorizationActivity_ViewBinding(AutoAuthorizationActivity target) {
		// Uses the window's decor view as the root, so setContentView must have run first.
		this(target, target.getWindow().getDecorView());
	}

	@UiThread
	public AutoAuthorizationActivity_ViewBinding(final AutoAuthorizationActivity target, View source) {
		this.target = target;

		View view;
		target.mTvTips = Utils.findRequiredViewAsType(source, R.id.tv_tips, "field 'mTvTips'", TextView.class);
		target.mTvFriends = Utils.findRequiredViewAsType(source, R.id.tv_friends, "field 'mTvFriends'", TextView.class);
		view = Utils.findRequiredView(source, R.id.btn_save, "method 'onViewClicked'");
		btnSaveView = view;
		// The debouncing listener ignores rapid repeat taps before it calls onViewClicked.
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View v) {
				target.onViewClicked(v);
			}
		});
		view = Utils.findRequiredView(source, R.id.ll_friend, "method 'onViewClicked'");
		llFriendView = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View v) {
				target.onViewClicked(v);
			}
		});
	}

	@Override
	@CallSuper
	public void unbind() {
		AutoAuthorizationActivity target = this.target;
		if (target == null) throw new IllegalStateException("Bindings already cleared.");
		this.target = null;

		target.mTvTips = null;
		target.mTvFriends = null;

		// Removing the listeners stops clicks from reaching an activity whose bound fields are
		// already null.
		btnSaveView.setOnClickListener(null);
		btnSaveView = null;
		llFriendView.setOnClickListener(null);
		llFriendView = null;
	}
}
