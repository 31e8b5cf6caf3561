/*
 * Lists the new-user reward tasks from v1/system/task_list in a RewardAdapter and lets the user
 * claim a task. The adapter calls onRewardComplete when a task's button is pressed. The activity
 * then posts the task id to v1/system/complete_task and, on success, flags the home screen for
 * refresh and reloads the list. One StatusView over fl_container covers both the empty and the
 * error state.
 */
package com.miriro.fauten.activity.reward;

import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.google.gson.reflect.TypeToken;
import com.ixdevo.http.callback.SimpleHttpCallback;
import com.miriro.fauten.R;
import com.miriro.fauten.adapter.RewardAdapter;
import com.miriro.fauten.base.BaseActivity;
import com.miriro.fauten.fragment.home.HomeFragment;
import com.miriro.fauten.http.AppRequestBuilder;
import com.miriro.fauten.http.model.RewardItem;
import com.miriro.fauten.http.utils.ErrorCode;
import com.miriro.fauten.listener.DebouncedClickListener;
import com.miriro.fauten.view.StatusView;

import java.util.List;

/**
 * New-user reward tasks ("新人奖励") with their rewards; a pending task's button claims it.
 */
public class NewUserRewardActivity extends BaseActivity implements RewardAdapter.OnRewardCompleteListener {
    private RewardAdapter mAdapter;
    private StatusView mStatusView;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_user_reward);

        ((TextView) findViewById(R.id.tv_title_bar_title)).setText(R.string.new_user_reward);
        findViewById(R.id.btn_back).setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onSafetyClick(View v) {
                finish();
            }
        });

        ListView listView = findViewById(R.id.lv_reward);
        // The activity is passed both as the context and as the OnRewardCompleteListener that
        // receives claim clicks.
        mAdapter = new RewardAdapter(this, this);
        listView.setAdapter(mAdapter);

        mStatusView = new StatusView(this);
        mStatusView.bindContainer((FrameLayout) findViewById(R.id.fl_container));

        loadRewards();
    }

    private void loadRewards() {
        showLoadingDialog();
        // The anonymous TypeToken subclass keeps the generic type List<RewardItem> at runtime, so
        // the response can be parsed into a typed list rather than raw objects.
        new AppRequestBuilder<List<RewardItem>, Void>(this)
                .setUrl("v1/system/task_list")
                .setRespType(new TypeToken<List<RewardItem>>() {
                }.getType())
                .setListener(new SimpleHttpCallback<List<RewardItem>, Void>() {
                    @Override
                    public void onSuccess(List<RewardItem> data, Void extra, String msg) {
                        dismissLoadingDialog();
                        mAdapter.setData(data);
                        // The check uses the adapter's count after setData rather than the raw
                        // data, so a null or empty response both lead to the empty state.
                        if (mAdapter.getCount() == 0) {
                            showEmpty(getString(R.string.no_data));
                        } else {
                            mStatusView.dismiss();
                        }
                    }

                    @Override
                    public void onFail(String errCode, String errMsg) {
                        dismissLoadingDialog();
                        // Old rows are cleared so the status view never sits over tasks from an
                        // earlier load. The NO_DATA error code is shown as the normal empty
                        // message; any other code shows the server's error text.
                        mAdapter.clearDataList();
                        showEmpty(ErrorCode.NO_DATA.is(errCode) ? getString(R.string.no_data) : errMsg);
                    }
                })
                .build()
                .execute();
    }

    private void showEmpty(String message) {
        mStatusView.reset();
        mStatusView.setIcon(R.drawable.ic_no_data);
        mStatusView.setMessage(message);
        mStatusView.show();
    }

    @Override
    public void onRewardComplete(int position, int rewardId) {
        showLoadingDialog();
        new AppRequestBuilder<String, Void>(this)
                .setUrl("v1/system/complete_task")
                .addParam("id", rewardId)
                .setListener(new SimpleHttpCallback<String, Void>() {
                    @Override
                    public void onSuccess(String data, Void extra, String msg) {
                        dismissLoadingDialog();
                        showToast(msg);
                        // The home screen hides its reward button once the tasks are done.
                        HomeFragment.setForceRefresh();
                        // The reload shows its own loading dialog after this one has been
                        // dismissed.
                        loadRewards();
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
