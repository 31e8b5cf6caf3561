/*
 * The constructor looks up each of the seven row views in the source view by id and stores it in
 * the matching Holder field; unbind clears the target and all seven fields.
 */
package com.miriro.fauten.activity.choose.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.miriro.fauten.R;

/**
 * Assigns the customer row's header, clickable body, check mark and text views.
 */
public class ChooseCustomerAdapter$Holder_ViewBinding implements Unbinder {
  private ChooseCustomerAdapter.Holder target;

  @UiThread
  public ChooseCustomerAdapter$Holder_ViewBinding(ChooseCustomerAdapter.Holder target, View source) {
    this.target = target;

    // findRequiredViewAsType fails when the id is absent or the view has another type, and the
    // quoted field description names the field in that error.
    target.tvTab = Utils.findRequiredViewAsType(source, R.id.tv_tab, "field 'tvTab'", TextView.class);
    target.llItem = Utils.findRequiredViewAsType(source, R.id.ll_item, "field 'llItem'", LinearLayout.class);
    target.ivCheck = Utils.findRequiredViewAsType(source, R.id.iv_check, "field 'ivCheck'", ImageView.class);
    target.tvFirstName = Utils.findRequiredViewAsType(source, R.id.tv_first_name, "field 'tvFirstName'", TextView.class);
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
    target.tvDesc = Utils.findRequiredViewAsType(source, R.id.tv_desc, "field 'tvDesc'", TextView.class);
    target.tvMobile = Utils.findRequiredViewAsType(source, R.id.tv_mobile, "field 'tvMobile'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ChooseCustomerAdapter.Holder target = this.target;
    // A second unbind throws, since the first one set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first makes any later unbind fail fast instead of touching a holder already
    // cleared.
    this.target = null;

    target.tvTab = null;
    target.llItem = null;
    target.ivCheck = null;
    target.tvFirstName = null;
    target.tvName = null;
    target.tvDesc = null;
    target.tvMobile = null;
  }
}
