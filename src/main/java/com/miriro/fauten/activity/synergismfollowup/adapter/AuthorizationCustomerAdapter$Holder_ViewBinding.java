/*
 * Fills a customer row's holder with the five text views found in the row view passed in, and
 * nulls them on unbind. There is no decor-view constructor: the caller always supplies the row.
 * Unbind may run only once.
 */
package com.miriro.fauten.activity.synergismfollowup.adapter;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.miriro.fauten.R;

/**
 * Assigns the Holder's five text views from the row view.
 */
public class AuthorizationCustomerAdapter$Holder_ViewBinding implements Unbinder {
  private AuthorizationCustomerAdapter.Holder target;

  @UiThread
  public AuthorizationCustomerAdapter$Holder_ViewBinding(AuthorizationCustomerAdapter.Holder target,
      View source) {
    this.target = target;

    // tv_name and tv_mobile are also ids on the detail screen, but the search is limited to this
    // row's view, so they do not clash.
    target.tvTab = Utils.findRequiredViewAsType(source, R.id.tv_tab, "field 'tvTab'", TextView.class);
    target.tvFirstName = Utils.findRequiredViewAsType(source, R.id.tv_first_name, "field 'tvFirstName'", TextView.class);
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
    target.tvDesc = Utils.findRequiredViewAsType(source, R.id.tv_desc, "field 'tvDesc'", TextView.class);
    target.tvMobile = Utils.findRequiredViewAsType(source, R.id.tv_mobile, "field 'tvMobile'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AuthorizationCustomerAdapter.Holder target = this.target;
    // The first unbind nulled target, so a second unbind throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTab = null;
    target.tvFirstName = null;
    target.tvName = null;
    target.tvDesc = null;
    target.tvMobile = null;
  }
}
