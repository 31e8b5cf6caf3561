/*
 * Screen for claiming a service for free once two tasks are done: identity verification and
 * inviting MAX_INVITE_COUNT users. On every resume it asks ServeVerify for the current state and
 * sets each task button to enabled "go to complete" or disabled "completed". The claim button is
 * updated and shown only when both task buttons end up disabled. Claiming sends serveId to the
 * get_serve endpoint and, on success, returns to the index. A failed status load shows a dialog
 * whose left button leaves the screen and whose right button retries.
 */
package com.miriro.fauten.activity.mine.service;

import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.ixdevo.http.callback.SimpleHttpCallback;
import com.ixdevo.utils.ActivityRouter;
import com.miriro.fauten.R;
import com.miriro.fauten.activity.mine.IdentifyActivity;
import com.miriro.fauten.base.BaseActivity;
import com.miriro.fauten.config.ImageUrlUtils;
import com.miriro.fauten.dialog.ConfirmDialog;
import com.miriro.fauten.http.AppRequestBuilder;
import com.miriro.fauten.http.model.ServiceVerify;
import com.miriro.fauten.http.service.ServeVerify;
import com.miriro.fauten.listener.DebouncedClickListener;

public class GetServiceForFreeActivity extends BaseActivity {

    /**
     * Service id from the launching Intent, or -1 when the extra is absent. It is sent with both
     * the verify and the claim requests.
     */
    private int serveId;
    private Button identifyButton, buyButton, inviteButton, claimButton;
    private static final String LOG_TAG = "GetForFreeActivity";
    /**
     * Invites needed to finish the invite task; it is also the second value in the invited-count
     * text.
     */
    private static final int MAX_INVITE_COUNT = 10;

    private TextView inviteCountView;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_get_serivice_for_free);
        identifyButton = findViewById(R.id.btn_identify);
        inviteButton = findViewById(R.id.btn_invite);
        claimButton = findViewById(R.id.btn_get);
        buyButton = findViewById(R.id.btn_buy);
        inviteCountView = findViewById(R.id.tv_count);
        ServiceClickListener l = new ServiceClickListener();
        identifyButton.setOnClickListener(l);
        inviteButton.setOnClickListener(l);
        buyButton.setOnClickListener(l);
        buyButton.setText(Html.fromHtml(getString(R.string.h_im_rich)));
        // The claim button calls only claimFreeService; its enabled state, label and visibility
        // are set by loadVerifyStatus.
        claimButton.setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onSafetyClick(View v) {
                claimFreeService();
            }
        });
        // serveId is read after the listeners are attached, which works because it is first used
        // by the request started from onResume.
        serveId = getIntent().getIntExtra("", -1);
    }

    /**
     * Identity opens IdentifyActivity, invite opens the URL from ImageUrlUtils, and buy simply
     * closes this screen.
     */
    private class ServiceClickListener extends DebouncedClickListener {

        @Override
        public void onSafetyClick(View v) {
            switch (v.getId()) {
                case R.id.btn_identify:
                    startActivity(IdentifyActivity.class);
                    break;
                case R.id.btn_invite:
                    ActivityRouter.open(getActivity(), ImageUrlUtils.getInviteUrl());
                    break;
                case R.id.btn_buy:
                    finish();
                    break;
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloading on every resume refreshes the task states after the user comes back from
        // identifying or inviting.
        loadVerifyStatus();
    }

    private void loadVerifyStatus() {
        showLoadingDialog();
        new ServeVerify(GetServiceForFreeActivity.this, serveId, new SimpleHttpCallback<ServiceVerify, Void>() {
            @Override
            public void onSuccess(ServiceVerify response, Void data, String msg) {
                dismissLoadingDialog();
                 // An approve value of 0 means not yet verified; any other value counts as done
                 // and disables the button.
                 if (response.getApprove() == 0) {
                     // 0 未验证
                     identifyButton.setEnabled(true);
                     identifyButton.setText(R.string.go_to_complete);
                 } else {
                     identifyButton.setEnabled(false);
                     identifyButton.setText(R.string.completed);
                 }
                // For example, invite 7 leaves the button enabled and feeds 7 and 10 into the
                // count text, while 10 or more disables it.
                if (response.getInvite() < MAX_INVITE_COUNT) {
                    inviteButton.setEnabled(true);
                    inviteButton.setText(R.string.go_to_complete);
                } else {
                    inviteButton.setEnabled(false);
                    inviteButton.setText(R.string.completed);
                }
                inviteCountView.setText(getString(R.string.f_invited_count, response.getInvite(),
                        MAX_INVITE_COUNT));
                // The claim button is changed only when both tasks are done; otherwise it is left
                // exactly as it was.
                if (!identifyButton.isEnabled() && !inviteButton.isEnabled()) {
                    // A serve value of 1 means the service was already claimed; any other value
                    // enables the claim.
                    if (response.getServe() == 1) {
                        // 1 已领取
                        claimButton.setEnabled(false);
                        claimButton.setText(R.string.had_get);
                    } else {
                        claimButton.setEnabled(true);
                        claimButton.setText(R.string.get_for_free);
                    }
                    claimButton.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onFail(String errorCode, String errorMsg) {
                dismissLoadingDialog();
                showErrorDialog(errorMsg);
            }
        }).execute();
    }

    private void showErrorDialog(String errorMsg) {
        ConfirmDialog.create(this, errorMsg, new ConfirmDialog.ConfirmListener() {
            @Override
            public void onLeftBtnClick(View v) {
                finish();
            }

            @Override
            public void onRightBtnClick(View v) {
                // The retry calls the same loader, which opens a fresh loading dialog.
                loadVerifyStatus();
            }
        }).show();
    }

    private void claimFreeService() {
        showLoadingDialog();
        new AppRequestBuilder<String, Void>(GetServiceForFreeActivity.this)
                .setUrl("v1/system/get_serve")
                .addParam("serveId", serveId)
                .setListener(new SimpleHttpCallback<String, Void>() {
                    @Override
                    public void onFail(String errorCode, String errorMsg) {
                        dismissLoadingDialog();
                        showToast(errorMsg);
                    }

                    @Override
                    public void onSuccess(String response, Void data, String msg) {
                        dismissLoadingDialog();
                        showToast(msg);
                        // The server message is shown as a toast before returning to the index.
                        backtoIndex();
                    }
                })
                .build().execute();
    }

}
