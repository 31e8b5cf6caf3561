/*
 * Attaches a RankingAdapter.Holder to its row. The constructor finds six required views by id in
 * source and stores them in the holder. unbind releases the holder and nulls all six fields.
 */
package com.miriro.fauten.activity.friends.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.miriro.fauten.R;

public class RankingAdapter$Holder_ViewBinding implements Unbinder {
  private RankingAdapter.Holder target;

  @UiThread
  public RankingAdapter$Holder_ViewBinding(RankingAdapter.Holder target, View source) {
    this.target = target;

    // Each call throws an exception naming the field if source lacks the id or the view cannot be
    // cast to the requested class, such as SimpleDraweeView for the avatar.
    target.ivRankingNum = Utils.findRequiredViewAsType(source, R.id.iv_ranking_num, "field 'ivRankingNum'", ImageView.class);
    target.ivAvatar = Utils.findRequiredViewAsType(source, R.id.iv_avatar, "field 'ivAvatar'", SimpleDraweeView.class);
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
    target.tvNumCustomers = Utils.findRequiredViewAsType(source, R.id.tv_num_customers, "field 'tvNumCustomers'", TextView.class);
    target.all_num_customers = Utils.findRequiredViewAsType(source, R.id.all_num_customers, "field 'all_num_customers'", TextView.class);
    target.tvRankingNum = Utils.findRequiredViewAsType(source, R.id.tv_ranking_num, "field 'tvRankingNum'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    RankingAdapter.Holder target = this.target;
    // Guards against unbinding twice: the first call clears target, so any later call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivRankingNum = null;
    target.ivAvatar = null;
    target.tvName = null;
    target.tvNumCustomers = null;
    target.all_num_customers = null;
    target.tvRankingNum = null;
  }
}
