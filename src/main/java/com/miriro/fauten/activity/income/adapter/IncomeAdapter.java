/*
 * Binds each income record into the row that MoneyRecordAdapter builds: the constructor hands the
 * base class the swipe and row listeners plus the income type array, and the base class calls bind
 * with the row's four text views.
 */
package com.miriro.fauten.activity.income.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.miriro.fauten.R;
import com.miriro.fauten.activity.income.model.Income;
import com.miriro.fauten.base.MoneyRecordAdapter;
import com.miriro.fauten.view.swipe.OnSwipeMenuStateChangeListener;

/**
 * Income rows: type, amount, date and project, swiping open to a delete button.
 */
public class IncomeAdapter extends MoneyRecordAdapter<Income> {

	/**
	 * Adds nothing to RowListener; it only gives income screens their own listener type for the
	 * constructor.
	 */
	public interface OnIncomeActionListener extends RowListener<Income> {
	}

	public IncomeAdapter(@NonNull Context context, OnSwipeMenuStateChangeListener swipeListener,
						 @NonNull OnIncomeActionListener listener) {
		super(context, swipeListener, listener, R.array.array_income_type);
	}

	@Override
	protected void bind(Income income, TextView type, TextView amount, TextView time, TextView project) {
		type.setText(typeName(income.type));
		amount.setText(getContext().getString(R.string.f_amount_income, income.money));
		time.setText(income.hTime);
		// A row with no project shows the remark instead, so the line is blank only when both are
		// null or empty.
		project.setText(TextUtils.isEmpty(income.project) ? income.remark : income.project);
	}
}
