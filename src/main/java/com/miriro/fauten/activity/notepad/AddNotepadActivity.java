/*
 * Edits a single notepad entry: either a new one or an existing one passed in through the intent.
 * Text is typed or dictated while the speak button is held down. Touch events on that button drive
 * the recognizer, and the RecognitionCallback methods at the end feed its state and results back
 * into the volume view and the text field. For some users a VoiceRequest must succeed before
 * dictation starts. Saving posts the text to the add or edit endpoint depending on whether an
 * entry was passed in, then finishes with RESULT_OK so the caller reloads.
 */
package com.miriro.fauten.activity.notepad;

import android.annotation.SuppressLint;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ixdevo.baidu.speech.BaiduSpeechRecognizer;
import com.ixdevo.baidu.speech.RecognitionCallback;
import com.ixdevo.http.callback.HttpCallback;
import com.miriro.fauten.R;
import com.miriro.fauten.activity.notepad.model.Notepad;
import com.miriro.fauten.activity.vip.Serversgoupactivity;
import com.miriro.fauten.base.BaseButterKnifeActivity;
import com.miriro.fauten.dialog.ConfirmDialog;
import com.miriro.fauten.fragment.workbench.WorkbenchFragment;
import com.miriro.fauten.http.AppRequestBuilder;
import com.miriro.fauten.http.system.VoiceRequest;
import com.miriro.fauten.listener.DebouncedClickListener;
import com.miriro.fauten.view.SpeechVolumeView;

public class AddNotepadActivity extends BaseButterKnifeActivity implements RecognitionCallback {

	@BindView(R.id.btn_save)
	Button mBtnSave;

	@BindView(R.id.spv_volume)
	SpeechVolumeView mSpvVolume;

	@BindView(R.id.btn_clear)
	Button mBtnClear;

	@BindView(R.id.et_content)
	EditText mEtContent;

	@BindView(R.id.btn_speak)
	TextView mBtnSpeak;

	private BaiduSpeechRecognizer speechRecognizer;

	/**
	 * True between ACTION_DOWN and ACTION_UP/CANCEL; the asynchronous VoiceRequest callback reads
	 * it so recognition is not started after the finger has already lifted.
	 */
	private boolean speakPressed;

	/**
	 * Null when creating a new entry; otherwise the entry being edited, which also decides whether
	 * save() adds or updates.
	 */
	private Notepad notepad;

