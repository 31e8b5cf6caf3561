/*
 * Creates a schedule entry from a title, a type, a start time and a remind flag. It reuses the
 * schedule edit layout and hides the content field and the finish button. mStartTime is kept in
 * seconds: setStartTime fills it both from the current time and from the picker, and pickTime
 * converts it back to milliseconds to preset the picker. save checks the title, posts the form,
 * and on success flags both home fragments and closes the screen.
 */
package com.miriro.fauten.activity.schedule;

import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;

import com.bigkoo.pickerview.builder.TimePickerBuilder;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;
import com.bigkoo.pickerview.view.TimePickerView;
import com.ixdevo.http.callback.SimpleHttpCallback;
import com.miriro.fauten.R;
import com.miriro.fauten.base.BaseActivity;
import com.miriro.fauten.fragment.home.HomeFragment;
import com.miriro.fauten.fragment.home.HomeFragments;
import com.miriro.fauten.http.AppRequestBuilder;
import com.miriro.fauten.listener.DebouncedClickListener;
import com.miriro.fauten.type.ScheduleType;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * New schedule: title, type, start time and whether to remind. Sent like the home screen's voice
 * schedule, through v1/schedule/create_visiting; the type defaults to the last one (typeId 7),
 * the one the voice schedule uses.
 */
public class AddScheduleActivity extends BaseActivity {
    /**
     * One static instance is shared. SimpleDateFormat keeps mutable state, so it must only be used
     * from one thread at a time.
     */
    private static final SimpleDateFormat TIME_FORMAT =
            new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA);

    private EditText mEtTitle;
    private TextView mTvTime;
    private TextView mTvType;
    private CheckBox mCbRemind;
    private ScheduleType mType = ScheduleType.H;
    /** Start time in seconds. */
    private long mStartTime;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_schedule_edit);

        ((TextView) findViewById(R.id.tv_title_bar_title)).setText(R.string.add_schedule);
        mEtTitle = findViewById(R.id.et_title);
        mTvTime = findViewById(R.id.tv_time);
        mTvType = findViewById(R.id.tv_type);
        mCbRemind = findViewById(R.id.cb_remind);
        // A new schedule has no content field and nothing to finish yet.
        findViewById(R.id.ll_content).setVisibility(View.GONE);
        findViewById(R.id.btn_finish).setVisibility(View.GONE);

        // New schedules remind by default; the checkbox value is sent as 1 or 0.
        mCbRemind.setChecked(true);
        mTvType.setText(mType.getTypeName(this));
        // Starts at the current moment including its seconds, while the label shows only minutes.
        // For example, 10:15:42 shows as "10:15" but still sends those 42 seconds.
        setStartTime(new Date());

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
                    case R.id.ll_type:
                        pickType();
                        break;
                }
            }
        };
        findViewById(R.id.btn_back).setOnClickListener(listener);
        findViewById(R.id.tv_save).setOnClickListener(listener);
        findViewById(R.id.ll_time).setOnClickListener(listener);
        findViewById(R.id.ll_type).setOnClickListener(listener);
    }

    private void setStartTime(Date date) {
        // Integer division truncates milliseconds: 90500 ms becomes 90 s.
        mStartTime = date.getTime() / 1000;
        mTvTime.setText(TIME_FORMAT.format(date));
    }

    private void pickTime() {
        Calendar selected = Calendar.getInstance();
        // Converted back to milliseconds so the picker opens on the time currently chosen.
        selected.setTimeInMillis(mStartTime * 1000);
        // The boolean array shows year, month, day, hour and minute, and hides seconds.
        TimePickerView picker = new TimePickerBuilder(this, new OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {
                setStartTime(date);
            }
        })
                .setType(new boolean[]{true, true, true, true, true, false})
                .setDate(selected)
                .build();
        picker.show();
    }

    private void pickType() {
        // The tapped index is passed to ScheduleType.parse, so the order of the schedule_type
        // array must match the indexes parse accepts.
        final String[] names = getResources().getStringArray(R.array.schedule_type);
        new AlertDialog.Builder(this)
                .setTitle(R.string.schedule_type)
                .setItems(names, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        mType = ScheduleType.parse(which);
                        mTvType.setText(mType.getTypeName(AddScheduleActivity.this));
                    }
                })
                .show();
    }

    private void save() {
        String title = mEtTitle.getText().toString().trim();
        // The title is trimmed first, so a title of only spaces is rejected with a toast and
        // nothing is sent.
        if (TextUtils.isEmpty(title)) {
            showToast(R.string.input_schedule_title);
            return;
        }
        showLoadingDialog();
        // startTime is sent in seconds, remind as 1 or 0, and repetition is always 1. The extra is
        // parsed as a String.
        new AppRequestBuilder<String, String>(this)
                .setUrl("v1/schedule/create_visiting")
                .addParam("title", title)
                .addParam("typeId", mType.getTypeId())
                .addParam("startTime", mStartTime)
                .addParam("remind", mCbRemind.isChecked() ? 1 : 0)
                .addParam("repetition", 1)
                .setExtraType(String.class)
                .setListener(new SimpleHttpCallback<String, String>() {
                    @Override
                    public void onSuccess(String data, String extra, String msg) {
                        dismissLoadingDialog();
                        showToast(msg);
                        // Both HomeFragment and HomeFragments are flagged before the screen
                        // closes.
                        HomeFragment.setForceRefresh();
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
}
