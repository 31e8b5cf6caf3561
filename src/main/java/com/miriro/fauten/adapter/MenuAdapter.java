/*
 * Fills popup menu rows from MenuItem entries, each supplying an icon and a label as resource ids.
 * Rows are recycled through a holder kept in the view's tag.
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
import com.miriro.fauten.http.model.MenuItem;

public class MenuAdapter extends BaseListAdapter<MenuItem> {


    public MenuAdapter(@NonNull Context context) {
        super(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        MenuHolder holder;
        if (convertView == null) {
            convertView = buildConvertView(R.layout.item_menu_pop);
            holder = new MenuHolder();

            holder.iconView = convertView.findViewById(R.id.iv_icon);
            holder.labelView = convertView.findViewById(R.id.tv_content);

            convertView.setTag(holder);
        } else {
            holder = (MenuHolder) convertView.getTag();
        }
        MenuItem item = getItem(position);
        // Both values are resource ids, so setText takes the int overload and loads the string
        // from resources; an id that does not exist makes the lookup throw.
        holder.iconView.setImageResource(item.getIconResId());
        holder.labelView.setText(item.getContentResId());

        return convertView;
    }

    /**
     * Caches the icon and label views of one row.
     */
    private static class MenuHolder {
        ImageView iconView;
        TextView labelView;
    }
}
