/*
 * Lists the service upgrades returned by "v1/system/serve_upgrade" in a ListView, with a
 * StatusView over the container for the failure state that retries when tapped. Choosing an item
 * opens PurchaseServiceActivity for a result. When that screen reports RESULT_OK, this screen
 * passes RESULT_OK on to its own caller and closes.
 */
package com.miriro.fauten.activity.mine.service;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ListView;

import androidx.annotation.Nullable;

import com.google.gson.reflect.TypeToken;
import com.ixdevo.http.callback.SimpleHttpCallback;
import com.miriro.fauten.R;
import com.miriro.fauten.adapter.ServiceUpgradeAdapter;
import com.miriro.fauten.base.BaseActivity;
import com.miriro.fauten.http.AppRequestBuilder;
import com.miriro.fauten.http.model.ServiceItem;
import com.miriro.fauten.listener.DebouncedClickListener;
import com.miriro.fauten.view.StatusView;

import java.util.List;

/**
 * 会员权益升级
 */
public class ServiceUpgradeActivity extends BaseActivity {
    private static final String TAG = "ServiceUpgradeActivity";
    /**
     * Tags the purchase launch so onActivityResult can tell its return apart from other results.
     */
    private static final int REQUEST_CODE_PURCHASE = 1000;
    private StatusView statusView;
    private ServiceUpgradeAdapter adapter;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_service_upgrade);
        // The status view overlays fl_container; tapping it repeats loadServices.
        statusView = new StatusView(this);
        statusView.bindContainer((FrameLayout) findViewById(R.id.fl_container));
        statusView.setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onSafetyClick(View v) {
                loadServices();
            }
        });
        adapter = new ServiceUpgradeAdapter(this, new ServiceUpgradeAdapter.OnBuyClickListener() {
            @Override
            public void onBuyClick(ServiceItem model) {
                Intent intent = new Intent(getActivity(), PurchaseServiceActivity.class);
                intent.putExtra("model", model);
                startActivityForResult(intent, REQUEST_CODE_PURCHASE);
            }
        });
        ((ListView) findViewById(R.id.lv_service)).setAdapter(adapter);
        loadServices();
    }

    private void loadServices() {
        showLoadingDialog();
        // A TypeToken carries the full List<ServiceItem> type, because a plain class literal
        // cannot express the generic element type for parsing.
        new AppRequestBuilder<List<ServiceItem>, Void>(this).setUrl("v1/system/serve_upgrade")
                .setRespType(new TypeToken<List<ServiceItem>>() {
                }.getType())
                .setListener(new SimpleHttpCallback<List<ServiceItem>, Void>() {
                    @Override
                    public void onSuccess(List<ServiceItem> data, Void args, String tag) {
                        dismissLoadingDialog();
                        // Success replaces the adapter contents and hides any earlier error state.
                        adapter.setData(data);
                        statusView.dismiss();
                    }

                    @Override
                    public void onFail(String code, String message) {
                        dismissLoadingDialog();
                        statusView.show();
                        statusView.reset();
                        statusView.setIcon(R.drawable.ic_no_data);
                        // The description goes in the message slot and the error code in the tips
                        // slot.
                        statusView.setMessage(message);
                        statusView.setTips(code);
                    }
                })
                .build()
                .execute();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful purchase ends this screen; a cancelled or failed return keeps the list
        // open.
        if (requestCode == REQUEST_CODE_PURCHASE && resultCode == RESULT_OK) {
            setResult(RESULT_OK);
            finish();
        }
    }
}
