/*
 * Binds each ServiceItem row to a recycled layout holding a title, a content line and a pay
 * button. The button's label and enabled state come from the item's status string. A click on the
 * button hands that row's item to the OnBuyClickListener given at construction.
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
import com.miriro.fauten.http.model.ServiceItem;
import com.miriro.fauten.listener.DebouncedClickListener;

public class ServiceUpgradeAdapter extends BaseListAdapter<ServiceItem> {
    /**
     * May be null; a click then does nothing.
     */
    private OnBuyClickListener listener;

    public ServiceUpgradeAdapter(@NonNull Context ctx, OnBuyClickListener listener) {
        super(ctx);
        this.listener = listener;
    }

    @Override
    public View getView(final int position, View convertView, final ViewGroup parent) {
        ViewHolder holder;
        // A new row is inflated and its views looked up once, then kept in the tag so recycled
        // rows skip findViewById.
        if (null == convertView) {
            convertView = buildConvertView(R.layout.item_service_upgrade);
            holder = new ViewHolder();
            holder.titleView = convertView.findViewById(R.id.tv_title);
            holder.contentView = convertView.findViewById(R.id.tv_content);
            holder.payButton = convertView.findViewById(R.id.btn_pay);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder)convertView.getTag();
        }
        ServiceItem item = getItem(position);
        holder.titleView.setText(item.getTitle());
        holder.contentView.setText(item.getContent());

        // Status "0" offers a purchase and "1" a renewal. Any other value, including null, shows
        // the change-plan label on a disabled button.
        if ("0".equals(item.getStatus())) {
            holder.payButton.setEnabled(true);
            holder.payButton.setText(R.string.immediate_buy);
        } else if ("1".equals(item.getStatus())) {
            holder.payButton.setEnabled(true);
            holder.payButton.setText(R.string.immediate_renewal);
        } else {
            holder.payButton.setEnabled(false);
            holder.payButton.setText(R.string.change_plan);
        }
        // A new listener is set on every bind, so a recycled button always reports the position it
        // was last bound to rather than its first one.
        holder.payButton.setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onSafetyClick(View v) {
                if (listener != null) {
                    listener.onBuyClick(ServiceUpgradeAdapter.this.getItem(position));
                }
            }
        });
        return convertView;
    }

    /**
     * Cached child views of one row, stored as the row view's tag.
     */
    private static class ViewHolder {
        TextView titleView;
        TextView contentView;
        Button payButton;
    }

    public interface OnBuyClickListener {
        void onBuyClick(ServiceItem item);
    }
}
