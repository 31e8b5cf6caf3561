/*
 * Holds the five views of one contact row (a tab label, first-name text, an action button, a name
 * and a mobile number) and passes the item_friend_in_contact layout to the base ViewHolder.
 */
package com.miriro.fauten.activity.friends.adapter;

import android.content.Context;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;

import butterknife.BindView;

import com.miriro.fauten.R;
import com.miriro.fauten.base.ViewHolder;

public class ContactHolder extends ViewHolder {
    @BindView(R.id.tv_tab)
    public TextView tvTab;
    @BindView(R.id.tv_first_name)
    public TextView tvFirstName;
    @BindView(R.id.btn_action)
    public Button btnAction;
    @BindView(R.id.tv_name)
    public TextView tvName;
    @BindView(R.id.tv_mobile)
    public TextView tvMobile;

    public ContactHolder(@NonNull Context context) {
        super(context, R.layout.item_friend_in_contact);
    }
}
