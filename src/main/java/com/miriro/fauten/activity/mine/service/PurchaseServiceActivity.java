/*
 * Lets the user buy a service for a chosen number of years, optionally deducting a red bag
 * balance. onCreate binds the ServiceItem from the "model" extra, then loadAll chains
 * verifyService into loadRedBagInfo under one loading dialog that the last step or any failure
 * dismisses. The price fields are updated step by step by the quantity buttons and the deduction
 * checkbox, not recomputed. submitOrder posts them to create an order and opens
 * CashierConsoleActivity with the returned order number.
 */
package com.miriro.fauten.activity.mine.service;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.ixdevo.http.callback.HttpCallback;
import com.ixdevo.http.callback.SimpleHttpCallback;
import com.miriro.fauten.R;
import com.miriro.fauten.base.BaseActivity;
import com.miriro.fauten.dialog.ConfirmDialog;
import com.miriro.fauten.http.AppRequestBuilder;
import com.miriro.fauten.http.service.ServeVerify;
import com.miriro.fauten.http.task.CompleteTask;
import com.miriro.fauten.http.model.MyRedBagInfo;
import com.miriro.fauten.http.model.ServiceItem;
import com.miriro.fauten.http.model.ServiceVerify;
import com.miriro.fauten.listener.DebouncedClickListener;

import java.math.BigDecimal;

/**
 * 权益产品购买
 */
public class PurchaseServiceActivity extends BaseActivity {
    private static final String TAG = "PurchaseServiceActivity";

    private TextView tvTitle;
    private TextView tvTips;
    private TextView tvAmount;
    private TextView tvYear;
    private TextView tvRedBag;
    private CheckBox cbDeducted;
    private TextView tvTotalPrice;
    private Button btnFree;

    private ServiceItem serviceItem;
    /**
     * Set only when verification succeeds; handed to GetServiceForFreeActivity as the "model"
     * extra.
     */
    private ServiceVerify serviceVerify;

