/*
 * Binds Groupmodel items into swipeable rows that show only the group name, caching child views in
 * GroupIntoViewHolder. Each bind links the slide icon to the SwipeMenuLayout. It also sets
 * debounced delete and row-tap handlers that forward to GroupIntoActionListener when one is
 * present. Unlike the other swipe adapters here, it attaches no swipe-state listener.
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
import com.miriro.fauten.view.swipe.SwipeMenuLayout;

public class GroupIntoAdapter extends BaseListAdapter<Groupmodel> {

    private GroupIntoActionListener listener;

    public GroupIntoAdapter(@NonNull Context context, GroupIntoActionListener listener) {
        super(context);
        this.listener = listener;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        GroupIntoViewHolder holder;
        // Inflation happens only when ListView offers no view to reuse. A reused view returns its
        // holder from the tag.
        if (convertView == null) {
            convertView = buildConvertView(R.layout.item_custom_intogroup);
            holder = new GroupIntoViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (GroupIntoViewHolder) convertView.getTag();
        }
        Groupmodel item = getItem(position);
        holder.swipeMenu.bindIcon(holder.iconView);
        holder.titleText.setText(item.getGroup_name());
        // Handlers read getItem(position) when tapped rather than keeping the item bound here, so
        // a tap reports the item currently at that index. With a null listener both taps do
        // nothing.
        holder.deleteButton.setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onSafetyClick(View view) {
                if (listener != null) listener.onDeleteClick(position, getItem(position));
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

    public interface GroupIntoActionListener {
        void onDeleteClick(int position, Groupmodel item);

        void onItemClick(int position, Groupmodel item);
    }

    static class GroupIntoViewHolder {
        SwipeMenuLayout swipeMenu;
        FrameLayout itemFrame;
        TextView titleText;
        TextView contentText;
        ImageView iconView;
        Button deleteButton;

        /**
         * Child views are looked up once here, when the row is first inflated. Later binds reuse
         * them through the view's tag.
         */
        GroupIntoViewHolder(View view) {
            this.swipeMenu = view.findViewById(R.id.swipe_menu_layout);
            this.itemFrame = view.findViewById(R.id.fl_item);
            this.titleText = view.findViewById(R.id.tv_title);
            this.contentText = view.findViewById(R.id.tv_content);
            this.iconView = view.findViewById(R.id.iv_slide_icon);
            this.deleteButton = view.findViewById(R.id.btn_delete);
        }
    }
}
