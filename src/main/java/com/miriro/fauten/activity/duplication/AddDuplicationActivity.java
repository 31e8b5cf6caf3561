/*
 * Screen for adding or editing one repeating entry: a text body, a start time and a repetition
 * period, with hold-to-talk speech input into the text. When an "id" extra is present, onCreate
 * has loadDetail fetch the entry first; both paths end in showDetail, which fills the fields and
 * builds the period wheel and the date-time picker. Pressing the microphone image starts the
 * recognizer and releasing stops it, while the RecognitionCallback methods show the volume, insert
 * results at the cursor and restart listening during the hold. submitContent sends content,
 * startTime, typeId and repeatId, then returns RESULT_OK and flags the home and workbench screens
 * to reload.
 */
package com.miriro.fauten.activity.duplication;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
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

import com.ixdevo.baidu.speech.BaiduSpeechRecognizer;
import com.ixdevo.baidu.speech.RecognitionCallback;
import com.ixdevo.http.callback.HttpCallback;
import com.miriro.fauten.R;
import com.miriro.fauten.activity.duplication.model.DuplicationDetail;
import com.miriro.fauten.activity.vip.Serversgoupactivity;
import com.miriro.fauten.base.BaseButterKnifeActivity;
import com.miriro.fauten.dialog.ConfirmDialog;
import com.miriro.fauten.dialog.DateTimeDialog;
import com.miriro.fauten.dialog.WheelDialog;
import com.miriro.fauten.fragment.home.HomeFragment;
import com.miriro.fauten.fragment.workbench.WorkbenchFragment;
import com.miriro.fauten.http.AppRequestBuilder;
import com.miriro.fauten.http.system.VoiceRequest;
import com.miriro.fauten.listener.DebouncedClickListener;
import com.miriro.fauten.view.SpeechVolumeView;

import java.util.Arrays;
import java.util.List;
import java.util.Locale;

public class AddDuplicationActivity extends BaseButterKnifeActivity implements RecognitionCallback {
    @BindView(R.id.btn_submit)
    Button mBtnSubmit;
    @BindView(R.id.iv_speech)
    ImageView mIvSpeech;
    @BindView(R.id.btn_clear)
    Button mBtnClear;
    @BindView(R.id.et_content)
    EditText mEtContent;
    @BindView(R.id.tv_start_time)
    TextView mTvStartTime;
    @BindView(R.id.ll_start_time)
    LinearLayout mLlStartTime;
    @BindView(R.id.tv_repetition_period)
    TextView mTvRepetitionPeriod;
    @BindView(R.id.ll_repetition_period)
    LinearLayout mLlRepetitionPeriod;
    @BindView(R.id.spv_volume)
    SpeechVolumeView mSpvVolume;
    /**
     * Server id of the entry being edited, or -1 when the intent has no "id" extra; only values
     * above 0 switch submitContent to the edit endpoint.
     */
    private int repeatId;
    /**
     * True from press to release; the VoiceRequest reply checks it so recognition does not start
     * if the finger lifted before the server answered.
     */
    private boolean speechHeld;

    private BaiduSpeechRecognizer speechRecognizer;
    /**
     * Start time in whole seconds, written only by timeSetListener; it keeps its default of 0
     * until that listener runs.
     */
    private int startTime;
    /**
     * One-based position in array_repetition_period; 0 means unset, and showDetail then uses the
     * last entry.
     */
    private int typeId;
    private WheelDialog repetitionPeriodDialog;
    private DateTimeDialog timePickerDialog;
    private DateTimeDialog.DateTimeListener timeSetListener = new DateTimeDialog.DateTimeListener() {
        @Override
        public void onDateTimeSet(long timestampMS, int year, int month, int day, int hour, int min) {
            // Milliseconds are cut to whole seconds, e.g. 1700000000123 becomes 1700000000, and
            // the result is narrowed to int.
            startTime = (int) (timestampMS / 1000);
            // Locale.ENGLISH keeps ASCII digits whatever the device locale, and %02d pads month,
            // day, hour and minute to two digits.
            mTvStartTime.setText(String.format(Locale.ENGLISH, "%d-%02d-%02d %02d:%02d", year, month, day, hour, min));
        }
    };

