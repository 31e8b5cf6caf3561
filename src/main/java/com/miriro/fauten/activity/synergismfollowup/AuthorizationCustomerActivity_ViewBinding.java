/*
 * Looks up the list view and letter bar of AuthorizationCustomerActivity by id and stores them in
 * its fields; unbind clears them again.
 */
package com.miriro.fauten.activity.synergismfollowup;

import android.view.View;
import android.widget.ListView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.miriro.fauten.R;
import com.miriro.fauten.view.LetterBar;

public class AuthorizationCustomerActivity_ViewBinding implements Unbinder {
	private AuthorizationCustomerActivity target;

	@UiThread
	public AuthorizationCustomerActivity_ViewBinding(AuthorizationCustomerActivity target) {
		// Uses the window's decor view as the root, so the content view must already be set.
		this(target, target.getWindow().getDecorView());
	}

	@UiThread
	public AuthorizationCustomerActivity_ViewBinding(AuthorizationCustomerActivity target, View source) {
		this.target = target;

		// Fails at once if a required view is missing or has a different type.
		target.mLvContacts = Utils.findRequiredViewAsType(source, R.id.lv_contacts, "field 'mLvContacts'", ListView.class);
		target.mLetterBar = Utils.findRequiredViewAsType(source, R.id.letter_bar, "field 'mLetterBar'", LetterBar.class);
	}

	@Override
	@CallSuper
	public void unbind() {
		AuthorizationCustomerActivity target = this.target;
		// A second unbind throws, because the target was cleared by the first call.
		if (target == null) throw new IllegalStateException("Bindings already cleared.");
		this.target = null;

		target.mLvContacts = null;
		target.mLetterBar = null;
	}
}
