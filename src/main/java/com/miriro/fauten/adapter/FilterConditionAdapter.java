/*
 * Lists filter options of any type T, one per row. Each row shows the item's label and an icon for
 * whether the shared FilterConditionImpl instance has that option selected under the filter type
 * given at construction.
 */
package com.miriro.fauten.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.miriro.fauten.R;
import com.miriro.fauten.base.BaseListAdapter;
import com.miriro.fauten.data.FilterConditionImpl;

public class FilterConditionAdapter<T> extends BaseListAdapter<T> {

    private static class FilterConditionViewHolder {
        TextView contentText;
        ImageView selectedIcon;
    }

    private FilterConditionImpl.Type filterType;

    public FilterConditionAdapter(@androidx.annotation.NonNull Context context, final FilterConditionImpl.Type type) {
        super(context);
        filterType = type;
    }

    /**
     * The default label is the item's toString. As a public method, it can be overridden to format
     * items differently.
     */
    public String getItemLabel(int position) {
        return getItem(position).toString();
    }

    /**
     * Selection is keyed by this 1-based position string, not by the label. For example, row 0
     * gives "1" and row 4 gives "5".
     */
    public String getPositionLabel(int position) {
        return String.valueOf(position + 1);
    }


    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        FilterConditionViewHolder holder;
        if (convertView == null) {
            convertView = buildConvertView(R.layout.item_filter_condition);
            holder = new FilterConditionViewHolder();
            holder.contentText = convertView.findViewById(R.id.tv_content);
            holder.selectedIcon = convertView.findViewById(R.id.iv_selected);
            convertView.setTag(holder);
        } else {
            holder = (FilterConditionViewHolder) convertView.getTag();
        }

        String label = getItemLabel(position);
        // Read at bind time, so the icon changes only when the row is bound again.
        if (FilterConditionImpl.getInstance().isSelected(filterType, getPositionLabel(position))) {
            holder.selectedIcon.setImageResource(R.drawable.ic_item_selected);
        } else {
            holder.selectedIcon.setImageResource(R.drawable.ic_item_not_select2);
        }
        holder.contentText.setText(label);
        return convertView;
    }

}
