/*
 * Lists the messages of one kind. onCreate reads the extras, sets up the title bar and the list,
 * lays a StatusView over the container and calls loadMessages once. loadMessages fetches that kind
 * with MessageDetails, then either fills the adapter or shows the empty state through showEmpty. A
 * failed fetch clears the list first, so rows from an earlier load are not left under the message.
 * Tapping a row does something only when the message carries a recurring-reminder id.
 */
package com.miriro.fauten.activity.message;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.ixdevo.http.callback.SimpleHttpCallback;
import com.miriro.fauten.R;
import com.miriro.fauten.activity.duplication.AddDuplicationActivity;
import com.miriro.fauten.activity.duplication.DuplicationListActivity;
import com.miriro.fauten.adapter.MessageAdapter;
import com.miriro.fauten.base.BaseActivity;
import com.miriro.fauten.http.message.MessageDetails;
import com.miriro.fauten.http.model.MessageItem;
import com.miriro.fauten.http.utils.ErrorCode;
import com.miriro.fauten.listener.DebouncedClickListener;
import com.miriro.fauten.listener.DebouncedItemClickListener;
import com.miriro.fauten.view.StatusView;

import java.util.List;

/**
 * Messages of one kind from the home message list. Extras: "type", the kind (1 to 5, the 1-based
 * position in that list), and "title", the row's title shown in the title bar. The recurring
 * reminders' messages (type 3) lead to those reminders: a row to the one it came from, the title
 * bar's button to their list.
 */
public class MessageActivity extends BaseActivity {
    private MessageAdapter mAdapter;
    private StatusView mStatusView;
    private int mType;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_message);

        // Without the extra, the screen falls back to the first kind, MessageDetails.TYPE_1.
        mType = getIntent().getIntExtra("type", MessageDetails.TYPE_1);
        String title = getIntent().getStringExtra("title");
        TextView titleView = findViewById(R.id.tv_title_bar_title);
        // A missing or empty title falls back to the generic message title.
        titleView.setText(TextUtils.isEmpty(title) ? getString(R.string.message) : title);
        findViewById(R.id.btn_back).setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onSafetyClick(View v) {
                finish();
            }
        });

        ListView listView = findViewById(R.id.lv_message);
        mAdapter = new MessageAdapter(this);
        listView.setAdapter(mAdapter);
        // Only the recurring reminders' kind gets the manage button; for other kinds the
        // right-hand title bar view keeps whatever visibility the layout gives it.
        if (mType == MessageDetails.TYPE_3) {
            TextView manage = findViewById(R.id.tv_title_bar_right);
            manage.setText(R.string.duplication_manage);
            manage.setVisibility(View.VISIBLE);
            manage.setOnClickListener(new DebouncedClickListener() {
                @Override
                public void onSafetyClick(View v) {
                    startActivity(DuplicationListActivity.class);
                }
            });
        }
        listView.setOnItemClickListener(new DebouncedItemClickListener() {
            @Override
            public void onSafetyItemClick(AdapterView<?> parent, View view, int position, long id) {
                MessageItem item = mAdapter.getItem(position);
                // A repeat id of zero or below means the message is not tied to a reminder, so the
                // tap is ignored. Otherwise the reminder editor opens with that id as the extra
                // "id".
                if (item.getRepeatId() > 0) {
                    Intent intent = new Intent(MessageActivity.this, AddDuplicationActivity.class);
                    intent.putExtra("id", item.getRepeatId());
                    startActivity(intent);
                }
            }
        });

        mStatusView = new StatusView(this);
        // The status view draws its empty and error states inside this container, on top of the
        // list.
        mStatusView.bindContainer((FrameLayout) findViewById(R.id.fl_container));

        loadMessages();
    }

    private void loadMessages() {
        showLoadingDialog();
        // Both callbacks dismiss the loading dialog shown just above, so it comes down whichever
        // way the request ends.
        new MessageDetails(this, mType, new SimpleHttpCallback<List<MessageItem>, Void>() {
            @Override
            public void onSuccess(List<MessageItem> data, Void extra, String msg) {
                dismissLoadingDialog();
                // The adapter is given the result before the empty check, so an empty reply still
                // replaces the rows that were there.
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
                // The no-data error code is shown as the ordinary empty message rather than as an
                // error. Any other failure shows the server's text.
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
