/*
 * Shows a list of Daychoosemodel day options, each with a check icon taken from its isChecked
 * flag. A tapped row's position is reported to the OnDayChosenListener. The last row is a
 * custom-days entry whose text depends on whether a number has been chosen for it.
 */
package com.miriro.fauten.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.miriro.fauten.R;
import com.miriro.fauten.base.BaseListAdapter;
import com.miriro.fauten.http.model.Daychoosemodel;

import java.util.ArrayList;

public class DayChooseAdapter extends BaseListAdapter<Daychoosemodel> {

    /**
     * Used only to find the last row. It should hold the same items the adapter displays, or a
     * different row will be treated as the custom entry.
     */
    private ArrayList<Daychoosemodel> days;


    private static class DayChooseViewHolder {
        TextView nameText;
        ImageView chooseIcon;
        LinearLayout rowLayout;
    }

    public interface OnDayChosenListener {

        void onDayChosen(final int position);
    }

    private OnDayChosenListener listener;


    public DayChooseAdapter(@androidx.annotation.NonNull Context context, ArrayList<Daychoosemodel> days, OnDayChosenListener listener) {
        super(context);
        this.days=days;
        this.listener = listener;
    }


    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        DayChooseViewHolder holder;
        if (convertView == null) {
            convertView = buildConvertView(R.layout.item_day_choose);
            holder = new DayChooseViewHolder();

            holder.nameText = convertView.findViewById(R.id.name);
            holder.chooseIcon = convertView.findViewById(R.id.img_choose);
            holder.rowLayout = convertView.findViewById(R.id.linners);
            convertView.setTag(holder);


        } else {
            holder = (DayChooseViewHolder) convertView.getTag();

        }

        // 最后一项为自定义天数
        if (position==days.size()-1){
            // While the last item still has the name "自定义" (custom), it is shown as is. Once its
            // name holds a number, for example "45", the row reads "自定义（45天）", meaning custom with
            // 45 days.
            if (getItem(position).getName().equals("自定义")){
                holder.nameText.setText(getItem(position).getName());
            }else {
                holder.nameText.setText("自定义（"+getItem(position).getName()+"天）");
            }

        }else {
            holder.nameText.setText(getItem(position).getName());
        }

        // Both branches set the icon so a recycled row never keeps a previous row's check state.
        if (getItem(position).isChecked()) {
            holder.chooseIcon.setImageResource(R.drawable.ic_customer_sort_selected);
        } else {
            holder.chooseIcon.setImageResource(R.drawable.bg_white_oval);
        }

        // Reassigned on every bind so the callback carries this row's position. It is a plain
        // click listener, so every tap reaches the listener.
        holder.rowLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                    listener.onDayChosen(position);
            }
        });


        return convertView;
    }
}
