/*
 * Connects TransferActivity's views to its fields and click handler. The constructor looks up the
 * three text views into the activity's fields. It also gives the complete button and both picker
 * rows debounced click listeners, each of which forwards to onViewClicked. The clickable views are
 * kept in fields only so unbind can remove their listeners and clear everything.
 */
package com.miriro.fauten.activity.transfercustomer;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.miriro.fauten.R;

public class TransferActivity_ViewBinding implements Unbinder {
  private TransferActivity target;

  private View btnCompleteView;

  private View llCustomerView;

  private View llFriendView;

  @UiThread
  public TransferActivity_ViewBinding(TransferActivity target) {
    // With no explicit root, views are searched for under the window's decor view, so
    // setContentView must already have run.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public TransferActivity_ViewBinding(final TransferActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType fails when the id is missing or the view has another type; the quoted
    // string names the field in that error.
    target.mTvTips = Utils.findRequiredViewAsType(source, R.id.tv_tips, "field 'mTvTips'", TextView.class);
    target.mTvCustomer = Utils.findRequiredViewAsType(source, R.id.tv_customer, "field 'mTvCustomer'", TextView.class);
    target.mTvFriends = Utils.findRequiredViewAsType(source, R.id.tv_friends, "field 'mTvFriends'", TextView.class);
    view = Utils.findRequiredView(source, R.id.btn_complete, "method 'onViewClicked'");
    btnCompleteView = view;
    // DebouncingOnClickListener drops clicks that arrive right after another, so a fast double tap
    // does not submit twice or open two choosers.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_customer, "method 'onViewClicked'");
    llCustomerView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_friend, "method 'onViewClicked'");
    llFriendView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    TransferActivity target = this.target;
    // A second unbind throws instead of doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTvTips = null;
    target.mTvCustomer = null;
    target.mTvFriends = null;

    // Removing the listeners drops the anonymous classes that still hold a reference to the
    // activity.
    btnCompleteView.setOnClickListener(null);
    btnCompleteView = null;
    llCustomerView.setOnClickListener(null);
    llCustomerView = null;
    llFriendView.setOnClickListener(null);
    llFriendView = null;
  }
}
