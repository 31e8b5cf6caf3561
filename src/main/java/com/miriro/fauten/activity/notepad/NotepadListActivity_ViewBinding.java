/*
 * Fills NotepadListActivity's view fields by looking up each id in the given root view, and clears
 * them again in unbind.
 */
package com.miriro.fauten.activity.notepad;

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

public class NotepadListActivity_ViewBinding implements Unbinder {
  private NotepadListActivity target;

  @UiThread
  public NotepadListActivity_ViewBinding(NotepadListActivity target) {
    // Without an explicit root, views are looked up from the activity's window decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public NotepadListActivity_ViewBinding(NotepadListActivity target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing or the view is not of the given type; the quoted
    // field name appears in that error.
    target.mSwipeMenuListView = Utils.findRequiredViewAsType(source, R.id.swipe_menu_list_view, "field 'mSwipeMenuListView'", SwipeMenuListView.class);
    target.loadmore = Utils.findRequiredViewAsType(source, R.id.loadmore, "field 'loadmore'", SwipeRefreshViewLoadmore.class);
    target.mFlContainer = Utils.findRequiredViewAsType(source, R.id.fl_container, "field 'mFlContainer'", FrameLayout.class);
    target.mBtnAdd = Utils.findRequiredViewAsType(source, R.id.btn_add, "field 'mBtnAdd'", Button.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    NotepadListActivity target = this.target;
    // A second unbind call throws instead of silently clearing twice.
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    // The target reference is dropped before the fields are nulled, so this binding no longer
    // holds the activity.
    this.target = null;

    target.mSwipeMenuListView = null;
    target.loadmore = null;
    target.mFlContainer = null;
    target.mBtnAdd = null;
  }
}
