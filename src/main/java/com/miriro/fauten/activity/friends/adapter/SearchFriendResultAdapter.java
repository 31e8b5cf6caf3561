/*
 * Presents Friend search results in the same swipeable item_friend_contact rows as the contact
 * list, reusing rows through a holder kept in the view tag. getView fills the nickname, remark and
 * avatar. It sends delete, row and avatar taps, with that row's Friend, to the
 * SearchFriendActionListener given at construction. Every row reports swipe-menu state changes to
 * the single shared swipe listener.
 */
package com.miriro.fauten.activity.friends.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import butterknife.BindView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.ixdevo.fresco.FrescoImageLoader;
import com.miriro.fauten.R;
import com.miriro.fauten.activity.friends.model.Friend;
import com.miriro.fauten.base.BaseListAdapter;
import com.miriro.fauten.base.ViewHolder;
import com.miriro.fauten.listener.DebouncedClickListener;
import com.miriro.fauten.view.swipe.OnSwipeMenuStateChangeListener;
import com.miriro.fauten.view.swipe.SwipeMenuLayout;

public class SearchFriendResultAdapter extends BaseListAdapter<Friend> {
    private final SearchFriendActionListener actionListener;
    private final OnSwipeMenuStateChangeListener swipeListener;

    public SearchFriendResultAdapter(@NonNull Context context, @NonNull SearchFriendActionListener listener,
                                     @NonNull OnSwipeMenuStateChangeListener swipeListener) {
        super(context);
        this.swipeListener = swipeListener;
        actionListener = listener;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Holder holder;
        // A new row is inflated only when none is offered for reuse. The holder is stored as the
        // tag so later reuse only needs the cast in the else branch.
        if (convertView == null) {
            holder = new Holder(getContext(), R.layout.item_friend_contact);
            convertView = holder.getView();
            convertView.setTag(holder);
        } else {
            holder = (Holder) convertView.getTag();
        }
        // This runs on each bind, not only for new rows, so recycled rows also report to the
        // shared swipe listener and keep their slide icon tied to their own swipe layout.
        holder.swipeMenuLayout.setOnSwipeMenuStateChangeListener(swipeListener);
        holder.swipeMenuLayout.bindIcon(holder.ivSlideIcon);

        final Friend friend = getItem(position);
        holder.tvNickname.setText(friend.getNickName());
        // A null remark is displayed as empty text.
        holder.tvMessage.setText(friend.getRemark() == null ? "" : friend.getRemark());
        FrescoImageLoader.loadUri(holder.ivAvatar, friend.getImage());

        // The three listeners are replaced on every bind and capture the final friend, so a tap on
        // a recycled row reports the result it currently shows.
        holder.btnDelete.setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onSafetyClick(View v) {
                actionListener.onDeleteClick(friend);
            }
        });
        holder.rlItem.setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onSafetyClick(View view) {
                actionListener.onItemClick(friend);
            }
        });
        holder.ivAvatar.setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onSafetyClick(View view) {
                actionListener.onAvatarClick(friend);
            }
        });

        return convertView;
    }

    static class Holder extends ViewHolder {
        @BindView(R.id.iv_avatar)
        SimpleDraweeView ivAvatar;
        @BindView(R.id.tv_nickname)
        TextView tvNickname;
        @BindView(R.id.tv_message)
        TextView tvMessage;
        @BindView(R.id.iv_slide_icon)
        ImageView ivSlideIcon;
        @BindView(R.id.rl_item)
        RelativeLayout rlItem;
        @BindView(R.id.btn_delete)
        Button btnDelete;
        @BindView(R.id.swipe_menu_layout)
        SwipeMenuLayout swipeMenuLayout;

        Holder(@NonNull Context context, int resId) {
            super(context, resId);
        }
    }

    /**
     * Receives the actions of a search-result row; each method is given the Friend shown in the
     * tapped row.
     */
    public interface SearchFriendActionListener {
        void onDeleteClick(Friend friend);
        void onAvatarClick(Friend friend);
        void onItemClick(Friend friend);
    }
}
