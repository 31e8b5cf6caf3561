/*
 * Shows discussion groups as swipeable rows, each with a name, avatar and dissolve button. getView
 * inflates or reuses a Holder and rebinds everything on each call, so recycled rows keep no state
 * from a previous group. Taps on the row and on the dissolve button go through debounced listeners
 * to the GroupActionListener. Swipe menu state changes from every row go to the one
 * OnSwipeMenuStateChangeListener passed in.
 */
package com.miriro.fauten.activity.conversation.adapter;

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
import com.miriro.fauten.activity.conversation.model.Group;
import com.miriro.fauten.base.BaseListAdapter;
import com.miriro.fauten.base.ViewHolder;
import com.miriro.fauten.listener.DebouncedClickListener;
import com.miriro.fauten.view.swipe.OnSwipeMenuStateChangeListener;
import com.miriro.fauten.view.swipe.SwipeMenuLayout;

public class DiscussionGroupAdapter extends BaseListAdapter<Group> {

    /**
     * One listener shared by every row's SwipeMenuLayout.
     */
    private final OnSwipeMenuStateChangeListener swipeListener;

    private final GroupActionListener listener;

    public DiscussionGroupAdapter(@NonNull Context context,
                                  @NonNull GroupActionListener listener,
                                  @NonNull OnSwipeMenuStateChangeListener swipeListener) {
        super(context);
        this.swipeListener = swipeListener;
        this.listener = listener;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Holder holder;
        if (convertView == null) {
            holder = new Holder(getContext(), R.layout.item_discussion_group);
            convertView = holder.getView();
            convertView.setTag(holder);

        } else {
            holder = (Holder) convertView.getTag();
        }

        // Set on each bind, not only on inflation, so reused rows stay wired to the same listener
        // and their own slide icon.
        holder.swipeMenuLayout.setOnSwipeMenuStateChangeListener(swipeListener);
        holder.swipeMenuLayout.bindIcon(holder.ivSlideIcon);

        // Every position must hold a Group; a null item fails at getName below.
        final Group item = getItem(position);
        holder.tvNickname.setText(item.getName());
        FrescoImageLoader.loadUri(holder.ivAvatar, item.getImageUrl());
        // The final item lets the anonymous listener report the group bound in this call, and
        // replaces any listener left from an earlier bind.
        holder.rlItem.setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onSafetyClick(View v) {
                listener.onGroupClick(item);
            }
        });
        // The dissolve button hands the same Group to onGroupDissolve; whether anything is removed
        // is up to the listener.
        holder.btnDissolution.setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onSafetyClick(View v) {
                listener.onGroupDissolve(item);
            }
        });
        return convertView;
    }

    static class Holder extends ViewHolder {
        @BindView(R.id.iv_avatar)
        SimpleDraweeView ivAvatar;
        @BindView(R.id.tv_nickname)
        TextView tvNickname;
        @BindView(R.id.iv_slide_icon)
        ImageView ivSlideIcon;
        @BindView(R.id.rl_item)
        RelativeLayout rlItem;
        @BindView(R.id.btn_dissolution)
        Button btnDissolution;
        @BindView(R.id.swipe_menu_layout)
        SwipeMenuLayout swipeMenuLayout;

        Holder(@NonNull Context context, int layoutResId) {
            super(context, layoutResId);
        }
    }

    public interface GroupActionListener {
        void onGroupEdit(Group group);

        void onGroupDissolve(Group group);

        void onGroupClick(Group group);
    }
}
