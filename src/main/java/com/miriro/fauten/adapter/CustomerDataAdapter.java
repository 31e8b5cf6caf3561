/*
 * Binds customer data entries into a single row layout showing the name, the first-name initial, a
 * content line and the next follow-up time. The row's views are cached in a holder stored as the
 * view tag, so recycled rows skip the lookups.
 */
package com.miriro.fauten.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.miriro.fauten.R;
import com.miriro.fauten.base.BaseListAdapter;
import com.miriro.fauten.http.model.CumstorDataBean;
import com.miriro.fauten.utils.ResourceIconUtils;

public class CustomerDataAdapter extends BaseListAdapter<CumstorDataBean> {
    public CustomerDataAdapter(@NonNull Context context) {
        super(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        CustomerDataViewHolder holder;
        if (convertView == null) {
            holder = new CustomerDataViewHolder();
            // There is only one layout, so any recycled view can take any position.
            convertView = buildConvertView(R.layout.merge_item_customer5);
            holder.firstNameView = convertView.findViewById(R.id.tv_first_name);
            holder.followupView = convertView.findViewById(R.id.tv_followup);
            holder.nameView = convertView.findViewById(R.id.tv_name);
            holder.descView = convertView.findViewById(R.id.tv_desc);
            convertView.setTag(holder);
        } else {
            holder = (CustomerDataViewHolder) convertView.getTag();
        }
        CumstorDataBean  item = getItem(position);
        holder.nameView.setText(item.getName());
        holder.firstNameView.setText(item.getFirst_name());
        // The circle colour follows the row position, not the item. The same customer can
        // therefore change colour when the list is reordered.
        holder.firstNameView.setBackgroundResource(ResourceIconUtils.getOvalBackground(position));
        holder.descView.setText(item.getContent());
        holder.followupView.setText(item.getNextFollowTime());
        return convertView;
    }

    /**
     * Holds the four text views so rebinding a recycled row needs no findViewById calls.
     */
    private static class CustomerDataViewHolder {
        TextView nameView;
        TextView firstNameView;
        TextView followupView;
        TextView descView;
    }
}
