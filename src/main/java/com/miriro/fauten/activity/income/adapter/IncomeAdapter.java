package com.miriro.fauten.activity.income.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.miriro.fauten.R;
import com.miriro.fauten.activity.income.model.Income;
import com.miriro.fauten.base.BaseListAdapter;
import com.miriro.fauten.listener.DebouncedClickListener;
import com.miriro.fauten.view.swipe.OnSwipeMenuStateChangeListener;
import com.miriro.fauten.view.swipe.SwipeMenuLayout;

/**
 * Income rows: type, amount, date and project, swiping open to a delete button.
 */
public class IncomeAdapter extends BaseListAdapter<Income> {

	public interface OnIncomeActionListener {
		void onDeleteClick(Income income, int position);

		void onItemClick(Income income);
	}

	private final OnSwipeMenuStateChangeListener swipeListener;
	private final OnIncomeActionListener listener;
	private final String[] types;

	public IncomeAdapter(@NonNull Context context, OnSwipeMenuStateChangeListener swipeListener,
						 @NonNull OnIncomeActionListener listener) {
		super(context);
		this.swipeListener = swipeListener;
		this.listener = listener;
		this.types = context.getResources().getStringArray(R.array.array_income_type);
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

		final Income income = getItem(position);
		holder.tvType.setText(income.type >= 1 && income.type <= types.length
				? types[income.type - 1] : "");
		holder.tvAmount.setText(getContext().getString(R.string.f_amount_income, income.money));
		holder.tvTime.setText(income.hTime);
		holder.tvProject.setText(TextUtils.isEmpty(income.project) ? income.remark : income.project);
		holder.content.setOnClickListener(new DebouncedClickListener() {
			@Override
			public void onSafetyClick(View v) {
				listener.onItemClick(income);
			}
		});
		holder.btnDelete.setOnClickListener(new DebouncedClickListener() {
			@Override
			public void onSafetyClick(View v) {
				holder.swipeMenu.shrink();
				listener.onDeleteClick(income, position);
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
