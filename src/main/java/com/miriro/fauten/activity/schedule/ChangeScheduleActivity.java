/*
 * Loads one schedule by id from v1/schedule/schedule_detail and fills the form with it. From there
 * the user can send the edited title, content, start time and remind flag to
 * v1/schedule/edit_schedule, or flip its done state through v1/schedule/schedule_over. The loaded
 * detail is kept in mDetail, and both actions return early until it has arrived, because they
 * reuse its typeId, repetition and status. The start time is held in seconds in mStartTime: it is
 * set from the detail, replaced by the time picker, and shown with one shared pattern. A
 * successful save or toggle sets the home screen's force-refresh flag.
 */
package com.miriro.fauten.activity.schedule;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.bigkoo.pickerview.builder.TimePickerBuilder;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;
import com.bigkoo.pickerview.view.TimePickerView;
import com.ixdevo.http.callback.SimpleHttpCallback;
import com.miriro.fauten.R;
import com.miriro.fauten.activity.schedule.model.ScheduleDetail;
import com.miriro.fauten.base.BaseActivity;
import com.miriro.fauten.fragment.home.HomeFragments;
import com.miriro.fauten.http.AppRequestBuilder;
import com.miriro.fauten.listener.DebouncedClickListener;
import com.miriro.fauten.type.ScheduleType;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Shows one schedule and lets it be edited, or marked done / reopened. Extras: "id", the
 * schedule, and "cid", its customer (0 or -1 for none).
 */
