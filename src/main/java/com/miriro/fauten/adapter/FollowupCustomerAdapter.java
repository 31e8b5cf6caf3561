/*
 * Binds follow-up customer entries for a SectionAdapter, choosing a header layout or a plain row
 * layout from the isHeader flag. Header rows also show the last follow-up time in a tab label.
 * Every row shows the name, content, a formatted follow time and an initial on an oval tinted by
 * row position.
 */
package com.miriro.fauten.adapter;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.miriro.fauten.R;
import com.miriro.fauten.base.SectionAdapter;
import com.miriro.fauten.http.model.FollowupCustomerItem;
import com.miriro.fauten.utils.ResourceIconUtils;

import java.text.SimpleDateFormat;
import java.util.Date;

public class FollowupCustomerAdapter extends SectionAdapter<String, FollowupCustomerItem> {
    public FollowupCustomerAdapter(@NonNull Context context) {
        super(context);
    }

    @Override
    public View getItemView(int position, View convertView, FollowupCustomerItem item, String section, boolean isHeader) {
        FollowupCustomerViewHolder holder;

        if (convertView == null) {
            if (isHeader) {
                // The layout is chosen only when no view is recycled; a reused view keeps the
                // layout it was built with.
                convertView = inflateView(R.layout.item_followup_customer_index);
            } else {
                convertView = inflateView(R.layout.item_followup_customer);
            }

            holder = new FollowupCustomerViewHolder();
            // tv_tab is looked up for both layouts but is written only for header rows below.
            holder.tabView = convertView.findViewById(R.id.tv_tab);
            holder.firstNameView = convertView.findViewById(R.id.tv_first_name);
            holder.timeView = convertView.findViewById(R.id.tv_time);
            holder.nameView = convertView.findViewById(R.id.tv_name);
            holder.descView = convertView.findViewById(R.id.tv_desc);
            convertView.setTag(holder);
        } else {
            holder = (FollowupCustomerViewHolder) convertView.getTag();
        }

        // Row data is read through getItem(position), not from the item parameter.
        FollowupCustomerItem item1 = getItem(position);
        if (isHeader) {

            try {
                SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");
                // The header reads getFinallyFollowTimes while the row time below reads
                // getFinallyFollowTime. Both are seconds strings scaled by 1000 to milliseconds,
                // and a value parseInt rejects is shown raw after the label.
                long lt = new Long(Integer.parseInt(item1.getFinallyFollowTimes())) * 1000L;
                Date date = new Date(lt);
                holder.tabView.setText("跟进时间:" +  simpleDateFormat.format(date));
            } catch (Exception e) {
                holder.tabView.setText("跟进时间:" + item1.getFinallyFollowTimes());
            }
        }

        holder.nameView.setText(item1.getName());
        holder.descView.setText(item1.getContent());

        Log.e("etFinallyFollowTime","getView: "+item1.getFinallyFollowTime());
        try {
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");
            long lt = new Long(Integer.parseInt(item1.getFinallyFollowTime())) * 1000L;
            Date date = new Date(lt);
            holder.timeView.setText(simpleDateFormat.format(date));
        } catch (Exception e) {
            holder.timeView.setText(item1.getFinallyFollowTime());
        }

        holder.firstNameView.setText(item1.getFirstName());
        holder.firstNameView.setBackgroundResource(
                ResourceIconUtils.getOvalBackground(position));
        return convertView;
    }

    private static class FollowupCustomerViewHolder {
        TextView tabView;
        TextView firstNameView;
        TextView timeView;
        TextView nameView;
        TextView descView;
    }
}
