/*
 * Collects a mobile number and an SMS verification code, then hands both to SetPasswordActivity
 * for registration or password recovery. The launching Intent supplies "step" (1 register, 2
 * recover), which sets the title, and an optional "mobile" prefill. sendCode's success enables the
 * code field and starts a 60-second countdown that locks the get-code button. Typing four
 * characters or tapping next runs submitCode, then verifyCode; on server success gotoSetPassword
 * forwards step, mobile and code and closes this screen. The countdown timer is the only shared
 * mutable state.
 */
package com.miriro.fauten.activity.account;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.ixdevo.http.callback.HttpCallback;
import com.ixdevo.http.callback.SimpleHttpCallback;
import com.ixdevo.utils.StringUtils;
import com.miriro.fauten.R;
import com.miriro.fauten.base.BaseActivity;
import com.miriro.fauten.http.AppRequestBuilder;
import com.miriro.fauten.http.verify.GetCodeRequest;
import com.miriro.fauten.listener.DebouncedClickListener;
import com.miriro.fauten.view.CleanableEditText;

/**
 * 填写验证码界面
 */
public class IdentifyCodeActivity extends BaseActivity {

    private CleanableEditText accountInput;
    private EditText codeInput;
    private Button getCodeButton;

    /**
     * 1 注册
     * 2 找回密码
     */
    private int step;

    /**
     * Holds the running countdown between startCountDown and cancelCountDown; null when none is
     * active.
     */
    private CountDownTimer countDownTimer;
    private static final long COUNTDOWN_TOTAL_MS = 60_000;
    private static final long COUNTDOWN_TICK_MS = 1_000;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_identify_code);

        accountInput = findViewById(R.id.et_account);
        codeInput = findViewById(R.id.et_identify_code);
        getCodeButton = findViewById(R.id.btn_get_identify_code);
        TextView tvTitle = findViewById(R.id.tv_title_bar_title);

        Intent intent = getIntent();
        // -1 when the extra is missing; then neither title branch matches, but -1 is still passed
        // to GetCodeRequest and SetPasswordActivity.
        step = intent.getIntExtra("step", -1);
        String mobile = intent.getStringExtra("mobile");
        if (!TextUtils.isEmpty(mobile)) {
            accountInput.append(mobile);
        }
        if (step == 2) {
            tvTitle.setText(R.string.title_forgot_password);
        } else if (step == 1) {
            tvTitle.setText(R.string.title_register);
        }

        accountInput.bindCleanButton(findViewById(R.id.btn_clean_account));

        findViewById(R.id.btn_next_step).setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onSafetyClick(View v) {
                submitCode();
            }
        });

        getCodeButton.setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onSafetyClick(View v) {
                // The toast is shown when StringUtils.isEmptyString returns false for the trimmed
                // text; a code is requested only when it returns true.
                String mobile = accountInput.getText().toString().trim();
                if (!StringUtils.isEmptyString(mobile)) {
                    showToast(R.string.please_input_right_mobile);
                } else {
                    sendCode(mobile);
                }
            }
        });

        codeInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Auto-submits at exactly four characters, e.g. typing the last digit of 1234
                // calls submitCode without tapping next.
                if (s.length() == 4) {
                    submitCode();
                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        // Cancelling first stops later onTick or onFinish callbacks from updating views of a
        // destroyed activity.
        cancelCountDown();
        super.onDestroy();
    }

    private void sendCode(String mobile) {
        showLoadingDialog(R.string.sending);
        // step tells the server which flow the code is for; both callback branches dismiss the
        // loading dialog.
        new GetCodeRequest(this, mobile, step, new SimpleHttpCallback<String, Void>() {

            @Override
            public void onFail(String code, String info) {
                dismissLoadingDialog();
                showToast(info);
            }

            @Override
            public void onSuccess(String result, Void extra, String info) {
                dismissLoadingDialog();
                showToast(info);

                // The field is enabled and the countdown started only after a confirmed send, so a
                // failed send leaves the button free for a retry.
                codeInput.setEnabled(true);
                codeInput.setHint(R.string.please_input_identify_code);
                startCountDown();
            }
        }).execute2();
    }

    private void startCountDown() {
        // Stays disabled for the whole countdown so repeated taps cannot request more codes;
        // onFinish re-enables it.
        getCodeButton.setEnabled(false);

        countDownTimer = new CountDownTimer(COUNTDOWN_TOTAL_MS, COUNTDOWN_TICK_MS) {
            @Override
            public void onFinish() {
                if (!isFinishing()) {
                    getCodeButton.setText(R.string.get_identify_code);
                    getCodeButton.setEnabled(true);
                }
                // Clears the field so onDestroy has nothing left to cancel.
                cancelCountDown();
            }

            @Override
            public void onTick(long millisUntilFinished) {
                if (isFinishing()) {
                    cancelCountDown();
                } else {
                    // Integer division truncates, e.g. 42,700 ms remaining shows 42 in the resend
                    // label.
                    int seconds = (int) (millisUntilFinished / COUNTDOWN_TICK_MS);
                    getCodeButton.setText(getString(R.string.f_after_n_seconds_resend_identify_code, seconds));
                }
            }
        };

        countDownTimer.start();
    }

    private void cancelCountDown() {
        // Nulling the field after cancel makes a second call, from onFinish and then onDestroy, do
        // nothing.
        CountDownTimer countDownTimer = this.countDownTimer;
        if (countDownTimer != null) {
            countDownTimer.cancel();
            this.countDownTimer = null;
        }
    }

    private void submitCode() {
        String mobile = accountInput.getText().toString().trim();
        // Uses the same check as the get-code button, so both paths accept the same numbers.
        if (!StringUtils.isEmptyString(mobile)) {
            showToast(R.string.please_input_right_mobile);
            return;
        }

        String code = codeInput.getText().toString().trim();
        // Only an empty code is rejected; length and content are left to the server.
        if (code.length() == 0) {
            showToast(R.string.please_input_right_identify_code);
            return;
        }

        verifyCode(mobile, code);
    }

    private void verifyCode(String mobile, String code) {
        showLoadingDialog();

        AppRequestBuilder<String, Void> builder = new AppRequestBuilder<>(this);
        builder.setUrl("v1/user/code_verify")
                .addParam("mobile", mobile)
                .addParam("code", code)
                .setListener(new HttpCallback<String, Void>() {
                    @Override
                    public void onSuccess(String result, Void extra, String info) {
                        dismissLoadingDialog();

                        // gotoSetPassword re-reads both fields instead of using these arguments.
                        gotoSetPassword();
                    }

                    @Override
                    public void onFail(Void extra, String code, String info) {
                        dismissLoadingDialog();
                        showToast(info);
                    }
                })
                .build().execute();
    }

    private void gotoSetPassword() {
        Intent intent = new Intent(this, SetPasswordActivity.class);
        intent.putExtra("step", step);
        intent.putExtra("mobile", accountInput.getText().toString().trim());
        intent.putExtra("code", codeInput.getText().toString().trim());
        startActivity(intent);
        // Finishing removes this screen, so going back from SetPasswordActivity does not return to
        // code entry.
        finish();
    }
}
