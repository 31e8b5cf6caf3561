/*
 * Binds FriendRankingActivity's views for Butter Knife. It assigns the five required views to the
 * activity's fields and routes btn_menu clicks through a debouncing listener to onViewClicked.
 * unbind clears the fields and that listener.
 */
package com.miriro.fauten.activity.friends;

import android.view.View;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.miriro.fauten.R;

public class FriendRankingActivity_ViewBinding implements Unbinder {
  private FriendRankingActivity target;

  private View viewBtnMenu;

  @UiThread
  public FriendRankingActivity_ViewBinding(FriendRankingActivity target) {
    // Uses the activity window's decor view as the lookup root, so the layout must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public FriendRankingActivity_ViewBinding(final FriendRankingActivity target, View source) {
    this.target = target;

    View view;
    // A missing ID or a view of another type makes the lookup throw, naming the field.
    target.mTvRankingInFriend = Utils.findRequiredViewAsType(source, R.id.tv_ranking_in_friend, "field 'mTvRankingInFriend'", TextView.class);
    target.mListView = Utils.findRequiredViewAsType(source, R.id.list_view, "field 'mListView'", ListView.class);
    view = Utils.findRequiredView(source, R.id.btn_menu, "field 'mBtnMenu' and method 'onViewClicked'");
    target.mBtnMenu = Utils.castView(view, R.id.btn_menu, "field 'mBtnMenu'", ImageButton.class);
    // Kept so unbind can detach the menu listener after the activity field is nulled.
    viewBtnMenu = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
    target.mTvSortType = Utils.findRequiredViewAsType(source, R.id.tv_sort_type, "field 'mTvSortType'", TextView.class);
    target.mTvNum = Utils.findRequiredViewAsType(source, R.id.tv_num, "field 'mTvNum'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FriendRankingActivity target = this.target;
    // Unbinding twice throws because target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTvRankingInFriend = null;
    target.mListView = null;
    target.mBtnMenu = null;
    target.mTvSortType = null;
    target.mTvNum = null;

    viewBtnMenu.setOnClickListener(null);
    viewBtnMenu = null;
  }
}
