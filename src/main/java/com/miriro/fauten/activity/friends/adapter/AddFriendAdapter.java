/*
 * Feeds a list of ContactItem2 rows into an Android list view, one row per contact, showing name,
 * phone, the name's first character and an action label. getView reuses a recycled row when the
 * list passes one and otherwise inflates the row layout. It then sets the fields from the contact
 * at that position, and the contact's status string chooses the label, its color and its
 * background.
 */
package com.miriro.fauten.activity.friends.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.miriro.fauten.R;
import com.miriro.fauten.activity.friends.model.ContactItem2;

import java.util.List;

public class AddFriendAdapter extends BaseAdapter {

    private List<ContactItem2> contacts;
    private Context context;

    public AddFriendAdapter(Context context2, List<ContactItem2> contacts2) {
        this.context = context2;
        this.contacts = contacts2;
    }

    @Override
    public int getCount() {
        return contacts.size();
    }

    @Override
    public Object getItem(int i) {
        return contacts.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        // Inflate only when the list has no recycled row to hand back; a reused row is overwritten
        // field by field below.
        if (view == null) {
            view = LinearLayout.inflate(context, R.layout.activity_add_friend_tem, null);
        }
        TextView tv_name2 = view.findViewById(R.id.tv_name);
        TextView tv_phone2 = view.findViewById(R.id.tv_phone);
        TextView tv_first_name2 = view.findViewById(R.id.tv_first_name);
        TextView btn_sure2 = view.findViewById(R.id.btn_call);
        tv_name2.setText(contacts.get(i).getName());
        tv_phone2.setText(contacts.get(i).getPhone());
        // The first character of the name serves as the round initial, so "Anna" gives "A".
        tv_first_name2.setText(contacts.get(i).getName().substring(0, 1));
        // Status is compared as a string: "0" invite to register, "1" add friend, "2" invited, "3"
        // added, each with its own text color and background.
        switch (contacts.get(i).getStatus()) {
            case "0":
                btn_sure2.setText("邀请注册");
                btn_sure2.setTextColor(Color.parseColor("#d9262c"));
                btn_sure2.setBackgroundResource(R.drawable.bg_but8);
                break;
            case "1":
                btn_sure2.setText("添加好友");
                // -1 as an ARGB int is 0xFFFFFFFF, opaque white.
                btn_sure2.setTextColor(-1);
                btn_sure2.setBackgroundResource(R.drawable.bg_but9);
                break;
            case "2":
                // Status "2" shows no background, as a freshly inflated row does.
                btn_sure2.setText("已邀请");
                btn_sure2.setTextColor(Color.parseColor("#5d5d5d"));
                btn_sure2.setBackgroundResource(0);
                break;
            case "3":
                btn_sure2.setText("已添加");
                btn_sure2.setTextColor(Color.parseColor("#5d5d5d"));
                btn_sure2.setBackgroundResource(R.drawable.bg_but11);
                break;
        }
        return view;
    }
}
