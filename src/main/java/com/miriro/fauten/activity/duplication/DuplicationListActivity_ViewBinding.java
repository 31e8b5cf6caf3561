/*
 * Connects DuplicationListActivity's four view fields to the layout: the constructor finds each id
 * under a root view and casts it, and unbind sets the same fields back to null.
 * findRequiredViewAsType throws when an id is missing or has another type.
 */
package com.miriro.fauten.activity.duplication;

import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.miriro.fauten.R;
import com.miriro.fauten.view.swipe.SwipeMenuListView;
import com.miriro.fauten.view.swipe.SwipeRefreshViewLoadmore;

public class DuplicationListActivity_ViewBinding implements Unbinder {
  private DuplicationListActivity target;

  @UiThread
  public DuplicationListActivity_ViewBinding(DuplicationListActivity target) {
    // Uses the window's decor view as root, so the layout must be set first.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public DuplicationListActivity_ViewBinding(DuplicationListActivity target, View source) {
    this.target = target;

    target.mSwipeMenuListView = Utils.findRequiredViewAsType(source, R.id.swipe_menu_list_view, "field 'mSwipeMenuListView'", SwipeMenuListView.class);
    target.loadmore = Utils.findRequiredViewAsType(source, R.id.loadmore, "field 'loadmore'", SwipeRefreshViewLoadmore.class);
    target.mFlContainer = Utils.findRequiredViewAsType(source, R.id.fl_container, "field 'mFlContainer'", FrameLayout.class);
    target.mBtnAdd = Utils.findRequiredViewAsType(source, R.id.btn_add, "field 'mBtnAdd'", Button.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DuplicationListActivity target = this.target;
    // Throws on a second unbind, after the target has been cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mSwipeMenuListView = null;
    target.loadmore = null;
    target.mFlContainer = null;
    target.mBtnAdd = null;
  }
}
