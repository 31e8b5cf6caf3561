/*
 * Creates or edits one follow-up record for a customer, then saves it and its pictures. onCreate
 * reads the customer and follow-up ids, seeds the choices from the store, and fills the form when
 * editing. The choices are held as 1-based indices and millisecond times, and showChoices redraws
 * their labels after every change. Holding the speech icon drives the recognizer, whose text is
 * inserted into the content box. submit writes the record through CustomerDao and then either
 * finishes or uploads pictures under the saved gid. The photo callback finishes the screen once
 * the upload succeeds.
 */
package com.miriro.fauten.activity.customer.followup;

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

import com.ixdevo.baidu.speech.BaiduSpeechRecognizer;
import com.ixdevo.baidu.speech.RecognitionCallback;
import com.ixdevo.http.callback.HttpCallback;
import com.miriro.fauten.R;
import com.miriro.fauten.activity.customer.followup.model.FollowupDetail;
import com.miriro.fauten.activity.vip.Serversgoupactivity;
import com.miriro.fauten.base.BaseButterKnifeActivity;
import com.miriro.fauten.callback.ListCallback;
import com.miriro.fauten.database.CustomerDao;
import com.miriro.fauten.dialog.ConfirmDialog;
import com.miriro.fauten.dialog.DateTimeDialog;
import com.miriro.fauten.dialog.WheelDialog;
import com.miriro.fauten.fragment.customer.classify.CustomerFragment;
import com.miriro.fauten.http.model.Image;
import com.miriro.fauten.http.system.VoiceRequest;
import com.miriro.fauten.listener.DebouncedClickListener;
import com.miriro.fauten.service.LocalService;
import com.miriro.fauten.utils.DateUtils;
import com.miriro.fauten.view.PhotoPickerView;
import com.miriro.fauten.view.SpeechVolumeView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 添加或编辑一条跟进记录：内容（可语音输入）、跟进方式、客户阶段、跟进时间、下次跟进时间和图片。
 * Extras: "id" is the customer's cid; "gid" is the follow-up to edit, or -1 for a new one.
 * The record is written to the local store first, then its pictures are uploaded under its gid.
 */
public class AddFollowupActivity extends BaseButterKnifeActivity implements ListCallback {

    @BindView(R.id.tv_title_bar_title)
    TextView mTvTitleBarTitle;
    @BindView(R.id.btn_submit)
    Button mBtnSubmit;
    @BindView(R.id.tv_tips)
    TextView mTvTips;
    @BindView(R.id.iv_speech)
    ImageView mIvSpeech;
    @BindView(R.id.btn_clear)
    Button mBtnClear;
    @BindView(R.id.et_content)
    EditText mEtContent;
    @BindView(R.id.tv_followup_way)
    TextView mTvFollowupWay;
    @BindView(R.id.ll_followup_way)
    LinearLayout mLlFollowupWay;
    @BindView(R.id.tv_customer_step)
    TextView mTvCustomerStep;
    @BindView(R.id.ll_customer_step)
    LinearLayout mLlCustomerStep;
    @BindView(R.id.tv_followup_time)
    TextView mTvFollowupTime;
    @BindView(R.id.ll_followup_time)
    LinearLayout mLlFollowupTime;
    @BindView(R.id.tv_next_followup_time)
    TextView mTvNextFollowupTime;
    @BindView(R.id.ll_next_followup_time)
    LinearLayout mLlNextFollowupTime;
    @BindView(R.id.photo_picker)
    PhotoPickerView mPhotoPicker;
    @BindView(R.id.spv_volume)
    SpeechVolumeView mSpvVolume;

    /**
     * Shared by every lookup and save in this screen: the labels, the current stage, the record to
     * edit and the final write.
     */
    private CustomerDao customerDao;
    private BaiduSpeechRecognizer speechRecognizer;

    /**
     * The value of the "id" extra, or -1 when absent. It is used as the cid for the stage lookup,
     * the save and the photo upload.
     */
    private int customerId;
    /**
     * -1 means a new follow-up. After a successful save it holds the gid the store returned, so
     * the photo upload goes under that record.
     */
    private int gid;
    /**
     * 1-based index into the follow modes, stored as client_followModel.
     */
    private int followMode = 1;
    /**
     * 1-based client_clientStatus written to the customer with the follow-up.
     */
    private int customerStep = 1;
    /**
     * Starts at the current time. Editing replaces it with the record's stored time, converted
     * from seconds.
     */
    private long followupTimeMs;
    /**
     * 0 means no next follow-up is planned.
     */
    private long nextFollowupTimeMs;

