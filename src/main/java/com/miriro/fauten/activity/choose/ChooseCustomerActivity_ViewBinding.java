/*
 * Connects ChooseCustomerActivity's view fields and click handler to views found in its layout,
 * and undoes this in unbind. The one-argument constructor searches the activity window's decor
 * view. The four clickable views all forward to onViewClicked through debounced listeners, but
 * btn_back and ll_search are looked up only for clicks and get no field. The view references are
 * kept so that unbind can remove the listeners after nulling the activity's fields.
 */
package com.miriro.fauten.activity.choose;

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

public class ChooseCustomerActivity_ViewBinding implements Unbinder {
  /**
   * Non-null between construction and unbind; unbind treats null as the already-cleared marker.
   */
  private ChooseCustomerActivity target;

  /**
   * Kept only so unbind can detach the click listeners; the matching activity fields are nulled
   * separately.
   */
  private View viewBtnConfirm;
  private View viewBtnBack;
  private View viewBtnClean;
  private View viewLlSearch;

  @UiThread
  public ChooseCustomerActivity_ViewBinding(ChooseCustomerActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ChooseCustomerActivity_ViewBinding(final ChooseCustomerActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView fails if the id is missing, and the description names both the field and
    // the method that need it; castView then checks that the view is a Button.
    view = Utils.findRequiredView(source, R.id.btn_confirm, "field 'mBtnConfirm' and method 'onViewClicked'");
    target.mBtnConfirm = Utils.castView(view, R.id.btn_confirm, "field 'mBtnConfirm'", Button.class);
    viewBtnConfirm = view;
    // ButterKnife's DebouncingOnClickListener ignores further clicks until the current one's
    // handling has been posted through, so a rapid double tap reaches onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    target.mListResult = Utils.findRequiredViewAsType(source, R.id.list_result, "field 'mListResult'", ListView.class);
    target.mEtSearch = Utils.findRequiredViewAsType(source, R.id.et_search, "field 'mEtSearch'", CleanableEditText.class);
    view = Utils.findRequiredView(source, R.id.btn_clean, "field 'mBtnClean' and method 'onViewClicked'");
    target.mBtnClean = Utils.castView(view, R.id.btn_clean, "field 'mBtnClean'", ImageButton.class);
    viewBtnClean = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    target.mTvResult = Utils.findRequiredViewAsType(source, R.id.tv_result, "field 'mTvResult'", TextView.class);
    target.mListHistory = Utils.findRequiredViewAsType(source, R.id.list_history, "field 'mListHistory'", ListView.class);
    target.mViewFlipper = Utils.findRequiredViewAsType(source, R.id.view_flipper, "field 'mViewFlipper'", ViewFlipper.class);
    target.mLetterBar = Utils.findRequiredViewAsType(source, R.id.letter_bar, "field 'mLetterBar'", LetterBar.class);
    // btn_back is looked up only for its click handler; the activity has no field for it.
    view = Utils.findRequiredView(source, R.id.btn_back, "method 'onViewClicked'");
    viewBtnBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_search, "method 'onViewClicked'");
    viewLlSearch = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ChooseCustomerActivity target = this.target;
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.target = null;

    target.mBtnConfirm = null;
    target.mListResult = null;
    target.mEtSearch = null;
    target.mBtnClean = null;
    target.mTvResult = null;
    target.mListHistory = null;
    target.mViewFlipper = null;
    target.mLetterBar = null;

    // Clearing the listeners stops each view from holding the anonymous listener, which captures
    // the activity.
    viewBtnConfirm.setOnClickListener(null);
    viewBtnConfirm = null;
    viewBtnClean.setOnClickListener(null);
    viewBtnClean = null;
    viewBtnBack.setOnClickListener(null);
    viewBtnBack = null;
    viewLlSearch.setOnClickListener(null);
    viewLlSearch = null;
  }
}
