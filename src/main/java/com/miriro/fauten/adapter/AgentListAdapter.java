/*
 * Binds AgentListBean entries into rows showing title, area, rebate percentage and price, plus a
 * check box whose checked state follows selectedIndex. Callers change that state through
 * setSelection, which stores both indexes and redraws the visible rows. A tap on a row's check box
 * reaches the AgentClickListener only when that row's position equals clickedIndex. Any other
 * tapped box is unchecked again instead.
 */
package com.miriro.fauten.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.miriro.fauten.R;
import com.miriro.fauten.base.BaseListAdapter;
import com.miriro.fauten.http.task.vip.model.AgentListBean;

public class AgentListAdapter extends BaseListAdapter<AgentListBean> {

    AgentClickListener listener;
    private Context context;
    /**
     * Position whose check box taps are forwarded to the listener; as an int field it starts at 0
     * until setSelection runs.
     */
    private int clickedIndex;
    /**
     * Position whose check box is shown checked, seeded from the constructor's index.
     */
    private int selectedIndex;

    public AgentListAdapter(@NonNull Context context, int index, AgentClickListener listener) {
        super(context);
        this.context = context;
        this.selectedIndex = index;
        this.listener = listener;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        AgentListHolder addressHolder;
        final View view;
        if (convertView == null) {
            addressHolder = new AgentListHolder();
            view = LinearLayout.inflate(context, R.layout.agent_item, null);
            addressHolder.nameView = view.findViewById(R.id.agent_name);
            addressHolder.addressView = view.findViewById(R.id.agent_address);
            addressHolder.rebateView = view.findViewById(R.id.agent_fanyong);
            addressHolder.priceView = view.findViewById(R.id.agent_money);
            addressHolder.checkBox = view.findViewById(R.id.agent_money_choose);
            view.setTag(addressHolder);
        } else {
            view = convertView;
            addressHolder = (AgentListHolder) convertView.getTag();
        }
        final AgentListBean item = getItem(position);
        addressHolder.nameView.setText(item.getTitle());
        addressHolder.addressView.setText(item.getArea());
        // The rebate is shown with a percent sign appended, e.g. a rebate of 5 displays as "5%".
        String rebatestr = item.getRebate() + "%";
        addressHolder.rebateView.setText(rebatestr);
        addressHolder.priceView.setText(item.getPrice());
        Drawable drawable = context.getResources().getDrawable(R.drawable.checkbox_style);
        // setCompoundDrawables needs explicit bounds on the drawable, here 40 by 40 pixels, or it
        // is not drawn.
        drawable.setBounds(0, 0, 40, 40);
        addressHolder.checkBox.setCompoundDrawables(drawable, null, null, null);
        // Both branches are needed because a recycled row keeps the checked state of the item it
        // showed before.
        if (selectedIndex == position) {
            addressHolder.checkBox.setChecked(true);
        } else {
            addressHolder.checkBox.setChecked(false);
        }
        final AgentListHolder finalAddressHolder = addressHolder;
        // The listener is created anew on each bind so it captures this row's position rather than
        // the one the recycled view first showed.
        addressHolder.checkBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Example: after setSelection(2, 3), tapping row 3's box calls onAgentClick(v, 3),
                // while tapping row 1's box only unchecks it again after the tap toggled it.
                if (clickedIndex != position) {
                    finalAddressHolder.checkBox.setChecked(false);
                } else {
                    listener.onAgentClick(v, position);
                }
            }
        });
        return view;
    }

    private static class AgentListHolder {
        TextView nameView;
        TextView addressView;
        TextView rebateView;
        TextView priceView;
        CheckBox checkBox;
    }

    /**
     * Stores index as the checked row and position as the row whose taps reach the listener, then
     * redraws so every visible check box shows the new state.
     */
    public void setSelection(int index, int position) {
        this.selectedIndex = index;
        this.clickedIndex = position;
        notifyDataSetChanged();
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Receives the tapped check box and its row position.
     */
    public interface AgentClickListener {
        void onAgentClick(View view, int position);
    }
}
