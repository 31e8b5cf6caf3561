/*
 * Reads step, mobile and code from the intent. Step 2 selects the password-reset title and
 * request; any other value selects the register title and request. submit checks the two password
 * fields and sends one request, and both requests report to the same Callback. On success the
 * Callback stores the mobile as the last login account and opens LoginActivity; on failure it
 * shows the server's message.
 */
package com.miriro.fauten.activity.account;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.ixdevo.http.callback.SimpleHttpCallback;
import com.miriro.fauten.R;
import com.miriro.fauten.base.BaseActivity;
import com.miriro.fauten.data.AppSettings;
import com.miriro.fauten.http.AppRequestBuilder;
import com.miriro.fauten.http.user.ResetPasswordRequest;
import com.miriro.fauten.listener.DebouncedClickListener;
import com.miriro.fauten.utils.LengthValidator;
import com.miriro.fauten.view.PasswordEditText;

/**
 * Last step of registering (step 1) or of recovering a password (step 2): sets the password of the
 * mobile verified by its SMS code, then returns to login with the mobile filled in.
 */
public class SetPasswordActivity extends BaseActivity {

    private int step;
    private String mobile;
    private String code;
    private PasswordEditText passwordInput;
    private PasswordEditText confirmInput;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_set_password);

        Intent intent = getIntent();
        // A missing extra gives step 1, so the screen registers by default.
        step = intent.getIntExtra("step", 1);
        mobile = intent.getStringExtra("mobile");
        code = intent.getStringExtra("code");

        TextView title = findViewById(R.id.tv_title_bar_title);
        title.setText(step == 2 ? R.string.title_forgot_password : R.string.title_register);

        passwordInput = findViewById(R.id.et_password);
        confirmInput = findViewById(R.id.et_password_confirm);
        passwordInput.bindButton((ImageButton) findViewById(R.id.btn_pwd_visible));
        confirmInput.bindButton((ImageButton) findViewById(R.id.btn_pwd_confirm_visible));

        findViewById(R.id.btn_confirm).setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onSafetyClick(View v) {
                submit();
            }
        });
    }

    private void submit() {
        // Both fields are trimmed, so surrounding spaces neither count toward the length nor break
        // the match.
        String password = passwordInput.getText().toString().trim();
        String confirm = confirmInput.getText().toString().trim();
        // Checks run in order, and only the first failing one shows a toast: empty, bad length,
        // then mismatch with the confirmation.
        if (password.length() == 0) {
            showToast(R.string.please_input_password);
        } else if (!LengthValidator.isValidLength(password)) {
            showToast(R.string.please_input_right_password);
        } else if (!password.equals(confirm)) {
            showToast(R.string.password_not_same);
        } else if (step == 2) {
            resetPassword(password);
        } else {
            register(password);
        }
    }

    private void register(String password) {
        showLoadingDialog();
        // The Void types mean no response data or extra data is expected; the mobile and SMS code
        // come from the intent.
        new AppRequestBuilder<Void, Void>(this)
                .setUrl("v1/user/register")
                .addParam("mobile", mobile)
                .addParam("password", password)
                .addParam("code", code)
                .setListener(new Callback())
                .build().execute();
    }

    private void resetPassword(String password) {
        showLoadingDialog();
        new ResetPasswordRequest(this, mobile, password, code, new Callback()).execute();
    }

    /**
     * Shared by both requests; step picks the success message.
     */
    private class Callback extends SimpleHttpCallback<Void, Void> {
        @Override
        public void onSuccess(Void resp, Void extra, String info) {
            // Closes the dialog opened by register or resetPassword before moving on.
            dismissLoadingDialog();
            showToast(step == 2 ? getString(R.string.password_reset_done) : getString(R.string.register_done));
            AppSettings.getInstance().putString(AppSettings.LAST_LOGIN_ACCOUNT, mobile);
            gotoActivity(LoginActivity.class);
        }

        @Override
        public void onFail(String errCode, String info) {
            // The dialog is closed on failure too, and the server's info text is shown as given.
            dismissLoadingDialog();
            showToast(info);
        }
    }
}
