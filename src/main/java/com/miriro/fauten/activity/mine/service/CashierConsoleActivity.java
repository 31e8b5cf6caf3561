/*
 * Cashier screen that reads an order number, a total and an already-paid amount from the launching
 * Intent, shows the total struck through, the remaining amount and the paid amount, and lets the
 * user pick a pay way before paying. Pressing pay builds an order string and hands it to a new
 * PayHandler. For pay way 2 the string comes from the server through GetPay. Otherwise PayUtils
 * assembles and signs it locally. The handler reports back through the PayCallback methods, and
 * each one opens PayResultActivity with a status and an optional message.
 */
package com.miriro.fauten.activity.mine.service;

import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.ixdevo.http.callback.SimpleHttpCallback;
import com.ixdevo.utils.StringUtils;
import com.miriro.fauten.R;
import com.miriro.fauten.base.BaseActivity;
import com.miriro.fauten.fragment.conversation.ConversationFragment;
import com.miriro.fauten.http.order.GetPay;
import com.miriro.fauten.pay.PayCallback;
import com.miriro.fauten.pay.PayHandler;
import com.miriro.fauten.pay.PayUtils;
import com.miriro.fauten.pay.WxPay;

import java.util.Map;

public class CashierConsoleActivity extends BaseActivity implements PayCallback {

    public static final String
        EMPTY_KEY_ONE = "",
        EMPTY_KEY_TWO = "",
        EMPTY_KEY_THREE = "";

    private String orderNo;
    private double amount;
    private double payableAmount;
    private double paidAmount;
    private ImageView alipayIcon, wxPayIcon;

    private static final String LOG_TAG = "CashierConsoleActivity";
    private PayHandler paymentHandler;

    /**
     * Selected pay way. It starts at 1, and 2 selects WxPay in both submitOrder and startPayment.
     * Any other value takes the PayTask path.
     */
    private int payWay = 1;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cashier_console);
        TextView createTimeTv = findViewById(R.id.tv_create_time);
        TextView amountTv = findViewById(R.id.tv_amount);
        TextView amountTv1 = findViewById(R.id.tv_amount1);
        TextView amountTv2 = findViewById(R.id.tv_amount2);
        alipayIcon = findViewById(R.id.iv_ali_pay);
        wxPayIcon = findViewById(R.id.iv_wx_pay);
        PayMethodClickListener l = new PayMethodClickListener();
        findViewById(R.id.ll_alipay).setOnClickListener(l);
        findViewById(R.id.ll_wxpay).setOnClickListener(l);
        findViewById(R.id.btn_pay).setOnClickListener(l);
        orderNo = getIntent().getStringExtra("order_no");
        amount = getIntent().getDoubleExtra("amount", 0);
        paidAmount = getIntent().getDoubleExtra("amounts", 0);
        // Remaining balance: for example, amount 100.0 and amounts 30.0 give 70.0. Missing extras
        // default to 0, so when both are absent every figure shows 0.
        payableAmount = amount - paidAmount;
        amountTv.setText(getString(R.string.f_should_pay, amount));
        amountTv1.setText(getString(R.string.f_should_pay, payableAmount));
        amountTv2.setText(getString(R.string.f_should_pay, paidAmount));
        // Only the full-amount view is struck through; the payable and paid views keep normal
        // text.
        amountTv.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
        // The create time shown is the moment this screen opened, not a value carried by the
        // order.
        createTimeTv.setText(StringUtils.formatDate("yyyy/MM/dd HH:mm:ss",
                System.currentTimeMillis()));
    }

    /**
     * One listener serves both pay-way rows and the pay button. Tapping a row only updates payWay
     * and swaps the two icons, and nothing is sent until btn_pay is pressed.
     */
    private class PayMethodClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.ll_alipay:
                    payWay = 1;
                    alipayIcon.setImageResource(R.drawable.ic_pay_way_selected);
                    wxPayIcon.setImageResource(R.drawable.ic_pay_way_not_selected);
                    break;
                case R.id.ll_wxpay:
                    payWay = 2;
                    wxPayIcon.setImageResource(R.drawable.ic_pay_way_selected);
                    alipayIcon.setImageResource(R.drawable.ic_pay_way_not_selected);
                    break;
                case R.id.btn_pay:
                    submitOrder();
                    break;
            }
        }
    }

    private void startPayment(String order) {
        // Any earlier handler is destroyed before it is replaced, so repeated pay presses keep a
        // single live handler.
        if (paymentHandler != null) {
            paymentHandler.destroy();
        }
        if (payWay == 2) {
            paymentHandler = new WxPay(this, this);
        } else {
            paymentHandler = new com.miriro.fauten.pay.PayTask(this, this);
        }
        paymentHandler.pay(order);
    }

    // 微信支付从服务端获取订单，其他方式在本地拼接订单信息和签名
    private void submitOrder() {
        if (payWay == 2) {
            showLoadingDialog();
            // The response string is passed unchanged to startPayment as the order for WxPay.
            new GetPay(CashierConsoleActivity.this, orderNo, payWay, new SimpleHttpCallback<String, Void>() {
                @Override
                public void onSuccess(String response, Void data, String msg) {
                    dismissLoadingDialog();
                    startPayment(response);
                }

                @Override
                public void onFail(String errorCode, String errorMsg) {
                    dismissLoadingDialog();
                    showToast(errorMsg);
                }
            }).execute();
        } else {
            // The local order is priced at payableAmount, the remaining balance, not the full
            // amount.
            Map<String, String> params = PayUtils.buildOrderParams("", orderNo, payableAmount, true);
            String orderInfo = PayUtils.buildOrderInfo(params);
            String sign = PayUtils.getSign(params, "", true);
            // The signature is appended as one more '&'-separated field after the order info.
            orderInfo += "&" + sign;
            Log.i(LOG_TAG, orderInfo);
            startPayment(orderInfo);
        }
    }

    @Override
    public void onPaySuccess() {
        // Marks the conversation list for a forced refresh before the success page opens.
        ConversationFragment.setForceRefresh();
        openResultPage(PayResultActivity.STATUS_SUCCESS, null);
    }

    @Override
    public void onPayError(String code, String msg) {
        openResultPage(PayResultActivity.STATUS_FAILED, msg);
    }

    @Override
    public void onPayCancel() {
        // A cancel is reported as a failure, carrying the cancel tips text as its message.
        openResultPage(PayResultActivity.STATUS_FAILED, getString(R.string.pay_cancel_tips));
    }

    /**
     * errorMsg is null on success. The result page reads msg only on failure, and there an empty
     * message falls back to its default tips.
     */
    private void openResultPage(int status, String errorMsg) {
        Intent intent = new Intent(getActivity(), PayResultActivity.class);
        intent.putExtra("status", status);
        intent.putExtra("msg", errorMsg);
        // This screen is not finished here, so closing the result page returns to the cashier,
        // where the user can pay again.
        startActivity(intent);
    }

    @Override
    public void onBackPressed() {
        finish();
    }
}
