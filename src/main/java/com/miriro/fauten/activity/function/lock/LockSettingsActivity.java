/*
 * Sets the six-digit lock PIN by asking for it twice through one EditText. A text watcher lights
 * one dot per character; at six characters the first entry is kept in firstPassword and the field
 * is cleared for the repeat, and the second entry is compared with it. A mismatch shows a toast
 * and starts over from the first entry; a match stores the PIN under "lock_password" in
 * AppSettings, the key LockActivity checks, and calls backtoIndex.
 */
package com.miriro.fauten.activity.function.lock;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import butterknife.BindView;

import com.ixdevo.utils.MainThread;
import com.miriro.fauten.R;
import com.miriro.fauten.base.BaseButterKnifeActivity;
import com.miriro.fauten.data.AppSettings;

public class LockSettingsActivity extends BaseButterKnifeActivity {

    @BindView(R.id.ll_dots) LinearLayout mLlDots;
    @BindView(R.id.et_password) EditText mEtPassword;
    @BindView(R.id.tv_tips) TextView mTvTips;

    /**
     * Null or empty until the first six-character entry; reset sets it back to null.
     */
    private String firstPassword;

    private void updateDots(int number) {
        for (int i = 0; i < 6; i++) {
            View view = mLlDots.getChildAt(i);
            if (i < number) {
                view.setBackgroundResource(R.drawable.bg_lock_dot_black_on);
            } else {
                view.setBackgroundResource(R.drawable.bg_lock_dot_black_off);
            }
        }
    }

    private void resetInputAgain() {
        // The 100 ms delay leaves the sixth dot lit briefly; the later setText("") runs
        // afterTextChanged again with length 0, which turns every dot off.
        MainThread.postDelayed(new Runnable() {
            @Override
            public void run() {
                mEtPassword.setText("");
                mTvTips.setText(R.string.please_input_password_again);
            }
        }, 100);
    }

    private void reset() {
        MainThread.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Dropping firstPassword here makes the next six-character entry count as a first
                // entry again.
                firstPassword = null;
                mEtPassword.setText("");
                mTvTips.setText(R.string.please_input_password);
            }
        }, 100);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_lock_settings);
        mEtPassword.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                int length = s.length();
                updateDots(length);
                if (length == 6) {
                    // An empty firstPassword means this is the first entry; otherwise it is the
                    // confirmation.
                    if (TextUtils.isEmpty(firstPassword)) {
                        firstPassword = s.toString();
                        resetInputAgain();
                    } else {
                        if (!TextUtils.equals(firstPassword, s.toString())) {
                            showToast(R.string.password_is_not_same);
                            reset();
                        } else {
                            // Both entries are equal at this point, so storing firstPassword
                            // stores the confirmed PIN.
                            AppSettings.getInstance().putString("lock_password", firstPassword);
                            backtoIndex();
                        }
                    }
                }
            }
        });
    }
}
