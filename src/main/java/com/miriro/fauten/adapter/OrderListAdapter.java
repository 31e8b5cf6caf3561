/*
 * Lists agent orders from a list held by reference, showing for each the order number, the mobile
 * number followed by the display name, the creation time, and the amount left after discount.
 * Instead of relying on the base adapter's storage, it overrides getCount, getItem and getItemId
 * itself against that list. Each row's call button hands the order's mobile number and display
 * name to the hosting BaseActivity's callCustomer.
 */
package com.miriro.fauten.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.miriro.fauten.R;
import com.miriro.fauten.base.BaseActivity;
import com.miriro.fauten.base.BaseListAdapter;
import com.miriro.fauten.http.task.vip.model.Agentordermodel;
import com.miriro.fauten.utils.UserDisplayNames;

import java.text.NumberFormat;
import java.util.List;

public class OrderListAdapter extends BaseListAdapter {
    /**
     * Stored by reference, so changes made to the caller's list show once the list redraws.
     */
    private List<Agentordermodel.DataBean> orders;
    /**
     * Used both to inflate rows and, at click time, as the BaseActivity that places the call.
     */
    private Context context;

    public OrderListAdapter(@androidx.annotation.NonNull Context context, List<Agentordermodel.DataBean> orders) {
        super(context);
        this.orders = orders;
        this.context = context;
    }

    @Override
    public int getCount() {
        return orders.size();
    }

    @Override
    public Object getItem(int i) {
        return orders.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The id is simply the position.
        return i;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        View view;
        OrderViewHolder holder;
        if (convertView == null) {
            holder = new OrderViewHolder();

            // Inflated directly with no parent view instead of through buildConvertView.
            view = LinearLayout.inflate(context, R.layout.agentorder_item, null);

            holder.orderNoText = view.findViewById(R.id.tv_tab);
            holder.mobileText = view.findViewById(R.id.name);
            holder.incomeText = view.findViewById(R.id.income);
            holder.contentText = view.findViewById(R.id.content);
            holder.callButton = view.findViewById(R.id.btn_call);
            view.setTag(holder);
        } else {
            view = convertView;

            holder = (OrderViewHolder) view.getTag();
        }

        // Set on every bind with position captured; the order is read from the list when the click
        // happens, so it is whatever sits at that index then.
        holder.callButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The context must be a BaseActivity, since another context type makes this cast
                // throw ClassCastException.
                BaseActivity astivity = (BaseActivity) context;
                if (astivity != null) {
                    String userName = UserDisplayNames.getAgentOrderDisplayName(orders.get(position));
                    astivity.callCustomer(orders.get(position).getMobile(), userName, 0);
                }

            }
        });




        // The order number is shown after a fixed prefix label.
        holder.orderNoText.setText("订单号:" + orders.get(position).getOrderNo());
        String content = UserDisplayNames.getAgentOrderDisplayName(orders.get(position));
        holder.mobileText.setText(orders.get(position).getMobile() + content);
        holder.contentText.setText(orders.get(position).getCreateTime());
        //保留两位小数
        //取得数字格式化对象
        NumberFormat nt = NumberFormat.getNumberInstance();
        //设置保留小数位
        nt.setMaximumFractionDigits(2);
         //公式计算
        double d=Double.parseDouble(orders.get(position).getMoney())-Double.parseDouble(orders.get(position).getDiscount());
        // Example: money "100" and discount "20.5" give 79.5, shown as "￥79.5", because only the
        // maximum fraction digits is set and no trailing zero is added; either string being
        // non-numeric makes parseDouble throw.
        holder.incomeText.setText("￥" + nt.format(d));




        return view;
    }

    private static class OrderViewHolder {
        TextView orderNoText;
        TextView mobileText;
        TextView incomeText;
        TextView contentText;

        ImageView callButton;

    }
}
