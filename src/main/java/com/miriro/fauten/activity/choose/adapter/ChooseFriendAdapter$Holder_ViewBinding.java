/*
 * The constructor finds each of the five row views in the source view by id and assigns it to the
 * matching Holder field, with the avatar typed as a SimpleDraweeView; unbind nulls the target and
 * all five fields.
 */
package com.miriro.fauten.activity.choose.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.miriro.fauten.R;

/**
 * Assigns the friend row's clickable body, check mark, avatar and text views.
 */
public class ChooseFriendAdapter$Holder_ViewBinding implements Unbinder {
  private ChooseFriendAdapter.Holder target;

  @UiThread
  public ChooseFriendAdapter$Holder_ViewBinding(ChooseFriendAdapter.Holder target, View source) {
    this.target = target;

    // A missing id or a view of another type makes findRequiredViewAsType fail, and its
    // description string names the field in the error.
    target.llItem = Utils.findRequiredViewAsType(source, R.id.ll_item, "field 'llItem'", LinearLayout.class);
    target.ivCheck = Utils.findRequiredViewAsType(source, R.id.iv_check, "field 'ivCheck'", ImageView.class);
    target.ivAvatar = Utils.findRequiredViewAsType(source, R.id.iv_avatar, "field 'ivAvatar'", SimpleDraweeView.class);
    target.tvNickname = Utils.findRequiredViewAsType(source, R.id.tv_nickname, "field 'tvNickname'", TextView.class);
    target.tvRemark = Utils.findRequiredViewAsType(source, R.id.tv_remark, "field 'tvRemark'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ChooseFriendAdapter.Holder target = this.target;
    // Calling unbind twice throws because target is cleared on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.llItem = null;
    target.ivCheck = null;
    target.ivAvatar = null;
    target.tvNickname = null;
    target.tvRemark = null;
  }
}
