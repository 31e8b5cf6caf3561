/*
 * Loads pending friend requests into NewFriendAdapter and answers them through the adapter's agree
 * and refuse callbacks. onCreate first clears the stored new-friend flag and posts the sticky
 * event, then calls refresh. refresh fetches the list and toggles the empty view. answer posts the
 * request id with a status. On success it calls refresh again, so the list shows the server's
 * state after each answer. A loading dialog covers every request and is dismissed on both success
 * and failure.
 */
package com.miriro.fauten.activity.friends;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;

import androidx.annotation.Nullable;

import com.google.gson.reflect.TypeToken;
import com.ixdevo.http.callback.HttpCallback;
import com.miriro.fauten.R;
import com.miriro.fauten.activity.friends.adapter.NewFriendAdapter;
import com.miriro.fauten.activity.friends.model.NewFriend;
import com.miriro.fauten.base.BaseActivity;
import com.miriro.fauten.data.AppSettings;
import com.miriro.fauten.http.AppRequestBuilder;
import com.miriro.fauten.im.ImEvent;
import com.miriro.fauten.listener.DebouncedClickListener;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * Friend requests waiting for an answer. Agreeing or refusing sends the answer and reloads the
 * list; the caller gets RESULT_OK once any request was agreed.
 */
public class NewFriendActivity extends BaseActivity implements NewFriendAdapter.NewFriendActionListener {
    /**
     * Package-private rather than private, so the path is visible to the rest of the package.
     */
    static final String APPLY_LIST_PATH = "v1/Im/friend_apply_list";
    /**
     * Sent as the "status" parameter in answer: 1 agrees and 2 refuses.
     */
    private static final int ANSWER_AGREE = 1;
    private static final int ANSWER_REFUSE = 2;

    private ListView mListView;
    private RelativeLayout mRlEmpty;
    private NewFriendAdapter adapter;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_friend);

        mListView = findViewById(R.id.list_view);
        mRlEmpty = findViewById(R.id.rl_empty);
        findViewById(R.id.btn_back).setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onSafetyClick(View v) {
                finish();
            }
        });

        adapter = new NewFriendAdapter(this, this);
        mListView.setAdapter(adapter);

        // Opening this page answers the new-friend dot on the conversation tab.
        AppSettings.getInstance().putBoolean(AppSettings.NEW_FRIEND, false);
        // Sticky, so subscribers that register after this post still receive the event.
        EventBus.getDefault().postSticky(ImEvent.NEW_FRIEND);
        refresh();
    }

    private void refresh() {
        showLoadingDialog();
        new AppRequestBuilder<List<NewFriend>, Void>(this)
                .setUrl(APPLY_LIST_PATH)
                .setRespType(new TypeToken<List<NewFriend>>() {
                }.getType())
                .setListener(new HttpCallback<List<NewFriend>, Void>() {
                    @Override
                    public void onFail(Void extra, String code, String msg) {
                        dismissLoadingDialog();
                        showToast(msg);
                        // On failure the adapter is emptied rather than keeping older rows, so a
                        // failed reload after an answer does not leave already handled requests on
                        // screen.
                        adapter.setData(new ArrayList<NewFriend>());
                        mRlEmpty.setVisibility(View.VISIBLE);
                    }

                    @Override
                    public void onSuccess(List<NewFriend> list, Void extra, String msg) {
                        dismissLoadingDialog();
                        adapter.setData(list);
                        // Reads the adapter's count after setData, so the empty view matches what
                        // the list actually shows.
                        mRlEmpty.setVisibility(adapter.getCount() == 0 ? View.VISIBLE : View.GONE);
                    }
                })
                .build()
                .execute();
    }

    /**
     * answer is final because the anonymous callback reads it after the request completes.
     */
    private void answer(NewFriend newFriend, final int answer) {
        showLoadingDialog();
        new AppRequestBuilder<String, Void>(this)
                .setUrl("v1/Im/friend_apply_handle")
                .addParam("id", newFriend.getId())
                .addParam("status", answer)
                .setRespType(String.class)
                .setListener(new HttpCallback<String, Void>() {
                    @Override
                    public void onFail(Void extra, String code, String msg) {
                        dismissLoadingDialog();
                        showToast(msg);
                    }

                    @Override
                    public void onSuccess(String result, Void extra, String msg) {
                        dismissLoadingDialog();
                        // Only an agreement sets RESULT_OK. A later refusal does not clear it, so
                        // one agreement during the visit is enough for the caller to see
                        // RESULT_OK.
                        if (answer == ANSWER_AGREE) {
                            setResult(RESULT_OK);
                        }
                        // refresh shows its own loading dialog, which is why this one is dismissed
                        // first.
                        refresh();
                    }
                })
                .build()
                .execute();
    }

    @Override
    public void onAgree(NewFriend newFriend) {
        // Called by the adapter when a row's agree action is used.
        answer(newFriend, ANSWER_AGREE);
    }

    @Override
    public void onRefuse(NewFriend newFriend) {
        // Called by the adapter when a row's refuse action is used.
        answer(newFriend, ANSWER_REFUSE);
    }
}
