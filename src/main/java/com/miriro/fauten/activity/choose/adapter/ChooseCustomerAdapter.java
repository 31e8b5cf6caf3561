/*
 * Binds each CustomerItem to a recycled row: letter header, first name on an oval background
 * picked by position, name, duty/company line and mobile. The check mark is read from the
 * SelectionManager singleton on every bind, so it follows the selection rather than the row view.
 * A tap toggles the customer's cid as a string, redraws every row and passes the new selection
 * count to the listener.
 */
package com.miriro.fauten.activity.choose.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import butterknife.BindView;

import com.miriro.fauten.R;
import com.miriro.fauten.activity.choose.manager.SelectionManager;
import com.miriro.fauten.base.BaseListAdapter;
import com.miriro.fauten.base.ViewHolder;
import com.miriro.fauten.http.model.CustomerItem;
import com.miriro.fauten.listener.DebouncedClickListener;
import com.miriro.fauten.utils.ResourceIconUtils;

/**
 * Customer rows with a check mark. Tapping a row toggles the customer (by cid) in the shared
 * SelectionManager and reports the new count. The first customer of a letter group shows the
 * group header.
 */
public class ChooseCustomerAdapter extends BaseListAdapter<CustomerItem> {

    private final CustomerSelectionListener listener;

    public ChooseCustomerAdapter(@NonNull Context context, @NonNull CustomerSelectionListener listener) {
        super(context);
        this.listener = listener;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Holder holder;
        // New rows keep their Holder in the view tag; recycled rows take it back from there.
        if (convertView == null) {
            holder = new Holder(getContext());
            convertView = holder.getView();
            convertView.setTag(holder);
        } else {
            holder = (Holder) convertView.getTag();
        }

        final CustomerItem item = getItem(position);
        // The header shows only for a group's first item with non-empty tab text; every other row
        // hides it, so a recycled header view does not linger.
        if (item.isFirst() && !TextUtils.isEmpty(item.getTab())) {
            holder.tvTab.setVisibility(View.VISIBLE);
            holder.tvTab.setText(item.getTab());
        } else {
            holder.tvTab.setVisibility(View.GONE);
        }
        holder.tvFirstName.setText(item.getFirstName());
        holder.tvFirstName.setBackgroundResource(ResourceIconUtils.getOvalBackground(position));
        holder.tvName.setText(item.getName());
        // Empty duty or company is replaced by its placeholder string, e.g. duty "Manager" and no
        // company gives "Manager/" followed by the no_company text.
        holder.tvDesc.setText(String.format("%s/%s",
                TextUtils.isEmpty(item.getDuty()) ? getContext().getString(R.string.no_duty) : item.getDuty(),
                TextUtils.isEmpty(item.getCompany()) ? getContext().getString(R.string.no_company) : item.getCompany()));
        holder.tvMobile.setText(item.getMobile());

        final String id = String.valueOf(item.getCid());
        holder.ivCheck.setImageResource(SelectionManager.getInstance().isSelected(id)
                ? R.drawable.ic_item_selected : R.drawable.ic_item_not_select2);
        // A new listener on each bind captures this position's item, so a recycled row never
        // toggles its previous customer.
        holder.llItem.setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onSafetyClick(View v) {
                SelectionManager.getInstance().toggleSelection(id, item.getName());
                // Redraws all rows because the check marks come from the shared selection state.
                notifyDataSetChanged();
                listener.onSelectionChanged(SelectionManager.getInstance().count());
            }
        });
        return convertView;
    }

    /**
     * Told the number of chosen customers after every toggle.
     */
    public interface CustomerSelectionListener {
        void onSelectionChanged(int selectionCount);
    }

    /**
     * Its annotated fields are filled by ChooseCustomerAdapter$Holder_ViewBinding.
     */
    static class Holder extends ViewHolder {
        @BindView(R.id.tv_tab)
        TextView tvTab;
        @BindView(R.id.ll_item)
        LinearLayout llItem;
        @BindView(R.id.iv_check)
        ImageView ivCheck;
        @BindView(R.id.tv_first_name)
        TextView tvFirstName;
        @BindView(R.id.tv_name)
        TextView tvName;
        @BindView(R.id.tv_desc)
        TextView tvDesc;
        @BindView(R.id.tv_mobile)
        TextView tvMobile;

        Holder(@NonNull Context context) {
            super(context, R.layout.item_choose_customer);
        }
    }
}
