/*
 * Binds seven LinearLayout rows from a MineActivity view tree to the activity's fields and sends a
 * click on any of them to target.onViewClicked. The constructor looks up each row by id, stores it
 * on the activity, keeps its own reference to it and attaches a debouncing click listener. unbind
 * reverses all of this: it nulls the activity's fields, detaches every listener and drops the
 * stored views. It can run only once per binding, because the second call throws.
 */
package com.miriro.fauten.activity.mine;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.miriro.fauten.R;

public class MineActivity_ViewBinding implements Unbinder {
  /**
   * The activity that receives the bound fields; unbind sets it to null, and that null is how a
   * repeated unbind is detected.
   */
  private MineActivity target;

  /**
   * Each row view is kept here only so unbind can remove its click listener after the activity's
   * fields have been cleared.
   */
  private View myRedBagView;

  private View recommendRewardView;

  private View myOrderView;

  private View serviceUpgradeView;

  private View softFeatureView;

  private View useHelpView;

  private View settingsView;

  @UiThread
  public MineActivity_ViewBinding(MineActivity target) {
    // Binds against the window's decor view, so the activity's content view must already be set;
    // otherwise the required-view lookups below find nothing and fail.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MineActivity_ViewBinding(final MineActivity target, View source) {
    this.target = target;

    View view;
    // The description string names the field and method that need this id, and it becomes part of
    // the error raised when the id is missing from source.
    view = Utils.findRequiredView(source, R.id.ll_my_red_bag, "field 'mLlMyRedBag' and method 'onViewClicked'");
    target.mLlMyRedBag = Utils.castView(view, R.id.ll_my_red_bag, "field 'mLlMyRedBag'", LinearLayout.class);
    myRedBagView = view;
    // Every row gets its own debouncing listener, but all of them forward to the same
    // onViewClicked, which has to tell the rows apart by the id of v.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_recommend_reward, "field 'mLlRecommendReward' and method 'onViewClicked'");
    target.mLlRecommendReward = Utils.castView(view, R.id.ll_recommend_reward, "field 'mLlRecommendReward'", LinearLayout.class);
    recommendRewardView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_my_order, "field 'mLlMyOrder' and method 'onViewClicked'");
    target.mLlMyOrder = Utils.castView(view, R.id.ll_my_order, "field 'mLlMyOrder'", LinearLayout.class);
    myOrderView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_service_upgrade, "field 'mLlServiceUpgrade' and method 'onViewClicked'");
    target.mLlServiceUpgrade = Utils.castView(view, R.id.ll_service_upgrade, "field 'mLlServiceUpgrade'", LinearLayout.class);
    serviceUpgradeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_soft_feature, "field 'mLlSoftFeature' and method 'onViewClicked'");
    target.mLlSoftFeature = Utils.castView(view, R.id.ll_soft_feature, "field 'mLlSoftFeature'", LinearLayout.class);
    softFeatureView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_use_help, "field 'mLlUseHelp' and method 'onViewClicked'");
    target.mLlUseHelp = Utils.castView(view, R.id.ll_use_help, "field 'mLlUseHelp'", LinearLayout.class);
    useHelpView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_settings, "field 'mLlSettings' and method 'onViewClicked'");
    target.mLlSettings = Utils.castView(view, R.id.ll_settings, "field 'mLlSettings'", LinearLayout.class);
    settingsView = view;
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
    MineActivity target = this.target;
    // A second unbind finds target already null and throws, so callers must pair each binding with
    // exactly one unbind.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields and listeners, so any later call to unbind hits the guard above.
    this.target = null;

    target.mLlMyRedBag = null;
    target.mLlRecommendReward = null;
    target.mLlMyOrder = null;
    target.mLlServiceUpgrade = null;
    target.mLlSoftFeature = null;
    target.mLlUseHelp = null;
    target.mLlSettings = null;

    // The anonymous listeners capture the activity, so detaching them stops these views from
    // keeping it reachable.
    myRedBagView.setOnClickListener(null);
    myRedBagView = null;
    recommendRewardView.setOnClickListener(null);
    recommendRewardView = null;
    myOrderView.setOnClickListener(null);
    myOrderView = null;
    serviceUpgradeView.setOnClickListener(null);
    serviceUpgradeView = null;
    softFeatureView.setOnClickListener(null);
    softFeatureView = null;
    useHelpView.setOnClickListener(null);
    useHelpView = null;
    settingsView.setOnClickListener(null);
    settingsView = null;
  }
}
