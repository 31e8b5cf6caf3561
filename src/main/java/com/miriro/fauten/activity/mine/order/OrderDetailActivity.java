/*
 * Loads one order by the "id" intent extra and shows its fields, amounts and status. From this
 * screen the user can cancel the order or open the cashier to pay or renew. loadOrderDetail
 * fetches the order and hands the result to fillDetail, which fills every view and only then
 * dismisses the loading dialog and reveals the main layout. A failed load opens a dialog offering
 * to leave or retry. cancelOrder posts the cancel request; on success it returns RESULT_OK to the
 * caller and closes the screen. payAmount is filled by fillDetail and read later by the pay
 * button.
 */
package com.miriro.fauten.activity.mine.order;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.ixdevo.http.callback.HttpCallback;
import com.miriro.fauten.R;
import com.miriro.fauten.activity.mine.service.CashierConsoleActivity;
import com.miriro.fauten.base.BaseActivity;
import com.miriro.fauten.dialog.ConfirmDialog;
import com.miriro.fauten.http.AppRequestBuilder;
import com.miriro.fauten.http.model.OrderDetail;
import com.miriro.fauten.listener.DebouncedClickListener;

import java.math.BigDecimal;

public class OrderDetailActivity extends BaseActivity {

    private static final String TAG = "OrderDetailActivity";

    private TextView titleText;
    private TextView orderNoText;
    private TextView createTimeText;
    private TextView amountText;
    private TextView yearsText;
    private TextView unitPriceText;
    private TextView deductedText;
    private TextView needPayText;
    private ImageView statusIcon;
    private TextView orderStatusText;
    private TextView tipsText;
    private Button cancelButton;
    private Button payButton;
    private LinearLayout mainLayout;

    private int orderId;
    private int status;

    /**
     * Amount still to pay, as returned by getMoney; the pay button passes it to the cashier as a
     * double.
     */
    private BigDecimal payAmount;

    /**
     * Sends orderId to the cancel endpoint. On failure the server message is toasted and the
     * screen stays open. On success the toast is shown, RESULT_OK is set and the activity
     * finishes.
     */
    private void cancelOrder() {
        showLoadingDialog();
        new AppRequestBuilder<String, Void>(this)
                .setUrl("v1/order/cancel_order")
                .addParam("orderId", orderId)
                .setListener(new HttpCallback<String, Void>() {
                    @Override
                    public void onFail(Void resp, String errCode, String errMsg) {
                        dismissLoadingDialog();
                        showToast(errMsg);
                    }

                    @Override
                    public void onSuccess(String result, Void resp, String msg) {
                        dismissLoadingDialog();
                        showToast(msg);
                        setResult(RESULT_OK);
                        finish();
                    }
                })
                .build()
                .execute();
    }

    /**
     * Fetches the order details typed as OrderDetail. The success path does not dismiss the
     * loading dialog here because fillDetail does it after the views are filled; a failure
     * dismisses it and offers a retry.
     */
    private void loadOrderDetail() {
        showLoadingDialog();
        new AppRequestBuilder<OrderDetail, Void>(this)
                .setUrl("v1/order/order_details")
                .setRespType(OrderDetail.class)
                .addParam("orderId", orderId)
                .setListener(new HttpCallback<OrderDetail, Void>() {
                    @Override
                    public void onFail(Void resp, String errCode, String errMsg) {
                        dismissLoadingDialog();
                        showRetryDialog(errMsg);
                    }

                    @Override
                    public void onSuccess(OrderDetail result, Void resp, String msg) {
                        fillDetail(result);
                    }
                })
                .build()
                .execute();
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_detial);

        mainLayout = findViewById(R.id.ll_main);
        statusIcon = findViewById(R.id.iv_icon);
        orderStatusText = findViewById(R.id.tv_order_status);
        tipsText = findViewById(R.id.tv_tips);

