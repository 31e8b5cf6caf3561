/*
 * Binds customer rows, using a header layout with a tab label for items flagged by isFrist and a
 * plain layout otherwise. On each bind, getView counts back from the row to the nearest header and
 * writes that distance onto the item as its tab index. It then reads the index back to pick the
 * avatar background. Each row's swipe menu, delete button and body tap are wired to the listeners
 * given at construction, passing both position and item.
 */
package com.miriro.fauten.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.miriro.fauten.R;
import com.miriro.fauten.base.BaseListAdapter;
import com.miriro.fauten.http.model.CustomerItem;
import com.miriro.fauten.listener.DebouncedClickListener;
import com.miriro.fauten.utils.ResourceIconUtils;
import com.miriro.fauten.view.swipe.OnSwipeMenuStateChangeListener;
import com.miriro.fauten.view.swipe.SwipeMenuLayout;

/**
 * 客户列表
 *
 */
public class CustomerAdapter3 extends BaseListAdapter<CustomerItem> {

    /**
     * Row taps and delete taps both receive the adapter position and the item bound at that time.
     */
    public interface OnCustomerActionListener {
        void onItemClick(int position, CustomerItem item);
        void onDeleteClick(int position, CustomerItem item);
    }

    private OnSwipeMenuStateChangeListener swipeListener;
    private OnCustomerActionListener actionListener;

    public CustomerAdapter3(@NonNull Context context, @NonNull OnCustomerActionListener actionListener, @NonNull OnSwipeMenuStateChangeListener swipeListener) {
        super(context);
        this.swipeListener = swipeListener;
        this.actionListener = actionListener;
    }

    @Override
    public int getViewTypeCount() {
        // Matches the two values returned by getItemViewType, so header and plain views are never
        // recycled into each other.
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        // Header rows use type 1, the layout that has the tab label.
        if (getItem(position).isFrist()) {
            return 1;
        }
        return 0;
    }
    /**
     * This is adapter-wide state changed in getView. It is recomputed on each bind as the number of
     * rows between the position and the nearest header at or above it, so it is 0 on a header row.
     */
    private int sectionIndex;
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        int type = getItemViewType(position);
        CustomerViewHolder holder;
        if (convertView == null) {
            holder = new CustomerViewHolder();
            if (type == 0) {
                convertView = buildConvertView(R.layout.item_search_customers);
            } else {
                convertView = buildConvertView(R.layout.item_search_customer_index);
                // Only the header layout has tv_tab, so tabText stays null in plain-row holders
                // and is read only when the type is 1.
                holder.tabText = convertView.findViewById(R.id.tv_tab);
            }
            holder.swipeMenu = convertView.findViewById(R.id.swipe_menu_layout);
            holder.itemLayout = convertView.findViewById(R.id.item_layout);
            holder.firstNameText = convertView.findViewById(R.id.tv_first_name);
            holder.nameText = convertView.findViewById(R.id.tv_name);
            holder.descText = convertView.findViewById(R.id.tv_desc);
            holder.mobileText = convertView.findViewById(R.id.tv_mobile);
            holder.deleteButton = convertView.findViewById(R.id.btn_delete);
            convertView.setTag(holder);
        } else {
            holder = (CustomerViewHolder) convertView.getTag();
        }
        final CustomerItem item = getItem(position);

        if (type == 1) {
            holder.tabText.setText(item.getTab());
        }
        sectionIndex = 0;
        // Walks upward until it reaches a header. With a header at position 4, binding position 6
        // counts rows 6 and 5 and stops at 4, giving 2. If no header is above, it counts every row
        // down to 0, giving position + 1.
        for (int i = position; i >= 0 && !getItem(i).isFrist(); i--) {
            sectionIndex ++;
        }

        // Writes the count onto the item itself, so the getTabIndex call below returns the value
        // just computed.
        item.setTabIndex(sectionIndex);
        // Reset on each bind, because recycled rows may hold a swipe menu built for another item.
        holder.swipeMenu.setOnSwipeMenuStateChangeListener(swipeListener);
        // An empty duty or company is replaced by a placeholder, giving for example "无职务/Acme".
        // Both fields must be non-null, since length() is called on them.
        holder.descText.setText(String.format("%s/%s", item.getDuty().length()==0?"无职务":item.getDuty(),item.getCompany().length()==0?"无公司":item.getCompany()));
        holder.nameText.setText(item.getName());
        holder.firstNameText.setText(item.getFirstName());
        holder.mobileText.setText(item.getMobile());
        holder.firstNameText.setBackgroundResource(ResourceIconUtils.getOvalBackground(item.getTabIndex()));
        // Both click listeners capture this bind's position and item, and rebinding a recycled
        // view replaces them.
        holder.deleteButton.setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onSafetyClick(View v) {
                actionListener.onDeleteClick(position, item);
            }
        });
        holder.itemLayout.setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onSafetyClick(View v) {
                actionListener.onItemClick(position, item);
            }
        });
        return convertView;
    }

    private static class CustomerViewHolder {
        TextView tabText;
        TextView firstNameText;
        TextView nameText;
        TextView descText;
        TextView mobileText;
        Button deleteButton;
        RelativeLayout itemLayout;
        SwipeMenuLayout swipeMenu;
    }
}
