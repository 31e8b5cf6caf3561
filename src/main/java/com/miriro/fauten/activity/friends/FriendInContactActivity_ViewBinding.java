/*
 * Binds FriendInContactActivity's views for Butter Knife. The constructor looks up each required
 * view by ID under the given root and stores it in the activity's field. It also attaches
 * debouncing click listeners to btn_clean, btn_back and ll_search that all call onViewClicked.
 * unbind reverses both steps.
 */
package com.miriro.fauten.activity.friends;

import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.ViewFlipper;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.miriro.fauten.R;
import com.miriro.fauten.view.CleanableEditText;
import com.miriro.fauten.view.LetterBar;

public class FriendInContactActivity_ViewBinding implements Unbinder {
  private FriendInContactActivity target;

  private View viewBtnClean;

  private View viewBtnBack;

  private View viewLlSearch;

  @UiThread
  public FriendInContactActivity_ViewBinding(FriendInContactActivity target) {
    // Uses the activity window's decor view as the lookup root, so the layout must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public FriendInContactActivity_ViewBinding(final FriendInContactActivity target, View source) {
    this.target = target;

    View view;
    // Each required lookup fails with an exception naming the field when the ID is missing from
    // the layout or the view has another type.
    target.mListResult = Utils.findRequiredViewAsType(source, R.id.list_result, "field 'mListResult'", ListView.class);
    target.mLetterBar = Utils.findRequiredViewAsType(source, R.id.letter_bar, "field 'mLetterBar'", LetterBar.class);
    target.mEtSearch = Utils.findRequiredViewAsType(source, R.id.et_search, "field 'mEtSearch'", CleanableEditText.class);
    view = Utils.findRequiredView(source, R.id.btn_clean, "field 'mBtnClean' and method 'onViewClicked'");
    target.mBtnClean = Utils.castView(view, R.id.btn_clean, "field 'mBtnClean'", ImageButton.class);
    // The clickable views are kept in their own fields so unbind can remove their listeners after
    // the activity fields are nulled.
    viewBtnClean = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_back, "field 'mBtnBack' and method 'onViewClicked'");
    target.mBtnBack = Utils.castView(view, R.id.btn_back, "field 'mBtnBack'", Button.class);
    viewBtnBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.mTvResult = Utils.findRequiredViewAsType(source, R.id.tv_result, "field 'mTvResult'", TextView.class);
    target.mListHistory = Utils.findRequiredViewAsType(source, R.id.list_history, "field 'mListHistory'", ListView.class);
    target.mViewFlipper = Utils.findRequiredViewAsType(source, R.id.view_flipper, "field 'mViewFlipper'", ViewFlipper.class);
    // ll_search has no field in the activity; it is looked up only to attach the click listener.
    view = Utils.findRequiredView(source, R.id.ll_search, "method 'onViewClicked'");
    viewLlSearch = view;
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
    FriendInContactActivity target = this.target;
    // A second unbind finds target null and throws, so each binding can be released only once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mListResult = null;
    target.mLetterBar = null;
    target.mEtSearch = null;
    target.mBtnClean = null;
    target.mBtnBack = null;
    target.mTvResult = null;
    target.mListHistory = null;
    target.mViewFlipper = null;

    viewBtnClean.setOnClickListener(null);
    viewBtnClean = null;
    viewBtnBack.setOnClickListener(null);
    viewBtnBack = null;
    viewLlSearch.setOnClickListener(null);
    viewLlSearch = null;
  }
}
