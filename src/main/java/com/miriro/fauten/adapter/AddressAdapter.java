/*
 * Shows a list of map points of interest, one row per PoiItem, each row displaying only the item's
 * title. Rows are recycled through a holder stored as the view's tag, so each row layout is
 * inflated and searched only once.
 */
package com.miriro.fauten.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.amap.api.services.core.PoiItem;
import com.miriro.fauten.R;
import com.miriro.fauten.base.BaseListAdapter;

public class AddressAdapter extends BaseListAdapter<PoiItem> {

    public AddressAdapter(@NonNull Context context) {
        super(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        AddressHolder addressHolder;
        // A recycled row brings its holder in the tag; only a fresh row is inflated through the
        // base class and has its text view looked up.
        if (convertView == null) {
            convertView = buildConvertView(R.layout.item_address);
            addressHolder = new AddressHolder();

            addressHolder.titleView = convertView.findViewById(R.id.tv_address);

            convertView.setTag(addressHolder);
        } else {
            addressHolder = (AddressHolder) convertView.getTag();
        }
        addressHolder.titleView.setText(getItem(position).getTitle());

        return convertView;
    }

    /**
     * Caches the title view so findViewById runs only when a row is first built.
     */
    private static class AddressHolder {
        TextView titleView;
    }
}
