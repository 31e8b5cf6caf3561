/*
 * Lists CustomerItem rows, using a layout with a tab header for items flagged isFrist and a plain
 * layout for the rest. While binding, getView works out each row's offset from the nearest header
 * above it, stores that offset on the item as its tabIndex, and uses it to pick the oval
 * background behind the initial. Each row also shows name, initial, mobile, a duty/company line,
 * and a follow-up count that is hidden when showFollowup is false.
 */
package com.miriro.fauten.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.miriro.fauten.R;
import com.miriro.fauten.base.BaseListAdapter;
import com.miriro.fauten.http.model.CustomerItem;
import com.miriro.fauten.utils.ResourceIconUtils;

/**
 * 选择客户列表适配器
 */
public class CustomerSelectAdapter extends BaseListAdapter<CustomerItem> {

    /**
     * Fixed for the adapter's lifetime, so hiding the follow-up view once at inflation stays
     * correct for every recycled row.
     */
    private final boolean showFollowup;
    /**
     * Scratch value used only while one row is bound; it carries no state between calls.
     */
    private int tabIndex;

    public CustomerSelectAdapter(@androidx.annotation.NonNull Context context, boolean showFollowup) {
        super(context);
        this.showFollowup = showFollowup;
    }

    @Override
    public int getViewTypeCount() {
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        // Two layouts: type 1 for items flagged as the first of a section, type 0 for the rest.
        return getItem(position).isFrist() ? 1 : 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        View itemView = null;
        int type = getItemViewType(position);
        if (convertView == null) {
            viewHolder = new ViewHolder();
            if (type == 0) {
                itemView = buildConvertView(R.layout.item_select_customer);
            } else {
                itemView = buildConvertView(R.layout.item_select_customer_index);
                viewHolder.tabText = itemView.findViewById(R.id.tv_tab);
            }
            viewHolder.firstName = itemView.findViewById(R.id.tv_first_name);
            viewHolder.followupText = itemView.findViewById(R.id.tv_followup);
            viewHolder.nameText = itemView.findViewById(R.id.tv_name);
            viewHolder.descText = itemView.findViewById(R.id.tv_desc);
            viewHolder.mobileText = itemView.findViewById(R.id.tv_mobile);
            if (!showFollowup) {
                viewHolder.followupText.setVisibility(View.GONE);
            }
            itemView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
            itemView = convertView;
        }

        CustomerItem item = getItem(position);
        if (type == 1) {
            // tabIndex counts rows since the last header: header, row, row get 0, 1, 2. The value
            // is worked out from the position, not from the order rows are bound in.
            tabIndex = 0;
            viewHolder.tabText.setText(item.getTab());
        } else {
            tabIndex = 0;
            // Walks back from position until it reaches a header. With a header at 2 and position
            // 4, i = 4 and i = 3 each add one and the loop stops at 2, giving 2. With no header
            // above, the count is position + 1.
            for (int i = position; i >= 0 && !getItem(i).isFrist(); i--) {
                tabIndex ++;
            }
        }
        // Writes the offset into the model object itself, so the item keeps the value after
        // binding.
        item.setTabIndex(tabIndex);

        // Empty duty or company strings are replaced with fallback text; a null value would throw
        // on length().
        viewHolder.descText.setText(String.format("%s/%s",
                item.getDuty().length() == 0 ? "无职务" : item.getDuty(),
                item.getCompany().length() == 0 ? "无公司" : item.getCompany()));
        // The follow-up count is put into a formatted string resource.
        viewHolder.followupText.setText(getContext().getString(R.string.f_followup_count, item.getFollow()));
        viewHolder.nameText.setText(item.getName());
        viewHolder.firstName.setText(item.getFirstName());
        viewHolder.mobileText.setText(item.getMobile());

        viewHolder.firstName.setBackgroundResource(ResourceIconUtils.getOvalBackground(item.getTabIndex()));
        return itemView;
    }

    private static class ViewHolder {
        TextView tabText;
        TextView firstName;
        TextView nameText;
        TextView mobileText;
        TextView followupText;
        TextView descText;
    }
}
