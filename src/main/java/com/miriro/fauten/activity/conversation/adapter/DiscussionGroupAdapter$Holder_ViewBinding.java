/*
 * Looks up the views of a swipeable group row by id in an inflated layout and stores them in a
 * DiscussionGroupAdapter.Holder; unbind sets the same fields back to null.
 */
package com.miriro.fauten.activity.conversation.adapter;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.miriro.fauten.R;
import com.miriro.fauten.view.swipe.SwipeMenuLayout;

public class DiscussionGroupAdapter$Holder_ViewBinding implements Unbinder {
  private DiscussionGroupAdapter.Holder target;

  @UiThread
  public DiscussionGroupAdapter$Holder_ViewBinding(DiscussionGroupAdapter.Holder target,
      View source) {
    this.target = target;

    // Every lookup throws when its id is missing from the layout or the found view is not the
    // requested type, so a row layout without the dissolve button or swipe layout fails here
    // rather than later in getView.
    target.ivAvatar = Utils.findRequiredViewAsType(source, R.id.iv_avatar, "field 'ivAvatar'", SimpleDraweeView.class);
    target.tvNickname = Utils.findRequiredViewAsType(source, R.id.tv_nickname, "field 'tvNickname'", TextView.class);
    target.ivSlideIcon = Utils.findRequiredViewAsType(source, R.id.iv_slide_icon, "field 'ivSlideIcon'", ImageView.class);
    target.rlItem = Utils.findRequiredViewAsType(source, R.id.rl_item, "field 'rlItem'", RelativeLayout.class);
    target.btnDissolution = Utils.findRequiredViewAsType(source, R.id.btn_dissolution, "field 'btnDissolution'", Button.class);
    target.swipeMenuLayout = Utils.findRequiredViewAsType(source, R.id.swipe_menu_layout, "field 'swipeMenuLayout'", SwipeMenuLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DiscussionGroupAdapter.Holder target = this.target;
    // Clearing target first makes any further unbind throw instead of touching a released holder.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivAvatar = null;
    target.tvNickname = null;
    target.ivSlideIcon = null;
    target.rlItem = null;
    target.btnDissolution = null;
    target.swipeMenuLayout = null;
  }
}