	@SuppressLint("ClickableViewAccessibility")
	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_add_notepad);
		ButterKnife.bind(this);

		// The list screen passes the tapped entry under "model"; appending rather than setting
		// text leaves the cursor at the end of the existing content.
		notepad = (Notepad) getIntent().getSerializableExtra("model");
		if (notepad != null){
			mEtContent.append(notepad.content);
		}

		mBtnClear.setOnClickListener(new DebouncedClickListener() {
			@Override
			public void onSafetyClick(View view) {
				confirmClear();
			}
		});

		// This activity is both the context and the RecognitionCallback, so the recognizer's
		// events arrive in the override methods below.
		speechRecognizer = new BaiduSpeechRecognizer(this, this);
		mBtnSpeak.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				switch (event.getAction()){
					case MotionEvent.ACTION_DOWN : {
						mBtnSpeak.setBackgroundResource(R.drawable.bg_click_to_speak_pressed);
						speakPressed = true;


						// When the stored vipcode equals "1", a VoiceRequest round trip gates
						// dictation; any other value, including a missing one (default ""), starts
						// recognition immediately.
						SharedPreferences vip = getSharedPreferences("vip", MODE_PRIVATE);
						if (vip.getString("vipcode", "").equals("1")){
							new VoiceRequest(AddNotepadActivity.this, new HttpCallback<String, String>() {
								@Override
								public void onSuccess(String data, String extra, String msg) {
									Log.e("voice","onSuccess: " + data);
									// Both values arrive as numeric strings: recognition proceeds
									// while data is at most extra (for example 3 and 5), otherwise
									// the dialog offers to open Serversgoupactivity.
									if (Integer.parseInt(data) <= Integer.parseInt(extra)){
										// The request may finish after ACTION_UP, in which case
										// nothing is started.
										if (speakPressed){
											speechRecognizer.start();
										}
									}else {
										ConfirmDialog dialog = new ConfirmDialog(getActivity(), new ConfirmDialog.ConfirmListener() {
											@Override
											public void onRightBtnClick(View v) {
												startActivity(Serversgoupactivity.class);
											}

											@Override
											public void onLeftBtnClick(View v) {

											}
										});
										dialog.setContent(R.string.free_count_over);
										dialog.setLeftText(R.string.cancel_novip);
										dialog.setRightText(R.string.geo_vip);
										showDialogSafety(dialog);
									}
								}

								@Override
								public void onFail(String extra, String code, String msg) {
									showToast(msg);

								}
							}).execute();
						}else {
							speechRecognizer.start();
						}
						break;
					}

					// A cancelled gesture is treated like lifting the finger, so the recognizer is
					// always stopped and the volume view hidden.
					case MotionEvent.ACTION_CANCEL :
					case MotionEvent.ACTION_UP : {
						speakPressed = false;
						mBtnSpeak.setBackgroundResource(R.drawable.bg_click_to_speak_normal);
						speechRecognizer.stop();
						mSpvVolume.setVisibility(View.GONE);
						break;
					}
				}
				// Consuming every event keeps this view receiving the rest of the gesture,
				// including the ACTION_UP that stops recording.
				return true;
			}
		});

		mBtnSave.setOnClickListener(new DebouncedClickListener() {
			@Override
			public void onSafetyClick(View view) {
				save();
			}
		});

		showInput(mEtContent);
	}

	/**
	 * Asks for confirmation only when there is text to clear; an empty field does nothing.
	 */
	private void confirmClear() {
		if (!TextUtils.isEmpty(mEtContent.getText())){
			ConfirmDialog dialog = new ConfirmDialog(this, new ConfirmDialog.ConfirmListener() {
				@Override
				public void onRightBtnClick(View v) {
					mEtContent.setText("");
				}

				@Override
				public void onLeftBtnClick(View v) {

				}
			});

			dialog.setContent(R.string.sure_to_clear_content);
			dialog.setLeftText(R.string.wrong_click);
			dialog.setRightText(R.string.confirm);
			if (!isFinishing()){
				dialog.show();
			}
		}
	}

	/**
	 * Rejects empty text with a toast before any request is sent.
	 */
	private void save() {
		if (TextUtils.isEmpty(mEtContent.getText().toString())){
			showToast(R.string.please_input_content);
		}else {
			if (notepad == null){
				saveNewNotepad();
			}else {
				updateNotepad();
			}
		}
	}

	private void updateNotepad() {
		showLoadingDialog();
		new AppRequestBuilder<String, Void>(this)
				.setUrl("v1/system/edit_notepad")
				.addParam("content", mEtContent.getText().toString())
				.addParam("jid", notepad.jid)
				.setListener(new HttpCallback<String, Void>() {
					@Override
					public void onFail(Void data, String code, String msg) {
						dismissLoadingDialog();
						showToast(msg);
					}

					@Override
					public void onSuccess(String data, Void extra, String msg) {
						dismissLoadingDialog();
						setResult(RESULT_OK);
						hideSoftKeyboard(AddNotepadActivity.this);
						finish();
					}
				}).build().execute();
	}

	/**
	 * Unlike updateNotepad, this also forces the workbench to refresh, then closes with RESULT_OK.
	 */
	private void saveNewNotepad() {
		showLoadingDialog();
		new AppRequestBuilder<String, Void>(this)
				.setUrl("v1/system/add_notepad")
				.addParam("content", mEtContent.getText().toString())
				.setListener(new HttpCallback<String, Void>() {
					@Override
					public void onFail(Void data, String code, String msg) {
						dismissLoadingDialog();
						showToast(msg);
					}

					@Override
					public void onSuccess(String data, Void extra, String msg) {
						dismissLoadingDialog();
						setResult(RESULT_OK);
						WorkbenchFragment.setForceRefresh();
						hideSoftKeyboard(AddNotepadActivity.this);
						finish();
					}
				}).build().execute();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		hideSoftKeyboard(this);
	}

	@Override
	public boolean onRequestPermission(String... permissions) {
		return requestPermissions(permissions);
	}

	@Override
	public void onReady() {
		mSpvVolume.setVisibility(View.VISIBLE);
	}

	@Override
	public void onVolumeChange(int volume) {
		mSpvVolume.updateVolume(volume);
	}

	@Override
	public void onError(String msg) {
		// Errors are not shown; cancelling resets the recognizer for the next press.
		speechRecognizer.cancel();
	}

	@Override
	public void onFinalResult(String util) {
		speechRecognizer.cancel();
		// getSelectionStart returns -1 when the field has no cursor; the result then goes at the
		// end and the cursor is moved after it. Otherwise it is inserted at the cursor position.
		int start = mEtContent.getSelectionStart();
		if (start > -1){
			mEtContent.getText().insert(start, util);
		}else {
			mEtContent.append(util);
			mEtContent.setSelection(mEtContent.getText().length());
		}
	}

	@Override
	public void onFinish() {
		// The volume view is visible from onReady until ACTION_UP, so while the button is held
		// each finished session immediately starts another, giving continuous dictation.
		if (mSpvVolume.getVisibility() == View.VISIBLE){
			speechRecognizer.start();
		}
	}
}