public class ChangeScheduleActivity extends BaseActivity {
    /**
     * Minute precision matches the picker, which hides its seconds column. The detail display and
     * the picker callback share this one pattern, so a loaded time and a picked time look the
     * same.
     */
    private static final SimpleDateFormat TIME_FORMAT =
            new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA);

    /**
     * Sent as "id" to the detail and edit calls but as "rid" to schedule_over; it is 0 when the
     * extra is missing.
     */
    private int mId;
    /**
     * Passed through unchanged as "cid" on save; nothing else on this screen reads it.
     */
    private int mCid;
    /**
     * Null until the detail request succeeds with a body. toggleStatus writes the new status back
     * here after a successful call, so the next toggle flips from the current state.
     */
    private ScheduleDetail mDetail;
    /** Start time in seconds. */
    private long mStartTime;

    private EditText mEtTitle;
    private EditText mEtContent;
    private TextView mTvTime;
    private TextView mTvType;
    private CheckBox mCbRemind;
    private Button mBtnFinish;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_schedule_edit);

        mId = getIntent().getIntExtra("id", 0);
        mCid = getIntent().getIntExtra("cid", 0);

        ((TextView) findViewById(R.id.tv_title_bar_title)).setText(R.string.schedule_detail);
        mEtTitle = findViewById(R.id.et_title);
        mEtContent = findViewById(R.id.et_content);
        mTvTime = findViewById(R.id.tv_time);
        mTvType = findViewById(R.id.tv_type);
        mCbRemind = findViewById(R.id.cb_remind);
        mBtnFinish = findViewById(R.id.btn_finish);
        // The type is fixed once created; only its name is shown.
        findViewById(R.id.iv_type_arrow).setVisibility(View.GONE);

        // One listener serves all four clickable views and picks the action by view id.
        DebouncedClickListener listener = new DebouncedClickListener() {
            @Override
            public void onSafetyClick(View v) {
                switch (v.getId()) {
                    case R.id.btn_back:
                        finish();
                        break;
                    case R.id.tv_save:
                        save();
                        break;
                    case R.id.ll_time:
                        pickTime();
                        break;
                    case R.id.btn_finish:
                        toggleStatus();
                        break;
                }
            }
        };
        findViewById(R.id.btn_back).setOnClickListener(listener);
        findViewById(R.id.tv_save).setOnClickListener(listener);
        findViewById(R.id.ll_time).setOnClickListener(listener);
        mBtnFinish.setOnClickListener(listener);

        // Until this request succeeds, the form stays empty and save and toggle do nothing.
        loadDetail();
    }

    private void loadDetail() {
        showLoadingDialog();
        new AppRequestBuilder<ScheduleDetail, Void>(this)
                .setUrl("v1/schedule/schedule_detail")
                .addParam("id", mId)
                .setRespType(ScheduleDetail.class)
                .setListener(new SimpleHttpCallback<ScheduleDetail, Void>() {
                    @Override
                    public void onSuccess(ScheduleDetail data, Void extra, String msg) {
                        dismissLoadingDialog();
                        // A successful response without a body leaves mDetail null, so the save
                        // and finish actions keep returning early.
                        if (data == null) {
                            showToast(R.string.no_data);
                            return;
                        }
                        showDetail(data);
                    }

                    @Override
                    public void onFail(String errCode, String errMsg) {
                        dismissLoadingDialog();
                        showToast(errMsg);
                    }
                })
                .build()
                .execute();
    }

    private void showDetail(ScheduleDetail detail) {
        mDetail = detail;
        mEtTitle.setText(detail.title);
        mEtContent.setText(detail.content);
        mStartTime = detail.startTime;
        // Server times are in seconds and Date takes milliseconds, so 1700000000 becomes
        // 1700000000000.
        mTvTime.setText(TIME_FORMAT.format(new Date(mStartTime * 1000)));
        // The type id is shifted down by one before the lookup, so typeId 3 is parsed as 2. The
        // unshifted typeId is what save sends back.
        ScheduleType type = ScheduleType.parse(detail.typeId - 1);
        mTvType.setText(type.getTypeName(this));
        // Only the value 1 means reminding; any other value leaves the box unchecked.
        mCbRemind.setChecked(detail.remind == 1);
        // Status 0 is open, so the button offers to mark it finished; any other status offers to
        // reopen it.
        mBtnFinish.setText(detail.status == 0 ? R.string.mark_finished : R.string.mark_unfinished);
    }

    private void pickTime() {
        Calendar selected = Calendar.getInstance();
        // A start time of 0 or less leaves the picker on the current time rather than on the
        // epoch.
        if (mStartTime > 0) {
            selected.setTimeInMillis(mStartTime * 1000);
        }
        // The flag array shows year, month, day, hour and minute and hides seconds, matching
        // TIME_FORMAT.
        TimePickerView picker = new TimePickerBuilder(this, new OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {
                // Dividing by 1000 turns the milliseconds back into seconds. The new time reaches
                // the server only when save runs.
                mStartTime = date.getTime() / 1000;
                mTvTime.setText(TIME_FORMAT.format(date));
            }
        })
                .setType(new boolean[]{true, true, true, true, true, false})
                .setDate(selected)
                .build();
        picker.show();
    }

    private void save() {
        if (mDetail == null) {
            return;
        }
        // Only the title is required. Trimming makes a title of only spaces count as empty.
        String title = mEtTitle.getText().toString().trim();
        if (TextUtils.isEmpty(title)) {
            showToast(R.string.input_schedule_title);
            return;
        }
        showLoadingDialog();
        // typeId and repetition come from the loaded detail because this screen cannot change
        // them; every other field comes from the current form.
        new AppRequestBuilder<String, Void>(this)
                .setUrl("v1/schedule/edit_schedule")
                .addParam("id", mId)
                .addParam("cid", mCid)
                .addParam("title", title)
                .addParam("content", mEtContent.getText().toString().trim())
                .addParam("typeId", mDetail.typeId)
                .addParam("startTime", mStartTime)
                .addParam("remind", mCbRemind.isChecked() ? 1 : 0)
                .addParam("repetition", mDetail.repetition)
                .setListener(new SimpleHttpCallback<String, Void>() {
                    @Override
                    public void onSuccess(String data, Void extra, String msg) {
                        dismissLoadingDialog();
                        showToast(msg);
                        // Marks the home lists stale so they reload, then closes this screen.
                        HomeFragments.setForceRefresh();
                        finish();
                    }

                    @Override
                    public void onFail(String errCode, String errMsg) {
                        dismissLoadingDialog();
                        showToast(errMsg);
                    }
                })
                .build()
                .execute();
    }

    /**
     * An open schedule (status 0) is marked done, a done one reopened.
     */
    private void toggleStatus() {
        if (mDetail == null) {
            return;
        }
        // The target status is computed before the request: 0 becomes 1, and any non-zero status
        // becomes 0.
        final int status = mDetail.status == 0 ? 1 : 0;
        showLoadingDialog();
        new AppRequestBuilder<String, Void>(this)
                .setUrl("v1/schedule/schedule_over")
                .addParam("rid", mId)
                .addParam("status", status)
                .setListener(new SimpleHttpCallback<String, Void>() {
                    @Override
                    public void onSuccess(String data, Void extra, String msg) {
                        dismissLoadingDialog();
                        showToast(msg);
                        HomeFragments.setForceRefresh();
                        // Local state and the button label change only after the server accepts
                        // the change, so a failed call leaves both as they were.
                        mDetail.status = status;
                        mBtnFinish.setText(status == 0 ? R.string.mark_finished : R.string.mark_unfinished);
                    }

                    @Override
                    public void onFail(String errCode, String errMsg) {
                        dismissLoadingDialog();
                        showToast(errMsg);
                    }
                })
                .build()
                .execute();
    }
}
