/*
 * Binds HomeMessageItem entries to a single row layout showing title, detail, an unread-count
 * badge and a time. The icon background is chosen by row position.
 */
package com.miriro.fauten.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixdevo.utils.StringUtils;
import com.miriro.fauten.R;
import com.miriro.fauten.base.BaseListAdapter;
import com.miriro.fauten.http.model.HomeMessageItem;
import com.miriro.fauten.utils.ResourceIconUtils;

/**
 * 消息列表适配器
 */
public class HomeMessageAdapter extends BaseListAdapter<HomeMessageItem> {

    public HomeMessageAdapter(@androidx.annotation.NonNull Context context) {
        super(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        View itemView = null;
        if (convertView == null) {
            itemView = buildConvertView(R.layout.item_home_message);
            viewHolder = new ViewHolder();
            viewHolder.icon = itemView.findViewById(R.id.iv_icon);
            viewHolder.nameText = itemView.findViewById(R.id.tv_name);
            viewHolder.descText = itemView.findViewById(R.id.tv_desc);
            viewHolder.timeText = itemView.findViewById(R.id.tv_time);
            viewHolder.numberText = itemView.findViewById(R.id.tv_number);
            itemView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
            itemView = convertView;
        }

        HomeMessageItem item = getItem(position);
        // INVISIBLE rather than GONE keeps the badge's space, so the row layout does not shift
        // when the count is zero.
        if((item.getNum() == 0)){
            viewHolder.numberText.setVisibility(View.INVISIBLE);
        }else {
            viewHolder.numberText.setVisibility(View.VISIBLE);
            viewHolder.numberText.setText(String.valueOf(item.getNum()));
        }

        // The background depends on the position, not on the item, so it follows row order when
        // the list changes.
        viewHolder.icon.setBackgroundResource(ResourceIconUtils.getOvalBackground(position));
        viewHolder.descText.setText(item.getDetail());
        viewHolder.nameText.setText(item.getTitle());
        // A time of -1 shows the R.string.current text instead of a date; any other value is
        // formatted as month and day.
        if (item.getTime() != -1) {
            viewHolder.timeText.setText(StringUtils.formatDate("MM-dd", item.getTime()));
        } else {
            viewHolder.timeText.setText(R.string.current);
        }

        return itemView;
    }


    private static class ViewHolder {
       ImageView icon;
       TextView nameText;
       TextView descText;
       TextView timeText;
       TextView numberText;
    }
}
