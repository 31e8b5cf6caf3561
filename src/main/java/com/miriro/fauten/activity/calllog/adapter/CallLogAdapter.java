/*
 * Shows call-log entries in a list, one row per CallLogInfos item. getView reuses a recycled row
 * when the list passes one in, and gets its Holder back from the row's tag. It then fills the
 * avatar text, the name, and a description formatted from the entry's createTime and time.
 */
package com.miriro.fauten.activity.calllog.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;

import butterknife.BindView;

import com.miriro.fauten.R;
import com.miriro.fauten.activity.calllog.model.CallLogInfos;
import com.miriro.fauten.base.BaseListAdapter;
import com.miriro.fauten.base.ViewHolder;
import com.miriro.fauten.utils.ResourceIconUtils;

public class CallLogAdapter extends BaseListAdapter<CallLogInfos> {

    public CallLogAdapter(@NonNull Context context) {
        super(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Holder holder;
        // A new row gets a fresh Holder, and the row is tagged with it, so a later recycle of the
        // same row can read the holder back without another lookup.
        if (convertView == null) {
            holder = new Holder(getContext());
            convertView = holder.getView();
            convertView.setTag(holder);
        } else {
            holder = (Holder) convertView.getTag();
        }

        CallLogInfos item = getItem(position);
        // The oval background is picked from the row position, not from the item's content.
        holder.tvFirstName.setBackgroundResource(ResourceIconUtils.getOvalBackground(position));
        holder.tvFirstName.setText(item.first_name);
        holder.tvName.setText(item.name);
        // f_call_log receives createTime first and time second, so the format string's arguments
        // must follow that order.
        holder.tvDesc.setText(getContext().getString(R.string.f_call_log, item.createTime, item.time));

        return convertView;
    }

    /**
     * Passes the item_call_log layout to its base class; the three fields are filled by the
     * generated binding.
     */
    static class Holder extends ViewHolder {
        @BindView(R.id.tv_first_name)
        TextView tvFirstName;
        @BindView(R.id.tv_name)
        TextView tvName;
        @BindView(R.id.tv_desc)
        TextView tvDesc;

        public Holder(@NonNull Context context) {
            super(context, R.layout.item_call_log);
        }
    }
}
