/*
 * Binds AgentListBean entries into the same agent row layout, showing title, area, rebate
 * percentage and price, with the row's check box hidden when the row is first built. The checked
 * state still follows selectedIndex, and setSelection updates both indexes and redraws the list. A
 * check box tap reaches the AgentSelectListener only while clickedIndex is -1; any other value
 * makes the tap uncheck the box.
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

public class AgentSelectAdapter extends BaseListAdapter<AgentListBean> {
    private Context context;
    /**
     * Gate for forwarding taps: -1 lets them through; as an int field it starts at 0 until
     * setSelection sets it.
     */
    private int clickedIndex;
    AgentSelectListener listener;
    /**
     * Position shown checked, seeded from the constructor's index.
     */
    private int selectedIndex;

    public AgentSelectAdapter(@NonNull Context context, int index, AgentSelectListener listener) {
        super(context);
        this.context = context;
        this.selectedIndex = index;
        this.listener = listener;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        AgentSelectHolder addressHolder;
        final View view;
        if (convertView == null) {
            addressHolder = new AgentSelectHolder();
            view = LinearLayout.inflate(context, R.layout.agent_item, null);
            addressHolder.nameView = view.findViewById(R.id.agent_name);
            addressHolder.addressView = view.findViewById(R.id.agent_address);
            addressHolder.rebateView = view.findViewById(R.id.agent_fanyong);
            addressHolder.priceView = view.findViewById(R.id.agent_money);
            addressHolder.checkBox = view.findViewById(R.id.agent_money_choose);
            // The check box is hidden once at inflation; reused rows keep it hidden because no
            // bind step changes its visibility.
            addressHolder.checkBox.setVisibility(View.GONE);
            view.setTag(addressHolder);
        } else {
            view = convertView;
            addressHolder = (AgentSelectHolder) convertView.getTag();
        }
        final AgentListBean item = getItem(position);
        addressHolder.nameView.setText(item.getTitle());
        addressHolder.addressView.setText(item.getArea());
        // A rebate of 12 displays as "12%".
        String rebatestr = item.getRebate() + "%";
        addressHolder.rebateView.setText(rebatestr);
        addressHolder.priceView.setText(item.getPrice());
        Drawable drawable = context.getResources().getDrawable(R.drawable.checkbox_style);
        // Compound drawables set this way need explicit bounds, here 40 by 40 pixels.
        drawable.setBounds(0, 0, 40, 40);
        addressHolder.checkBox.setCompoundDrawables(drawable, null, null, null);
        // Setting both states matters because recycled rows carry the checked flag of whatever
        // item they showed before.
        if (selectedIndex == position) {
            addressHolder.checkBox.setChecked(true);
        } else {
            addressHolder.checkBox.setChecked(false);
        }
        final AgentSelectHolder finalAddressHolder = addressHolder;
        addressHolder.checkBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Example: after setSelection(1, -1) a tap calls onAgentClick(v, position); after
                // setSelection(1, 0) the tapped box is unchecked and nothing is reported.
                if (clickedIndex != -1) {
                    finalAddressHolder.checkBox.setChecked(false);
                } else {
                    listener.onAgentClick(v, position);
                }
            }
        });
        return view;
    }

    private static class AgentSelectHolder {
        TextView nameView;
        TextView addressView;
        TextView rebateView;
        TextView priceView;
        CheckBox checkBox;
    }

    /**
     * index becomes the checked row and position the tap gate; notifyDataSetChanged then rebinds
     * the visible rows.
     */
    public void setSelection(int index, int position) {
        this.selectedIndex = index;
        this.clickedIndex = position;
        notifyDataSetChanged();
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the item id.
        return position;
    }

    /**
     * Receives the tapped view and its row position.
     */
    public interface AgentSelectListener {
        void onAgentClick(View view, int position);
    }
}
