/*
 * Lists TucaoReplyItem entries, each row showing the reply text and its time, with rows recycled
 * through a holder stored in the view tag.
 */
package com.miriro.fauten.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.miriro.fauten.R;
import com.miriro.fauten.base.BaseListAdapter;
import com.miriro.fauten.http.model.TucaoReplyItem;

public class TucaoReplyAdapter extends BaseListAdapter<TucaoReplyItem> {

    public TucaoReplyAdapter(@NonNull Context context) {
        super(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TucaoReplyHolder tucaoHolder;
        // A new row inflates item_tucao_reply and caches its date and content views; recycled rows
        // reuse them.
        if (convertView == null) {
            convertView = buildConvertView(R.layout.item_tucao_reply);
            tucaoHolder = new TucaoReplyHolder();

            tucaoHolder.dateView = convertView.findViewById(R.id.tv_date);
            tucaoHolder.contentView = convertView.findViewById(R.id.tv_content);

            convertView.setTag(tucaoHolder);
        } else {
            tucaoHolder = (TucaoReplyHolder) convertView.getTag();
        }
        TucaoReplyItem item = getItem(position);
        // Both fields are overwritten on every bind, so a reused row shows only the current reply.
        tucaoHolder.contentView.setText(item.getReplyText());
        tucaoHolder.dateView.setText(item.getReplyTime());
        return convertView;
    }

    private static class TucaoReplyHolder {
        TextView dateView;
        TextView contentView;
    }
}
