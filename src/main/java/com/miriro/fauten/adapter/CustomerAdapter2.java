/*
 * Binds CustomerItem rows into a customer list whose group-start rows (isFrist true) use a layout
 * with a tab header. For each row, getView computes how far the row sits below the nearest header,
 * stores that on the item through setTabIndex and uses it to pick the initial's background, or
 * uses the raw position when setTabMode has set a nonzero mode. It maps the client grade to a
 * label from the array_customer_grade resource, colours two status labels from the client status
 * and grade, and shows up to three tags. Row clicks and call-button clicks go to the
 * OnCustomerClickListener given at construction.
 */
package com.miriro.fauten.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.miriro.fauten.R;
import com.miriro.fauten.base.BaseListAdapter;
import com.miriro.fauten.http.model.CustomerItem;
import com.miriro.fauten.listener.DebouncedClickListener;
import com.miriro.fauten.utils.ResourceIconUtils;
import com.miriro.fauten.view.swipe.SwipeMenuLayout;

import java.util.Arrays;
import java.util.List;

/***
 * 客户列表适配器，包含两种类型的Item：
 * 1-普通列表项，item_customer1.xml
 * 2-包含Tab的列表项，item_customer_index1.xml
 */
public class CustomerAdapter2 extends BaseListAdapter<CustomerItem> {

    /**
     * Holds the views of one inflated row. tabText is looked up only for header rows, so it is
     * null in holders of normal rows.
     */
    private static class CustomerViewHolder {

        RelativeLayout itemLayout;
        TextView tabText;

        TextView followupText;
        TextView firstNameText;
        TextView nameText;
        TextView descText;
        TextView status1Text;
        TextView status2Text;
        ImageView slideIcon;
        TextView status3Text;
        TextView status4Text;
        TextView status5Text;
        TextView status6Text;

        ImageButton callButton;
        LinearLayout callLayout;

        SwipeMenuLayout swipeMenu;
    }

    public interface OnCustomerClickListener {

        void onItemClick(int position, CustomerItem item);

        void onCallClick(CustomerItem item, View view);
    }
    /**
     * Counts rows since the last header above the row being bound. It is worked out again from the
     * row's position on every getView call, so the order in which rows are bound does not matter.
     */
    private int tabCounter;
    private OnCustomerClickListener listener;
    /**
     * The default, zero, colours the initial by the item's tab index. Any other value set through
     * setTabMode colours it by the row's absolute position.
     */
    private int tabMode = 0;
    public CustomerAdapter2(@androidx.annotation.NonNull Context context,@androidx.annotation.NonNull OnCustomerClickListener listener) {
        super(context);
        this.listener = listener;
        // Loaded once here; grade labels are then looked up by index on every bind.
        grades= Arrays.asList(context.getResources().getStringArray(R.array.array_customer_grade));
    }

    private final List<String> grades;
    /**
     * Takes a 1-based client grade and returns its label. For example, grade 3 reads
     * grades.get(2), while grade 0 or any grade above the array length falls back to the
     * customer_normal string.
     */
    private String getGradeLabel(int position) {
        int grade=position-1;//这里的position从1开始。必须减掉1；
        if (grades == null || grade >= grades.size() || grade<0) {
            return getContext().getString(R.string.customer_normal);
        }
        return grades.get(grade);
    }

