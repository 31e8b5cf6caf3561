/*
 * Binds Groupmodel items into swipeable rows showing the group name and content, reusing each
 * row's child views through GroupViewHolder. On every bind it attaches the shared swipe-state
 * listener and links the slide icon to the SwipeMenuLayout. It also sets debounced click handlers
 * that forward delete, change and row taps to GroupActionListener. When no listener was given, the
 * taps do nothing.
 */
package com.miriro.fauten.activity.customgroup.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.miriro.fauten.R;
import com.miriro.fauten.base.BaseListAdapter;
import com.miriro.fauten.http.model.Groupmodel;
import com.miriro.fauten.listener.DebouncedClickListener;
import com.miriro.fauten.view.swipe.OnSwipeMenuStateChangeListener;
import com.miriro.fauten.view.swipe.SwipeMenuLayout;

public class GroupAdapter extends BaseListAdapter<Groupmodel> {

    private GroupActionListener listener;
    private OnSwipeMenuStateChangeListener swipeListener;

    public GroupAdapter(@NonNull Context context, OnSwipeMenuStateChangeListener swipeListener, GroupActionListener listener) {
        super(context);
        this.listener = listener;
        this.swipeListener = swipeListener;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        GroupViewHolder holder;
        if (convertView == null) {
            convertView = buildConvertView(R.layout.item_custom_group);
            holder = new GroupViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (GroupViewHolder) convertView.getTag();
        }
        Groupmodel item = getItem(position);
        // Set again on each bind because a recycled row still carries what was attached for its
        // previous item.
        holder.swipeMenu.setOnSwipeMenuStateChangeListener(swipeListener);
        holder.swipeMenu.bindIcon(holder.iconView);
        holder.titleText.setText(item.getGroup_name());
        holder.contentText.setText(item.getGroup_content());
        // Each handler captures this bind's position and calls getItem(position) only when tapped,
        // so it reports whatever item sits at that index at click time.
        holder.deleteButton.setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onSafetyClick(View view) {
                if (listener != null) listener.onDeleteClick(position, getItem(position));
            }
        });
        holder.changeButton.setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onSafetyClick(View view) {
                if (listener != null) listener.onChangeClick(position, getItem(position));
            }
        });
        holder.itemFrame.setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onSafetyClick(View view) {
                if (listener != null) listener.onItemClick(position, getItem(position));
            }
        });
        return convertView;
    }

    public interface GroupActionListener {
        void onDeleteClick(int position, Groupmodel item);

        void onItemClick(int position, Groupmodel item);

        void onChangeClick(int position, Groupmodel item);
    }

    /**
     * Holds the row's child views so findViewById runs once per inflated view instead of on every
     * bind.
     */
    static class GroupViewHolder {
        SwipeMenuLayout swipeMenu;
        FrameLayout itemFrame;
        TextView titleText;
        TextView contentText;
        ImageView iconView;
        Button deleteButton;
        Button changeButton;

        GroupViewHolder(View view) {
            this.swipeMenu = view.findViewById(R.id.swipe_menu_layout);
            this.itemFrame = view.findViewById(R.id.fl_item);
            this.titleText = view.findViewById(R.id.tv_title);
            this.contentText = view.findViewById(R.id.tv_name);
            this.iconView = view.findViewById(R.id.iv_slide_icon);
            this.deleteButton = view.findViewById(R.id.btn_delete);
            this.changeButton = view.findViewById(R.id.btn_Change);
        }
    }
}
