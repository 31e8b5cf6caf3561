/*
 * Shows MenuItem entries as text rows, caching each row's views in a holder so reused rows skip
 * the view lookups.
 */
package com.miriro.fauten.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.miriro.fauten.R;
import com.miriro.fauten.base.BaseListAdapter;
import com.miriro.fauten.http.model.MenuItem;

public class MenuAdapter2 extends BaseListAdapter<MenuItem> {

    public MenuAdapter2(@androidx.annotation.NonNull Context context) {
        super(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view;
        MenuViewHolder holder;
        if (convertView == null) {
            view = buildConvertView(R.layout.item_menu_pops);

            holder = new MenuViewHolder();
            holder.iconView = view.findViewById(R.id.iv_icon);
            // Hidden once at creation and never shown again, so the icon set during binding is
            // loaded but not visible.
            holder.iconView.setVisibility(View.GONE);
            holder.contentText = view.findViewById(R.id.tv_content);

            view.setTag(holder);
        } else {
            view = convertView;

            holder = (MenuViewHolder) view.getTag();
        }

        MenuItem item = getItem(position);

        holder.iconView.setImageResource(item.getIconResId());
        // setText with an int resolves a string resource, so getContentResId() must be a valid
        // string id, or the lookup throws Resources.NotFoundException.
        holder.contentText.setText(item.getContentResId());

        return view;
    }

    private static class MenuViewHolder {
        ImageView iconView;
        TextView contentText;
    }
}
