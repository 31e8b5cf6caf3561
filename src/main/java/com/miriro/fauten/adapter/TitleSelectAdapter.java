/*
 * Shows string titles as tiles that toggle between selected and normal backgrounds when tapped.
 * Selections live in a map keyed by the title's 1-based position, with the title as value.
 * getSelectedKeys and getSelectedValues join the keys or titles with commas for the caller. Each
 * toggle redraws the list, so backgrounds always reflect the map.
 */
package com.miriro.fauten.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.miriro.fauten.R;
import com.miriro.fauten.base.BaseListAdapter;

import java.util.HashMap;

public class TitleSelectAdapter extends BaseListAdapter<String> {

    /**
     * Keys are 1-based positions as strings, so position 0 is stored as "1". Selection is tied to
     * position, not title, so changing the item list keeps the selected positions.
     */
    private HashMap<String, String> selectedItems = new HashMap<>();
    private int itemHeight;

    public TitleSelectAdapter(@androidx.annotation.NonNull Context context, int itemHeight) {
        super(context);
        this.itemHeight = itemHeight;
    }

    public String getSelectedValues() {
        StringBuilder builder = new StringBuilder();
        for (String value : selectedItems.values()) {
            // A comma goes between entries only. No selection gives an empty string, and the order
            // follows HashMap iteration, not the order of taps.
            if (builder.length() > 0) {
                builder.append(",");
            }
            builder.append(value);
        }
        return builder.toString();
    }

    public String getSelectedKeys() {
        StringBuilder builder = new StringBuilder();
        for (String key : selectedItems.keySet()) {
            if (builder.length() > 0) {
                builder.append(",");
            }
            builder.append(key);
        }
        return builder.toString();
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null) {
            convertView = buildConvertView(R.layout.item_gv_selector);
            viewHolder = new ViewHolder();
            viewHolder.titleText = convertView.findViewById(R.id.tv_title);
            // Each tile's height is fixed at itemHeight when it is inflated.
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, itemHeight);
            viewHolder.titleText.setLayoutParams(params);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        final String title = getItem(position);
        viewHolder.titleText.setText(title);
        // The background is worked out from the map on every bind, because recycled tiles keep the
        // previous row's background.
        if (selectedItems.containsKey(String.valueOf(position + 1))) {
            viewHolder.titleText.setBackgroundResource(R.drawable.bg_tucao_title_selected);
        } else {
            viewHolder.titleText.setBackgroundResource(R.drawable.bg_tucao_title_normal);
        }

        // The listener is set again on each bind so that it captures this row's position and
        // title.
        viewHolder.titleText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toggleSelection(position, title);
            }
        });
        return convertView;
    }

    /**
     * Adds the entry if absent or removes it if present; position 2 uses key "3". The full redraw
     * updates the tile's background.
     */
    public void toggleSelection(int position, String s) {
        String key = String.valueOf(position + 1);
        if (selectedItems.containsKey(key)) {
            selectedItems.remove(key);
        } else {
            selectedItems.put(key, s);
        }
        notifyDataSetChanged();
    }

    private static class ViewHolder {
        TextView titleText;
    }

}
