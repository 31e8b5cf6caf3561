/*
 * Shows one friend's profile, looked up on the server by the account string passed as the "id"
 * extra. onCreate reads that string and hides the chat button and remarks row when it equals the
 * session's IM user name. It then calls refresh, which fills the views on success and closes the
 * screen on failure. The remarks row opens RemarkFriendActivity with the numeric uid from the last
 * response. A RESULT_OK coming back triggers a reload and is passed on to this screen's own
 * caller.
 */
package com.miriro.fauten.activity.friends;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.facebook.drawee.view.SimpleDraweeView;
import com.ixdevo.fresco.FrescoImageLoader;
import com.ixdevo.http.callback.HttpCallback;
import com.miriro.fauten.R;
import com.miriro.fauten.activity.conversation.ChatActivity;
import com.miriro.fauten.activity.friends.model.FriendDetail;
import com.miriro.fauten.base.BaseButterKnifeActivity;
import com.miriro.fauten.data.UserSession;
import com.miriro.fauten.http.AppRequestBuilder;

/**
 * Description:好友详情
 *
 */
public class FriendDetailActivity extends BaseButterKnifeActivity {

    @BindView(R.id.tv_account)
    TextView mTvAccount;
    @BindView(R.id.iv_identify)
    ImageView mIvIdentify;
    @BindView(R.id.tv_fauten_account)
    TextView mTvFautenAccount;
    @BindView(R.id.iv_avatar)
    SimpleDraweeView mIvAvatar;
    @BindView(R.id.tv_remarks)
    TextView mTvRemarks;
    @BindView(R.id.tv_sex)
    TextView mTvSex;
    @BindView(R.id.tv_birthday)
    TextView mTvBirthday;
    @BindView(R.id.tv_qq)
    TextView mTvQq;
    @BindView(R.id.tv_wx)
    TextView mTvWx;
    @BindView(R.id.tv_email)
    TextView mTvEmail;
    @BindView(R.id.btn_chat)
    Button mBtnChat;
    @BindView(R.id.ll_remarks)
    LinearLayout mLlRemarks;
    /**
     * Account string from the intent, used both as the request parameter and as the chat target.
     */
    private String friendId;
    private static final int REQUEST_REMARK = 1000;
    /**
     * Numeric uid from the server response; it stays 0 until the first successful load.
     */
    private int friendUserId;

    /**
     * Shows the loading dialog and posts the account to v1/Im/friend_detail; both callbacks
     * dismiss the dialog before anything else.
     */
    private void refresh() {
        showLoadingDialog();
        new AppRequestBuilder<FriendDetail, Void>(this)
                .setUrl("v1/Im/friend_detail")
                .addParam("account", friendId)
                .setRespType(FriendDetail.class)
                .setListener(new HttpCallback<FriendDetail, Void>() {
                    @Override
                    public void onFail(Void extra, String code, String msg) {
                        dismissLoadingDialog();
                        showToast(msg);
                        // On failure the profile is not kept half-filled: the screen shows the
                        // server message and closes.
                        finish();
                    }

                    @Override
                    public void onSuccess(FriendDetail data, Void extra, String msg) {
                        dismissLoadingDialog();
                        // Stored for the remarks screen, which takes this uid rather than the
                        // account string.
                        friendUserId = data.getUid();
                        mTvRemarks.setText(data.getUidRemark());
                        // A non-empty image URL wins. Otherwise the sex text is compared with the
                        // localized male and female strings, so a sex of "" or null, or any other
                        // value, gets the unknown-gender placeholder.
                        if (!TextUtils.isEmpty(data.getImage())) {
                            FrescoImageLoader.loadUri(mIvAvatar, data.getImage());
                        } else if (TextUtils.equals(getString(R.string.male), data.getSex())) {
                            FrescoImageLoader.loadResource(FriendDetailActivity.this, mIvAvatar, R.drawable.ic_head_portrait_male);
                        } else if (TextUtils.equals(getString(R.string.female), data.getSex())) {
                            FrescoImageLoader.loadResource(FriendDetailActivity.this, mIvAvatar, R.drawable.ic_head_portrait_female);
                        } else {
                            FrescoImageLoader.loadResource(FriendDetailActivity.this, mIvAvatar, R.drawable.ic_head_portrait_unknown);
                        }
                        // Only an approve value of exactly 1 shows the verified icon; 0, 2 or any
                        // other number shows the gray one.
                        if (data.getApprove() == 1) {
                            mIvIdentify.setImageResource(R.drawable.ic_identify_pass);
                        } else {
                            mIvIdentify.setImageResource(R.drawable.ic_identify_none_gray);
                        }
                        // An empty or null account shows the "not set" text instead of formatting
                        // an empty value into the template.
                        if (!TextUtils.isEmpty(data.getAccount())) {
                            mTvFautenAccount.setText(getString(R.string.f_fauten_account, data.getAccount()));
                        } else {
                            mTvFautenAccount.setText(R.string.fauten_account_not_set);
                        }
                        mTvAccount.setText(data.getNickName());
                        mTvBirthday.setText(data.getBirthday());
                        mTvQq.setText(data.getQq());
                        mTvSex.setText(data.getSex());
                        mTvWx.setText(data.getWx());
                        mTvEmail.setText(data.getEmail());

                    }
                }).build().execute();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            // Passes RESULT_OK up the chain, so the activity that opened this screen learns
            // something changed.
            setResult(Activity.RESULT_OK);
            refresh();
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_friend_detail);
        ButterKnife.bind(this);
        // A missing extra leaves this null; null never equals the session name check below and is
        // sent as the account parameter.
        friendId = getIntent().getStringExtra("id");
        // 自己
        if (TextUtils.equals(friendId, UserSession.getInstance().getImUserName())) {
            mBtnChat.setVisibility(View.GONE);
            mLlRemarks.setVisibility(View.GONE);
        }
        refresh();
    }

    @OnClick({R.id.ll_remarks,
            R.id.btn_chat,
    })
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.ll_remarks:
                Intent intent = new Intent(this, RemarkFriendActivity.class);
                // If the remarks row is tapped before the first response arrives, the uid sent is
                // still 0.
                intent.putExtra("id", friendUserId);
                startActivityForResult(intent, REQUEST_REMARK);
                break;
            case R.id.btn_chat:
                ChatActivity.startChat(this, 1, friendId);
                break;
        }
    }

    /**
     * Uses request code 1 when the caller does not supply one.
     */
    public static void start(Activity context, String id) {
        start(context, id, 1);
    }

    /**
     * Takes an Activity rather than a Context because startActivityForResult is needed to receive
     * the RESULT_OK sent back from onActivityResult.
     */
    public static void start(Activity context, String id, int requestCode) {
        Intent intent = new Intent(context, FriendDetailActivity.class);
        intent.putExtra("id", id);
        context.startActivityForResult(intent, requestCode);
    }
}
