/*
 * Shows import configuration items as rows with a name and a status icon, reusing row views
 * through a holder kept in each view's tag. The icon is chosen from the item's numeric status.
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
import com.miriro.fauten.http.model.ImportConfigItem;

public class ImportConfigAdapter extends BaseListAdapter<ImportConfigItem> {

    public ImportConfigAdapter(@NonNull Context context) {
        super(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ImportConfigHolder addressHolder;
        // A recycled row keeps its holder in the tag, so findViewById runs only when the row is
        // first inflated.
        if (convertView == null) {
            convertView = buildConvertView(R.layout.item_import_config);
            addressHolder = new ImportConfigHolder();

            addressHolder.nameView = convertView.findViewById(R.id.tv_content);
            addressHolder.statusIcon = convertView.findViewById(R.id.iv_selected);

            convertView.setTag(addressHolder);
        } else {
            addressHolder = (ImportConfigHolder) convertView.getTag();
        }
        ImportConfigItem item = getItem(position);
        // Status 0 and status 1 each get their own unselected icon; every other value, e.g. 2 or
        // -1, shows the selected icon.
        if (item.getStatus() == 0) {
            addressHolder.statusIcon.setImageResource(R.drawable.ic_item_not_select);
        } else if (item.getStatus() == 1) {
            addressHolder.statusIcon.setImageResource(R.drawable.ic_item_not_select2);
        } else {
            addressHolder.statusIcon.setImageResource(R.drawable.ic_item_selected);
        }
        addressHolder.nameView.setText(item.getName());

        return convertView;
    }

    /**
     * Caches the name text and the status image of one row.
     */
    private static class ImportConfigHolder {
        TextView nameView;
        ImageView statusIcon;
    }
}
