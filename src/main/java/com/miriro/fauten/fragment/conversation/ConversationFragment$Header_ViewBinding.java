/*
 * Connects the conversation list header's views to its fields and sends clicks on its four action
 * rows to the header's onViewClicked, each through a DebouncingOnClickListener. The constructor
 * finds each view in the given source view, and Utils fails if one is missing or has the wrong
 * type. unbind nulls the header's fields and removes the four listeners. It may run only once,
 * because a second call finds target null and throws IllegalStateException.
 */
package com.miriro.fauten.fragment.conversation;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.miriro.fauten.R;

public class ConversationFragment$Header_ViewBinding implements Unbinder {
  /**
   * Header that receives the views; unbind sets it to null, which is how a second unbind is
   * detected.
   */
  private ConversationFragment.Header target;

  /**
   * These four View fields keep the clickable rows so unbind can remove their listeners; rlEmpty
   * and ivNewFriend have no listener, so they are not kept.
   */
  private View view2131297005;

  private View view2131297006;

  private View view2131297061;

  private View view2131296988;

  @UiThread
  public ConversationFragment$Header_ViewBinding(final ConversationFragment.Header target,
      View source) {
    this.target = target;

    View view;
    // The description string goes into the error raised when the view is missing; the single local
    // view is reused for each of the four clickable rows.
    view = Utils.findRequiredView(source, R.id.ll_friend_contacts, "field 'llFriendContacts' and method 'onViewClicked'");
    target.llFriendContacts = Utils.castView(view, R.id.ll_friend_contacts, "field 'llFriendContacts'", LinearLayout.class);
    view2131297005 = view;
    // DebouncingOnClickListener ignores clicks that come too soon after an accepted one, so a
    // double tap does not open the same screen twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_friend_ranking, "field 'llFriendRanking' and method 'onViewClicked'");
    target.llFriendRanking = Utils.castView(view, R.id.ll_friend_ranking, "field 'llFriendRanking'", LinearLayout.class);
    view2131297006 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_synergetic_followup, "field 'llSynergeticFollowup' and method 'onViewClicked'");
    target.llSynergeticFollowup = Utils.castView(view, R.id.ll_synergetic_followup, "field 'llSynergeticFollowup'", LinearLayout.class);
    view2131297061 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_customer_transfer, "field 'llCustomerTransfer' and method 'onViewClicked'");
    target.llCustomerTransfer = Utils.castView(view, R.id.ll_customer_transfer, "field 'llCustomerTransfer'", LinearLayout.class);
    view2131296988 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // These two views are found and cast in one step and get no click listener.
    target.rlEmpty = Utils.findRequiredViewAsType(source, R.id.rl_empty, "field 'rlEmpty'", RelativeLayout.class);
    target.ivNewFriend = Utils.findRequiredViewAsType(source, R.id.iv_new_friend, "field 'ivNewFriend'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ConversationFragment.Header target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target before the fields means any later unbind throws instead of clearing a second
    // time.
    this.target = null;

    target.llFriendContacts = null;
    target.llFriendRanking = null;
    target.llSynergeticFollowup = null;
    target.llCustomerTransfer = null;
    target.rlEmpty = null;
    target.ivNewFriend = null;

    // Removing each listener drops the anonymous listener's reference to target, so the views no
    // longer hold the header.
    view2131297005.setOnClickListener(null);
    view2131297005 = null;
    view2131297006.setOnClickListener(null);
    view2131297006 = null;
    view2131297061.setOnClickListener(null);
    view2131297061 = null;
    view2131296988.setOnClickListener(null);
    view2131296988 = null;
  }
}
