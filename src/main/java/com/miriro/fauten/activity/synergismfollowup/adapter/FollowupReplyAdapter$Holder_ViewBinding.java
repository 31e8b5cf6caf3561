/*
 * Fills a reply row's holder with its name, content and time text views, the picture row container
 * and the three Fresco thumbnail views, and nulls them on unbind. The caller passes the row view,
 * and every id must exist in it or construction throws. Unbind may run only once.
 */
package com.miriro.fauten.activity.synergismfollowup.adapter;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.miriro.fauten.R;

/**
 * Assigns the reply row's text views, image row and three thumbnails.
 */
public class FollowupReplyAdapter$Holder_ViewBinding implements Unbinder {
  /**
   * The only link this binding keeps to the holder; it is cleared on unbind.
   */
  private FollowupReplyAdapter.Holder target;

  @UiThread
  public FollowupReplyAdapter$Holder_ViewBinding(FollowupReplyAdapter.Holder target, View source) {
    this.target = target;

    target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
    target.tvContent = Utils.findRequiredViewAsType(source, R.id.tv_content, "field 'tvContent'", TextView.class);
    target.tvTime = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'tvTime'", TextView.class);
    // The adapter hides this whole container when a reply has no pictures; the thumbnails inside
    // it are bound on their own.
    target.llImages = Utils.findRequiredViewAsType(source, R.id.ll_images, "field 'llImages'", LinearLayout.class);
    // The three thumbnail fields match the adapter's MAX_IMAGES; the adapter puts them in an array
    // in this order.
    target.sdvImage1 = Utils.findRequiredViewAsType(source, R.id.sdv_image1, "field 'sdvImage1'", SimpleDraweeView.class);
    target.sdvImage2 = Utils.findRequiredViewAsType(source, R.id.sdv_image2, "field 'sdvImage2'", SimpleDraweeView.class);
    target.sdvImage3 = Utils.findRequiredViewAsType(source, R.id.sdv_image3, "field 'sdvImage3'", SimpleDraweeView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FollowupReplyAdapter.Holder target = this.target;
    // A nulled target marks the binding as released, so a second unbind throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvName = null;
    target.tvContent = null;
    target.tvTime = null;
    target.llImages = null;
    target.sdvImage1 = null;
    target.sdvImage2 = null;
    target.sdvImage3 = null;
  }
}
