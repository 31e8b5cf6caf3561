/*
 * Fetches open schedules from v1/schedule/schedule_list, filtered by typeId unless the type is
 * ALL, and lists them with per-row selection held in ScheduleSelectAdapter. Row taps and the
 * select-all control change that selection, and each change is followed by updateBottomBar so the
 * complete button and the select-all label match it. Completing sends all selected ids in one
 * schedule_over call, sets the force-refresh flag on both home fragments, and reloads the list. A
 * StatusView over the list container shows an icon and a message when there are no rows or the
 * load failed.
 */
package com.miriro.fauten.activity.schedule;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.ixdevo.http.callback.SimpleHttpCallback;
import com.miriro.fauten.R;
import com.miriro.fauten.adapter.ScheduleSelectAdapter;
import com.miriro.fauten.base.BaseActivity;
import com.miriro.fauten.fragment.home.HomeFragment;
import com.miriro.fauten.fragment.home.HomeFragments;
import com.miriro.fauten.http.AppRequestBuilder;
import com.miriro.fauten.http.model.UnhandledScheduleInfo;
import com.miriro.fauten.http.utils.ErrorCode;
import com.miriro.fauten.listener.DebouncedClickListener;
import com.miriro.fauten.type.ScheduleType;
import com.miriro.fauten.view.StatusView;

/**
 * Today's open schedules of one type, or of every type for {@link ScheduleType#ALL}; extra
 * "type". Rows can be selected and marked done together.
 */
public class ScheduleActivity extends BaseActivity {
    /**
     * Decides both the title and whether typeId is sent with the list request.
     */
    private ScheduleType mType;
    private ScheduleSelectAdapter mAdapter;
    private StatusView mStatusView;
    private TextView mTvSelectAll;
    private Button mBtnComplete;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_schedule);

        // getSerializableExtra gives null when no "type" was put, and the check below turns that
        // into ALL.
        mType = (ScheduleType) getIntent().getSerializableExtra("type");
        if (mType == null) {
            mType = ScheduleType.ALL;
        }
        TextView titleView = findViewById(R.id.tv_title_bar_title);
        if (mType == ScheduleType.ALL) {
            titleView.setText(R.string.today_schedule);
        } else {
            titleView.setText(mType.getTypeName(this));
        }

        ListView listView = findViewById(R.id.lv_schedule);
        mAdapter = new ScheduleSelectAdapter(this);
        listView.setAdapter(mAdapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // A row tap only toggles selection; the bar is then recomputed so the count and
                // enabled state follow.
                mAdapter.toggleSelection(position);
                updateBottomBar();
            }
        });

        mTvSelectAll = findViewById(R.id.tv_select_all);
        mBtnComplete = findViewById(R.id.btn_complete);
        DebouncedClickListener listener = new DebouncedClickListener() {
            @Override
            public void onSafetyClick(View v) {
                switch (v.getId()) {
                    case R.id.btn_back:
                        finish();
                        break;
                    case R.id.tv_select_all:
                        // Switches between all and none: if every row is selected this clears
                        // them, otherwise it selects them all.
                        mAdapter.selectAll(!mAdapter.isAllSelected());
                        updateBottomBar();
                        break;
                    case R.id.btn_complete:
                        completeSelected();
                        break;
                }
            }
        };
        findViewById(R.id.btn_back).setOnClickListener(listener);
        mTvSelectAll.setOnClickListener(listener);
        mBtnComplete.setOnClickListener(listener);

        mStatusView = new StatusView(this);
        mStatusView.bindContainer((FrameLayout) findViewById(R.id.fl_container));

        loadSchedules();
    }

    /**
     * Recomputes the bar from the adapter. For example, 3 of 5 rows selected enables the button
     * with a count of 3 and leaves the label on select-all.
     */
    private void updateBottomBar() {
        int count = mAdapter.selectedCount();
        mBtnComplete.setEnabled(count > 0);
        mBtnComplete.setText(getString(R.string.f_complete_count, count));
        // The count check makes an empty list always show select-all, whatever isAllSelected
        // returns when there are no rows.
        mTvSelectAll.setText(mAdapter.getCount() > 0 && mAdapter.isAllSelected()
                ? R.string.unselect_all : R.string.select_all);
    }

    private void loadSchedules() {
        showLoadingDialog();
        AppRequestBuilder<UnhandledScheduleInfo, Void> builder = new AppRequestBuilder<UnhandledScheduleInfo, Void>(this)
                .setUrl("v1/schedule/schedule_list")
                .setRespType(UnhandledScheduleInfo.class);
        if (mType != ScheduleType.ALL) {
            builder.addParam("typeId", mType.getTypeId());
        }
        builder.setListener(new SimpleHttpCallback<UnhandledScheduleInfo, Void>() {
            @Override
            public void onSuccess(UnhandledScheduleInfo data, Void extra, String msg) {
                dismissLoadingDialog();
                // Selection is cleared before the new rows are set, so old selections don't land
                // on whatever rows now sit at those positions.
                mAdapter.selectAll(false);
                // A null body is passed on as a null list; the empty check below relies on the
                // adapter's count.
                mAdapter.setData(data == null ? null : data.getList());
                if (mAdapter.getCount() == 0) {
                    showEmpty(getString(R.string.no_schedule));
                } else {
                    mStatusView.dismiss();
                }
                updateBottomBar();
            }

            @Override
            public void onFail(String errCode, String errMsg) {
                dismissLoadingDialog();
                // Rows are cleared on failure, so the selection and the bottom bar no longer refer
                // to earlier items.
                mAdapter.clearDataList();
                // The server's NO_DATA code is shown as the ordinary no-schedule message; any
                // other failure shows the server's text.
                showEmpty(ErrorCode.NO_DATA.is(errCode) ? getString(R.string.no_schedule) : errMsg);
                updateBottomBar();
            }
        }).build().execute();
    }

    private void showEmpty(String message) {
        // Reset first so settings from an earlier state of the status view don't carry into this
        // one.
        mStatusView.reset();
        mStatusView.setIcon(R.drawable.ic_no_data);
        mStatusView.setMessage(message);
        mStatusView.show();
    }

    /**
     * The selected ids go as one comma-separated "rid", status 1 (done).
     */
    private void completeSelected() {
        String ids = mAdapter.joinSelectedIds();
        // With nothing selected there is nothing to send; updateBottomBar also disables the button
        // in that case.
        if (ids.isEmpty()) {
            return;
        }
        showLoadingDialog();
        new AppRequestBuilder<String, Void>(this)
                .setUrl("v1/schedule/schedule_over")
                .addParam("rid", ids)
                .addParam("status", 1)
                .setListener(new SimpleHttpCallback<String, Void>() {
                    @Override
                    public void onSuccess(String data, Void extra, String msg) {
                        dismissLoadingDialog();
                        showToast(msg);
                        HomeFragment.setForceRefresh();
                        HomeFragments.setForceRefresh();
                        // Reloading fetches the list again, and loadSchedules clears the selection
                        // before setting the new rows.
                        loadSchedules();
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
