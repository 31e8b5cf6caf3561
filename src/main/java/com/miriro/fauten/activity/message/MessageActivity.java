package com.miriro.fauten.activity.message;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.ixdevo.http.callback.SimpleHttpCallback;
import com.miriro.fauten.R;
import com.miriro.fauten.adapter.MessageAdapter;
import com.miriro.fauten.base.BaseActivity;
import com.miriro.fauten.http.message.MessageDetails;
import com.miriro.fauten.http.model.MessageItem;
import com.miriro.fauten.http.utils.ErrorCode;
import com.miriro.fauten.listener.DebouncedClickListener;
import com.miriro.fauten.view.StatusView;

import java.util.List;

/**
 * Messages of one kind from the home message list. Extras: "type", the kind (1 to 5, the 1-based
 * position in that list), and "title", the row's title shown in the title bar.
 */
public class MessageActivity extends BaseActivity {
    private MessageAdapter mAdapter;
    private StatusView mStatusView;
    private int mType;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_message);

        mType = getIntent().getIntExtra("type", MessageDetails.TYPE_1);
        String title = getIntent().getStringExtra("title");
        TextView titleView = (TextView) findViewById(R.id.tv_title_bar_title);
        titleView.setText(TextUtils.isEmpty(title) ? getString(R.string.message) : title);
        findViewById(R.id.btn_back).setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onSafetyClick(View v) {
                finish();
            }
        });

        ListView listView = (ListView) findViewById(R.id.lv_message);
        mAdapter = new MessageAdapter(this);
        listView.setAdapter(mAdapter);

        mStatusView = new StatusView(this);
        mStatusView.bindContainer((FrameLayout) findViewById(R.id.fl_container));

        loadMessages();
    }

    private void loadMessages() {
        showLoadingDialog();
        new MessageDetails(this, mType, new SimpleHttpCallback<List<MessageItem>, Void>() {
            @Override
            public void onSuccess(List<MessageItem> data, Void extra, String msg) {
                dismissLoadingDialog();
                mAdapter.setData(data);
                if (data == null || data.isEmpty()) {
                    showEmpty(getString(R.string.no_message));
                } else {
                    mStatusView.dismiss();
                }
            }

            @Override
            public void onFail(String errCode, String errMsg) {
                dismissLoadingDialog();
                mAdapter.clearDataList();
                showEmpty(ErrorCode.NO_DATA.is(errCode) ? getString(R.string.no_message) : errMsg);
            }
        }).execute();
    }

    private void showEmpty(String message) {
        mStatusView.reset();
        mStatusView.setIcon(R.drawable.ic_no_data);
        mStatusView.setMessage(message);
        mStatusView.show();
    }
}