    @SuppressLint("ClickableViewAccessibility")
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_followup);
        customerDao = new CustomerDao(this);
        customerId = getIntent().getIntExtra("id", -1);
        gid = getIntent().getIntExtra("gid", -1);

        // The title follows the mode: add when no gid was passed, edit otherwise.
        mTvTitleBarTitle.setText(getString(gid == -1 ? R.string.add_followup : R.string.edit_followup));
        mTvTips.setText(Html.fromHtml(getString(R.string.h_add_followup_tips1)));

        // The picker's height is worked out from the full screen width and set as a fixed layout
        // height.
        int photoSize = getResources().getDisplayMetrics().widthPixels;
        int photoHeight = mPhotoPicker.measureHeight(photoSize);
        if (gid != -1) {
            // The adapter takes the customer and follow-up ids when it is built, so it is built
            // again once they are set; its delete button needs them.
            mPhotoPicker.setmMcid(this, customerId, 1, gid);
            photoHeight = mPhotoPicker.measureHeight(photoSize);
        }
        mPhotoPicker.setLayoutParams(new LinearLayout.LayoutParams(-1, photoHeight));
        mPhotoPicker.bindActivity(this);
        mPhotoPicker.setCallback(new PhotoCallback());

        speechRecognizer = new BaiduSpeechRecognizer(this, new SpeechCallback());
        mIvSpeech.setOnTouchListener(new SpeechTouchListener());

        ActionClickListener clickListener = new ActionClickListener();
        findViewById(R.id.btn_title_back).setOnClickListener(clickListener);
        mBtnSubmit.setOnClickListener(clickListener);
        mBtnClear.setOnClickListener(clickListener);
        mLlFollowupWay.setOnClickListener(clickListener);
        mLlCustomerStep.setOnClickListener(clickListener);
        mLlFollowupTime.setOnClickListener(clickListener);
        mLlNextFollowupTime.setOnClickListener(clickListener);

        followupTimeMs = System.currentTimeMillis();
        try {
            // Seeds the stage from the customer's current status. Any exception falls back to 1,
            // and loadFollowup overrides it with the record's own status when positive.
            customerStep = customerDao.getClientStatus(customerId);
        } catch (Exception e) {
            customerStep = 1;
        }
        if (gid != -1) {
            loadFollowup();
        }
        showChoices();
    }

    private void loadFollowup() {
        FollowupDetail detail = customerDao.getFollowupDetail(gid);
        mEtContent.setText(detail.getContent());
        // The cursor moves to the end only when there is content, since a null content has no
        // length.
        if (detail.getContent() != null) {
            mEtContent.setSelection(detail.getContent().length());
        }
        // Each stored value replaces the default only when positive, so zeros in the record keep
        // the defaults set in onCreate.
        if (detail.getFollowMode() > 0) {
            followMode = detail.getFollowMode();
        }
        if (detail.getClientStatus() > 0) {
            customerStep = detail.getClientStatus();
        }
        if (detail.getCreateTime() > 0) {
            // Stored times are in seconds. The L suffix makes the product a long.
            followupTimeMs = detail.getCreateTime() * 1000L;
        }
        if (detail.getNextFollow() > 0) {
            nextFollowupTimeMs = detail.getNextFollow() * 1000L;
        }
        List<String> paths = detail.getImagePath();
        // Pairs paths with the comma-separated ids by position, stopping at the shorter list. For
        // example, three paths and "7,8" give two pictures. Paths without a "." are skipped but
        // still use up their id.
        String[] ids = detail.getImage() == null ? new String[0] : detail.getImage().split(",");
        if (paths != null) {
            for (int i = 0; i < paths.size() && i < ids.length; i++) {
                String path = paths.get(i);
                if (!TextUtils.isEmpty(path) && path.contains(".")) {
                    mPhotoPicker.addItem(new Image(path, ids[i]));
                }
            }
        }
    }

    private void showChoices() {
        List<String> modes = customerDao.getContactTypes();
        // followMode and customerStep are 1-based. For example, followMode 2 shows modes.get(1),
        // and a value outside 1..size shows a blank label.
        mTvFollowupWay.setText(followMode >= 1 && followMode <= modes.size() ? modes.get(followMode - 1) : "");
        List<String> steps = customerDao.getStageNames();
        mTvCustomerStep.setText(customerStep >= 1 && customerStep <= steps.size() ? steps.get(customerStep - 1) : "");
        mTvFollowupTime.setText(DateUtils.formatDateTime(followupTimeMs));
        mTvNextFollowupTime.setText(nextFollowupTimeMs == 0 ? getString(R.string.not_set) : DateUtils.formatDateTime(nextFollowupTimeMs));
    }

    private void showListPicker(List<String> items, WheelDialog.OnItemConfirmListener listener) {
        WheelDialog dialog = new WheelDialog(this, listener);
        dialog.setItems(items);
        showDialogSafety(dialog);
    }

    private void submit() {
        String content = mEtContent.getText().toString().trim();
        if (TextUtils.isEmpty(content)) {
            showToast(R.string.please_input_followup_content);
            mEtContent.requestFocus();
            return;
        }
        // A next follow-up time is optional. When it is set, it must be later than the follow-up
        // time. For example, both times equal is rejected.
        if (nextFollowupTimeMs != 0 && nextFollowupTimeMs <= followupTimeMs) {
            showToast(R.string.next_followup_time_too_early);
            return;
        }
        // A new follow-up takes a fresh id in seconds; an edited one keeps its own.
        String followId = gid == -1 ? String.valueOf(System.currentTimeMillis() / 1000) : String.valueOf(gid);
        // Times are saved in whole seconds. With no next follow-up set, nextFollow is "0" and its
        // display text is empty.
        String createTime = String.valueOf(followupTimeMs / 1000);
        String nextFollow = String.valueOf(nextFollowupTimeMs / 1000);
        String nextFollowText = nextFollowupTimeMs == 0 ? "" : DateUtils.formatDateTime(nextFollowupTimeMs);
        int savedGid = customerDao.saveCustomer(followId, String.valueOf(customerId), customerStep, content,
                createTime, String.valueOf(followMode), nextFollow, nextFollowText);
        // The store returns the saved gid, and 0 means failure. The form stays open so the user
        // can retry.
        if (savedGid == 0) {
            showToast(R.string.save_fail);
            return;
        }
        // Kept before the upload so the pictures attach to the gid the store actually wrote.
        gid = savedGid;
        CustomerFragment.setForceRefresh();
        // The reminder service sets the alarms again, this follow-up's next time among them.
        startService(new Intent(this, LocalService.class));
        // With pictures, the screen finishes only from onUploadPhotoSuccess. Without pictures, it
        // finishes here.
        if (mPhotoPicker.getImageCount() > 0) {
            mPhotoPicker.setmMcid(this, customerId, 1, gid);
            mPhotoPicker.uploadPhoto();
        } else {
            done();
        }
    }

    private void done() {
        showToast(R.string.save_success);
        setResult(RESULT_OK);
        finish();
    }

    private void confirmClear() {
        // Nothing to clear, so no dialog is shown.
        if (mEtContent.getText().length() == 0) {
            return;
        }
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
        showDialogSafety(dialog);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwarded so the picker can handle the photo results it requested.
        mPhotoPicker.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onDestroy() {
        // Releases the recognizer and the picker before the activity is torn down.
        speechRecognizer.release();
        mPhotoPicker.onDestroy();
        super.onDestroy();
    }

    @Override
    public void success(ArrayList<HashMap<String, String>> data) {
    }

    @Override
    public void showErrorInfo() {
    }

    private class ActionClickListener extends DebouncedClickListener {
        @Override
        public void onSafetyClick(View v) {
            switch (v.getId()) {
                case R.id.btn_title_back:
                    // Unlike saving, back here closes without asking and keeps nothing entered.
                    finish();
                    break;
                case R.id.btn_submit:
                    submit();
                    break;
                case R.id.btn_clear:
                    confirmClear();
                    break;
                case R.id.ll_followup_way:
                    showListPicker(customerDao.getContactTypes(), new WheelDialog.OnItemConfirmListener() {
                        @Override
                        public void onItemConfirmed(int index, String item) {
                            // The wheel index is 0-based and the stored values are 1-based. For
                            // example, index 0 gives followMode 1.
                            followMode = index + 1;
                            showChoices();
                        }
                    });
                    break;
                case R.id.ll_customer_step:
                    showListPicker(customerDao.getStageNames(), new WheelDialog.OnItemConfirmListener() {
                        @Override
                        public void onItemConfirmed(int index, String item) {
                            customerStep = index + 1;
                            showChoices();
                        }
                    });
                    break;
                case R.id.ll_followup_time:
                    showDialogSafety(new DateTimeDialog(AddFollowupActivity.this, followupTimeMs, new DateTimeDialog.DateTimeListener() {
                        @Override
                        public void onDateTimeSet(long timeInMillis, int year, int month, int day, int hour, int minute) {
                            followupTimeMs = timeInMillis;
                            showChoices();
                        }
                    }));
                    break;
                case R.id.ll_next_followup_time:
                    // An unset next time opens the dialog at the current time. Otherwise it opens
                    // at the chosen time.
                    long start = nextFollowupTimeMs == 0 ? System.currentTimeMillis() : nextFollowupTimeMs;
                    showDialogSafety(new DateTimeDialog(AddFollowupActivity.this, start, new DateTimeDialog.DateTimeListener() {
                        @Override
                        public void onDateTimeSet(long timeInMillis, int year, int month, int day, int hour, int minute) {
                            nextFollowupTimeMs = timeInMillis;
                            showChoices();
                        }
                    }));
                    break;
                default:
            }
        }
    }

    private class SpeechTouchListener implements View.OnTouchListener {
        /**
         * True between press and release. The async quota reply reads it so listening does not
         * start after the finger has lifted.
         */
        private boolean held;
        @SuppressLint("ClickableViewAccessibility")
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    held = true;
                    // Free users ("vipcode" 1) have a limited number of dictations; the count is
                    // checked with the server before listening starts.
                    if (getSharedPreferences("vip", MODE_PRIVATE).getString("vipcode", "").equals("1")) {
                        new VoiceRequest(AddFollowupActivity.this, new HttpCallback<String, String>() {
                            @Override
                            public void onSuccess(String data, String param, String msg) {
                                Log.e("voice", "onSuccess: " + data);
                                // The reply's data and param are compared as integers. Listening
                                // starts when data is not greater than param. Otherwise the
                                // membership dialog opens.
                                if (Integer.parseInt(data) <= Integer.parseInt(param)) {
                                    if (held) speechRecognizer.start();
                                } else {
                                    ConfirmDialog dialog = new ConfirmDialog(getActivity(), new ConfirmDialog.ConfirmListener() {
                                        @Override
                                        public void onRightBtnClick(View view) {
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
                        // Any vipcode other than "1" starts listening at once, with no quota
                        // check.
                        speechRecognizer.start();
                    }
                    mIvSpeech.setBackgroundResource(R.drawable.bg_tucao_speech_on_touch);
                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    held = false;
                    // Hiding the volume view also tells onFinish that the press is over, so the
                    // recognizer is not restarted.
                    speechRecognizer.stop();
                    mSpvVolume.setVisibility(View.GONE);
                    mIvSpeech.setBackgroundResource(android.R.color.transparent);
                    break;
                default:
            }
            // Consumes every event, so this view keeps receiving the up or cancel that stops
            // listening.
            return true;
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
            // The follow-up itself is already saved; only its pictures failed.
            showToast(message);
        }

        @Override
        public void onUploadPhotoSuccess(String imageIds) {
            done();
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
            return requestPermissions(permissions);
        }

        @Override
        public void onReady() {
            // The volume view becomes visible only while the recognizer is ready, and onFinish
            // treats that visibility as "still pressed".
            mSpvVolume.setVisibility(View.VISIBLE);
        }

        @Override
        public void onVolumeChange(int volume) {
            mSpvVolume.updateVolume(volume);
        }

        @Override
        public void onFinalResult(String result) {
            // The recognizer is cancelled before the text is used. The result is inserted at the
            // cursor, or appended at the end when there is no selection.
            speechRecognizer.cancel();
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
            // Still pressed: keep listening for continuous dictation.
            if (mSpvVolume.getVisibility() == View.VISIBLE) {
                speechRecognizer.start();
            }
        }

        @Override
        public void onError(String error) {
            // An error cancels the current session. Because the volume view stays as it was, the
            // recognizer restarts only through onFinish or a new press.
            speechRecognizer.cancel();
        }
    }
}
