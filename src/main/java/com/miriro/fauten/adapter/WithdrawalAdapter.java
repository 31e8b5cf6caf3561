/*
 * Binds withdrawal records to list rows showing account, service fee, creation time, a negative
 * amount, and a status label whose text and colors follow the status code. Rows flagged isfirst
 * also show a header block with the date, and tapping that header goes to the
 * OnHeaderClickListener. setData swaps in a new list and triggers a redraw, so getView always
 * reads the current dataList.
 */
package com.miriro.fauten.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.miriro.fauten.R;
import com.miriro.fauten.base.BaseActivity;
import com.miriro.fauten.http.task.vip.model.Withdrawlist;
import com.miriro.fauten.utils.DateUtils;

import java.util.List;

public class WithdrawalAdapter extends BaseAdapter {
    private Context context;
    private OnHeaderClickListener listener;
    /**
     * Holds the caller's list itself rather than a copy, so setData may clear a list the caller
     * still holds.
     */
    List<Withdrawlist> dataList;
    public interface OnHeaderClickListener {
        public void onHeaderClick(View v);
    }
    /**
     * The listener receives taps on a row's date header.
     */
    public WithdrawalAdapter(Context context, List<Withdrawlist> data, OnHeaderClickListener listener) {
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
        // The row id is the position, so ids are not stable across data changes.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        // Views are looked up once per inflated row and cached in the tag; the header block starts
        // hidden.
        if (convertView == null) {
            viewHolder = new ViewHolder();
           convertView =LayoutInflater.from(context).inflate(R.layout.merge_item_customer3,null);
            viewHolder.container = convertView.findViewById(R. id.linner);
            viewHolder.tabText = convertView.findViewById(R.id.tv_tab);
            viewHolder.incomeLabel = convertView.findViewById(R.id.tv_income);
            viewHolder.accountText = convertView.findViewById(R.id.name);
            viewHolder.amount = convertView.findViewById(R.id.income);
            viewHolder.createTime = convertView.findViewById(R.id.content);
            // The status label uses the view that the commission layout uses for its call button.
            viewHolder.statusText = convertView.findViewById(R.id.btn_call);
            viewHolder.serviceFee =convertView.findViewById(R.id.fuuwfei);
            viewHolder.container.setVisibility(View.GONE);
            viewHolder.tabText.setVisibility(View.GONE);
            viewHolder.incomeLabel.setVisibility(View.GONE);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        viewHolder.statusText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                BaseActivity mForumFragment=(BaseActivity) context  ;
            }
        });


        viewHolder.accountText.setText("提现人"+dataList.get(position).getAccount());
        viewHolder.serviceFee.setText("服务费"+dataList.get(position).getServe_money());
        // The creation time is converted to text and parsed as seconds, then scaled to
        // milliseconds: 90 becomes 90000. A value that does not parse throws here.
        viewHolder.createTime.setText(DateUtils.formatDateTime (Long.parseLong(String.valueOf(dataList.get(position).getCreate_time()))*1000));
        // The amount is always shown with a leading minus sign.
        viewHolder.amount.setText("-"+dataList.get(position).getMoney());
        // Status 0 and status 2 color both the label and the amount with the same color, and
        // status 1 uses another. Each branch sets both views because rows are recycled.
        if(dataList.get(position).getStatus()==0)
        {
            viewHolder.statusText.setText("处理中");
            viewHolder.statusText.setTextColor(Color.parseColor("#d8262c"));
            viewHolder.amount.setTextColor(Color.parseColor("#d8262c"));
        }else  if(dataList.get(position).getStatus()==1)
        {
            viewHolder.statusText.setText("已完成");
            viewHolder.statusText.setTextColor(Color.parseColor("#999999"));
            viewHolder.amount.setTextColor(Color.parseColor("#999999"));
        }else  if(dataList.get(position).getStatus()==2)
        {
            viewHolder.statusText.setText("拒绝提现");
            viewHolder.statusText.setTextColor(Color.parseColor("#d8262c"));
            viewHolder.amount.setTextColor(Color.parseColor("#d8262c"));
        }


        viewHolder.tabText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                listener.onHeaderClick(view);
            }
        });

        // Each branch sets the header views' visibility explicitly, so a recycled header row does
        // not keep its header on a plain row.
        if(dataList.get(position).isIsfirst())
        {try {
            viewHolder.container .setVisibility(View.VISIBLE);
            viewHolder.tabText.setVisibility(View.VISIBLE);
            viewHolder.incomeLabel.setVisibility(View.VISIBLE);
            viewHolder.tabText.setText(DateUtils.formatDate(Long.parseLong(String.valueOf(dataList.get(position).getCreate_time()))*1000));
        }catch (Exception ex)
        {
            viewHolder.container .setVisibility(View.GONE);
            viewHolder.tabText.setVisibility(View.GONE);
            viewHolder.incomeLabel.setVisibility(View.GONE);
        }}else
        {
            viewHolder.container .setVisibility(View.GONE);
            viewHolder.tabText.setVisibility(View.GONE);
            viewHolder.incomeLabel.setVisibility(View.GONE);
        }
        return convertView;
    }

    public void setData(List<Withdrawlist> data)
    {

        // Empties the previous list, which the caller may still hold, unless it is the same
        // list, then takes the new reference.
        if (dataList != data) {
            dataList.clear();
        }
        dataList=data;

        // The list then re-reads getCount and getView against the new list, so data must not be
        // null.
        notifyDataSetChanged();

    }

    /**
     * Caches one row's child views for reuse when the row is recycled.
     */
    private static class ViewHolder {
        RelativeLayout container;
        TextView tabText;
        TextView incomeLabel;
        TextView accountText;
        TextView    createTime;
        TextView    statusText;
        TextView    serviceFee;
        TextView amount;


    }

}
