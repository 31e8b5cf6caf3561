/*
 * Composes a reply to a follow-up group, given by the "gid" extra, from text and an optional
 * photo. The reply button rejects blank text and then asks PhotoPickerView to upload; the picker's
 * success callback calls sendReply with the image URL, so the reply request starts only after the
 * upload step. Holding the microphone icon runs Baidu speech recognition, and recognized text is
 * inserted at the cursor. When the stored "vipcode" preference is "1", a VoiceRequest check must
 * pass before recognition starts.
 */
package com.miriro.fauten.activity.synergismfollowup;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.OnClick;

import com.ixdevo.baidu.speech.BaiduSpeechRecognizer;
import com.ixdevo.baidu.speech.RecognitionCallback;
import com.ixdevo.http.callback.HttpCallback;
import com.ixdevo.utils.StringUtils;
import com.miriro.fauten.R;
import com.miriro.fauten.activity.vip.Serversgoupactivity;
import com.miriro.fauten.base.BaseButterKnifeActivity;
import com.miriro.fauten.dialog.ConfirmDialog;
import com.miriro.fauten.http.AppRequestBuilder;
import com.miriro.fauten.http.system.VoiceRequest;
import com.miriro.fauten.view.PhotoPickerView;
import com.miriro.fauten.view.SpeechVolumeView;

public class ReplyFollowupActivity extends BaseButterKnifeActivity {

	@BindView(R.id.tv_tips)
	TextView mTvTips;
	@BindView(R.id.et_content)
	EditText mEtContent;
	@BindView(R.id.photo_picker)
	PhotoPickerView mPhotoPicker;
	@BindView(R.id.spv_volume)
	SpeechVolumeView mSpvVolume;
	@BindView(R.id.iv_speech)
	ImageView mIvSpeech;
	@BindView(R.id.btn_reply)
	Button mBtnReply;

	/**
	 * Created in onCreate and released in onDestroy; the touch listener and SpeechCallback both
	 * drive it.
	 */
	private BaiduSpeechRecognizer speechRecognizer;
	private int groupId;
	/**
	 * True while a finger is on the microphone icon, so a quota check that answers after release
	 * does not start recognition.
	 */
	private boolean speechTouching;

	/**
	 * Reads the text box at send time and sends an empty image value when there is no URL.
	 */
	private void sendReply(String image) {
		showLoadingDialog();
		new AppRequestBuilder<String, Void>(this)
				.setUrl("v1/follow/reply_follow")
				.addParam("content", mEtContent.getText().toString())
				.addParam("image", image == null ? "" : image)
				.addParam("gid", groupId)
				.setListener(new HttpCallback<String, Void>() {
					@Override
					public void onSuccess(String data, Void param, String msg) {
						dismissLoadingDialog();
						setResult(RESULT_OK);
						finish();
					}

					@Override
					public void onFail(Void param, String code, String msg) {
						dismissLoadingDialog();
						showToast(msg);
					}
				})
				.build()
				.execute();
	}

	private void checkAndUpload() {
		String content = mEtContent.getText().toString();
		// Text that is only whitespace counts as empty and stops the upload.
		if (TextUtils.isEmpty(StringUtils.removeWhitespace(content))) {
			showToast(R.string.please_input_reply_content);
			return;
		}

		// The reply is sent from PhotoCallback.onUploadPhotoSuccess, so nothing is posted unless
		// the picker reports success.
		mPhotoPicker.uploadPhoto();
	}

	private void confirmClear() {
		// An already empty box needs no confirmation, so no dialog is shown.
		if (mEtContent.getText().length() > 0) {
			ConfirmDialog dialog = new ConfirmDialog(this, new ConfirmDialog.ConfirmListener() {
				@Override
				public void onRightBtnClick(View view) {
					mEtContent.setText("");
				}

				@Override
				public void onLeftBtnClick(View view) {

				}
			});
			dialog.setContent(R.string.sure_to_clear_input_content);
			dialog.setLeftText(R.string.wrong_click);
			dialog.setRightText(R.string.confirm);
			// The dialog is not shown while the activity is finishing, because its window would be
			// going away.
			if (!isFinishing()) {
				dialog.show();
			}
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Forwards every result to the picker, which handles its own camera and gallery requests.
		mPhotoPicker.onActivityResult(requestCode, resultCode, data);
	}

	@SuppressLint("ClickableViewAccessibility")
	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_reply_fallowup);

		int photoSize = getResources().getDisplayMetrics().widthPixels;
		// -1 is MATCH_PARENT for the width, and the picker derives its height from the screen
		// width in pixels.
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(-1, mPhotoPicker.measureHeight(photoSize));
		mPhotoPicker.setLayoutParams(params);
		mPhotoPicker.bindActivity(this);
		mPhotoPicker.setCallback(new PhotoCallback());

		speechRecognizer = new BaiduSpeechRecognizer(this, new SpeechCallback());

