/*
 * Binds a NewFriendAdapter.Holder to its row by finding five required views by id in source.
 * unbind releases the holder and nulls the same five fields.
 */
package com.miriro.fauten.activity.friends.adapter;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.miriro.fauten.R;

public class NewFriendAdapter$Holder_ViewBinding implements Unbinder {
  private NewFriendAdapter.Holder target;

  @UiThread
  public NewFriendAdapter$Holder_ViewBinding(NewFriendAdapter.Holder target, View source) {
    this.target = target;

    // A missing id, or a view that cannot be cast to the requested class, makes the lookup throw
    // with the quoted field name. The row layout must therefore provide each of these ids.
    target.ivAvatar = Utils.findRequiredViewAsType(source, R.id.iv_avatar, "field 'ivAvatar'", SimpleDraweeView.class);
    target.tvNickname = Utils.findRequiredViewAsType(source, R.id.tv_nickname, "field 'tvNickname'", TextView.class);
    target.tvMsg = Utils.findRequiredViewAsType(source, R.id.tv_msg, "field 'tvMsg'", TextView.class);
    target.btnRefuse = Utils.findRequiredViewAsType(source, R.id.btn_refuse, "field 'btnRefuse'", Button.class);
    target.btnAgree = Utils.findRequiredViewAsType(source, R.id.btn_agree, "field 'btnAgree'", Button.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    NewFriendAdapter.Holder target = this.target;
    // The first call clears target, so any later call throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivAvatar = null;
    target.tvNickname = null;
    target.tvMsg = null;
    target.btnRefuse = null;
    target.btnAgree = null;
  }
}
