/*
 * Binds follow-up customer entries for a SectionAdapter using a single plain row layout for every
 * position, so the isHeader flag has no effect and no section header text is shown. Each row shows
 * the name, content, the last follow time formatted from seconds, and an initial on an oval tinted
 * by row position.
 */
package com.miriro.fauten.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.miriro.fauten.R;
import com.miriro.fauten.base.SectionAdapter;
import com.miriro.fauten.http.model.FollowupCustomerItem;
import com.miriro.fauten.utils.ResourceIconUtils;

import java.text.SimpleDateFormat;
import java.util.Date;

public class FollowupCustomerSimpleAdapter extends SectionAdapter<String, FollowupCustomerItem> {
    public FollowupCustomerSimpleAdapter(@NonNull Context context) {
        super(context);
    }

    @Override
    public View getItemView(int position, View convertView, FollowupCustomerItem item, String section, boolean isHeader) {
        FollowupCustomerSimpleViewHolder holder;

        if (convertView == null) {
            // Only one layout is used, so any recycled view fits every position.
            convertView = inflateView(R.layout.item_followup_customer);
            holder = new FollowupCustomerSimpleViewHolder();
            holder.tabView = convertView.findViewById(R.id.tv_tab);
            holder.firstNameView = convertView.findViewById(R.id.tv_first_name);
            holder.timeView = convertView.findViewById(R.id.tv_time);
            holder.nameView = convertView.findViewById(R.id.tv_name);
            holder.descView = convertView.findViewById(R.id.tv_desc);
            convertView.setTag(holder);
        } else {
            holder = (FollowupCustomerSimpleViewHolder) convertView.getTag();
        }
        FollowupCustomerItem item1 = getItem(position);
        holder.nameView.setText(item1.getName());
        holder.descView.setText(item1.getContent());
        try {
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");
            // The follow time is a string of seconds scaled to milliseconds. Empty, non-numeric or
            // out-of-int values fail parseInt, and the raw text is shown instead.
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

    private static class FollowupCustomerSimpleViewHolder {
        TextView tabView;
        TextView firstNameView;
        TextView timeView;
        TextView nameView;
        TextView descView;
    }
}
