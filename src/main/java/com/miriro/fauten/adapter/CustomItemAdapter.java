/*
 * Binds each CustomItem to a swipeable row that shows a title and content, with a delete button in
 * the swipe menu. getView inflates a row only when none is recycled, and keeps its views in a
 * CustomItemViewHolder stored as the row's tag. Every bind resets the text and listeners, so a
 * reused row never keeps the last item's state. Taps on the row or its delete button go to the
 * CustomItemActionListener, which may be null.
 */
package com.miriro.fauten.adapter;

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
import com.miriro.fauten.http.model.CustomItem;
import com.miriro.fauten.listener.DebouncedClickListener;
import com.miriro.fauten.view.swipe.OnSwipeMenuStateChangeListener;
import com.miriro.fauten.view.swipe.SwipeMenuLayout;

public class CustomItemAdapter extends BaseListAdapter<CustomItem> {
    /**
     * Passed to every row's SwipeMenuLayout, so one listener hears the swipe-menu state changes of
     * all rows.
     */
    private OnSwipeMenuStateChangeListener swipeStateListener;
    private CustomItemActionListener callback;

    public CustomItemAdapter(@NonNull Context context, OnSwipeMenuStateChangeListener swipeStateListener, CustomItemActionListener callback) {
        super(context);
        this.callback = callback;
        this.swipeStateListener = swipeStateListener;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The holder is created once per inflated row and then read back from the tag on reuse.
        // This skips repeat findViewById calls.
        CustomItemViewHolder viewHolder = null;
        if (convertView == null) {
            convertView = buildConvertView(R.layout.item_custom_title);
            viewHolder = new CustomItemViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (CustomItemViewHolder) convertView.getTag();
        }

        final CustomItem item = getItem(position);
        // The listener and icon are set again on each bind because the SwipeMenuLayout may be a
        // recycled one.
        viewHolder.swipeMenuLayout.setOnSwipeMenuStateChangeListener(swipeStateListener);
        viewHolder.swipeMenuLayout.bindIcon(viewHolder.slideIcon);
        viewHolder.contentView.setText(item.getContent());
        viewHolder.titleView.setText(item.getTitle());
        viewHolder.deleteButton.setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onSafetyClick(View view) {
                if (callback != null) {
                    // The item is looked up again at tap time from the captured position, so the
                    // callback gets whatever the adapter holds at that index then.
                    callback.onDeleteClick(position, getItem(position));
                }
            }
        });
        viewHolder.itemFrame.setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onSafetyClick(View view) {
                if (callback != null) {
                    callback.onItemClick(position, getItem(position));
                }
            }
        });

        return convertView;
    }

    /**
     * Holds the view references looked up once from item_custom_title, so rebinding only sets
     * data.
     */
    static class CustomItemViewHolder {
        SwipeMenuLayout swipeMenuLayout;
        Button deleteButton;
        FrameLayout itemFrame;

        ImageView slideIcon;
        TextView contentView;
        TextView titleView;

        CustomItemViewHolder(View convertView) {
            swipeMenuLayout = convertView.findViewById(R.id.swipe_menu_layout);
            itemFrame = convertView.findViewById(R.id.fl_item);
            titleView = convertView.findViewById(R.id.tv_title);
            contentView = convertView.findViewById(R.id.tv_content);
            slideIcon = convertView.findViewById(R.id.iv_slide_icon);
            deleteButton = convertView.findViewById(R.id.btn_delete);
        }
    }

    /**
     * Both methods get the row position and that position's item at the moment of the tap.
     */
    public interface CustomItemActionListener {
        void onItemClick(int index, CustomItem item);

        void onDeleteClick(int index, CustomItem item);
    }
}
