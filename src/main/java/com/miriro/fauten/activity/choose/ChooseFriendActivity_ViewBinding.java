/*
 * Binds ChooseFriendActivity's views and click handlers for ButterKnife and releases them again.
 * The constructor looks up each required view under the given root and assigns the annotated
 * fields. It routes clicks on confirm, clean, back and the search bar to onViewClicked through
 * debouncing listeners. unbind clears those fields and listeners, and it can succeed only once per
 * instance.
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

public class ChooseFriendActivity_ViewBinding implements Unbinder {
  private ChooseFriendActivity target;

  /**
   * Clickable views are held here so unbind can detach their listeners; btn_back and ll_search
   * have no field on the activity.
   */
  private View viewBtnConfirm;

  private View viewBtnClean;

  private View viewBtnBack;

  private View viewLlSearch;

  @UiThread
  public ChooseFriendActivity_ViewBinding(ChooseFriendActivity target) {
    // Uses the window's decor view as the search root, so every bound id must lie somewhere in the
    // activity's view tree.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ChooseFriendActivity_ViewBinding(final ChooseFriendActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is absent, naming the field and method in its message;
    // castView then checks the view's type.
    view = Utils.findRequiredView(source, R.id.btn_confirm, "field 'mBtnConfirm' and method 'onViewClicked'");
    target.mBtnConfirm = Utils.castView(view, R.id.btn_confirm, "field 'mBtnConfirm'", Button.class);
    viewBtnConfirm = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.mListResult = Utils.findRequiredViewAsType(source, R.id.list_result, "field 'mListResult'", ListView.class);
    target.mEtSearch = Utils.findRequiredViewAsType(source, R.id.et_search, "field 'mEtSearch'", CleanableEditText.class);
    view = Utils.findRequiredView(source, R.id.btn_clean, "field 'mBtnClean' and method 'onViewClicked'");
    target.mBtnClean = Utils.castView(view, R.id.btn_clean, "field 'mBtnClean'", ImageButton.class);
    viewBtnClean = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.mTvResult = Utils.findRequiredViewAsType(source, R.id.tv_result, "field 'mTvResult'", TextView.class);
    target.mListHistory = Utils.findRequiredViewAsType(source, R.id.list_history, "field 'mListHistory'", ListView.class);
    target.mViewFlipper = Utils.findRequiredViewAsType(source, R.id.view_flipper, "field 'mViewFlipper'", ViewFlipper.class);
    // btn_back and ll_search are bound only for clicks, never to activity fields.
    view = Utils.findRequiredView(source, R.id.btn_back, "method 'onViewClicked'");
    viewBtnBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_search, "method 'onViewClicked'");
    viewLlSearch = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ChooseFriendActivity target = this.target;
    // A second unbind fails here, because the first call already cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mBtnConfirm = null;
    target.mListResult = null;
    target.mEtSearch = null;
    target.mBtnClean = null;
    target.mTvResult = null;
    target.mListHistory = null;
    target.mViewFlipper = null;

    // Removing the listeners stops these views from holding references back to the activity
    // through the click callbacks.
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
