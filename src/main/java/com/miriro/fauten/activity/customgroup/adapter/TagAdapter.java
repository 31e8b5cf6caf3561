/*
 * Binds Biaoqianmodel tag items into swipeable rows labelled with the tag name and its count,
 * caching child views in TagViewHolder. Each bind attaches the shared swipe-state listener and
 * links the slide icon to the SwipeMenuLayout. It also installs debounced handlers that forward
 * delete, change and row taps to TagActionListener when it is not null. ListView reuses rows, so
 * the text and every handler are set again on each bind.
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
import com.miriro.fauten.http.model.Biaoqianmodel;
import com.miriro.fauten.listener.DebouncedClickListener;
import com.miriro.fauten.view.swipe.OnSwipeMenuStateChangeListener;
import com.miriro.fauten.view.swipe.SwipeMenuLayout;

public class TagAdapter extends BaseListAdapter<Biaoqianmodel> {

    private TagActionListener listener;
    private OnSwipeMenuStateChangeListener swipeListener;

    public TagAdapter(@NonNull Context context, OnSwipeMenuStateChangeListener swipeListener, TagActionListener listener) {
        super(context);
        this.listener = listener;
        this.swipeListener = swipeListener;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        TagViewHolder holder;
        if (convertView == null) {
            // Inflates item_custom_biaoqian only when no view is offered for reuse. Otherwise the
            // cached holder comes back from the tag.
            convertView = buildConvertView(R.layout.item_custom_biaoqian);
            holder = new TagViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (TagViewHolder) convertView.getTag();
        }
        Biaoqianmodel item = getItem(position);
        // Reattached on every bind because a recycled row keeps the listener from its earlier
        // item.
        holder.swipeMenu.setOnSwipeMenuStateChangeListener(swipeListener);
        holder.swipeMenu.bindIcon(holder.iconView);
        // Joins the name and count: a tag named "VIP" with count 3 shows "VIP(3)". Java string
        // concatenation renders a null name as "null(3)".
        holder.titleText.setText(item.getName() + "(" + item.getCount() + ")");
        // Each handler looks up getItem(position) when tapped, not at bind time, so it reports the
        // item now at that index.
        holder.deleteButton.setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onSafetyClick(View view) {
                if (listener != null) listener.onDeleteClick(position, getItem(position));
            }
        });
        // This button uses a debounced click listener, like the other buttons in the row.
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

    public interface TagActionListener {
        void onDeleteClick(int position, Biaoqianmodel item);

        void onChangeClick(int position, Biaoqianmodel item);

        void onItemClick(int position, Biaoqianmodel item);
    }

    /**
     * Looks up the row's child views once per inflated view. The tag on the root view keeps the
     * holder for reuse.
     */
    static class TagViewHolder {
        SwipeMenuLayout swipeMenu;
        FrameLayout itemFrame;
        TextView titleText;
        TextView nameText;
        ImageView iconView;
        Button deleteButton;
        Button changeButton;

        TagViewHolder(View view) {
            this.swipeMenu = view.findViewById(R.id.swipe_menu_layout);
            this.itemFrame = view.findViewById(R.id.fl_item);
            this.titleText = view.findViewById(R.id.tv_title);
            this.nameText = view.findViewById(R.id.tv_name);
            this.iconView = view.findViewById(R.id.iv_slide_icon);
            this.deleteButton = view.findViewById(R.id.btn_delete);
            this.changeButton = view.findViewById(R.id.btn_Change);
        }
    }
}
