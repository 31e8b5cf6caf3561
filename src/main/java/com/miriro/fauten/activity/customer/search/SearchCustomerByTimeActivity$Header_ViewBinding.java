/*
 * Binds the header's six views for the time search screen. The constructor finds each view by id
 * under the given source view and stores it in the matching Header field, and unbind() sets those
 * fields back to null and drops the target.
 */
package com.miriro.fauten.activity.customer.search;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.miriro.fauten.R;

public class SearchCustomerByTimeActivity$Header_ViewBinding implements Unbinder {
  private SearchCustomerByTimeActivity.Header target;

  @UiThread
  public SearchCustomerByTimeActivity$Header_ViewBinding(SearchCustomerByTimeActivity.Header target,
      View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is absent under source or the view is not of the
    // requested class, so a layout change to the header must keep these ids and types.
    target.tvStartTime = Utils.findRequiredViewAsType(source, R.id.tv_start_time, "field 'tvStartTime'", TextView.class);
    target.llStartTime = Utils.findRequiredViewAsType(source, R.id.ll_start_time, "field 'llStartTime'", LinearLayout.class);
    target.tvEndTime = Utils.findRequiredViewAsType(source, R.id.tv_end_time, "field 'tvEndTime'", TextView.class);
    target.llEndTime = Utils.findRequiredViewAsType(source, R.id.ll_end_time, "field 'llEndTime'", LinearLayout.class);
    target.llReset = Utils.findRequiredViewAsType(source, R.id.ll_reset, "field 'llReset'", LinearLayout.class);
    target.llQuery = Utils.findRequiredViewAsType(source, R.id.ll_query, "field 'llQuery'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SearchCustomerByTimeActivity.Header target = this.target;
    // A second unbind() fails here because the first call set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvStartTime = null;
    target.llStartTime = null;
    target.tvEndTime = null;
    target.llEndTime = null;
    target.llReset = null;
    target.llQuery = null;
  }
}
