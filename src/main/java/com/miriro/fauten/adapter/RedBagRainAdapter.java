/*
 * Binds RedBagRainItem rows that show an award amount and a title with a "use" button. getView
 * inflates item_red_bg_rain only when there is no recycled row, and caches its views in a
 * RedBagViewHolder on the row's tag. Each bind replaces the button's listener with one that passes
 * the row's item to the RedBagRainListener from the constructor.
 */
package com.miriro.fauten.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.miriro.fauten.R;
import com.miriro.fauten.base.BaseListAdapter;
import com.miriro.fauten.dialog.RedBagRainDialog;
import com.miriro.fauten.http.model.RedBagRainItem;
import com.miriro.fauten.listener.DebouncedClickListener;

public class RedBagRainAdapter extends BaseListAdapter<RedBagRainItem> {

    /**
     * Required non-null at construction, so the click handler calls it without a null check.
     */
    private RedBagRainDialog.RedBagRainListener useListener;
    public RedBagRainAdapter(@NonNull Context context, @NonNull RedBagRainDialog.RedBagRainListener listener) {
        super(context);
        this.useListener = listener;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        RedBagViewHolder viewHolder = null;
        if (convertView == null) {
            convertView = buildConvertView(R.layout.item_red_bg_rain);
            viewHolder = new RedBagViewHolder();
            viewHolder.unitView = convertView.findViewById(R.id.tv_unit);
            viewHolder.amountView = convertView.findViewById(R.id.tv_amount);
            viewHolder.titleView = convertView.findViewById(R.id.tv_title);
            viewHolder.useButton = convertView.findViewById(R.id.btn_use);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (RedBagViewHolder) convertView.getTag();
        }

        final RedBagRainItem item = getItem(position);
        viewHolder.amountView.setText(item.getAward());
        viewHolder.titleView.setText(item.getTitle());
        // Set on every bind so that a recycled button reports the item now shown, not the one
        // bound earlier.
        viewHolder.useButton.setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onSafetyClick(View v) {
                useListener.onUseClick(item);
            }
        });
        return convertView;
    }

    /**
     * The view references looked up once per inflated row and reused on later binds.
     */
    private static class RedBagViewHolder {
        TextView unitView;
        TextView amountView;
        TextView titleView;
        Button useButton;
    }
}
