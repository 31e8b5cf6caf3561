/*
 * Fills MyTransferFragment's list view and status container from the given root view, and nulls
 * them on unbind. The first unbind clears the target, so a second unbind throws.
 */
package com.miriro.fauten.activity.transfercustomer.fragment;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ListView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.miriro.fauten.R;

public class MyTransferFragment_ViewBinding implements Unbinder {
  private MyTransferFragment target;

  @UiThread
  public MyTransferFragment_ViewBinding(MyTransferFragment target, View source) {
    this.target = target;

    // Throws, naming the field, if the id is missing or the view is not of the requested class.
    target.mListView = Utils.findRequiredViewAsType(source, R.id.list_view, "field 'mListView'", ListView.class);
    target.mFlContainer = Utils.findRequiredViewAsType(source, R.id.fl_container, "field 'mFlContainer'", FrameLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MyTransferFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // With target cleared first, any repeat call fails the null check instead of running twice.
    this.target = null;

    target.mListView = null;
    target.mFlContainer = null;
  }
}
