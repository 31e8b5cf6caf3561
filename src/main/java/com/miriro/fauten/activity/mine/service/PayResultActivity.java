/*
 * Shows the outcome of a payment from the "status" and "msg" Intent extras, treating a missing
 * status as a failure. On success it fetches the user info to store the returned serve code under
 * "vipcode" in the "vip" preferences. It also fetches the service end time to fill the tips text.
 * On failure it shows the passed message or a default tip and restyles the buttons. Every button
 * closes this screen, while back goes to the index instead.
 */
package com.miriro.fauten.activity.mine.service;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.ixdevo.http.callback.SimpleHttpCallback;
import com.miriro.fauten.R;
import com.miriro.fauten.base.BaseActivity;
import com.miriro.fauten.http.model.UserInfo;
import com.miriro.fauten.http.service.ServeEndTime;
import com.miriro.fauten.http.user.UserInfoRequest;
import com.miriro.fauten.listener.DebouncedClickListener;

import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

public class PayResultActivity extends BaseActivity {

    private TextView tipsView;

    private static final String LOG_TAG = "PaySuccessActivity";
    /**
     * Values carried in the "status" extra, as sent by CashierConsoleActivity.
     */
    public static final int
            STATUS_SUCCESS = 1,
            STATUS_FAILED = 0;

    /**
     * A failure is ignored, which leaves any previously stored vipcode unchanged.
     */
    private void loadUserVip() {
        new UserInfoRequest(getActivity(), new SimpleHttpCallback<UserInfo, Void>() {
            @Override
            public void onFail(String errorCode, String errorMsg) {

            }

            @Override
            public void onSuccess(UserInfo response, Void data, String msg) {
                SharedPreferences sp = getActivity().getSharedPreferences("vip", Context.MODE_PRIVATE);
                SharedPreferences.Editor editor = sp.edit();
                editor.putString("vipcode", response.getServe());
                // commit writes synchronously and returns only after the value is stored.
                editor.commit();
            }
        }).execute();
    }

    @Override
    public void onBackPressed() {
        backtoIndex();
    }

    private void loadEndTime() {
        showLoadingDialog();
        new ServeEndTime(this, new SimpleHttpCallback<String, Void>() {
            @Override
            public void onFail(String errorCode, String errorMsg) {
                // On failure the tips text is left unset.
                dismissLoadingDialog();
            }

            @Override
            public void onSuccess(String response, Void data, String msg) {
                dismissLoadingDialog();
                //解析json
                JSONTokener jsonTokener=new JSONTokener(response);
                try {
                    // Expects a JSON object with an endTime string, whose value fills the tips
                    // placeholder. A missing field throws JSONException, which is caught and
                    // leaves the tips unchanged.
                    JSONObject object=(JSONObject) jsonTokener.nextValue();
                    String time= object.getString("endTime");
                    tipsView.setText(getString(R.string.f_pay_success_tips, time));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }).execute();
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pay_result);
        tipsView = findViewById(R.id.tv_tips);
        ImageView iconView = findViewById(R.id.iv_icon);
        TextView resultText = findViewById(R.id.tv_result);
        TextView tvOrders = findViewById(R.id.btn_orders);
        Button resultButton = findViewById(R.id.btn_result);
        // A missing status defaults to STATUS_FAILED, so the failure layout is shown.
        int status = getIntent().getIntExtra("status", STATUS_FAILED);
        String msg = getIntent().getStringExtra("msg");
        if (status == STATUS_SUCCESS) {
            iconView.setImageResource(R.drawable.ic_pay_success);
            resultText.setText(R.string.pay_success);
            resultButton.setText(R.string.go_back_home1);
            loadUserVip();
            resultButton.setOnClickListener(new DebouncedClickListener() {
                @Override
                public void onSafetyClick(View v) {
                    finish();
                }
            });
            loadEndTime();
        } else {
            iconView.setImageResource(R.drawable.ic_pay_fail);
            resultText.setText(R.string.pay_fail);
            resultButton.setBackgroundResource(R.drawable.btn_red_round_solid_selector);
            tvOrders.setBackgroundResource(R.drawable.btn_red_round_stroke_selector);
            tvOrders.setTextColor(Color.parseColor(""));
            resultButton.setTextColor(Color.parseColor(""));
            // A null or empty msg falls back to the default fail tips; a cancel arrives here with
            // the cancel tips text.
            if (TextUtils.isEmpty(msg)) {
                tipsView.setText(R.string.pay_fail_tips);
            } else {
                tipsView.setText(msg);
            }
            resultButton.setText(R.string.go_on_pay);
            resultButton.setOnClickListener(new DebouncedClickListener() {
                @Override
                public void onSafetyClick(View v) {
                    finish();
                }
            });
        }
        // In both outcomes the orders button only closes this screen, which returns to the
        // activity beneath it.
        findViewById(R.id.btn_orders).setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onSafetyClick(View v) {
                finish();
            }
        });
    }

}
