/*
 * Lists unhandled schedule items with a selection mark per row, keeping the selection as a list of
 * sid strings apart from the data. toggleSelection and selectAll change that list and redraw,
 * getView checks membership to pick the selected or unselected icon, and joinSelectedIds turns the
 * selection into a comma-separated string. Because the selection is keyed by sid, not position,
 * changing the data list does not clear it.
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
import com.miriro.fauten.http.model.UnhandledScheduleItem;
import com.miriro.fauten.type.ScheduleType;

import java.util.ArrayList;
import java.util.List;

public class ScheduleSelectAdapter extends BaseListAdapter<UnhandledScheduleItem> {

    /**
     * Sids of the selected items as strings, in the order they were added, which joinSelectedIds
     * keeps.
     */
    private final List<String> selectedSids = new ArrayList<>();

    public ScheduleSelectAdapter(@NonNull Context context) {
        super(context);
    }

    /**
     * true fills the selection with every item's sid unless the counts already match; false
     * empties it. The list is redrawn only when something changed, e.g. deselecting with nothing
     * selected does nothing.
     */
    public void selectAll(boolean select) {
        boolean dataChanged = false;
        if (select) {
            if (!isAllSelected()) {
                dataChanged = true;
                selectedSids.clear();
                List<UnhandledScheduleItem> items = getDataList();
                for (UnhandledScheduleItem item : items) {
                    selectedSids.add(String.valueOf(item.getSid()));
                }
            }
        } else {
            dataChanged = !selectedSids.isEmpty();
            selectedSids.clear();
        }
        if (dataChanged) {
            notifyDataSetChanged();
        }
    }

    public int selectedCount() {
        return selectedSids.size();
    }

    /**
     * Compares counts, not ids: 3 selected of 3 items gives true, and an empty list with no
     * selection also counts as all selected.
     */
    public boolean isAllSelected() {
        return selectedCount() == getCount();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ScheduleHolder schedule;
        if (convertView == null) {
            convertView = buildConvertView(R.layout.item_unhandled_schedule);
            schedule = new ScheduleHolder();

            schedule.iconView = convertView.findViewById(R.id.iv_icon);
            schedule.selectedIcon = convertView.findViewById(R.id.iv_selected);
            schedule.titleView = convertView.findViewById(R.id.tv_title);
            schedule.timeView = convertView.findViewById(R.id.tv_time);
            schedule.contentView = convertView.findViewById(R.id.tv_content);

            convertView.setTag(schedule);
        } else {
            schedule = (ScheduleHolder) convertView.getTag();
        }
        UnhandledScheduleItem item = getItem(position);
        // The sid is converted to a string to match the stored keys.
        if (selectedSids.contains(String.valueOf(item.getSid()))) {
            schedule.selectedIcon.setImageResource(R.drawable.ic_item_selected);
        } else {
            schedule.selectedIcon.setImageResource(R.drawable.ic_item_not_select2);
        }

        ScheduleType type = item.getType();
        // The row icon and title come from the schedule type, while the content line shows the
        // item's own title.
        schedule.iconView.setImageResource(type.getIconResId(true));
        schedule.titleView.setText(type.getTypeName(getContext()));
        schedule.timeView.setText(item.getCreateTime());
        schedule.contentView.setText(item.getTitle());
        return convertView;
    }

    private static class ScheduleHolder {
        ImageView iconView;
        ImageView selectedIcon;
        TextView titleView;
        TextView timeView;
        TextView contentView;
    }

    /**
     * Adds the row's sid if absent or removes it if present, then redraws; e.g. toggling a row
     * with sid 42 twice leaves the selection as it was.
     */
    public void toggleSelection(int position) {
        String key = String.valueOf(getItem(position).getSid());
        if (selectedSids.contains(key)) {
            selectedSids.remove(key);
        } else {
            selectedSids.add(key);
        }
        notifyDataSetChanged();
    }

    /**
     * Joins in selection order with commas and no trailing separator: sids 7 and 12 give "7,12",
     * and an empty selection gives an empty string.
     */
    public String joinSelectedIds() {
        StringBuilder builder = new StringBuilder();
        for (String sid : selectedSids) {
            if (builder.length() > 0) {
                builder.append(",");
            }
            builder.append(sid);
        }
        return builder.toString();
    }
}
