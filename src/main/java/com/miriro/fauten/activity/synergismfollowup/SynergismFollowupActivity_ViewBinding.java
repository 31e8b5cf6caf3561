/*
 * Connects the follow-up activity's two tab buttons, underline view and pager to its fields, and
 * sends clicks on both tabs and on the automatic authorization button to onViewClicked. Each
 * clickable view is also kept in its own field so that unbind can detach its listener. Unbind
 * works only once: it clears the stored target, and a second call throws.
 */
package com.miriro.fauten.activity.synergismfollowup;

import android.view.View;
import android.widget.Button;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.miriro.fauten.R;
import com.miriro.fauten.view.ScrollViewPager;

/**
 * Binds the tab buttons, indicator and pager, and routes clicks on both tabs and the automatic
 * authorization button to onViewClicked.
 */
public class SynergismFollowupActivity_ViewBinding implements Unbinder {
  private SynergismFollowupActivity target;

  /**
   * Kept only so unbind can remove the click listener; the activity's own field is nulled
   * separately.
   */
  private View btnTab1View;

  private View btnTab2View;

  private View btnAutoAuthorizationView;

  @UiThread
  public SynergismFollowupActivity_ViewBinding(SynergismFollowupActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SynergismFollowupActivity_ViewBinding(final SynergismFollowupActivity target, View source) {
    this.target = target;

    View view;
    // Found once as a plain View, then cast for the field and given the listener, so the field and
    // the click target are the same button.
    view = Utils.findRequiredView(source, R.id.btn_tab1, "field 'mBtnTab1' and method 'onViewClicked'");
    target.mBtnTab1 = Utils.castView(view, R.id.btn_tab1, "field 'mBtnTab1'", Button.class);
    btnTab1View = view;
    // The debouncing listener ignores a click that follows another too closely, so a quick double
    // tap calls onViewClicked only once.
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
    // No cast is needed because the field is declared as a plain View.
    target.mViewIndicator = Utils.findRequiredView(source, R.id.view_indicator, "field 'mViewIndicator'");
    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.view_pager, "field 'mViewPager'", ScrollViewPager.class);
    // Bound only for its click; the activity has no field for this button.
    view = Utils.findRequiredView(source, R.id.btn_auto_authorization, "method 'onViewClicked'");
    btnAutoAuthorizationView = view;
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
    SynergismFollowupActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mBtnTab1 = null;
    target.mBtnTab2 = null;
    target.mViewIndicator = null;
    target.mViewPager = null;

    // Listeners are removed before the references are dropped, so these views no longer call into
    // the released activity.
    btnTab1View.setOnClickListener(null);
    btnTab1View = null;
    btnTab2View.setOnClickListener(null);
    btnTab2View = null;
    btnAutoAuthorizationView.setOnClickListener(null);
    btnAutoAuthorizationView = null;
  }
}
