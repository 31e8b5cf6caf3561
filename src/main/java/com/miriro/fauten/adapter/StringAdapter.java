/*
 * Shows plain strings in single text rows built from the item_string layout, reusing rows through
 * a holder kept in each view's tag.
 */
package com.miriro.fauten.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.miriro.fauten.R;
import com.miriro.fauten.base.BaseListAdapter;

public class StringAdapter extends BaseListAdapter<String> {


    public StringAdapter(@NonNull Context context) {
        super(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        StringHolder addressHolder;
        // Inflation and the view lookup happen once per row view; later binds only change the
        // text.
        if (convertView == null) {
            convertView = buildConvertView(R.layout.item_string);
            addressHolder = new StringHolder();

            addressHolder.label = convertView.findViewById(R.id.tv_content);

            convertView.setTag(addressHolder);
        } else {
            addressHolder = (StringHolder) convertView.getTag();
        }
        addressHolder.label.setText(getItem(position));

        return convertView;
    }

    /**
     * Holds the one label view of a row.
     */
    private static class StringHolder {
        TextView label;
    }
}
