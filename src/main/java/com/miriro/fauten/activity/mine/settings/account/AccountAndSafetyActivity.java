/*
 * Shows the signed-in account and its identification state, and opens the password change and
 * identification screens. The views are found in onCreate but filled in onResume, so coming back
 * from either screen shows the current UserSession state. The password row starts
 * IdentifyCodeActivity with the reset step and, when known, the user's mobile number.
 */
package com.miriro.fauten.activity.mine.settings.account;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.ixdevo.utils.StringUtils;
import com.miriro.fauten.R;
import com.miriro.fauten.activity.account.IdentifyCodeActivity;
import com.miriro.fauten.activity.mine.IdentifyActivity;
import com.miriro.fauten.base.BaseActivity;
import com.miriro.fauten.data.UserSession;
import com.miriro.fauten.http.model.UserInfo;
import com.miriro.fauten.listener.DebouncedClickListener;

/**
 * 账号与安全: shows the login account and leads to changing the password (the verification code
 * flow of "forgot password", step 2) and to real-name identification.
 */
public class AccountAndSafetyActivity extends BaseActivity {

    private static final int STEP_RESET_PASSWORD = 2;

    private TextView accountView;
    private TextView identifyView;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_account_and_safety);
        accountView = findViewById(R.id.tv_account);
        identifyView = findViewById(R.id.tv_identify_status);

        DebouncedClickListener listener = new DebouncedClickListener() {
            @Override
            public void onSafetyClick(View v) {
                switch (v.getId()) {
                    case R.id.ll_change_password:
                        Intent intent = new Intent(getActivity(), IdentifyCodeActivity.class);
                        // The step goes in as an int extra named "step"; the receiving screen has
                        // to read it under that name and type.
                        intent.putExtra("step", STEP_RESET_PASSWORD);
                        UserInfo info = UserSession.getInstance().getUserInfo();
                        // With no session user or no mobile number, the "mobile" extra is left out
                        // entirely rather than sent as null.
                        if (info != null && info.getMobile() != null) {
                            intent.putExtra("mobile", info.getMobile());
                        }
                        startActivity(intent);
                        break;
                    case R.id.ll_identify:
                        startActivity(IdentifyActivity.class);
                        break;
                }
            }
        };
        findViewById(R.id.ll_change_password).setOnClickListener(listener);
        findViewById(R.id.ll_identify).setOnClickListener(listener);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // onResume runs after onCreate and again on every return, so both views are already
        // assigned here. Without a session user the account is blank and the state reads as not
        // identified.
        UserInfo info = UserSession.getInstance().getUserInfo();
        if (info == null) {
            accountView.setText("");
            identifyView.setText(R.string.not_identify);
            return;
        }
        accountView.setText(StringUtils.maskMiddle(info.getMobile()));
        // Only approve == 1 counts as identified; any other value, for example 0 or 2, shows the
        // not-identified text.
        identifyView.setText(info.getApprove() == 1 ? R.string.identified : R.string.not_identify);
    }
}
