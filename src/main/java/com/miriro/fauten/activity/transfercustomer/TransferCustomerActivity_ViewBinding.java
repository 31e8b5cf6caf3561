/*
 * Connects TransferCustomerActivity's views to its fields and click handler. Both tab buttons are
 * found, cast to Button, stored in the activity and given debounced click listeners. The indicator
 * and pager are only assigned to fields. The transfer button gets a listener but no field in the
 * activity. All three listeners forward to onViewClicked, and unbind clears the fields and
 * listeners; a second call throws.
 */
package com.miriro.fauten.activity.transfercustomer;

import android.view.View;
import android.widget.Button;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.miriro.fauten.R;
import com.miriro.fauten.view.ScrollViewPager;

public class TransferCustomerActivity_ViewBinding implements Unbinder {
  private TransferCustomerActivity target;

  private View btnTab1View;

  private View btnTab2View;

  private View btnTransferView;

  @UiThread
  public TransferCustomerActivity_ViewBinding(TransferCustomerActivity target) {
    // Uses the decor view as the search root, so the activity's layout must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public TransferCustomerActivity_ViewBinding(final TransferCustomerActivity target, View source) {
    this.target = target;

    View view;
    // Each tab is both a field and a click target, so the view is found once, then cast for the
    // field and reused for the listener.
    view = Utils.findRequiredView(source, R.id.btn_tab1, "field 'mBtnTab1' and method 'onViewClicked'");
    target.mBtnTab1 = Utils.castView(view, R.id.btn_tab1, "field 'mBtnTab1'", Button.class);
    btnTab1View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_tab2, "field 'mBtnTab2' and method 'onViewClicked'");
    target.mBtnTab2 = Utils.castView(view, R.id.btn_tab2, "field 'mBtnTab2'", Button.class);
    btnTab2View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The indicator is stored as a plain View, so no cast is needed.
    target.mViewIndicator = Utils.findRequiredView(source, R.id.view_indicator, "field 'mViewIndicator'");
    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.view_pager, "field 'mViewPager'", ScrollViewPager.class);
    // The transfer button is kept only here, so unbind can remove its listener.
    view = Utils.findRequiredView(source, R.id.btn_transfer, "method 'onViewClicked'");
    btnTransferView = view;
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
    TransferCustomerActivity target = this.target;
    // target is copied to a local before the field is cleared, so the rest of unbind can still
    // null the activity's fields after this binding marks itself cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mBtnTab1 = null;
    target.mBtnTab2 = null;
    target.mViewIndicator = null;
    target.mViewPager = null;

    btnTab1View.setOnClickListener(null);
    btnTab1View = null;
    btnTab2View.setOnClickListener(null);
    btnTab2View = null;
    btnTransferView.setOnClickListener(null);
    btnTransferView = null;
  }
}
