/*
 * Reads the friend's uid from the intent once at creation. The save button calls save, which
 * checks the trimmed text and then the uid before posting both to v1/Im/friend_remark. On success
 * the page returns RESULT_OK and closes. On failure it shows the server message and stays open, so
 * the user can try again.
 */
package com.miriro.fauten.activity.friends;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import androidx.annotation.Nullable;

import com.ixdevo.http.callback.HttpCallback;
import com.miriro.fauten.R;
import com.miriro.fauten.base.BaseActivity;
import com.miriro.fauten.http.AppRequestBuilder;
import com.miriro.fauten.listener.DebouncedClickListener;

/**
 * Sets the remark shown for a friend. The "id" extra is the friend's uid; the caller gets
 * RESULT_OK after the server saved the remark.
 */
public class RemarkFriendActivity extends BaseActivity {
    private EditText mEtRemark;
    private int friendUid;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_remark_friend);
        // 0 is the default when the extra is missing, and save treats 0 as a friend that is not
        // loaded.
        friendUid = getIntent().getIntExtra("id", 0);

        mEtRemark = findViewById(R.id.et_remark);
        findViewById(R.id.btn_back).setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onSafetyClick(View v) {
                finish();
            }
        });
        findViewById(R.id.btn_save).setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onSafetyClick(View v) {
                save();
            }
        });
    }

    private void save() {
        // Trimmed, so a remark of only spaces counts as empty and is never sent.
        String remark = mEtRemark.getText().toString().trim();
        if (TextUtils.isEmpty(remark)) {
            showToast(R.string.please_input_remark);
            return;
        }
        // Checked after the text, so an empty remark is reported first even when the uid is also
        // missing.
        if (friendUid == 0) {
            // The detail page had not loaded the friend yet.
            showToast(R.string.friend_not_loaded);
            return;
        }
        showLoadingDialog();
        new AppRequestBuilder<String, Void>(this)
                .setUrl("v1/Im/friend_remark")
                .addParam("uid", friendUid)
                .addParam("remark", remark)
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
                        // Set before finish so the caller receives RESULT_OK in its activity
                        // result.
                        setResult(RESULT_OK);
                        finish();
                    }
                })
                .build()
                .execute();
    }
}
