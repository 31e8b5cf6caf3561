/*
 * Shows the outcome of a payment from the "status" and "msg" intent extras. On success it reveals
 * the result panel and starts two independent requests: one saves the user's serve code to the
 * "vip" preferences, the other fills the tips line with the service end time. On failure it
 * restyles the buttons red and shows the passed error text or a default tip. The "back" button and
 * the system back key take different routes: the button finishes this screen, while the back key
 * calls backtoIndex.
 */
package com.miriro.fauten.activity.mine.service;

import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.ixdevo.http.callback.SimpleHttpCallback;
import com.miriro.fauten.R;
import com.miriro.fauten.activity.vip.Agentactivity;
import com.miriro.fauten.base.BaseActivity;
import com.miriro.fauten.http.service.ServeEndTime;
import com.miriro.fauten.http.user.UserInfoRequest;
import com.miriro.fauten.http.model.UserInfo;
import com.miriro.fauten.listener.DebouncedClickListener;

import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

public class PayResultActivitys extends BaseActivity {
    private TextView tvTips;
    private static final String TAG = "PaySuccessActivitys";
    /**
     * Values expected in the "status" extra; anything other than STATUS_SUCCESS, including a
     * missing extra, takes the failure branch.
     */
    public static final int STATUS_SUCCESS = 1;
    public static final int STATUS_FAIL = 0;

    @Override
    public void onBackPressed() {
        backtoIndex();
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pay_results);
        tvTips = findViewById(R.id.tv_tips);
        ImageView imageView = findViewById(R.id.iv_icon);
        TextView textView = findViewById(R.id.tv_result);
        LinearLayout linearLayout = findViewById(R.id.showlinner);
        Button button = findViewById(R.id.btn_result);
        Button button1 = findViewById(R.id.btn_orders);
        // With no "status" extra the default STATUS_FAIL applies, so a bare launch renders the
        // failure layout.
        int isSuccess = getIntent().getIntExtra("status", STATUS_FAIL);
        String errorDesc = getIntent().getStringExtra("msg");
        if (isSuccess == STATUS_SUCCESS) {
            linearLayout.setVisibility(View.VISIBLE);
            imageView.setImageResource(R.drawable.ic_pay_success);
            textView.setText("支付成功");
            button.setText("申请权益");
            button1.setText("返回");
            // Runs in the background with no dialog; its result only reaches preferences, not this
            // screen.
            refreshVipCode();
            // On success the main button leaves for Agentactivity and closes this screen so back
            // does not return here.
            button.setOnClickListener(new DebouncedClickListener() {
                @Override
                public void onSafetyClick(View v) {
                    startActivity(Agentactivity.class);
                    finish();
                }
            });
            textView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });
            // Shows the loading dialog; tvTips keeps its layout text until the end time arrives.
            loadServeEndTime();
        } else {
            imageView.setImageResource(R.drawable.ic_pay_fail);
            linearLayout.setVisibility(View.GONE);
            button.setBackgroundResource(R.drawable.btn_red_round_solid_selector);
            button1.setBackgroundResource(R.drawable.btn_red_round_stroke_selector);
            button1.setTextColor(Color.parseColor("#d8262c"));
            button.setTextColor(Color.parseColor("#FFFFFF"));
            textView.setText(R.string.pay_fail);
            // A null or empty "msg" falls back to the generic failure tip.
            if (TextUtils.isEmpty(errorDesc)) {
                tvTips.setText(R.string.pay_fail_tips);
            } else {
                tvTips.setText(errorDesc);
            }
            textView.setText("支付失败");
            button.setText("重新支付");
            button1.setText("返回");
            button.setOnClickListener(new DebouncedClickListener() {
                @Override
                public void onSafetyClick(View v) {
                    finish();
                }
            });
        }
        // btn_orders is the same view as button1, so this close action applies in both branches.
        findViewById(R.id.btn_orders).setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onSafetyClick(View v) {
                finish();
            }
        });
    }

    /**
     * Fetches user info and stores data.getServe() under "vipcode" in the private "vip"
     * preferences; commit writes synchronously on the callback thread. A failed request is
     * ignored, leaving any earlier stored code.
     */
    private void refreshVipCode() {
        new UserInfoRequest(getActivity(), new SimpleHttpCallback<UserInfo, Void>() {
            @Override
            public void onSuccess(UserInfo data, Void args, String tag) {
                SharedPreferences preferences = getActivity().getSharedPreferences("vip",
                        MODE_PRIVATE);
                SharedPreferences.Editor editor = preferences.edit();
                editor.putString("vipcode", data.getServe());
                editor.commit();
            }

            @Override
            public void onFail(String code, String message) {

            }
        }).execute();
    }

    /**
     * The loading dialog is dismissed in both callbacks. The reply is parsed as a JSON object
     * whose "endTime" string is formatted into f_pay_success_tips; a missing key raises
     * JSONException, which is printed and leaves tvTips unchanged.
     */
    private void loadServeEndTime() {
        showLoadingDialog();
        new ServeEndTime(this, new SimpleHttpCallback<String, Void>() {
            @Override
            public void onFail(String code, String message) {
                dismissLoadingDialog();
            }

            @Override
            public void onSuccess(String data, Void args, String tag) {
                dismissLoadingDialog();
                JSONTokener jsonTokener = new JSONTokener(data);
                try {
                    JSONObject jsonObject = (JSONObject) jsonTokener.nextValue();
                    final String endTime = jsonObject.getString("endTime");
                    tvTips.setText(getString(R.string.f_pay_success_tips, endTime));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }).execute();
    }
}
