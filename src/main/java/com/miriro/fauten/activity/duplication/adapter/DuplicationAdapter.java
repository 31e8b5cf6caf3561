/*
 * Binds Duplication items to swipeable list rows. View holders are reused, and all row clicks are
 * forwarded to an OnDuplicationClickListener. The second text line shows the start time and the
 * period name, separated by two spaces. The set-top button toggles its label by the item's top
 * flag. The set-top and delete buttons collapse the row's menu before calling back.
 */
package com.miriro.fauten.activity.duplication.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.miriro.fauten.R;
import com.miriro.fauten.activity.duplication.model.Duplication;
import com.miriro.fauten.base.BaseListAdapter;
import com.miriro.fauten.listener.DebouncedClickListener;
import com.miriro.fauten.view.swipe.OnSwipeMenuStateChangeListener;
import com.miriro.fauten.view.swipe.SwipeMenuLayout;

/**
 * Recurring reminder rows that swipe open to "set on top" and delete. Tapping the content opens
 * the reminder.
 */
public class DuplicationAdapter extends BaseListAdapter<Duplication> {

    /**
     * Implemented by the screen that owns the list; it performs the actual open, pin and delete
     * work.
     */
    public interface OnDuplicationClickListener {
        void onItemClick(Duplication duplication);

        void onSetTopClick(Duplication duplication);

        void onDeleteClick(Duplication duplication, int position);
    }

    private final OnSwipeMenuStateChangeListener swipeListener;
    private final OnDuplicationClickListener listener;

    /**
     * swipeListener is the list that keeps only one row menu open.
     */
    public DuplicationAdapter(@NonNull Context context, OnSwipeMenuStateChangeListener swipeListener,
                              @NonNull OnDuplicationClickListener listener) {
        super(context);
        this.swipeListener = swipeListener;
        this.listener = listener;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final Holder holder;
        if (convertView == null) {
            convertView = buildConvertView(R.layout.item_duplication);
            holder = new Holder();
            holder.swipeMenu = convertView.findViewById(R.id.swipe_menu_layout);
            holder.content = convertView.findViewById(R.id.ll_content);
            holder.tvContent = convertView.findViewById(R.id.tv_content);
            holder.tvTime = convertView.findViewById(R.id.tv_time);
            holder.btnSetTop = convertView.findViewById(R.id.btn_set_top);
            holder.btnDelete = convertView.findViewById(R.id.btn_delete);
            // The swipe listener is the same for every row, so it is attached only once, when a
            // row view is first created.
            holder.swipeMenu.setOnSwipeMenuStateChangeListener(swipeListener);
            convertView.setTag(holder);
        } else {
            holder = (Holder) convertView.getTag();
        }

        final Duplication duplication = getItem(position);
        holder.tvContent.setText(duplication.content);
        holder.tvTime.setText(duplication.startTime + "  " + duplication.typeId);
        // Only top == 1 shows the cancel-top label; any other value shows set-top.
        holder.btnSetTop.setText(duplication.top == 1 ? R.string.duplication_cancel_top : R.string.duplication_set_top);
        // Listeners are replaced on every bind. A recycled view would otherwise still report the
        // item it showed before.
        holder.content.setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onSafetyClick(View v) {
                listener.onItemClick(duplication);
            }
        });
        holder.btnSetTop.setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onSafetyClick(View v) {
                // The menu is collapsed first, so the row is closed when the list refreshes or the
                // item moves.
                holder.swipeMenu.shrink();
                listener.onSetTopClick(duplication);
            }
        });
        holder.btnDelete.setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onSafetyClick(View v) {
                holder.swipeMenu.shrink();
                // The position is passed along so the caller can remove that row from the data.
                listener.onDeleteClick(duplication, position);
            }
        });
        return convertView;
    }

    private static class Holder {
        SwipeMenuLayout swipeMenu;
        View content;
        TextView tvContent;
        TextView tvTime;
        Button btnSetTop;
        Button btnDelete;
    }
}
