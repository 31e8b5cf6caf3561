/*
 * Binds note rows that can swipe open to a delete button. Row views are recycled through a Holder
 * kept in the view tag. The swipe listener is attached once, when a row view is created, while the
 * click listeners are set again on every getView so they point to the note and position being
 * shown. Delete closes the row menu before reporting to the listener.
 */
package com.miriro.fauten.activity.notepad.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.miriro.fauten.R;
import com.miriro.fauten.activity.notepad.model.Notepad;
import com.miriro.fauten.base.BaseListAdapter;
import com.miriro.fauten.listener.DebouncedClickListener;
import com.miriro.fauten.view.swipe.OnSwipeMenuStateChangeListener;
import com.miriro.fauten.view.swipe.SwipeMenuLayout;

/**
 * Note rows that swipe open to a delete button. Tapping the content opens the note.
 */
public class NotepadAdapter extends BaseListAdapter<Notepad> {

	/**
	 * Implemented by the owning screen. The position passed to onDeleteClick is the adapter
	 * position at the time the row was last bound.
	 */
	public interface OnNotepadActionListener {
		void onDeleteClick(Notepad notepad, int position);

		void onItemClick(Notepad notepad);
	}

	private final OnSwipeMenuStateChangeListener swipeListener;
	private final OnNotepadActionListener actionListener;

	/**
	 * swipeListener is the list that keeps only one row menu open.
	 */
	public NotepadAdapter(@NonNull Context context, OnSwipeMenuStateChangeListener swipeListener,
						  @NonNull OnNotepadActionListener listener) {
		super(context);
		this.swipeListener = swipeListener;
		this.actionListener = listener;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final Holder holder;
		if (convertView == null) {
			convertView = buildConvertView(R.layout.item_notepad);
			holder = new Holder();
			holder.swipeMenu = convertView.findViewById(R.id.swipe_menu_layout);
			holder.content = convertView.findViewById(R.id.ll_content);
			holder.tvContent = convertView.findViewById(R.id.tv_content);
			holder.tvTime = convertView.findViewById(R.id.tv_time);
			holder.btnDelete = convertView.findViewById(R.id.btn_delete);
			// Set only when the view is created, because the same listener serves every row and
			// survives recycling.
			holder.swipeMenu.setOnSwipeMenuStateChangeListener(swipeListener);
			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}

		final Notepad notepad = getItem(position);
		holder.tvContent.setText(notepad.content);
		holder.tvTime.setText(notepad.createTime);
		// Rebound on every bind. A recycled view would otherwise report the note it showed before.
		holder.content.setOnClickListener(new DebouncedClickListener() {
			@Override
			public void onSafetyClick(View v) {
				actionListener.onItemClick(notepad);
			}
		});
		holder.btnDelete.setOnClickListener(new DebouncedClickListener() {
			@Override
			public void onSafetyClick(View v) {
				// The menu is closed before the callback, so a recycled row is not left swiped
				// open after the list changes.
				holder.swipeMenu.shrink();
				actionListener.onDeleteClick(notepad, position);
			}
		});
		return convertView;
	}

	private static class Holder {
		SwipeMenuLayout swipeMenu;
		View content;
		TextView tvContent;
		TextView tvTime;
		Button btnDelete;
	}
}
