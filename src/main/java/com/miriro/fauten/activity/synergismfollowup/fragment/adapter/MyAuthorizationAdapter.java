/*
 * Fills the rows of a list of Authorization items in a layout with a swipe menu, a close button
 * and a clickable item area. getView reuses or creates a Holder as AuthorizationToMeAdapter does,
 * then rewires the swipe layout and both click handlers on every call. After that it copies the
 * item's name, display name, time and image URL into the views. Clicks go to the
 * AuthorizationActionListener given to the constructor, along with the Authorization the row held
 * when it was last bound.
 */
package com.miriro.fauten.activity.synergismfollowup.fragment.adapter;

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
import com.miriro.fauten.activity.synergismfollowup.fragment.model.Authorization;
import com.miriro.fauten.base.BaseListAdapter;
import com.miriro.fauten.base.ViewHolder;
import com.miriro.fauten.listener.DebouncedClickListener;
import com.miriro.fauten.view.swipe.OnSwipeMenuStateChangeListener;
import com.miriro.fauten.view.swipe.SwipeMenuLayout;

public class MyAuthorizationAdapter extends BaseListAdapter<Authorization> {
    /**
     * One listener serves every row: it is handed to each SwipeMenuLayout on every bind, so all
     * rows report swipe state changes to it.
     */
    private final OnSwipeMenuStateChangeListener swipeListener;
    private final AuthorizationActionListener actionListener;

    public MyAuthorizationAdapter(@NonNull Context context,
                                  @NonNull AuthorizationActionListener actionListener,
                                  @NonNull OnSwipeMenuStateChangeListener swipeListener) {
        super(context);
        this.swipeListener = swipeListener;
        this.actionListener = actionListener;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;
        Holder holder = null;
        if(view == null) {
            holder = new Holder(getContext(), R.layout.item_my_authorization);
            view = holder.getView();
            view.setTag(holder);
        } else {
            holder = (Holder)view.getTag();
        }
        holder.swipeMenuLayout.setOnSwipeMenuStateChangeListener(swipeListener);
        holder.swipeMenuLayout.bindIcon(holder.ivSlideIcon);
        final Authorization authorization = getItem(position);
        // New listeners are made on every bind so that each one captures this position's
        // authorization. A recycled row left with its old listener would report the item it showed
        // before.
        holder.btnClose.setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onSafetyClick(View v) {
                actionListener.onCloseClick(authorization);
            }
        });
        holder.rlItem.setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onSafetyClick(View v) {
                actionListener.onItemClick(authorization);
            }
        });
        holder.tvMessage.setText(authorization.getName());
        holder.tvName.setText(authorization.getDisplayName());
        holder.tvTime.setText(authorization.getCreateTime());
        FrescoImageLoader.loadUri(holder.ivAvatar, authorization.getImageUrl());
        return view;
    }

    /**
     * Callbacks for the two clickable parts of a row: onItemClick for the item area and
     * onCloseClick for the close button. Each one receives the row's Authorization.
     */
    public interface AuthorizationActionListener {
        void onItemClick(Authorization authorization);
        void onCloseClick(Authorization authorization);
    }

    static class Holder extends ViewHolder {
        @BindView(R.id.swipe_menu_layout)
        SwipeMenuLayout swipeMenuLayout;
        @BindView(R.id.iv_avatar)
        SimpleDraweeView ivAvatar;
        @BindView(R.id.tv_name)
        TextView tvName;
        @BindView(R.id.tv_message)
        TextView tvMessage;
        @BindView(R.id.tv_time)
        TextView tvTime;
        @BindView(R.id.iv_slide_icon)
        ImageView ivSlideIcon;
        @BindView(R.id.rl_item)
        RelativeLayout rlItem;
        @BindView(R.id.btn_close)
        Button btnClose;

        Holder(@NonNull Context context, int layoutResId) {
            super(context, layoutResId);
        }
    }
}
