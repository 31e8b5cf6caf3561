/*
 * Acts as a PIN gate: digit buttons append to a buffer, a row of six dots shows how many digits
 * are in, and at the sixth digit the entry is compared with the "lock_password" string in
 * AppSettings. A match shows a tip and finishes the activity 200 ms later; a mismatch clears the
 * buffer and dots and shows a toast. Back is swallowed, so a correct PIN is the only path on which
 * this activity finishes itself.
 */
package com.miriro.fauten.activity.function.lock;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.OnClick;

import com.ixdevo.utils.MainThread;
import com.miriro.fauten.R;
import com.miriro.fauten.base.BaseButterKnifeActivity;
import com.miriro.fauten.data.AppSettings;

public class LockActivity extends BaseButterKnifeActivity {

    @BindView(R.id.tv_tips) TextView mTvTips;
    @BindView(R.id.ll_dots) LinearLayout mLlDots;

    /**
     * Created empty in onCreate, grown by appendDigit, shrunk by deleteDigit, and replaced with a
     * new empty builder after a wrong six-digit entry.
     */
    private StringBuilder passwordBuffer;

    private void updateDots(int number) {
        // Lights the first number dots and dims the rest; for example number 3 turns dots 0 to 2
        // on and 3 to 5 off. mLlDots must have at least six children.
        for (int i = 0; i < 6; i++) {
            View view = mLlDots.getChildAt(i);
            if (i < number) {
                view.setBackgroundResource(R.drawable.bg_lock_dot_black_on);
            } else {
                view.setBackgroundResource(R.drawable.bg_lock_dot_black_off);
            }
        }
    }

    private void appendDigit(String digit) {
        passwordBuffer = passwordBuffer.append(digit);
        int number = passwordBuffer.length();
        // The comparison runs only when the buffer reaches exactly six characters.
        if (number == 6) {
            // The stored PIN is read on each check, so a PIN changed in settings takes effect on
            // the next attempt.
            String password = AppSettings.getInstance().getString("lock_password", "");
            if (TextUtils.equals(password, passwordBuffer.toString())) {
                mTvTips.setText(R.string.password_right);
                // Finishing is delayed 200 ms so the "password right" tip is on screen before the
                // activity closes.
                MainThread.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        finish();
                    }
                }, 200);
            } else {
                passwordBuffer = new StringBuilder();
                showToast(R.string.password_error);
                // Setting number to 0 makes the updateDots call below turn every dot off.
                number = 0;
            }
        }
        updateDots(number);
    }

    private void deleteDigit() {
        int length = passwordBuffer.length();
        // Does nothing on an empty buffer; with 4 digits it removes the last one and lights 3
        // dots.
        if (length > 0) {
            passwordBuffer = passwordBuffer.delete(length - 1, length);
            updateDots(length - 1);
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_lock);
        passwordBuffer = new StringBuilder();
    }

    @OnClick({
            R.id.btn_pwd1, R.id.btn_pwd2, R.id.btn_pwd3,
            R.id.btn_pwd4, R.id.btn_pwd5, R.id.btn_pwd6,
            R.id.btn_pwd7, R.id.btn_pwd8, R.id.btn_pwd9,
            R.id.btn_pwd0, R.id.btn_delete
    })
    public void onViewClicked(View view) {
        // Each digit button appends its digit; the delete button removes the last digit.
        switch (view.getId()) {
            case R.id.btn_pwd1:
                appendDigit("1");
                break;
            case R.id.btn_pwd2:
                appendDigit("2");
                break;
            case R.id.btn_pwd3:
                appendDigit("3");
                break;
            case R.id.btn_pwd4:
                appendDigit("4");
                break;
            case R.id.btn_pwd5:
                appendDigit("5");
                break;
            case R.id.btn_pwd6:
                appendDigit("6");
                break;
            case R.id.btn_pwd7:
                appendDigit("7");
                break;
            case R.id.btn_pwd8:
                appendDigit("8");
                break;
            case R.id.btn_pwd9:
                appendDigit("9");
                break;
            case R.id.btn_pwd0:
                appendDigit("0");
                break;
            case R.id.btn_delete:
                deleteDigit();
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // Back is ignored so the lock screen cannot be skipped.
    }
}
