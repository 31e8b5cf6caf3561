/*
 * Assigns ReplyFollowupActivity's tips text, content field, photo picker, speech volume view,
 * speech icon and reply button from a root view, and attaches the click listeners. btn_clear has
 * no field in the activity; its view is kept here only so unbind can detach its listener. unbind
 * clears the fields and both listeners, and it can run only once.
 */
package com.miriro.fauten.activity.synergismfollowup;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.miriro.fauten.R;
import com.miriro.fauten.view.PhotoPickerView;
import com.miriro.fauten.view.SpeechVolumeView;

/**
 * Binds ReplyFollowupActivity's views and sends clicks on btn_reply and btn_clear to
 * onViewClicked.
 */
public class ReplyFollowupActivity_ViewBinding implements Unbinder {
	private ReplyFollowupActivity target;

	/**
	 * Kept only so unbind can remove the click listeners.
	 */
	private View btnReplyView;
	private View btnClearView;

	@UiThread
	public ReplyFollowupActivity_ViewBinding(ReplyFollowupActivity target) {
		this(target, target.getWindow().getDecorView());
	}

	@UiThread
	public ReplyFollowupActivity_ViewBinding(final ReplyFollowupActivity target, View source) {
		this.target = target;

		View view;
		target.mTvTips = Utils.findRequiredViewAsType(source, R.id.tv_tips, "field 'mTvTips'", TextView.class);
		target.mEtContent = Utils.findRequiredViewAsType(source, R.id.et_content, "field 'mEtContent'", EditText.class);
		target.mPhotoPicker = Utils.findRequiredViewAsType(source, R.id.photo_picker, "field 'mPhotoPicker'", PhotoPickerView.class);
		target.mSpvVolume = Utils.findRequiredViewAsType(source, R.id.spv_volume, "field 'mSpvVolume'", SpeechVolumeView.class);
		target.mIvSpeech = Utils.findRequiredViewAsType(source, R.id.iv_speech, "field 'mIvSpeech'", ImageView.class);
		// The reply button is both a field and a click source. It is found once as a plain View,
		// then cast for the field and reused for the listener.
		view = Utils.findRequiredView(source, R.id.btn_reply, "field 'mBtnReply' and method 'onViewClicked'");
		target.mBtnReply = Utils.castView(view, R.id.btn_reply, "field 'mBtnReply'", Button.class);
		btnReplyView = view;
		// DebouncingOnClickListener drops a click that arrives in the same main-thread pass as the
		// previous one, so a double tap reaches onViewClicked once.
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View v) {
				// Both buttons call the same method and pass their view, which is how it tells
				// them apart.
				target.onViewClicked(v);
			}
		});
		view = Utils.findRequiredView(source, R.id.btn_clear, "method 'onViewClicked'");
		btnClearView = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View v) {
				target.onViewClicked(v);
			}
		});
	}

	@Override
	@CallSuper
	public void unbind() {
		ReplyFollowupActivity target = this.target;
		if (target == null) throw new IllegalStateException("Bindings already cleared.");
		this.target = null;

		target.mTvTips = null;
		target.mEtContent = null;
		target.mPhotoPicker = null;
		target.mSpvVolume = null;
		target.mIvSpeech = null;
		target.mBtnReply = null;

		// Listeners are removed before the view references are dropped, so a click after unbind
		// never reaches the activity.
		btnReplyView.setOnClickListener(null);
		btnReplyView = null;
		btnClearView.setOnClickListener(null);
		btnClearView = null;
	}
}