    @Override
    public int getViewTypeCount() {
        // Two layouts, matching getItemViewType: 0 for normal rows and 1 for header rows.
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        return getItem(position).isFrist() ? 1 : 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final int type = getItemViewType(position);
        CustomerViewHolder holder;
        View itemView;
        if (convertView == null) {
            holder = new CustomerViewHolder();
            if (type == 0) {
                itemView = buildConvertView(R.layout.item_customer1);
            } else {
                itemView = buildConvertView(R.layout.item_customer_index1);
                holder.tabText = itemView.findViewById(R.id.tv_tab);
            }
            holder.itemLayout = itemView.findViewById(R.id.rl_item);

            holder.firstNameText = itemView.findViewById(R.id.tv_first_name);
            holder.callLayout = itemView.findViewById(R.id.ll_call);
            holder.callButton = itemView.findViewById(R.id.btn_call);
            holder.followupText = itemView.findViewById(R.id.tv_followup);
            holder.nameText = itemView.findViewById(R.id.tv_name);
            holder.descText = itemView.findViewById(R.id.tv_desc);
            holder.status1Text = itemView.findViewById(R.id.tv_status1);
            holder.status2Text = itemView.findViewById(R.id.tv_status2);
            holder.status3Text = itemView.findViewById(R.id.tv_status3);
            holder.status4Text = itemView.findViewById(R.id.tv_status4);
            holder.status5Text = itemView.findViewById(R.id.tv_status5);
            holder.status6Text = itemView.findViewById(R.id.tv_status6);
            holder.slideIcon = itemView.findViewById(R.id.iv_slide_icon);

            // Hidden once at inflation and never shown again by this adapter, so recycled rows
            // keep them hidden.
            holder.callButton.setVisibility(View.GONE);
            holder.slideIcon.setVisibility(View.GONE);

            itemView.setTag(holder);
        } else {
            holder = (CustomerViewHolder) convertView.getTag();
            itemView = convertView;
        }

        final CustomerItem item = getItem(position);
        if (type == 1) {
            // A header row is counted as 0.
            tabCounter=0;//重置计数器
            holder.tabText.setText(item.getTab());
        }else{
            tabCounter=0;
            // Walks up from this row until it finds a header, counting the row itself and each
            // non-header above it. For example, with a header at position 3, position 5 counts
            // rows 5 and 4 and gets 2. With no header above, the count becomes position + 1.
            for (int i = position; i >= 0 && !getItem(i).isFrist(); i--) {
                tabCounter+=1;
            }
        }
        // Writes the count back to the model, so binding changes the item's tab index, and the
        // background chosen below reads this fresh value.
        item.setTabIndex(tabCounter);

        // An empty duty is shown as "无职务" (no duty) and an empty company as "无公司" (no company).
        // For example, an empty company with duty X gives "X/无公司".
        String companyDesc = (item.getDuty().length()==0?"无职务":item.getDuty()) + "/" + (item.getCompany().length()==0?"无公司":item.getCompany());
        holder.descText.setText(companyDesc);
        // The follow-up count is inserted into the f_followup_count format string.
        holder.followupText.setText(getContext().getString(R.string.f_followup_count, item.getFollow()));
        holder.nameText.setText(item.getName());
        // 需要获取Tab索引
        holder.firstNameText.setText(item.getFirstName());
        if (tabMode==0) {
            holder.firstNameText.setBackgroundResource(ResourceIconUtils.getOvalBackground(item.getTabIndex()));
        } else {
            holder.firstNameText.setBackgroundResource(ResourceIconUtils.getOvalBackground(position));
        }

        // Client status 6 turns the grade label orange whatever the grade. For any other status,
        // grade 1 is grey and every other grade is yellow.
        if (item.getClientStatus()==6) {
            holder.status1Text.setBackgroundResource(R.drawable.bg_label_orange);
            holder.status1Text.setTextColor(getContext().getResources().getColor(R.color.t_orange));
        } else {
            if(item.getClientGrade() == 1){
                holder.status1Text.setBackgroundResource(R.drawable.bg_label_gray);
                holder.status1Text.setTextColor(getContext().getResources().getColor(R.color.t_gray));
            } else {
                holder.status1Text.setBackgroundResource(R.drawable.bg_label_yellow);
                holder.status1Text.setTextColor(getContext().getResources().getColor(R.color.yellow));
            }
        }
        holder.status1Text.setText(getGradeLabel(item.getClientGrade()));

        holder.status2Text.setText(item.getStage());
        // The stage label is green only for client status 2 and grey for every other status.
        if(item.getClientStatus()==2){
            holder.status2Text.setBackgroundResource(R.drawable.bg_label_green);
            holder.status2Text.setTextColor(getContext().getResources().getColor(R.color.t_green));
        } else {
            holder.status2Text.setBackgroundResource(R.drawable.bg_label_gray);
            holder.status2Text.setTextColor(getContext().getResources().getColor(R.color.t_gray));
        }
        // 最多显示三个标签，超过三个时第四个位置显示省略号
        List<String> title = item.getTitle();
        // A null tag list is treated as empty, so all four tag views are hidden.
        int titleLen = (title == null) ? 0 : title.size();
        if (titleLen >= 1) {
            // Every slot sets its visibility in both branches because a recycled row may still
            // show tags from a previous customer.
            holder.status3Text.setVisibility(View.VISIBLE);
            holder.status3Text.setText(title.get(0));
        } else {
            holder.status3Text.setVisibility(View.GONE);
        }
        if (titleLen >= 2) {
            holder.status4Text.setVisibility(View.VISIBLE);
            holder.status4Text.setText(title.get(1));
        } else {
            holder.status4Text.setVisibility(View.GONE);
        }
        if (titleLen >= 3) {
            holder.status5Text.setVisibility(View.VISIBLE);
            holder.status5Text.setText(title.get(2));
        } else {
            holder.status5Text.setVisibility(View.GONE);
        }
        if (titleLen >= 4) {
            holder.status6Text.setVisibility(View.VISIBLE);
            holder.status6Text.setText("...");
        } else {
            holder.status6Text.setVisibility(View.GONE);
        }

        // Listeners are created again on every bind so a recycled row reports its current position
        // and item.
        holder.itemLayout.setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onSafetyClick(View view) {
                listener.onItemClick(position, item);
            }
        });

        holder.callButton.setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onSafetyClick(View view) {
                listener.onCallClick(item, view);
            }
        });

        return itemView;
    }

    /**
     * Only stores the mode. Rows already on screen keep their background until they are next
     * bound.
     */
    public void setTabMode(int mode) {
        tabMode = mode;
    }

}
