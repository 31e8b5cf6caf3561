package com.miriro.fauten.activity.consume.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.miriro.fauten.R;
import com.miriro.fauten.activity.consume.model.ConsumeRecord;
import com.miriro.fauten.base.BaseListAdapter;
import com.miriro.fauten.listener.DebouncedClickListener;
import com.miriro.fauten.view.swipe.OnSwipeMenuStateChangeListener;
import com.miriro.fauten.view.swipe.SwipeMenuLayout;

/**
 * Bill rows: type, amount, date and project, swiping open to a delete button.
 */
public class ConsumeAdapter extends BaseListAdapter<ConsumeRecord> {

	public interface ConsumeItemListener {
		void onDeleteClick(ConsumeRecord record, int position);

		void onItemClick(ConsumeRecord record);
	}

	private final OnSwipeMenuStateChangeListener swipeListener;
	private final ConsumeItemListener listener;
	private final String[] types;

	public ConsumeAdapter(@NonNull Context context, OnSwipeMenuStateChangeListener swipeListener,
						  @NonNull ConsumeItemListener listener) {
		super(context);
		this.swipeListener = swipeListener;
		this.listener = listener;
		this.types = context.getResources().getStringArray(R.array.array_consume_type);
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final Holder holder;
		if (convertView == null) {
			convertView = buildConvertView(R.layout.item_money_record);
			holder = new Holder();
			holder.swipeMenu = (SwipeMenuLayout) convertView.findViewById(R.id.swipe_menu_layout);
			holder.content = convertView.findViewById(R.id.ll_content);
			holder.tvType = (TextView) convertView.findViewById(R.id.tv_type);
			holder.tvAmount = (TextView) convertView.findViewById(R.id.tv_amount);
			holder.tvTime = (TextView) convertView.findViewById(R.id.tv_time);
			holder.tvProject = (TextView) convertView.findViewById(R.id.tv_project);
			holder.btnDelete = (Button) convertView.findViewById(R.id.btn_delete);
			holder.swipeMenu.setOnSwipeMenuStateChangeListener(swipeListener);
			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}

		final ConsumeRecord record = getItem(position);
		holder.tvType.setText(record.billType >= 1 && record.billType <= types.length
				? types[record.billType - 1] : "");
		holder.tvAmount.setText(getContext().getString(R.string.f_amount_expense, record.money));
		holder.tvTime.setText(record.consumeTime);
		holder.tvProject.setText(TextUtils.isEmpty(record.project) ? record.explain : record.project);
		holder.content.setOnClickListener(new DebouncedClickListener() {
			@Override
			public void onSafetyClick(View v) {
				listener.onItemClick(record);
			}
		});
		holder.btnDelete.setOnClickListener(new DebouncedClickListener() {
			@Override
			public void onSafetyClick(View v) {
				holder.swipeMenu.shrink();
				listener.onDeleteClick(record, position);
			}
		});
		return convertView;
	}

	private static class Holder {
		SwipeMenuLayout swipeMenu;
		View content;
		TextView tvType;
		TextView tvAmount;
		TextView tvTime;
		TextView tvProject;
		Button btnDelete;
	}
}