    @Override
    @SuppressLint("ClickableViewAccessibility")
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_duplication);

        repeatId = getIntent().getIntExtra("id", -1);

        mIvSpeech.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        speechHeld = true;
                        // A stored "vipcode" of "1" makes recognition wait for the VoiceRequest
                        // reply; any other value, including the empty default, starts it at once.
                        SharedPreferences vipPrefs = getSharedPreferences("vip", Context.MODE_PRIVATE);
                        String vipcode = vipPrefs.getString("vipcode", "");
                        if (vipcode.equals("1")) {
                            // Ask the server for the used and allowed voice counts before starting recognition
                            new VoiceRequest(AddDuplicationActivity.this, new HttpCallback<String, String>() {
                                @Override
                                public void onSuccess(String data, String extra, String code) {
                                    Log.e("voice", "onSuccess: " + data);
                                    // Both strings are parsed as ints: data "3" with extra "5"
                                    // starts listening, data "6" with extra "5" shows the upgrade
                                    // dialog.
                                    if (Integer.parseInt(data) <= Integer.parseInt(extra)) {
                                        // Skips the start if the user released the image while the
                                        // request was pending.
                                        if (speechHeld) speechRecognizer.start();
                                    } else {
                                        ConfirmDialog confirmDialog = new ConfirmDialog(getActivity(), new ConfirmDialog.ConfirmListener() {
                                            @Override
                                            public void onLeftBtnClick(View view) {

                                            }

                                            @Override
                                            public void onRightBtnClick(View view) {
                                                // The right button opens the upgrade screen; the
                                                // left one only closes the dialog.
                                                startActivity(Serversgoupactivity.class);

                                            }
                                        });
                                        confirmDialog.setContent(R.string.free_count_over);
                                        confirmDialog.setLeftText(R.string.cancel_novip);
                                        confirmDialog.setRightText(R.string.geo_vip);
                                        showDialogSafety(confirmDialog);
                                    }
                                }

                                // On failure no recognition starts and no message is shown.
                                @Override
                                public void onFail(String code, String msg, String extra) {

                                }
                            }).execute();
                        } else {
                            speechRecognizer.start();
                        }
                        // The pressed background is set even while recognition is still waiting on
                        // the server reply.
                        mIvSpeech.setBackgroundResource(R.drawable.bg_tucao_speech_on_touch);
                        break;
                    case MotionEvent.ACTION_UP:
                    case MotionEvent.ACTION_CANCEL:
                        // Hiding the volume view matters as well as stopping: onFinish restarts
                        // listening only while that view is visible.
                        speechHeld = false;
                        speechRecognizer.stop();
                        mSpvVolume.setVisibility(View.GONE);
                        mIvSpeech.setBackgroundResource(R.color.transparent);
                        break;
                }
                // Returning true consumes ACTION_DOWN, so this listener also receives the matching
                // ACTION_UP or ACTION_CANCEL.
                return true;
            }
        });
        // Created after the touch listener is attached; the listener reads the field only on later
        // touch events.
        speechRecognizer = new BaiduSpeechRecognizer(this, this);

        mBtnClear.setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onSafetyClick(View v) {
                confirmClear();
            }
        });
        mBtnSubmit.setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onSafetyClick(View v) {
                submitContent();
            }
        });
        mLlStartTime.setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onSafetyClick(View v) {
                showDialogSafety(timePickerDialog);
            }
        });
        mLlRepetitionPeriod.setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onSafetyClick(View v) {
                showDialogSafety(repetitionPeriodDialog);
            }
        });

        // Edit mode fetches the entry; add mode calls showDetail(null) so both dialogs still exist
        // before the user taps the rows.
        if (repeatId != -1)
            loadDetail();
        else
            showDetail(null);
    }

    @Override
    public void onError(String error) {
        // Cancels the session after an error so the recognizer is idle for the next press.
        speechRecognizer.cancel();
    }

    @Override
    public void onFinalResult(String nbest) {
        speechRecognizer.cancel();

        // A result goes in at the cursor; when getSelectionStart gives -1 it is appended and the
        // cursor moves to the end.
        int position = mEtContent.getSelectionStart();
        if (position > -1)
            mEtContent.getText().insert(position, nbest);
        else {
            mEtContent.append(nbest);
            mEtContent.setSelection(mEtContent.getText().length());
        }
    }

    @Override
    public void onFinish() {
        // Restarting while the volume view is visible keeps listening across pauses for as long as
        // the image is held.
        if (mSpvVolume.getVisibility() == View.VISIBLE)
            speechRecognizer.start();
    }

    @Override
    public void onReady() {
        // Showing the view also enables the restart in onFinish until release hides it again.
        mSpvVolume.setVisibility(View.VISIBLE);
    }

    @Override
    public boolean onRequestPermission(String... permissions) {
        // Permission requests from the recognizer go through the base activity, and its boolean
        // result goes back to the recognizer.
        return requestPermissions(permissions);
    }

    @Override
    public void onVolumeChange(int volume) {
        mSpvVolume.updateVolume(volume);
    }

    private void confirmClear() {
        // With an empty field nothing happens; otherwise the right button wipes the text.
        if (mEtContent.getText().length() > 0) {
            ConfirmDialog confirmDialog = new ConfirmDialog(this, new ConfirmDialog.ConfirmListener() {
                @Override
                public void onLeftBtnClick(View view) {

                }

                @Override
                public void onRightBtnClick(View view) {
                    mEtContent.setText("");
                }
            });
            confirmDialog.setContent(R.string.sure_to_clear_input_content);
            confirmDialog.setLeftText(R.string.wrong_click);
            confirmDialog.setRightText(R.string.confirm);
            // The dialog is not shown once the activity is finishing.
            if (!isFinishing()) confirmDialog.show();
        }
    }

    private void loadDetail() {
        showLoadingDialog();
        new AppRequestBuilder<DuplicationDetail, Void>(this)
                .setUrl("v1/repeat/repeat_detail")
                .addParam("repeatId", repeatId)
                .setRespType(DuplicationDetail.class)
                .setListener(new HttpCallback<DuplicationDetail, Void>() {
                    @Override
                    public void onSuccess(DuplicationDetail data, Void extra, String code) {
                        dismissLoadingDialog();
                        showDetail(data);
                    }

                    @Override
                    public void onFail(Void extra, String code, String msg) {
                        // With no entry to edit the screen closes after showing the server
                        // message.
                        dismissLoadingDialog();
                        showToast(msg);
                        finish();
                    }
                }).build().execute();
    }

    private void showDetail(DuplicationDetail detail) {
        // detail.typeId is matched as a label against this array, not as a number.
        List<String> repetitionPeriods = Arrays.asList(getResources().getStringArray(R.array.array_repetition_period));
        if (detail != null) {
            mEtContent.append(detail.content);

            try {
                // startTime is split on "-" and its first three parts are parsed; a null value, a
                // missing part or a non-numeric part lands in the catch, leaving the default
                // picker below.
                String[] date = detail.startTime.split("-");
                int year = Integer.parseInt(date[0]);
                // The parsed month goes to the dialog one lower, e.g. "03" becomes 2.
                int month = Integer.parseInt(date[1]) - 1;
                int day = Integer.parseInt(date[2]);
                timePickerDialog = new DateTimeDialog(this, year, month, day, timeSetListener);
            } catch (Exception e) {
                e.printStackTrace();
            }

            // indexOf gives -1 for an unknown label, which becomes 0 and is treated as unset by
            // the next line; a match at index 2 gives 3.
            typeId = repetitionPeriods.indexOf(detail.typeId) + 1;
        }
        // Unset falls back to the last label, e.g. 4 for a four-item array.
        if (typeId == 0) typeId = repetitionPeriods.size();
        mTvRepetitionPeriod.setText(repetitionPeriods.get(typeId - 1));
        repetitionPeriodDialog = new WheelDialog(this, new WheelDialog.OnItemConfirmListener() {
            @Override
            public void onItemConfirmed(int position, String result) {
                // The wheel position is zero-based, so position 1 stores typeId 2.
                typeId = position + 1;
                mTvRepetitionPeriod.setText(result);
            }
        });
        repetitionPeriodDialog.setItems(repetitionPeriods);

        // The default picker is built only when no start date was parsed from the entry.
        if (timePickerDialog == null) timePickerDialog = new DateTimeDialog(this, timeSetListener);
        timePickerDialog.confirm();
    }

    private void submitContent() {
        // Text is trimmed first, so whitespace-only input is rejected with a toast and nothing is
        // sent.
        String content = mEtContent.getText().toString().trim();
        if (TextUtils.isEmpty(content)) {
            showToast(R.string.please_input_content);
            return;
        }

        showLoadingDialog();
        new AppRequestBuilder<String, Void>(this)
                .setUrl(repeatId > 0 ? "repeat/edit_repeat" : "repeat/add_repeat")
                .addParam("content", content)
                .addParam("startTime", startTime)
                .addParam("typeId", typeId)
                .addParam("repeatId", repeatId > 0 ? String.valueOf(repeatId) : null)
                .setListener(new HttpCallback<String, Void>() {
                    @Override
                    public void onSuccess(String data, Void extra, String code) {
                        dismissLoadingDialog();
                        // RESULT_OK makes the list screen reload, and the two static flags ask the
                        // home and workbench screens to reload too.
                        setResult(RESULT_OK);
                        HomeFragment.setForceRefresh();
                        WorkbenchFragment.setForceRefresh();
                        finish();
                    }

                    @Override
                    public void onFail(Void extra, String code, String msg) {
                        dismissLoadingDialog();
                        // On failure the screen stays open with the input kept so the user can
                        // retry.
                        showToast(msg);
                    }
                }).build().execute();
    }
}
