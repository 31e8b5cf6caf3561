/*
 * Lists the messages of one calendar day. onCreate reads the day, sets up the title bar, the list
 * and a StatusView, and calls loadMessages once. loadMessages fetches the day with
 * Getdatamessagetask and either fills the image-capable adapter or shows the empty state. When at
 * least one fetched message is unread, it calls markRead a single time for the whole day. Both of
 * markRead's callbacks are empty, so a failed mark changes nothing on screen.
 */
package com.miriro.fauten.activity.message;

import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.ixdevo.http.callback.HttpCallback;
import com.miriro.fauten.R;
import com.miriro.fauten.adapter.MessageWithImageAdapter;
import com.miriro.fauten.base.BaseActivity;
import com.miriro.fauten.http.model.Changemessagetypetask;
import com.miriro.fauten.http.model.Getdatamessagetask;
import com.miriro.fauten.http.model.Messagelistmodel;
import com.miriro.fauten.http.utils.ErrorCode;
import com.miriro.fauten.listener.DebouncedClickListener;
import com.miriro.fauten.view.StatusView;

import java.util.List;

/**
 * Messages of the day selected on the home calendar; unread ones carry a marker. Extra: "time",
 * that day in seconds. Once shown, the day's messages are marked read on the server, so the
 * unread count on the home screen clears when it is next resumed.
 */
public class MessageActivitys extends BaseActivity {
    private MessageWithImageAdapter mAdapter;
    private StatusView mStatusView;
    private long mTime;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_message);

        // Without the extra, the day defaults to now, converted from milliseconds to seconds:
        // 1700000000123 ms becomes 1700000000.
        mTime = getIntent().getLongExtra("time", System.currentTimeMillis() / 1000);
        ((TextView) findViewById(R.id.tv_title_bar_title)).setText(R.string.message);
        findViewById(R.id.btn_back).setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onSafetyClick(View v) {
                finish();
            }
        });

        ListView listView = findViewById(R.id.lv_message);
        mAdapter = new MessageWithImageAdapter(this);
        listView.setAdapter(mAdapter);

        mStatusView = new StatusView(this);
        mStatusView.bindContainer((FrameLayout) findViewById(R.id.fl_container));

        loadMessages();
    }

    private void loadMessages() {
        showLoadingDialog();
        new Getdatamessagetask(this, mTime, new HttpCallback<List<Messagelistmodel>, String>() {
            @Override
            public void onSuccess(List<Messagelistmodel> data, String extra, String msg) {
                dismissLoadingDialog();
                mAdapter.setData(data);
                if (data == null || data.isEmpty()) {
                    showEmpty(getString(R.string.no_message));
                    return;
                }
                mStatusView.dismiss();
                // Status 0 marks an unread message. The loop stops at the first one because
                // markRead covers the whole day, so one request is sent however many are unread,
                // and none when all are read.
                for (Messagelistmodel item : data) {
                    if (item.getStatus() == 0) {
                        markRead();
                        break;
                    }
                }
            }

            @Override
            public void onFail(String extra, String errCode, String errMsg) {
                dismissLoadingDialog();
                mAdapter.clearDataList();
                // The no-data code shows the plain empty message; any other failure shows the
                // server's text.
                showEmpty(ErrorCode.NO_DATA.is(errCode) ? getString(R.string.no_message) : errMsg);
            }
        }).execute();
    }

    /**
     * The markers stay on screen; they are gone the next time the list is opened.
     */
    private void markRead() {
        // The request names the day by the same seconds value the list was fetched with, not by
        // message ids.
        new Changemessagetypetask(this, (int) mTime, new HttpCallback<String, Void>() {
            @Override
            public void onSuccess(String data, Void extra, String msg) {
            }

            @Override
            public void onFail(Void extra, String errCode, String errMsg) {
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
