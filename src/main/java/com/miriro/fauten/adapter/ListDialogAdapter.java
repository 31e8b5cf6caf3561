/*
 * Renders a list of plain strings, one text view per row using the item_list_dialog layout, with
 * recycled rows reusing the holder stored in their tag.
 */
package com.miriro.fauten.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.miriro.fauten.R;
import com.miriro.fauten.base.BaseListAdapter;

public class ListDialogAdapter extends BaseListAdapter<String> {


    public ListDialogAdapter(@NonNull Context context) {
        super(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ListDialogHolder addressHolder;
        // Only a new row inflates the layout and looks up its text view; reused rows take the
        // holder from the tag.
        if (convertView == null) {
            convertView = buildConvertView(R.layout.item_list_dialog);
            addressHolder = new ListDialogHolder();

            addressHolder.contentView = convertView.findViewById(R.id.tv_content);

            convertView.setTag(addressHolder);
        } else {
            addressHolder = (ListDialogHolder) convertView.getTag();
        }
        // The string is shown as it is; a null entry leaves the text view empty.
        addressHolder.contentView.setText(getItem(position));

        return convertView;
    }

    private static class ListDialogHolder {
        TextView contentView;
    }
}
