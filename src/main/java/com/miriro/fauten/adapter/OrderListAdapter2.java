/*
 * Binds order rows into one layout. An adapter-wide mode decides every row's status label and
 * action button: 0 shows an unpaid status with a pay button, 1 a paid status with a renewal
 * button, and 2 a canceled status with the button hidden and no click handling attached. Row and
 * button taps report the order now at the tapped position to an OrderActionListener, which may be
 * null.
 */
package com.miriro.fauten.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.miriro.fauten.R;
import com.miriro.fauten.base.BaseListAdapter;
import com.miriro.fauten.http.model.OrderItem;
import com.miriro.fauten.listener.DebouncedClickListener;

public class OrderListAdapter2 extends BaseListAdapter<OrderItem> {
    /**
     * Set once at construction, so every row shares the same status and button set.
     */
    private int mode;
    private OrderActionListener listener;

    public OrderListAdapter2(@NonNull Context context, int mode, OrderActionListener listener) {
        super(context);
        this.listener = listener;
        this.mode = mode;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        OrderViewHolder holder;
        if (convertView == null) {
            convertView = buildConvertView(R.layout.item_order);
            holder = new OrderViewHolder();
            holder.rowLayout = convertView.findViewById(R.id.rl_main);
            holder.orderNoView = convertView.findViewById(R.id.tv_order_no);
            holder.statusView = convertView.findViewById(R.id.tv_order_status);
            holder.titleView = convertView.findViewById(R.id.tv_title);
            holder.moneyView = convertView.findViewById(R.id.tv_money);
            holder.payButton = convertView.findViewById(R.id.btn_pay);
            convertView.setTag(holder);
        } else {
            holder = (OrderViewHolder) convertView.getTag();
        }
        OrderItem order = getItem(position);
        holder.titleView.setText(order.getTitle());
        holder.moneyView.setText(getContext().getString(R.string.f_order_money, order.getMoney()));
        holder.orderNoView.setText(getContext().getString(R.string.f_order_no, order.getOrderNo()));
        // Mode values other than 0, 1 and 2 change nothing here, leaving the status and button as
        // inflated or as the recycled row left them.
        switch (mode) {
            case 0:
                holder.payButton.setText(R.string.pay);
                holder.payButton.setVisibility(View.VISIBLE);
                holder.statusView.setText(R.string.not_pay);
                break;
            case 1:
                holder.payButton.setText(R.string.immediate_renewal);
                holder.payButton.setVisibility(View.VISIBLE);
                holder.statusView.setText(R.string.payed);
                break;
            case 2:
                holder.payButton.setVisibility(View.GONE);
                holder.statusView.setText(R.string.canceled);
                break;
        }
        // Mode is constant for the adapter, so in mode 2 no view ever gets these listeners, and in
        // other modes each bind replaces them.
        if (mode != 2) {
            holder.rowLayout.setOnClickListener(new DebouncedClickListener() {
                @Override
                public void onSafetyClick(View p0) {
                    // A null listener makes taps do nothing, since the constructor does not
                    // require one.
                    if (listener != null) {
                        // The item is fetched when the tap happens, using the position captured at
                        // bind time. If the data changed in between, the tap reports whatever
                        // order is now at that position.
                        listener.onItemClick(getItem(position));
                    }
                }
            });
            holder.payButton.setOnClickListener(new DebouncedClickListener() {
                @Override
                public void onSafetyClick(View p0) {
                    if (listener != null) {
                        listener.onPayClick(getItem(position));
                    }
                }
            });
        }
        return convertView;
    }

    /**
     * Caches the row's six views on the view tag to avoid repeated lookups.
     */
    private static class OrderViewHolder {
        private RelativeLayout rowLayout;
        private TextView orderNoView;
        private TextView titleView;
        private TextView moneyView;
        private TextView statusView;
        private Button payButton;
    }

    public interface OrderActionListener {
        void onItemClick(OrderItem order);
        void onPayClick(OrderItem order);
    }
}
