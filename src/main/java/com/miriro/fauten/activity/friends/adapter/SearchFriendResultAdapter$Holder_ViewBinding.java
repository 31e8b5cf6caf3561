/*
 * Connects a SearchFriendResultAdapter.Holder to its row. The constructor looks up seven required
 * views by id in source and assigns them to the holder's fields. unbind releases the holder and
 * nulls the same seven fields. The ids and field names here have to match the holder's annotated
 * fields.
 */
package com.miriro.fauten.activity.friends.adapter;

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

public class SearchFriendResultAdapter$Holder_ViewBinding implements Unbinder {
  private SearchFriendResultAdapter.Holder target;

  @UiThread
  public SearchFriendResultAdapter$Holder_ViewBinding(SearchFriendResultAdapter.Holder target,
      View source) {
    this.target = target;

    // If source lacks an id, or the view found cannot be cast to the requested class, the lookup
    // throws an exception naming the quoted field. The row layout must therefore contain all seven
    // ids.
    target.ivAvatar = Utils.findRequiredViewAsType(source, R.id.iv_avatar, "field 'ivAvatar'", SimpleDraweeView.class);
    target.tvNickname = Utils.findRequiredViewAsType(source, R.id.tv_nickname, "field 'tvNickname'", TextView.class);
    target.tvMessage = Utils.findRequiredViewAsType(source, R.id.tv_message, "field 'tvMessage'", TextView.class);
    target.ivSlideIcon = Utils.findRequiredViewAsType(source, R.id.iv_slide_icon, "field 'ivSlideIcon'", ImageView.class);
    target.rlItem = Utils.findRequiredViewAsType(source, R.id.rl_item, "field 'rlItem'", RelativeLayout.class);
    target.btnDelete = Utils.findRequiredViewAsType(source, R.id.btn_delete, "field 'btnDelete'", Button.class);
    target.swipeMenuLayout = Utils.findRequiredViewAsType(source, R.id.swipe_menu_layout, "field 'swipeMenuLayout'", SwipeMenuLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SearchFriendResultAdapter.Holder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The binding drops its reference to the holder before nulling the fields, so a second unbind
    // sees null above and throws.
    this.target = null;

    target.ivAvatar = null;
    target.tvNickname = null;
    target.tvMessage = null;
    target.ivSlideIcon = null;
    target.rlItem = null;
    target.btnDelete = null;
    target.swipeMenuLayout = null;
  }
}
