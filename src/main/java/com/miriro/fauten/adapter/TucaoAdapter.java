/*
 * Displays TucaoItem entries as rows with creation time, title and content, plus a reply state
 * shown as text and icon and an adopted icon driven by status. Rows reuse a holder from the view
 * tag, so every view that differs between items is set on each bind.
 */
package com.miriro.fauten.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.miriro.fauten.R;
import com.miriro.fauten.base.BaseListAdapter;
import com.miriro.fauten.http.model.TucaoItem;

public class TucaoAdapter extends BaseListAdapter<TucaoItem> {

    public TucaoAdapter(@NonNull Context context) {
        super(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TucaoHolder tucaoHolder;
        if (convertView == null) {
            convertView = buildConvertView(R.layout.item_tucao);
            tucaoHolder = new TucaoHolder();

            tucaoHolder.dateView = convertView.findViewById(R.id.tv_date);
            tucaoHolder.replyStatusView = convertView.findViewById(R.id.tv_reply_status);
            tucaoHolder.replyIcon = convertView.findViewById(R.id.iv_reply_status);
            tucaoHolder.titleView = convertView.findViewById(R.id.tv_title);
            tucaoHolder.contentView = convertView.findViewById(R.id.tv_content);
            tucaoHolder.adoptedIcon = convertView.findViewById(R.id.iv_adopted);

            convertView.setTag(tucaoHolder);
        } else {
            tucaoHolder = (TucaoHolder) convertView.getTag();
        }
        TucaoItem item = getItem(position);
        tucaoHolder.dateView.setText(item.getCreateTime());
        tucaoHolder.titleView.setText(item.getTitle());
        tucaoHolder.contentView.setText(item.getContent());
        // haveReply picks the replied string and icon, otherwise the waiting pair; both change
        // together so text and icon always agree.
        if (item.haveReply()) {
            tucaoHolder.replyStatusView.setText(R.string.replied);
            tucaoHolder.replyIcon.setImageResource(R.drawable.ic_replied);
        } else {
            tucaoHolder.replyStatusView.setText(R.string.wait_for_a_reply);
            tucaoHolder.replyIcon.setImageResource(R.drawable.ic_wait_for_a_reply);
        }
        // Status 0 hides the adopted icon and any other value, e.g. 1 or 2, shows it; setting
        // visibility in both branches keeps a recycled row from showing the previous item's icon.
        if (item.getStatus() == 0) {
            tucaoHolder.adoptedIcon.setVisibility(View.GONE);
        } else {
            tucaoHolder.adoptedIcon.setVisibility(View.VISIBLE);
        }
        return convertView;
    }

    /**
     * Caches the six views of one row.
     */
    private static class TucaoHolder {
        TextView dateView;
        TextView replyStatusView;
        ImageView replyIcon;
        TextView titleView;
        TextView contentView;
        ImageView adoptedIcon;
    }
}
