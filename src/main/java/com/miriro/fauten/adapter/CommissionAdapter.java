/*
 * Binds a list of commission records to list rows, one row per DataBean, showing the contact's
 * mobile and display name, the order number, the creation time and the amount. Rows whose bean is
 * flagged isfirst also show a header block with a date and a monthly earnings figure. Tapping that
 * header goes to the OnHeaderClickListener. Tapping the call button asks the hosting BaseActivity
 * to call the row's mobile number. setData swaps in a new list and triggers a redraw, so getView
 * always reads the current dataList.
 */
package com.miriro.fauten.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.miriro.fauten.R;
import com.miriro.fauten.base.BaseActivity;
import com.miriro.fauten.http.task.vip.model.DataBean;
import com.miriro.fauten.utils.DateUtils;
import com.miriro.fauten.utils.UserDisplayNames;

import java.util.List;

public class CommissionAdapter extends BaseAdapter {
    private Context context;
    private OnHeaderClickListener listener;
    /**
     * Holds the caller's list itself rather than a copy, so changes the caller makes to it show up
     * on the next redraw, and setData may clear it.
     */
    List<DataBean> dataList;
    public interface OnHeaderClickListener {
        public void onHeaderClick(View v);
    }
    /**
     * The context must be a BaseActivity, because the call button casts it to one. The listener
     * receives header taps.
     */
    public CommissionAdapter(Context context, List<DataBean> data, OnHeaderClickListener listener) {
        this.context = context;
        this.dataList = data;
        this.listener = listener;
    }
    @Override
    public int getCount() {
        return dataList.size();
    }
    @Override
    public Object getItem(int position) {
        return dataList.get(position);
    }
    @Override
    public long getItemId(int position) {
        // The row id is simply the position, so ids are not stable across data changes.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        // Views are inflated and looked up once per recycled row; the holder is kept in the tag so
        // later binds skip findViewById. The header block starts hidden.
        if (convertView == null) {
            viewHolder = new ViewHolder();
           convertView =LayoutInflater.from(context).inflate(R.layout.merge_item_customer2,null);
            viewHolder.container = convertView.findViewById(R. id.linner);
            viewHolder.tabText = convertView.findViewById(R.id.tv_tab);
            viewHolder.orderLabel = convertView.findViewById(R.id.tv_tab1);
            viewHolder.monthIncome = convertView.findViewById(R.id.tv_income);
            viewHolder.contactInfo = convertView.findViewById(R.id.name);
            viewHolder.amount = convertView.findViewById(R.id.income);
            viewHolder.createTime = convertView.findViewById(R.id.content);
            viewHolder.callButton = convertView.findViewById(R.id.btn_call);
            viewHolder.container.setVisibility(View.GONE);
            viewHolder.tabText.setVisibility(View.GONE);
            viewHolder.monthIncome.setVisibility(View.GONE);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        // The listener is set again on every bind so that it captures the current position; a
        // recycled row would otherwise call the number of the row it was first built for.
        viewHolder.callButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // A context that is not a BaseActivity throws ClassCastException here; the null
                // check only covers a null context.
                BaseActivity mForumFragment=(BaseActivity) context  ;
                if (mForumFragment!=null)
                {    String refObject=UserDisplayNames.getAgentOrderDisplayName( dataList.get(position));
                    // Passes the mobile number, the same display name shown in the row, and a
                    // fixed 0 as the third argument.
                    mForumFragment .callCustomer (dataList.get (position).getMobile() ,refObject, 0);
                }
            }
        });

        String refObject= UserDisplayNames.getAgentOrderDisplayName(dataList.get(position));
        viewHolder.contactInfo.setText(dataList.get(position).getMobile()+refObject);

        // Type 0 picks the first suffix, and every other type value picks the second, so type 1
        // and type 5 look the same.
        viewHolder.orderLabel.setText("订单号:"+dataList.get(position).getOrderNo()+(dataList.get(position).getType()==0?"(直销收益)":"(区域保护)"));

        // createTime is a string of seconds, turned into milliseconds: "120" becomes 120000. A
        // non-numeric string throws here, outside the try block below.
        viewHolder.createTime.setText(DateUtils.formatDateTime (Long.parseLong(dataList.get(position).getCreateTime())*1000));
        // The amount is always shown with a leading plus sign.
        viewHolder.amount.setText("+"+dataList.get(position).getMoney());

        viewHolder.tabText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                listener.onHeaderClick(view);
            }
        });

        // Each branch sets all three header views explicitly, because a recycled row that was a
        // header would otherwise keep its header visible.
        if(dataList.get(position).isIsfirst())
        {try {
            viewHolder.container .setVisibility(View.VISIBLE);
            viewHolder.tabText.setVisibility(View.VISIBLE);
            viewHolder.monthIncome.setVisibility(View.VISIBLE);
            // The header shows the same millisecond value as the row time, but formatted with
            // formatDate rather than formatDateTime.
            viewHolder.tabText.setText(DateUtils.formatDate(Long.parseLong(dataList.get(position).getCreateTime())*1000));
            viewHolder.monthIncome.setText("月收益"+dataList.get(position).getEarnings());
        }catch (Exception ex)
        {
            viewHolder.container .setVisibility(View.GONE);
            viewHolder.tabText.setVisibility(View.GONE);
            viewHolder.monthIncome.setVisibility(View.GONE);
        }}else
        {
            viewHolder.container .setVisibility(View.GONE);
            viewHolder.tabText.setVisibility(View.GONE);
            viewHolder.monthIncome.setVisibility(View.GONE);
        }
        return convertView;
    }

    public void setData(List<DataBean> data)
    {

        // Empties the previous list, which the caller may still hold, when a different list is
        // passed, then takes the new reference.
        if (dataList != data) {
            dataList.clear();
        }
        dataList=data;

        // The list then re-reads getCount and getView against the new list, so data must not be
        // null.
        notifyDataSetChanged();

    }
    public void setFilter(String key) {
    }
    /**
     * Caches one row's child views. It is created only when a row is inflated and is reused with
     * that row.
     */
    private static class ViewHolder {
        RelativeLayout container;
        TextView tabText;
        TextView orderLabel;
        TextView monthIncome;
        TextView contactInfo;
        TextView    createTime;
        TextView amount;
        ImageView callButton;


    }

}
