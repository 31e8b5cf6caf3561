/*
 * Connects an AuthorizationToMeAdapter.Holder to its row layout. The constructor finds the avatar,
 * name, message and time views in the given source view by id, casts each one to its field's type
 * and stores it in the holder. unbind later sets those four fields back to null, and the binding
 * keeps the holder only until that first unbind.
 */
package com.miriro.fauten.activity.synergismfollowup.fragment.adapter;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.miriro.fauten.R;

public class AuthorizationToMeAdapter$Holder_ViewBinding implements Unbinder {
  private AuthorizationToMeAdapter.Holder target;

  @UiThread
  public AuthorizationToMeAdapter$Holder_ViewBinding(AuthorizationToMeAdapter.Holder target,
      View source) {
    this.target = target;

    target.ivAvatar = Utils.findRequiredViewAsType(source, R.id.iv_avatar, "field 'ivAvatar'", SimpleDraweeView.class);
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
    target.tvMessage = Utils.findRequiredViewAsType(source, R.id.tv_message, "field 'tvMessage'", TextView.class);
    target.tvTime = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'tvTime'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AuthorizationToMeAdapter.Holder target = this.target;
    // A second unbind finds target already null and throws, rather than silently clearing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivAvatar = null;
    target.tvName = null;
    target.tvMessage = null;
    target.tvTime = null;
  }
}
