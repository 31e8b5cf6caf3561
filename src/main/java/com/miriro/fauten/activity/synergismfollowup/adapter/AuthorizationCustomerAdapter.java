/*
 * Renders the letter-grouped customer list as rows, reusing row views through a holder kept in
 * each view's tag. A row shows a letter header only when it is the first of its group, then a
 * round badge with the first name, the name, a duty/company line and the mobile. It relies on each
 * item's tab and tabIndex already being filled in.
 */
package com.miriro.fauten.activity.synergismfollowup.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;

import butterknife.BindView;

import com.miriro.fauten.R;
import com.miriro.fauten.activity.synergismfollowup.model.AuthorizationCustomer;
import com.miriro.fauten.base.BaseListAdapter;
import com.miriro.fauten.base.ViewHolder;
import com.miriro.fauten.utils.ResourceIconUtils;

/**
 * Customer rows grouped by letter. The first row of a group (tabIndex 0) shows the group header;
 * the round badge takes its colour from the row's place in the group.
 */
public class AuthorizationCustomerAdapter extends BaseListAdapter<AuthorizationCustomer> {

    public AuthorizationCustomerAdapter(@NonNull Context context) {
        super(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Holder holder;
        // A new row builds its holder from item_authorization_customer and stores it in the tag; a
        // recycled row reads it back, so every row view must have passed through this branch
        // first.
        if (convertView == null) {
            holder = new Holder(getContext());
            convertView = holder.getView();
            convertView.setTag(holder);
        } else {
            holder = (Holder) convertView.getTag();
        }

        AuthorizationCustomer item = getItem(position);
        // Both branches set visibility because a recycled row keeps its last state; a row reused
        // from the first item of group B must hide the header when it now shows the second item of
        // B.
        if (item.getTabIndex() == 0 && !TextUtils.isEmpty(item.getTab())) {
            holder.tvTab.setVisibility(View.VISIBLE);
            holder.tvTab.setText(item.getTab());
        } else {
            holder.tvTab.setVisibility(View.GONE);
        }
        holder.tvFirstName.setText(item.getFirstName());
        // The badge drawable is chosen by tabIndex, so rows 0, 1, 2 within one group get whatever
        // ResourceIconUtils returns for those numbers.
        holder.tvFirstName.setBackgroundResource(ResourceIconUtils.getOvalBackground(item.getTabIndex()));
        holder.tvName.setText(item.getName());
        // A blank duty or company is replaced by the no_duty or no_company text, so the line never
        // starts or ends with a bare slash; duty empty and company X gives the no_duty text, then
        // "/X".
        holder.tvDesc.setText(String.format("%s/%s",
                TextUtils.isEmpty(item.getDuty()) ? getContext().getString(R.string.no_duty) : item.getDuty(),
                TextUtils.isEmpty(item.getCompany()) ? getContext().getString(R.string.no_company) : item.getCompany()));
        holder.tvMobile.setText(item.getMobile());
        return convertView;
    }

    static class Holder extends ViewHolder {
        @BindView(R.id.tv_tab)
        TextView tvTab;
        @BindView(R.id.tv_first_name)
        TextView tvFirstName;
        @BindView(R.id.tv_name)
        TextView tvName;
        @BindView(R.id.tv_desc)
        TextView tvDesc;
        @BindView(R.id.tv_mobile)
        TextView tvMobile;

        Holder(@NonNull Context context) {
            super(context, R.layout.item_authorization_customer);
        }
    }
}
