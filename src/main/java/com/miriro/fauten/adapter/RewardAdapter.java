/*
 * Lists RewardItem tasks with a title, content and award amount, and lets the user start an
 * unfinished one. A status of 1 marks the reward as received and disables its button. Any other
 * status enables a button that reports the row position and reward id to the
 * OnRewardCompleteListener.
 */
package com.miriro.fauten.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.miriro.fauten.R;
import com.miriro.fauten.base.BaseListAdapter;
import com.miriro.fauten.http.model.RewardItem;
import com.miriro.fauten.listener.DebouncedClickListener;
import com.miriro.fauten.utils.ResourceIconUtils;

public class RewardAdapter extends BaseListAdapter<RewardItem> {

    public interface OnRewardCompleteListener {
        void onRewardComplete(int position, int rewardId);
    }

    private static class RewardViewHolder {
        ImageView iconView;
        TextView titleText;
        TextView descText;
        ImageView statusIcon;
        TextView rewardText;
        Button completeButton;
    }

    private final OnRewardCompleteListener listener;

    public RewardAdapter(@androidx.annotation.NonNull Context context,@androidx.annotation.NonNull OnRewardCompleteListener listener) {
        super(context);
        this.listener=listener;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        RewardViewHolder holder;
        if (convertView == null) {
            convertView = buildConvertView(R.layout.item_new_user_reward);
            holder = new RewardViewHolder();
            holder.iconView = convertView.findViewById(R.id.iv_icon);
            holder.titleText = convertView.findViewById(R.id.tv_title);
            holder.descText = convertView.findViewById(R.id.tv_desc);
            holder.statusIcon = convertView.findViewById(R.id.iv_status);
            holder.rewardText = convertView.findViewById(R.id.tv_reward);
            holder.completeButton = convertView.findViewById(R.id.btn_complete);
            convertView.setTag(holder);
        } else {
            holder = (RewardViewHolder) convertView.getTag();
        }

        final RewardItem item = getItem(position);
        // The icon comes from the row position, not from the item, so reordering items changes
        // which icon each one gets.
        holder.iconView.setImageResource(ResourceIconUtils.getFreeServiceIcon(position));
        holder.titleText.setText(item.getTitle());
        holder.descText.setText(item.getContent());
        // The award value is formatted into the f_reward string.
        holder.rewardText.setText(getContext().getString(R.string.f_reward, item.getAward()));

        // Status 1 is the only received state; every other value is treated as unfinished.
        if (item.getStatus() == 1) {
            holder.completeButton.setText(R.string.received);
            // A disabled button does not fire clicks, so a listener left on it from an earlier
            // bind of a recycled row is not triggered.
            holder.completeButton.setEnabled(false);
            holder.statusIcon.setImageResource(R.drawable.ic_item_selected);
        } else {
            holder.completeButton.setText(R.string.go_to_complete);
            holder.completeButton.setEnabled(true);
            holder.statusIcon.setImageResource(R.drawable.ic_item_not_select);
            // Set on every bind of an unfinished item so the callback carries this row's position
            // and id.
            holder.completeButton.setOnClickListener(new DebouncedClickListener() {
                @Override
                public void onSafetyClick(View view) {
                    listener.onRewardComplete(position, item.getId());
                }
            });
        }
        return convertView;
    }
}