		mTvTips.setText(Html.fromHtml(getString(R.string.h_add_followup_tips1)));
		mIvSpeech.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				switch (event.getAction()) {
					case MotionEvent.ACTION_DOWN:
						speechTouching = true;
						// With vipcode "1", recognition waits for the VoiceRequest answer;
						// otherwise it starts at once.
						if (getSharedPreferences("vip", MODE_PRIVATE).getString("vipcode", "").equals("1")) {
							new VoiceRequest(ReplyFollowupActivity.this, new HttpCallback<String, String>() {
								@Override
								public void onSuccess(String data, String param, String msg) {
									Log.e("voice", "onSuccess: " + data);
									// Both strings are parsed as integers. Example: data "3" and
									// param "5" start recognition, while data "6" and param "5"
									// show the free_count_over dialog.
									if (Integer.parseInt(data) <= Integer.parseInt(param)) {
										// By the time the answer arrives the finger may have
										// lifted, and then recognition is not started.
										if (speechTouching) {
											speechRecognizer.start();
										}
									} else {
										ConfirmDialog dialog = new ConfirmDialog(getActivity(), new ConfirmDialog.ConfirmListener() {
											@Override
											public void onRightBtnClick(View view) {
												// The right button of this dialog opens
												// Serversgoupactivity.
												startActivity(Serversgoupactivity.class);
											}

											@Override
											public void onLeftBtnClick(View view) {

											}
										});
										dialog.setContent(R.string.free_count_over);
										dialog.setLeftText(R.string.cancel_novip);
										dialog.setRightText(R.string.geo_vip);
										showDialogSafety(dialog);
									}
								}

								@Override
								public void onFail(String param, String code, String msg) {
									showToast(msg);
								}
							}).execute();
						} else {
							speechRecognizer.start();
						}
						// The pressed background is set at once, even while the quota check is
						// still pending.
						mIvSpeech.setBackgroundResource(R.drawable.bg_tucao_speech_on_touch);
						break;
					case MotionEvent.ACTION_UP:
					case MotionEvent.ACTION_CANCEL:
						// Clearing the flag and hiding the volume view together stop recognition
						// from being started or restarted after release.
						speechTouching = false;
						speechRecognizer.stop();
						mSpvVolume.setVisibility(View.GONE);
						mIvSpeech.setBackgroundResource(R.color.transparent);
						break;
				}
				// Returning true consumes ACTION_DOWN, which is needed to receive the matching
				// ACTION_UP or ACTION_CANCEL.
				return true;
			}
		});

		// Defaults to -1 when the launcher passes no group id.
		groupId = getIntent().getIntExtra("gid", -1);
	}

	@Override
	protected void onDestroy() {
		// The recognizer and picker are released before super.onDestroy.
		speechRecognizer.release();
		mPhotoPicker.onDestroy();
		super.onDestroy();
	}

	@OnClick({R.id.btn_reply, R.id.btn_clear})
	public void onViewClicked(View view) {
		switch (view.getId()) {
			case R.id.btn_reply:
				checkAndUpload();
				break;
			case R.id.btn_clear:
				confirmClear();
				break;
		}
	}

	private class PhotoCallback implements PhotoPickerView.PhotoPickerCallback {
		@Override
		public void onDismissLoadingDialog() {
			dismissLoadingDialog();
		}

		@Override
		public void onShowLoadingDialog() {
			showLoadingDialog();
		}

		@Override
		public void onUploadPhotoError(String message) {
			showToast(message);
		}

		@Override
		public void onUploadPhotoSuccess(String url) {
			sendReply(url);
		}

		@Override
		public void onHandleImageError(String message) {
			showToast(message);
		}

		@Override
		public void onUploadPhotoCHANGE() {

		}
	}

	private class SpeechCallback implements RecognitionCallback {

		@Override
		public boolean onRequestPermission(String... permissions) {
			// Permission requests are delegated to the activity, and its answer tells the
			// recognizer whether it may go on.
			return requestPermissions(permissions);
		}

		@Override
		public void onReady() {
			// The visible volume view also tells onFinish that the user is still holding the
			// button.
			mSpvVolume.setVisibility(View.VISIBLE);
		}

		@Override
		public void onVolumeChange(int volume) {
			mSpvVolume.updateVolume(volume);
		}

		@Override
		public void onFinalResult(String result) {
			// Cancels the current session after a final result, then inserts the text at the
			// cursor; with no cursor (-1) it appends and moves the cursor to the end.
			speechRecognizer.cancel();
			//光标当前位置
			int index = mEtContent.getSelectionStart();
			if (index > -1) {
				mEtContent.getText().insert(index, result);
			} else {
				mEtContent.append(result);
				mEtContent.setSelection(mEtContent.getText().length());
			}

		}

		@Override
		public void onFinish() {
			// Recognition restarts while the volume view is visible, so dictation continues in
			// short sessions until the finger lifts and ACTION_UP hides the view.
			if (mSpvVolume.getVisibility() == View.VISIBLE) {
				speechRecognizer.start();
			}
		}

		@Override
		public void onError(String error) {
			// On error the session is cancelled and is not restarted here.
			speechRecognizer.cancel();
		}
	}
}
