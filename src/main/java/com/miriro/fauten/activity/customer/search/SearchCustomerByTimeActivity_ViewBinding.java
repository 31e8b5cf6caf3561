/*
 * Binds the activity's list view and container. The one-argument constructor searches the window's
 * decor view, and the two-argument one searches the given source view; unbind() nulls both fields
 * and drops the target.
 */
package com.miriro.fauten.activity.customer.search;

import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.miriro.fauten.R;
import com.miriro.fauten.view.swipe.SwipeMenuListView;

public class SearchCustomerByTimeActivity_ViewBinding implements Unbinder {
  private SearchCustomerByTimeActivity target;

  @UiThread
  public SearchCustomerByTimeActivity_ViewBinding(SearchCustomerByTimeActivity target) {
    // The decor view is the root of the whole window, so the lookup covers every view set by
    // setContentView.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SearchCustomerByTimeActivity_ViewBinding(SearchCustomerByTimeActivity target,
      View source) {
    this.target = target;

    // Throws if either id is missing from the inflated layout or has another view class.
    target.mSwipeMenuListView = Utils.findRequiredViewAsType(source, R.id.swipe_menu_list_view, "field 'mSwipeMenuListView'", SwipeMenuListView.class);
    target.mFlContainer = Utils.findRequiredViewAsType(source, R.id.fl_container, "field 'mFlContainer'", FrameLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SearchCustomerByTimeActivity target = this.target;
    // Calling unbind() a second time fails here, after target has been set to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mSwipeMenuListView = null;
    target.mFlContainer = null;
  }
}
