/*
 * Connects a MyAuthorizationAdapter.Holder to its swipeable row layout. The constructor looks up
 * eight views in the source view by id, casts each one to its field's type and stores it in the
 * holder, and unbind sets all eight fields back to null. Lookups go through
 * findRequiredViewAsType, so a layout that lacks one of these ids, or holds a view of another type
 * there, fails here rather than leaving a null field.
 */
package com.miriro.fauten.activity.synergismfollowup.fragment.adapter;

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

public class MyAuthorizationAdapter$Holder_ViewBinding implements Unbinder {
  private MyAuthorizationAdapter.Holder target;

  @UiThread
  public MyAuthorizationAdapter$Holder_ViewBinding(MyAuthorizationAdapter.Holder target,
      View source) {
    this.target = target;

    target.ivAvatar = Utils.findRequiredViewAsType(source, R.id.iv_avatar, "field 'ivAvatar'", SimpleDraweeView.class);
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
    target.tvMessage = Utils.findRequiredViewAsType(source, R.id.tv_message, "field 'tvMessage'", TextView.class);
    target.tvTime = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'tvTime'", TextView.class);
    // The slide icon, item container, close button and swipe layout are the views this row has
    // beyond those of the AuthorizationToMeAdapter row.
    target.ivSlideIcon = Utils.findRequiredViewAsType(source, R.id.iv_slide_icon, "field 'ivSlideIcon'", ImageView.class);
    target.rlItem = Utils.findRequiredViewAsType(source, R.id.rl_item, "field 'rlItem'", RelativeLayout.class);
    target.btnClose = Utils.findRequiredViewAsType(source, R.id.btn_close, "field 'btnClose'", Button.class);
    target.swipeMenuLayout = Utils.findRequiredViewAsType(source, R.id.swipe_menu_layout, "field 'swipeMenuLayout'", SwipeMenuLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MyAuthorizationAdapter.Holder target = this.target;
    // Clearing target before the fields means any further unbind hits this check and throws
    // instead of running twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivAvatar = null;
    target.tvName = null;
    target.tvMessage = null;
    target.tvTime = null;
    target.ivSlideIcon = null;
    target.rlItem = null;
    target.btnClose = null;
    target.swipeMenuLayout = null;
  }
}
