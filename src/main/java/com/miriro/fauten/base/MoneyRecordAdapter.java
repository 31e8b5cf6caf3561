/*
 * Builds money record rows from item_money_record, reusing a recycled row's views through a Holder
 * kept in the view's tag. For each row it asks the subclass's bind to fill the four texts, then
 * sets new click listeners that pass the row's item to the RowListener; the delete button closes
 * the swipe menu first. Numeric types become names through typeName, which reads the string array
 * given to the constructor.
 */
package com.miriro.fauten.base;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.ArrayRes;
import androidx.annotation.NonNull;

import com.miriro.fauten.R;
import com.miriro.fauten.listener.DebouncedClickListener;
import com.miriro.fauten.view.swipe.OnSwipeMenuStateChangeListener;
import com.miriro.fauten.view.swipe.SwipeMenuLayout;

/**
 * Money rows (item_money_record): type, amount, date and project, swiping open to a delete button.
 * A subclass only sets the texts of its model.
 */
public abstract class MoneyRecordAdapter<T> extends BaseListAdapter<T> {

    /**
     * Callbacks for a tap on a row's content and for its delete button; position is the adapter
     * position when the row was drawn.
     */
    public interface RowListener<T> {
        void onDeleteClick(T item, int position);

        void onItemClick(T item);
    }

    private final OnSwipeMenuStateChangeListener swipeListener;
    private final RowListener<T> listener;
    /**
     * Loaded once from the array resource, so typeName needs no further resource lookups.
     */
    private final String[] types;

    protected MoneyRecordAdapter(@NonNull Context context, OnSwipeMenuStateChangeListener swipeListener,
                                 @NonNull RowListener<T> listener, @ArrayRes int typeNames) {
        super(context);
        this.swipeListener = swipeListener;
        this.listener = listener;
        this.types = context.getResources().getStringArray(typeNames);
    }

    /** Sets the row's texts from the item. */
    protected abstract void bind(T item, TextView type, TextView amount, TextView time, TextView project);

    /** The name of a 1-based type, or "" for one out of range. */
    protected String typeName(int type) {
        // For example, with three names, typeName(1) gives the first, typeName(3) gives the last,
        // and 0 or 4 gives an empty text.
        return type >= 1 && type <= types.length ? types[type - 1] : "";
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final Holder holder;
        // A new row is inflated and its views are looked up once; recycled rows get them back from
        // the tag.
        if (convertView == null) {
            convertView = buildConvertView(R.layout.item_money_record);
            holder = new Holder();
            holder.swipeMenu = convertView.findViewById(R.id.swipe_menu_layout);
            holder.content = convertView.findViewById(R.id.ll_content);
            holder.tvType = convertView.findViewById(R.id.tv_type);
            holder.tvAmount = convertView.findViewById(R.id.tv_amount);
            holder.tvTime = convertView.findViewById(R.id.tv_time);
            holder.tvProject = convertView.findViewById(R.id.tv_project);
            holder.btnDelete = convertView.findViewById(R.id.btn_delete);
            // Set only when the row is created, because the same swipe listener serves every row.
            holder.swipeMenu.setOnSwipeMenuStateChangeListener(swipeListener);
            convertView.setTag(holder);
        } else {
            holder = (Holder) convertView.getTag();
        }

        final T item = getItem(position);
        bind(item, holder.tvType, holder.tvAmount, holder.tvTime, holder.tvProject);
        // Both listeners are replaced on every call because a recycled row shows another item;
        // each closure captures this row's item and position.
        holder.content.setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onSafetyClick(View v) {
                listener.onItemClick(item);
            }
        });
        holder.btnDelete.setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onSafetyClick(View v) {
                // The menu is closed before the callback, so a row recycled for another item does
                // not stay swiped open.
                holder.swipeMenu.shrink();
                listener.onDeleteClick(item, position);
            }
        });
        return convertView;
    }

    /**
     * Holds one row's looked-up views, so scrolling avoids repeated findViewById calls.
     */
    private static class Holder {
        SwipeMenuLayout swipeMenu;
        View content;
        TextView tvType;
        TextView tvAmount;
        TextView tvTime;
        TextView tvProject;
        Button btnDelete;
    }
}
