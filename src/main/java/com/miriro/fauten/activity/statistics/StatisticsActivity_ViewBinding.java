/*
 * Finds each of the nine views that StatisticsActivity marks with @BindView inside a given root
 * view and assigns them to its fields; unbind sets those fields back to null. The one-argument
 * constructor uses the window's decor view as the root.
 */
package com.miriro.fauten.activity.statistics;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.github.mikephil.charting.charts.LineChart;
import com.miriro.fauten.R;

/**
 * Binds the views of StatisticsActivity by id.
 */
public class StatisticsActivity_ViewBinding implements Unbinder {
  /**
   * Held only until unbind; null afterwards marks the bindings as cleared.
   */
  private StatisticsActivity target;

  @UiThread
  public StatisticsActivity_ViewBinding(StatisticsActivity target) {
    // Searching from the decor view covers all of the window's content views.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public StatisticsActivity_ViewBinding(StatisticsActivity target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing or the view is not of the given class, and the
    // message names the field.
    target.mTvAddClient = Utils.findRequiredViewAsType(source, R.id.tv_add_client, "field 'mTvAddClient'", TextView.class);
    target.mTvSucClient = Utils.findRequiredViewAsType(source, R.id.tv_suc_client, "field 'mTvSucClient'", TextView.class);
    target.mTvClientTitle = Utils.findRequiredViewAsType(source, R.id.tv_client_title, "field 'mTvClientTitle'", TextView.class);
    target.mChartClient = Utils.findRequiredViewAsType(source, R.id.line_chart_client, "field 'mChartClient'", LineChart.class);
    target.mTvAddFollow = Utils.findRequiredViewAsType(source, R.id.tv_add_follow, "field 'mTvAddFollow'", TextView.class);
    target.mTvErrFollow = Utils.findRequiredViewAsType(source, R.id.tv_err_follow, "field 'mTvErrFollow'", TextView.class);
    target.mTvFollowTitle = Utils.findRequiredViewAsType(source, R.id.tv_follow_title, "field 'mTvFollowTitle'", TextView.class);
    target.mChartFollow = Utils.findRequiredViewAsType(source, R.id.line_chart_follow, "field 'mChartFollow'", LineChart.class);
    target.mBtnCustomerMap = Utils.findRequiredViewAsType(source, R.id.btn_customer_map, "field 'mBtnCustomerMap'", Button.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    StatisticsActivity target = this.target;
    // A second unbind throws instead of silently doing nothing.
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.target = null;

    // Nulling the references lets the views be collected even if the activity object stays
    // reachable.
    target.mTvAddClient = null;
    target.mTvSucClient = null;
    target.mTvClientTitle = null;
    target.mChartClient = null;
    target.mTvAddFollow = null;
    target.mTvErrFollow = null;
    target.mTvFollowTitle = null;
    target.mChartFollow = null;
    target.mBtnCustomerMap = null;
  }
}
