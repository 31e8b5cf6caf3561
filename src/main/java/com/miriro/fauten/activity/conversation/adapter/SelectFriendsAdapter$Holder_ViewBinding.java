/*
 * Finds the selection mark, avatar, name and row container of a friend row by id and assigns them
 * to a SelectFriendsAdapter.Holder; unbind releases them.
 */
package com.miriro.fauten.activity.conversation.adapter;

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

public class SelectFriendsAdapter$Holder_ViewBinding implements Unbinder {
  private SelectFriendsAdapter.Holder target;

  @UiThread
  public SelectFriendsAdapter$Holder_ViewBinding(SelectFriendsAdapter.Holder target, View source) {
    this.target = target;

    // Any id absent from the layout, or a view of another type, makes construction throw with the
    // quoted field name in the message.
    target.ivSelected = Utils.findRequiredViewAsType(source, R.id.iv_selected, "field 'ivSelected'", ImageView.class);
    target.ivAvatar = Utils.findRequiredViewAsType(source, R.id.iv_avatar, "field 'ivAvatar'", SimpleDraweeView.class);
    target.tvNickname = Utils.findRequiredViewAsType(source, R.id.tv_nickname, "field 'tvNickname'", TextView.class);
    target.llItem = Utils.findRequiredViewAsType(source, R.id.ll_item, "field 'llItem'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SelectFriendsAdapter.Holder target = this.target;
    // Unbind works once; after target is nulled, a repeat call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivSelected = null;
    target.ivAvatar = null;
    target.tvNickname = null;
    target.llItem = null;
  }
}