        titleText = findViewById(R.id.tv_title);
        orderNoText = findViewById(R.id.tv_order_no);
        createTimeText = findViewById(R.id.tv_order_create_time);
        amountText = findViewById(R.id.tv_order_amount);
        yearsText = findViewById(R.id.tv_years);
        unitPriceText = findViewById(R.id.tv_unit_price);
        deductedText = findViewById(R.id.tv_deducted);
        needPayText = findViewById(R.id.tv_need_pay);

        payButton = findViewById(R.id.btn_pay);
        cancelButton = findViewById(R.id.btn_cancel);

        cancelButton.setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onSafetyClick(View v) {
                cancelOrder();
            }
        });

        // Opens the cashier with the order number as currently displayed and the amount stored by
        // fillDetail, so it relies on the details having loaded.
        payButton.setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onSafetyClick(View v) {
                Intent i = new Intent(getActivity(), CashierConsoleActivity.class);
                i.putExtra("order_no", orderNoText.getText().toString());
                i.putExtra("amount", payAmount.doubleValue());
                startActivity(i);
            }
        });

        // An intent without "id" yields -1, which is then sent as the orderId.
        orderId = getIntent().getIntExtra("id", -1);

        loadOrderDetail();
    }

    /**
     * The left button closes the screen and the right button runs loadOrderDetail again, which
     * shows a fresh loading dialog and may lead back here on another failure.
     */
    private void showRetryDialog(String msg) {
        ConfirmDialog.create(this,
                msg,
                new ConfirmDialog.ConfirmListener() {
                    @Override
                    public void onLeftBtnClick(View v) {
                        finish();
                    }

                    @Override
                    public void onRightBtnClick(View v) {
                        loadOrderDetail();
                    }
                })
                .show();
    }

    /**
     * Each money field is wrapped in a BigDecimal and formatted through a string resource as a
     * double; the amount, deducted and need-to-pay lines share the f_amount format.
     */
    private void fillDetail(OrderDetail model) {
        payAmount = new BigDecimal(model.getMoney());

        titleText.setText(model.getTitle());
        orderNoText.setText(model.getOrderNo());
        createTimeText.setText(model.getCreateTime());
        BigDecimal amount = new BigDecimal(model.getTotalMoney());
        amountText.setText(getString(R.string.f_amount, amount.doubleValue()));
        yearsText.setText(getString(R.string.f_serve_time, model.getServeTime()));

        BigDecimal unitPrice = new BigDecimal(model.getUnitPrice());
        unitPriceText.setText(getString(R.string.f_unit_price, unitPrice.doubleValue()));
        BigDecimal deducted = new BigDecimal(model.getIntegral());
        deductedText.setText(getString(R.string.f_amount, deducted.doubleValue()));
        BigDecimal needPay = new BigDecimal(model.getMoney());
        needPayText.setText(getString(R.string.f_amount, needPay.doubleValue()));

        // The status is also stored in the field, and then it decides the icon, texts and which
        // buttons remain.
        status = model.getStatus();

        // status 1: paid
        if (status == 1) {
            statusIcon.setImageResource(R.drawable.ic_pay_success);
            orderStatusText.setText(R.string.payed);
            payButton.setText(R.string.go_to_renew);
            tipsText.setText(getString(R.string.f_use_time, model.getStartTime(), model.getEndTime()));
        } else if (status == 2) {
            // status 2: canceled, nothing left to pay or cancel
            statusIcon.setImageResource(R.drawable.ic_pay_fail);
            orderStatusText.setText(R.string.canceled);
            tipsText.setVisibility(View.GONE);
            payButton.setVisibility(View.GONE);
        } else {
            // Only an unpaid order makes the cancel button visible; the paid and canceled branches
            // leave its visibility untouched.
            cancelButton.setVisibility(View.VISIBLE);
            statusIcon.setImageResource(R.drawable.ic_pay_fail);
            orderStatusText.setText(R.string.not_pay);
            tipsText.setText(R.string.please_pay_quickly);
            payButton.setText(R.string.go_to_pay);
        }

        // The main content is made visible only here, after every field has been filled.
        mainLayout.setVisibility(View.VISIBLE);

        dismissLoadingDialog();
    }
}
