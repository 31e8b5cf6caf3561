/*
 * Fills a ContactHolder's five view fields from a source view and later clears them. The
 * constructor runs first, and unbind may then be called only once.
 */
package com.miriro.fauten.activity.friends.adapter;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.miriro.fauten.R;

public class ContactHolder_ViewBinding implements Unbinder {
  private ContactHolder target;

  @UiThread
  public ContactHolder_ViewBinding(ContactHolder target, View source) {
    this.target = target;

    // Each lookup finds the view by id in source and casts it to the given class. If the id is
    // absent or the cast fails, it throws an exception that names the quoted field.
    target.tvTab = Utils.findRequiredViewAsType(source, R.id.tv_tab, "field 'tvTab'", TextView.class);
    target.tvFirstName = Utils.findRequiredViewAsType(source, R.id.tv_first_name, "field 'tvFirstName'", TextView.class);
    target.btnAction = Utils.findRequiredViewAsType(source, R.id.btn_action, "field 'btnAction'", Button.class);
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
    target.tvMobile = Utils.findRequiredViewAsType(source, R.id.tv_mobile, "field 'tvMobile'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ContactHolder target = this.target;
    // A second unbind finds target already null and throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTab = null;
    target.tvFirstName = null;
    target.btnAction = null;
    target.tvName = null;
    target.tvMobile = null;
  }
}
