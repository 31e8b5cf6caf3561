/*
 * Binds FriendDetailActivity by looking up twelve views in the given root and writing each into
 * the matching field. The chat button and the remarks row also get debounced click listeners that
 * call the activity's onViewClicked. The constructor must run before the activity touches those
 * fields. unbind nulls every field and listener and may be called only once.
 */
package com.miriro.fauten.activity.friends;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.miriro.fauten.R;

public class FriendDetailActivity_ViewBinding implements Unbinder {
  /**
   * Cleared by unbind; a null value marks a binding that is already released.
   */
  private FriendDetailActivity target;

  /**
   * The chat and remarks views are kept separately so unbind can detach their listeners after the
   * target's fields are cleared.
   */
  private View viewBtnChat;

  private View viewLlRemarks;

  @UiThread
  public FriendDetailActivity_ViewBinding(FriendDetailActivity target) {
    // With no explicit root, the search covers the activity's window decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public FriendDetailActivity_ViewBinding(final FriendDetailActivity target, View source) {
    this.target = target;

    View view;
    // Each lookup throws if the id is absent or the view is not of the stated class, so a
    // mismatched layout fails at bind time.
    target.mTvAccount = Utils.findRequiredViewAsType(source, R.id.tv_account, "field 'mTvAccount'", TextView.class);
    target.mIvIdentify = Utils.findRequiredViewAsType(source, R.id.iv_identify, "field 'mIvIdentify'", ImageView.class);
    target.mTvFautenAccount = Utils.findRequiredViewAsType(source, R.id.tv_fauten_account, "field 'mTvFautenAccount'", TextView.class);
    target.mIvAvatar = Utils.findRequiredViewAsType(source, R.id.iv_avatar, "field 'mIvAvatar'", SimpleDraweeView.class);
    target.mTvRemarks = Utils.findRequiredViewAsType(source, R.id.tv_remarks, "field 'mTvRemarks'", TextView.class);
    target.mTvSex = Utils.findRequiredViewAsType(source, R.id.tv_sex, "field 'mTvSex'", TextView.class);
    target.mTvBirthday = Utils.findRequiredViewAsType(source, R.id.tv_birthday, "field 'mTvBirthday'", TextView.class);
    target.mTvQq = Utils.findRequiredViewAsType(source, R.id.tv_qq, "field 'mTvQq'", TextView.class);
    target.mTvWx = Utils.findRequiredViewAsType(source, R.id.tv_wx, "field 'mTvWx'", TextView.class);
    target.mTvEmail = Utils.findRequiredViewAsType(source, R.id.tv_email, "field 'mTvEmail'", TextView.class);
    // A single lookup serves both the field and the click handler; castView then checks the type
    // only for the field.
    view = Utils.findRequiredView(source, R.id.btn_chat, "field 'mBtnChat' and method 'onViewClicked'");
    target.mBtnChat = Utils.castView(view, R.id.btn_chat, "field 'mBtnChat'", Button.class);
    viewBtnChat = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_remarks, "field 'mLlRemarks' and method 'onViewClicked'");
    target.mLlRemarks = Utils.castView(view, R.id.ll_remarks, "field 'mLlRemarks'", LinearLayout.class);
    viewLlRemarks = view;
    // Both listeners call the same onViewClicked, which tells the two views apart by id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    FriendDetailActivity target = this.target;
    // Rejects a second unbind, because the listener views below would already be null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTvAccount = null;
    target.mIvIdentify = null;
    target.mTvFautenAccount = null;
    target.mIvAvatar = null;
    target.mTvRemarks = null;
    target.mTvSex = null;
    target.mTvBirthday = null;
    target.mTvQq = null;
    target.mTvWx = null;
    target.mTvEmail = null;
    target.mBtnChat = null;
    target.mLlRemarks = null;

    // Detaching the listener drops the anonymous class and with it the last reference to the
    // activity it captured.
    viewBtnChat.setOnClickListener(null);
    viewBtnChat = null;
    viewLlRemarks.setOnClickListener(null);
    viewLlRemarks = null;
  }
}
