/*
 * Shows up to eight ScheduleItem tiles, each at a height fixed when the adapter is built. A title
 * that exactly matches an entry of the schedule_type array is treated as a built-in type: it gets
 * that type's icon, gray or black text depending on the count, and a number shown only above one.
 * Any other title is a custom schedule, shown with black text, a generic icon and no number.
 */
package com.miriro.fauten.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.miriro.fauten.R;
import com.miriro.fauten.base.BaseListAdapter;
import com.miriro.fauten.http.model.ScheduleItem;
import com.miriro.fauten.type.ScheduleType;

import java.util.Arrays;
import java.util.List;

/**
 * 首页日程列表适配器
 */
public class HomeScheduleAdapter extends BaseListAdapter<ScheduleItem> {

    private final List<String>typeNames;
    /**
     * Applied once, when a row is inflated; later binds reuse that height.
     */
    private final int itemHeight;

    public HomeScheduleAdapter(@androidx.annotation.NonNull Context context, int itemHeight) {
        super(context);
        this.itemHeight = itemHeight;
        // 日程类型，已经定义好
        typeNames = Arrays.asList(context.getResources().getStringArray(R.array.schedule_type));
    }

    @Override
    public int getCount() {
        /*
            最多显示8个
         */

        int count = super.getCount();
        // Caps the row count, so positions from 8 up are never bound; 12 items show 8 rows and 5
        // items show 5.
        if (count > 8) {
            return 8;
        } else {
            return count;
        }
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        View itemView;
        if (convertView == null) {
            itemView = buildConvertView(R.layout.item_home_schedule);
            viewHolder = new ViewHolder();
            viewHolder.rootLayout = itemView.findViewById(R.id.ll_main);
            viewHolder.icon = itemView.findViewById(R.id.iv_icon);
            viewHolder.numberText = itemView.findViewById(R.id.tv_number);
            viewHolder.titleText = itemView.findViewById(R.id.tv_title);
            // The root gets list-item layout params of full width and itemHeight tall, which
            // replace any height set in the layout file.
            AbsListView.LayoutParams params = new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, itemHeight);
            viewHolder.rootLayout.setLayoutParams(params);
            itemView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
            itemView = convertView;
        }

        ScheduleItem item = getItem(position);
        // indexOf matches with equals, so a title that differs only in spacing or case counts as
        // custom.
        if (typeNames.indexOf(item.getTitle()) == -1) {
            /*
               自定义日程，直接显示为黑色文字，不显示数字
             */
            viewHolder.numberText.setVisibility(View.GONE);
            viewHolder.titleText.setTextColor(getContext().getResources().getColor(R.color.t_black));
            viewHolder.icon.setImageResource(R.drawable.ic_schedule_new);
        } else {
            /*
               固定类型，显示类型对应图标，灰色文字，数字大于0时显示为黑色文字
             */
            ScheduleType type = ScheduleType.parse(getContext(), item.getTitle());
            // parse may return null for a listed title; the generic icon is used then. Otherwise
            // the icon variant depends on whether the count is above zero.
            if (type != null) {
                viewHolder.icon.setImageResource(type.getIconResId(item.getNum() > 0));
            } else {
                viewHolder.icon.setImageResource(R.drawable.ic_schedule_new);
            }
            // Count 0 gives gray text; count 1 gives black text with no number; 2 or more gives
            // black text and shows the number.
            if (item.getNum() > 0) {
                viewHolder.titleText.setTextColor(getContext().getResources().getColor(R.color.t_black));
            } else {
                viewHolder.titleText.setTextColor(getContext().getResources().getColor(R.color.t_gray));
            }
            if (item.getNum() > 1) {
                viewHolder.numberText.setVisibility(View.VISIBLE);
            } else {
                viewHolder.numberText.setVisibility(View.GONE);
            }
        }
        viewHolder.titleText.setText(item.getTitle());
        // The number text is set on every bind, even when hidden, so it is current whenever it
        // becomes visible.
        viewHolder.numberText.setText(String.valueOf(item.getNum()));
        return itemView;
    }

    private static class ViewHolder {
        LinearLayout rootLayout;
        ImageView icon;
        TextView titleText;
        TextView numberText;
    }
}
