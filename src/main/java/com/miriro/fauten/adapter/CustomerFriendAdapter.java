/*
 * Binds CustomerFrendItem rows into a list where rows with isFrist true use a header layout that
 * shows the item's tab. Each getView computes the row's distance from the nearest header above and
 * stores it on the item with setTabIndex; header rows get 0. Only the name is bound on every row,
 * plus the tab text on header rows.
 */
package com.miriro.fauten.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.miriro.fauten.R;
import com.miriro.fauten.base.BaseListAdapter;
import com.miriro.fauten.http.model.CustomerFrendItem;
import com.miriro.fauten.view.swipe.OnSwipeMenuStateChangeListener;

public class CustomerFriendAdapter extends BaseListAdapter<CustomerFrendItem> {

    /**
     * tabText is looked up only for header rows and stays null in holders of normal rows.
     */
    private static class CustomerFriendViewHolder {

        TextView tabText;

        TextView nameText;
        TextView firstNameText;

        ImageButton callButton;
        LinearLayout callLayout;
    }

    public interface CustomerFriendListener {
    }
    /**
     * Counts rows since the last header. It is worked out from the position on each getView call, so
     * a row's value does not depend on the order rows are bound.
     */
    private int tabCounter;
    private OnSwipeMenuStateChangeListener swipeListener;

    public CustomerFriendAdapter(@androidx.annotation.NonNull Context context, OnSwipeMenuStateChangeListener listener) {
        super(context);
    }

    @Override
    public int getViewTypeCount() {
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        // Header rows are type 1 and use item_customerfrend_index; all other rows are type 0.
        return getItem(position).isFrist() ? 1 : 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final int type = getItemViewType(position);
        CustomerFriendViewHolder holder;
        View itemView;
        if (convertView == null) {
            holder = new CustomerFriendViewHolder();
            if (type == 0) {
                itemView = buildConvertView(R.layout.item_frenmdcustomer);
            } else {
                itemView = buildConvertView(R.layout.item_customerfrend_index);
                holder.tabText = itemView.findViewById(R.id.tv_tab);
            }

            holder.firstNameText = itemView.findViewById(R.id.tv_first_name);
            holder.callLayout = itemView.findViewById(R.id.ll_call);
            holder.callButton = itemView.findViewById(R.id.btn_call);
            holder.nameText = itemView.findViewById(R.id.tv_name);

            itemView.setTag(holder);
        } else {
            holder = (CustomerFriendViewHolder) convertView.getTag();
            itemView = convertView;
        }

        final CustomerFrendItem item = getItem(position);
        if (type == 1) {
            tabCounter=0;//重置计数器
            holder.tabText.setText(item.getTab());
        }else{
            // Scans upward for the closest header. For example, with a header at 3, position 5
            // checks 4, then stops at 3, giving 5 - 3 = 2. With no header above, header ends at -1
            // and the count is position + 1.
            int header = position - 1;
            while (header >= 0 && !getItem(header).isFrist()) {
                header--;
            }
            tabCounter = position - header;
        }
        // The count is written into the item itself, so binding changes the model's tab index.
        item.setTabIndex(tabCounter);

        holder.nameText.setText(item.getName());

        return itemView;
    }
}
