/*
 * Subclass of MoneyRecordAdapter that fills a bill row's type, amount, date and project views from
 * a ConsumeRecord. The constructor hands the swipe listener, the row listener and the consume type
 * array to the base class.
 */
package com.miriro.fauten.activity.consume.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.miriro.fauten.R;
import com.miriro.fauten.activity.consume.model.ConsumeRecord;
import com.miriro.fauten.base.MoneyRecordAdapter;
import com.miriro.fauten.view.swipe.OnSwipeMenuStateChangeListener;

/**
 * Bill rows: type, amount, date and project, swiping open to a delete button.
 */
public class ConsumeAdapter extends MoneyRecordAdapter<ConsumeRecord> {

	public interface ConsumeItemListener extends RowListener<ConsumeRecord> {
	}

	public ConsumeAdapter(@NonNull Context context, OnSwipeMenuStateChangeListener swipeListener,
						  @NonNull ConsumeItemListener listener) {
		super(context, swipeListener, listener, R.array.array_consume_type);
	}

	@Override
	protected void bind(ConsumeRecord record, TextView type, TextView amount, TextView time, TextView project) {
		type.setText(typeName(record.billType));
		// money is passed as a String into the f_amount_expense format and is not parsed here.
		amount.setText(getContext().getString(R.string.f_amount_expense, record.money));
		time.setText(record.consumeTime);
		// TextUtils.isEmpty treats null as empty, so a null or blank project falls back to the
		// bill's explain text.
		project.setText(TextUtils.isEmpty(record.project) ? record.explain : record.project);
	}
}