    /**
     * totalPrice tracks unitPrice × serveTime, less redBagAmount while the checkbox is checked;
     * e.g. unit 100, 2 years, red bag 30 checked gives 170.
     */
    private BigDecimal unitPrice;
    private BigDecimal redBagAmount;
    private BigDecimal totalPrice;
    private int serveTime;


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_purchase_service);
        btnFree = findViewById(R.id.btn_free);
        tvTitle = findViewById(R.id.tv_title);
        tvTips = findViewById(R.id.tv_tips);
        tvAmount = findViewById(R.id.tv_amount);
        tvYear = findViewById(R.id.tv_year);
        tvRedBag = findViewById(R.id.tv_red_bag);
        cbDeducted = findViewById(R.id.cb_deducted);
        tvTotalPrice = findViewById(R.id.tv_total_price);
        ((CheckBox) findViewById(R.id.cb_deducted)).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Checking subtracts redBagAmount from totalPrice and unchecking adds it back, so
                // the displayed total follows the checkbox state.
                if (isChecked) {
                    totalPrice = totalPrice.subtract(redBagAmount);
                    if (totalPrice.signum() <= 0) {
                        totalPrice = totalPrice.add(redBagAmount);
                        buttonView.setChecked(false);
                    }
                } else {
                    totalPrice = totalPrice.add(redBagAmount);
                }
                updateTotalPrice();
            }
        });
        // One listener serves both quantity buttons and dispatches on the clicked view's id.
        QuantityClickListener listener = new QuantityClickListener();
        findViewById(R.id.btn_reduce).setOnClickListener(listener);
        findViewById(R.id.btn_increase).setOnClickListener(listener);
        btnFree.setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onSafetyClick(View v) {
                Intent intent = new Intent(getActivity(), GetServiceForFreeActivity.class);
                intent.putExtra("id", serviceItem.getSid());
                intent.putExtra("model", serviceVerify);
                startActivity(intent);
            }
        });
        findViewById(R.id.btn_submit).setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onSafetyClick(View v) {
                submitOrder();
            }
        });
        // Must run before loadAll, because verifyService reads serviceItem.getSid().
        bindServiceItem((ServiceItem) getIntent().getSerializableExtra("model"));
        loadAll();
    }

    /**
     * Only serve ids 2, 3 and 4 have descriptions; any other id leaves tvTips with its layout
     * text.
     */
    private void updateDescription(int serveId) {
        if (serveId == 2) {
            tvTips.setText(R.string.personal_service_desc1);
        } else if (serveId == 3) {
            tvTips.setText(R.string.personal_service_desc2);
        } else if (serveId == 4) {
            tvTips.setText(R.string.personal_service_desc3);
        }
    }

    /**
     * Left button closes the screen; right button restarts the whole load chain, including a fresh
     * loading dialog.
     */
    private void showErrorDialog(String message) {
        ConfirmDialog.create(this, message, new ConfirmDialog.ConfirmListener() {
            @Override
            public void onLeftBtnClick(View view) {
                finish();
            }

            @Override
            public void onRightBtnClick(View view) {
                loadAll();
            }
        }).show();
    }

    /**
     * 下单
     */
    private void submitOrder() {
        showLoadingDialog();
        // "money" is the current totalPrice, already net of the red bag when deducted, while
        // "integral" sends the red bag truncated to an int, or 0 when unchecked.
        new AppRequestBuilder<String, Void>(this).setUrl("v1/order/create_order")
                .setRespType(String.class)
                .addParam("serveId", serviceItem.getSid())
                .addParam("title", serviceItem.getTitle())
                .addParam("content", serviceItem.getContent())
                .addParam("money", totalPrice)
                .addParam("integral", cbDeducted.isChecked() ? redBagAmount.intValue() : 0)
                .addParam("serveTime", serveTime)
                .setListener(new HttpCallback<String, Void>() {
                    @Override
                    public void onFail(Void args, String errorCode, String errorDesc) {
                        dismissLoadingDialog();
                        showToast(errorDesc);
                    }

                    @Override
                    public void onSuccess(String data, Void args, String tag) {
                        dismissLoadingDialog();
                        Intent intent = new Intent(getActivity(), CashierConsoleActivity.class);
                        intent.putExtra("order_no", data);
                        // Passes the same net total as a double for the cashier screen to charge.
                        intent.putExtra("amount", totalPrice.doubleValue());
                        startActivity(intent);
                    }
                })
                .build()
                .execute();
    }

    /**
     * Last step of the loadAll chain, so both callbacks dismiss the dialog that loadAll showed. A
     * balance of zero or less is stored as ZERO without enabling the checkbox; a positive balance
     * enables deduction.
     */
    private void loadRedBagInfo() {
        new CompleteTask(this, new SimpleHttpCallback<MyRedBagInfo, Void>() {
            @Override
            public void onSuccess(MyRedBagInfo data, Void args, String tag) {
                dismissLoadingDialog();
                if (data.getIntegral() <= 0) {
                    redBagAmount = BigDecimal.ZERO;
                } else {
                    cbDeducted.setEnabled(true);
                    redBagAmount = new BigDecimal(data.getIntegral());
                }
                tvRedBag.setText(getString(R.string.f_deducted_by_red_bag, redBagAmount.doubleValue()));
            }

            @Override
            public void onFail(String code, String message) {
                dismissLoadingDialog();
                showErrorDialog(message);
            }
        }).execute();
    }

    /**
     * A serve value of 0 reveals the free button. Success moves on to loadRedBagInfo with the
     * dialog still shown; failure ends the chain here.
     */
    private void verifyService() {
        new ServeVerify(this, serviceItem.getSid(), new SimpleHttpCallback<ServiceVerify, Void>() {
            @Override
            public void onSuccess(ServiceVerify data, Void args, String tag) {
                serviceVerify = data;
                if (data.getServe() == 0) {
                    btnFree.setVisibility(View.VISIBLE);
                }
                loadRedBagInfo();
            }

            @Override
            public void onFail(String code, String message) {
                dismissLoadingDialog();
                showErrorDialog(message);
            }
        }).execute();
    }

    /**
     * Entry point for the first load and for retries from the error dialog.
     */
    private void loadAll() {
        showLoadingDialog();
        verifyService();
    }

    private class QuantityClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.btn_reduce:
                    // Quantity never drops below 1. With the red bag deducted, e.g. unit 50, 2
                    // years, red bag 80 → total 20, reducing gives -30; unchecking then triggers
                    // the checkbox listener, which adds 80 back to 50.
                    if (serveTime > 1) {
                        serveTime -= 1;
                        totalPrice = totalPrice.subtract(unitPrice);
                        if (cbDeducted.isChecked() && totalPrice.signum() <= 0) {
                            cbDeducted.setChecked(false);
                        }
                        updateQuantityText();
                        updateTotalPrice();
                    }
                    break;
                case R.id.btn_increase:
                    // No upper bound; each increase adds one unit price to the running total.
                    serveTime += 1;
                    totalPrice = totalPrice.add(unitPrice);
                    updateQuantityText();
                    updateTotalPrice();
                    break;
            }
        }
    }

    /**
     * Shows zero as a placeholder until loadRedBagInfo writes the real balance.
     */
    private void updateRedBagText() {
        tvRedBag.setText(getString(R.string.f_deducted_by_red_bag, BigDecimal.ZERO.doubleValue()));
    }

    private void updateTotalPrice() {
        tvTotalPrice.setText(getString(R.string.f_total_price, totalPrice.doubleValue()));
    }

    private void updateQuantityText() {
        tvYear.setText(String.valueOf(serveTime));
    }

    /**
     * Resets quantity to 1, so the total starts equal to the unit price, and refreshes every price
     * label.
     */
    private void bindServiceItem(ServiceItem item) {
        serviceItem = item;
        tvTitle.setText(item.getTitle());
        unitPrice = new BigDecimal(item.getMoney());
        totalPrice = unitPrice;
        serveTime = 1;
        // hf_unit_price carries markup, so it is passed through Html.fromHtml before display.
        tvAmount.setText(Html.fromHtml(getString(R.string.hf_unit_price, totalPrice.doubleValue())));
        updateRedBagText();
        updateTotalPrice();
        updateQuantityText();
        updateDescription(item.getSid());
    }
}
