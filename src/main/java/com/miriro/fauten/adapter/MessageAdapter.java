/*
 * Shows MessageItem rows with their content and creation time, reusing recycled rows through a
 * cached holder.
 */
package com.miriro.fauten.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.miriro.fauten.R;
import com.miriro.fauten.base.BaseListAdapter;
import com.miriro.fauten.http.model.MessageItem;
import com.miriro.fauten.utils.ResourceIconUtils;

public class MessageAdapter extends BaseListAdapter<MessageItem> {
    public MessageAdapter(@androidx.annotation.NonNull Context context) {
        super(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view;
        MessageViewHolder holder;
        if (convertView == null) {
            view = buildConvertView(R.layout.item_message);

            holder = new MessageViewHolder();
            holder.contentText = view.findViewById(R.id.tv_content);
            holder.dateText = view.findViewById(R.id.tv_date);
            holder.titleText = view.findViewById(R.id.tv_title);
            view.setTag(holder);
        } else {
            view = convertView;
            holder = (MessageViewHolder) view.getTag();
        }

        MessageItem item = getItem(position);

        // The title background follows the row position rather than the message, so a message
        // moved to another position gets a different background; the title text itself is left as
        // the layout sets it.
        holder.titleText.setBackgroundResource(ResourceIconUtils.getOvalBackground(position));
        // createTime is displayed exactly as the model returns it, without any formatting.
        holder.dateText.setText(item.getCreateTime());
        holder.contentText.setText(item.getContent());

        return view;
    }

    private static class MessageViewHolder {
        TextView titleText;
        TextView contentText;
        TextView dateText;
    }
}
