/*
 * Shows Messagelistmodel rows in the message layout. Each row gets its content, a date that
 * becomes a fixed label when the message is from the current day, and an image that is visible
 * only for status 0. Row views are cached in a holder and reused.
 */
package com.miriro.fauten.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.miriro.fauten.R;
import com.miriro.fauten.base.BaseListAdapter;
import com.miriro.fauten.http.model.Messagelistmodel;
import com.miriro.fauten.utils.DateUtils;
import com.miriro.fauten.utils.ResourceIconUtils;

public class MessageWithImageAdapter extends BaseListAdapter<Messagelistmodel> {
    public MessageWithImageAdapter(@androidx.annotation.NonNull Context context) {
        super(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view;
        MessageWithImageViewHolder holder;
        if (convertView == null) {
            view = buildConvertView(R.layout.item_message);

            holder = new MessageWithImageViewHolder();
            holder.contentText = view.findViewById(R.id.tv_content);
            holder.dateText = view.findViewById(R.id.tv_date);
            holder.titleText = view.findViewById(R.id.tv_title);
            holder.imageView=view.findViewById(R.id.showimg) ;

            view.setTag(holder);
        } else {
            view = convertView;
            holder = (MessageWithImageViewHolder) view.getTag();
        }

        Messagelistmodel item = getItem(position);

        // The background depends on the row position, not on the message.
        holder.titleText.setBackgroundResource(ResourceIconUtils.getOvalBackground(position));
        // createTime is in seconds
        if( DateUtils.isSameDayByMillis(String.valueOf(System.currentTimeMillis()), String.valueOf(1000 * Long.valueOf(item.getCreateTime())))){
            // Reached when the current time and createTime fall on the same day according to
            // DateUtils.isSameDayByMillis; createTime is converted from seconds to milliseconds
            // first, so 120 becomes 120000. A createTime that is not a whole number makes
            // Long.valueOf throw.
            holder.dateText.setText("今天");
        }else{
            // Other days show DateUtils.formatDateTime applied to the same millisecond value.
            holder.dateText.setText(DateUtils.formatDateTime(1000 * Long.valueOf(item.getCreateTime())));
        }

        holder.contentText.setText(item.getContent());
        // Status 0 shows the image, and any other status hides it; setting both cases also clears
        // visibility left over from a recycled row.
        if(item.getStatus()==0){
            holder.imageView.setVisibility(View.VISIBLE);
        }else{
            holder.imageView.setVisibility(View.GONE);
        }


        return view;
    }

    private static class MessageWithImageViewHolder {
        TextView titleText;
        TextView contentText;
        TextView dateText;
        ImageView imageView;
    }
}
