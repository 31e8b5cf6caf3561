package com.miriro.fauten.Zxing;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.miriro.fauten.R;
import com.miriro.fauten.activity.team.IntoGroupnameActivity;
import com.miriro.fauten.base.BaseActivity;
import com.miriro.fauten.listener.DebouncedClickListener;

/**
 * Scans a team's invitation QR code to join the team. The camera scanner is a device part; this
 * screen stands in for it and takes the scanned text as input. The text (the team's invitation
 * code) opens the join screen.
 */
public class ZxingFindeactivity extends BaseActivity {

    private EditText resultEdit;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_team_scan);
        resultEdit = findViewById(R.id.et_scan_result);
        resultEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    onScanned(resultEdit.getText().toString());
                    return true;
                }
                return false;
            }
        });
        DebouncedClickListener clicks = new DebouncedClickListener() {
            @Override
            public void onSafetyClick(View v) {
                if (v.getId() == R.id.btn_title_back) {
                    finish();
                } else if (v.getId() == R.id.btn_confirm) {
                    onScanned(resultEdit.getText().toString());
                }
            }
        };
        findViewById(R.id.btn_title_back).setOnClickListener(clicks);
        findViewById(R.id.btn_confirm).setOnClickListener(clicks);
    }

    /**
     * Handles one scan result: the invitation code of a team.
     */
    private void onScanned(String text) {
        String code = text == null ? "" : text.trim();
        if (TextUtils.isEmpty(code)) {
            showToast(R.string.team_scan_empty);
            return;
        }
        hideSoftKeyboard(this);
        Intent intent = new Intent(this, IntoGroupnameActivity.class);
        intent.putExtra("code", code);
        startActivity(intent);
        finish();
    }
}
