/*
 * Binds the contact-list screen of a FriendContactsActivity by writing three views into its fields
 * and sending taps on four more views to its single onViewClicked handler. The constructor does
 * all of the lookups and listener wiring in one pass. unbind reverses that work and may only run
 * once per binding.
 */
package com.miriro.fauten.activity.friends;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.miriro.fauten.R;
import com.miriro.fauten.view.swipe.SwipeMenuListView;

/**
 * Keeps the target activity and each clicked view, so that unbind can later detach the listeners
 * it attached.
 */
public class FriendContactsActivity_ViewBinding implements Unbinder {
  private FriendContactsActivity target;

  private View viewBtnMenu;

  private View viewLlSearch;

  private View viewLlNewFriend;

  private View viewLlDiscussionGroup;

  @UiThread
  public FriendContactsActivity_ViewBinding(FriendContactsActivity target) {
    // Without an explicit root, the lookups search the activity's whole window decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public FriendContactsActivity_ViewBinding(final FriendContactsActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the id is missing from the inflated layout or the view has
    // another type, so a layout edit fails here rather than at a later use.
    target.mRlEmpty = Utils.findRequiredViewAsType(source, R.id.rl_empty, "field 'mRlEmpty'", RelativeLayout.class);
    target.mSwipeMenuListView = Utils.findRequiredViewAsType(source, R.id.swipe_menu_list_view, "field 'mSwipeMenuListView'", SwipeMenuListView.class);
    target.mTvNewFriendCount = Utils.findRequiredViewAsType(source, R.id.tv_new_friend_count, "field 'mTvNewFriendCount'", TextView.class);
    view = Utils.findRequiredView(source, R.id.btn_menu, "method 'onViewClicked'");
    viewBtnMenu = view;
    // A DebouncingOnClickListener drops a second tap that arrives before the first is handled, and
    // hands each accepted tap, with the view, to the shared handler.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_search, "method 'onViewClicked'");
    viewLlSearch = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_new_friend, "method 'onViewClicked'");
    viewLlNewFriend = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_discussion_group, "method 'onViewClicked'");
    viewLlDiscussionGroup = view;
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
    FriendContactsActivity target = this.target;
    // A null target marks an earlier unbind, so a second call fails instead of clearing the fields
    // twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRlEmpty = null;
    target.mSwipeMenuListView = null;
    target.mTvNewFriendCount = null;

    // Removing the listener lets go of the anonymous class, which still holds the activity
    // captured by the constructor.
    viewBtnMenu.setOnClickListener(null);
    viewBtnMenu = null;
    viewLlSearch.setOnClickListener(null);
    viewLlSearch = null;
    viewLlNewFriend.setOnClickListener(null);
    viewLlNewFriend = null;
    viewLlDiscussionGroup.setOnClickListener(null);
    viewLlDiscussionGroup = null;
  }
}
