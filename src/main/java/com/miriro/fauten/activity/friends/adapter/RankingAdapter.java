/*
 * Shows Teaminfolhbmodel entries as ranked rows in list order, each with an avatar, a display
 * name, two counts and a rank marker. setRankingData records a type value and replaces the
 * adapter's data. getView fills each row, using a drawable for the first three positions and
 * printed rank text from the fourth position onward.
 */
package com.miriro.fauten.activity.friends.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import butterknife.BindView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.ixdevo.fresco.FrescoImageLoader;
import com.miriro.fauten.R;
import com.miriro.fauten.base.BaseListAdapter;
import com.miriro.fauten.base.ViewHolder;
import com.miriro.fauten.http.task.team.model.Teaminfolhbmodel;

import java.util.List;

public class RankingAdapter extends BaseListAdapter<Teaminfolhbmodel> {
    public RankingAdapter(@NonNull Context context) {
        super(context);
    }

    private int rankType;


    /**
     * The type is assigned before setData, so it is already set if that call refreshes the rows.
     */
    public void setRankingData(List<Teaminfolhbmodel> friends,int hbtype) {
        rankType=hbtype;
        super.setData(friends);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        RankingAdapter.Holder holder;

        if (convertView == null) {
            holder = new RankingAdapter.Holder(getContext(), R.layout.item_friend_ranking);
            convertView = holder.getView();
            convertView.setTag(holder);
        } else {
            holder = (RankingAdapter.Holder) convertView.getTag();
        }

       final  Teaminfolhbmodel friend = getItem(position);

       // Picks the first non-empty value of username and nickname and otherwise falls back to
       // mobile without checking it. For example, username "" and nickname "x" shows "x", and both
       // null shows whatever mobile holds.
       if(friend.getUsername()!=null && !friend.getUsername().equals("")){
           holder.tvName.setText(friend.getUsername());
       }else if(friend.getNickName()!=null && !friend.getNickName().equals("")){
           holder.tvName.setText(friend.getNickName());
       }else{
           holder.tvName.setText(friend.getMobile());
       }

        FrescoImageLoader.loadUri(holder.ivAvatar, friend.getImage());

        // String.valueOf turns each count into text. If a count is an int, passing it straight to
        // setText would be read as a string resource id.
        holder.all_num_customers.setText(String.valueOf(friend.getClientNum()));

        holder.tvNumCustomers.setText(String.valueOf(friend.getFollowNum()));

        // Position is zero-based. Positions 0, 1 and 2 get the icon20_1, icon20_2 and icon20_3
        // drawables with empty rank text, while position 3 shows no image and the text "4".
        if(position==0){
            holder.ivRankingNum.setImageResource(R.drawable.icon20_1);
            holder.tvRankingNum.setText("");
        }else if(position==1){
            holder.ivRankingNum.setImageResource(R.drawable.icon20_2);
            holder.tvRankingNum.setText("");
        }else if(position==2){
            holder.ivRankingNum.setImageResource(R.drawable.icon20_3);
            holder.tvRankingNum.setText("");
        }else{
            // The image must be cleared because a recycled row may still hold a top-three
            // drawable; likewise, the top-three branches blank the number text.
            holder.ivRankingNum.setImageBitmap(null);
            holder.tvRankingNum.setText(String.valueOf(position+1));
        }

        return convertView;
    }

    static class Holder extends ViewHolder {
        @BindView(R.id.iv_ranking_num)
        ImageView ivRankingNum;
        @BindView(R.id.iv_avatar)
        SimpleDraweeView ivAvatar;
        @BindView(R.id.tv_name)
        TextView tvName;
        @BindView(R.id.tv_num_customers)
        TextView tvNumCustomers;
        @BindView(R.id.all_num_customers)
        TextView all_num_customers;
        @BindView(R.id.tv_ranking_num)
        TextView tvRankingNum;


        Holder(@NonNull Context context, int resId) {
            super(context, resId);
        }
    }
}
