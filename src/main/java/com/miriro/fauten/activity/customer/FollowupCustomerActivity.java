/*
 * Hosts FollowupCustomerfragment in the fl_container frame and wires the title bar's back button
 * to close the screen; all list behaviour lives in the fragment.
 */
package com.miriro.fauten.activity.customer;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;

import com.miriro.fauten.R;
import com.miriro.fauten.base.BaseActivity;
import com.miriro.fauten.fragment.customer.classify.FollowupCustomerfragment;
import com.miriro.fauten.listener.DebouncedClickListener;

/**
 * 跟进记录：按时间段查看客户的跟进，列表本身由 FollowupCustomerfragment 提供。
 */
public class FollowupCustomerActivity extends BaseActivity {

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_followup_records);
        findViewById(R.id.btn_title_back).setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onSafetyClick(View v) {
                finish();
            }
        });
        // The fragment is added only on first creation. After a recreation the fragment manager
        // restores the existing one, and adding again would stack a second copy.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.fl_container, new FollowupCustomerfragment())
                    .commit();
        }
    }
}
