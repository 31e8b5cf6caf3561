/*
 * Binds the three views of a discussion member cell from an inflated layout into a
 * DiscussionDetailAdapter.Holder, and clears those fields again on unbind.
 */
package com.miriro.fauten.activity.conversation.adapter;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.miriro.fauten.R;

public class DiscussionDetailAdapter$Holder_ViewBinding implements Unbinder {
  private DiscussionDetailAdapter.Holder target;

  @UiThread
  public DiscussionDetailAdapter$Holder_ViewBinding(DiscussionDetailAdapter.Holder target,
      View source) {
    this.target = target;

    // Each lookup throws if the layout lacks the id or the view found there has another type, so
    // the item layout must hold all three.
    target.ivAvatar = Utils.findRequiredViewAsType(source, R.id.iv_avatar, "field 'ivAvatar'", SimpleDraweeView.class);
    target.tvNickname = Utils.findRequiredViewAsType(source, R.id.tv_nickname, "field 'tvNickname'", TextView.class);
    target.llItem = Utils.findRequiredViewAsType(source, R.id.ll_item, "field 'llItem'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DiscussionDetailAdapter.Holder target = this.target;
    // A second unbind throws, since target is nulled on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivAvatar = null;
    target.tvNickname = null;
    target.llItem = null;
  }
}
