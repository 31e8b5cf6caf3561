/*
 * Shows the transfers made to the user, fetched from v1/transfer/my_transfer with type 1, and lets
 * the user accept one. The fragment is its own AcceptListener, so a row's Accept tap reaches
 * onAccept. onAccept sends the transfer's uid to v1/transfer/accept_transfer and reloads the list
 * on success. A no-data error from accepting opens a dialog offering the VIP purchase, and other
 * errors show a toast. The list loads on each lazy resume and on each status-view tap; a no-data
 * reply shows an empty state.
 */
package com.miriro.fauten.activity.transfercustomer.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ListView;

import butterknife.BindView;

import com.google.gson.reflect.TypeToken;
import com.ixdevo.http.callback.HttpCallback;
import com.ixdevo.utils.GsonUtils;
import com.miriro.fauten.R;
import com.miriro.fauten.activity.mine.service.PurchaseServiceActivity;
import com.miriro.fauten.activity.transfercustomer.adapter.TransferToMeAdapter;
import com.miriro.fauten.activity.transfercustomer.model.Transfer;
import com.miriro.fauten.base.ButterKnifeFragment;
import com.miriro.fauten.dialog.WarningDialog;
import com.miriro.fauten.http.AppRequestBuilder;
import com.miriro.fauten.http.model.ServiceItem;
import com.miriro.fauten.http.utils.ErrorCode;
import com.miriro.fauten.listener.DebouncedClickListener;
import com.miriro.fauten.view.StatusView;

import java.util.List;

public class TransferToMeFragment extends ButterKnifeFragment implements TransferToMeAdapter.AcceptListener {

    @BindView(R.id.list_view)
    ListView mListView;
    @BindView(R.id.fl_container)
    FrameLayout mFlContainer;
    private TransferToMeAdapter adapter;
    private StatusView statusView;

    /**
     * Same flow as the other tab, only type 1 differs: the dialog is dismissed in both callbacks,
     * success replaces the rows, and a failure keeps them.
     */
    private void refresh() {
        showLoadingDialog();
        new AppRequestBuilder<List<Transfer>, Void>(getActivity())
                .setUrl("v1/transfer/my_transfer")
                .addParam("type", 1)
                .setRespType(new TypeToken<List<Transfer>>() {
                }.getType())
                .setListener(new HttpCallback<List<Transfer>, Void>() {
                    @Override
                    public void onFail(Void data, String errorCode, String msg) {
                        dismissLoadingDialog();
                        // The no-data code here means nothing has been transferred to the user, so
                        // the list is emptied and the empty-state text shown.
                        if (ErrorCode.NO_DATA.is(errorCode)) {
                            adapter.clearDataList();
                            statusView.reset();
                            statusView.setIcon(R.drawable.ic_no_data);
                            if (ErrorCode.NO_DATA.is(errorCode)) {
                                statusView.setMessage(R.string.no_transfer_to_me);
                                statusView.setTips(R.string.no_transfer_to_me_tips);
                            } else {
                                statusView.setMessage(msg);
                            }
                            statusView.show();
                        } else {
                            // Any other error keeps the existing rows and only shows the server
                            // message.
                            showToast(msg);
                        }
                    }

                    @Override
                    public void onSuccess(List<Transfer> result, Void data, String msg) {
                        dismissLoadingDialog();
                        adapter.setData(result);
                        statusView.dismiss();
                    }
                }).build().execute();
    }

    @Override
    protected void onCreateLazy(Bundle savedInstanceState) {
        super.onCreateLazy(savedInstanceState);
        setContentView(R.layout.fragment_transfer_to_me);
        // Passing this fragment as the listener routes every Accept tap back to onAccept.
        adapter = new TransferToMeAdapter(getContext(), this);
        mListView.setAdapter(adapter);
        statusView = new StatusView(getContext());
        statusView.bindContainer(mFlContainer);
        statusView.setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onSafetyClick(View v) {
                refresh();
            }
        });
    }

    @Override
    protected void onResumeLazy() {
        super.onResumeLazy();
        // Each lazy resume refetches, so the accepted state stays in step with the server.
        refresh();
    }

    /*
    v1/transfer/accept_transfer?uid=<>
     */
    @Override
    public void onAccept(Transfer item) {
        // onFail dismisses this dialog, while onSuccess does not; it calls refresh, whose own
        // callbacks dismiss the dialog.
        showLoadingDialog();
        new AppRequestBuilder<String, Void>(getActivity())
                .setUrl("v1/transfer/accept_transfer")
                .addParam("uid", item.getUid())
                .setListener(new HttpCallback<String, Void>() {
                    @Override
                    public void onFail(Void data, String errorCode, String msg) {
                        dismissLoadingDialog();
                        // For accepting, the no-data code leads to the VIP purchase prompt
                        // carrying the server message, not to an empty list.
                        if (ErrorCode.NO_DATA.is(errorCode)) {
                            showBuyVipDialog(msg);
                        } else {
                            showToast(msg);
                        }
                    }

                    @Override
                    public void onSuccess(String result, Void data, String msg) {
                        // Refetching redraws the accepted transfer from server data instead of
                        // changing the row locally.
                        refresh();
                    }
                }).build().execute();
    }

    /**
     * The dialog's message puts msg into the f_transfer_fail_to_buy_vip_tips format string. Its
     * right button opens the purchase screen, and its left button only cancels.
     */
    private void showBuyVipDialog(String msg) {
        WarningDialog dialog = new WarningDialog(getContext(), new WarningDialog.ButtonListener() {
            @Override
            public void onRightBtnClick() {
                // The VIP service item is parsed from JSON held in a string resource and handed to
                // PurchaseServiceActivity as the model extra.
                ServiceItem serviceItem = GsonUtils.fromJson(getString(R.string.vip_service_item_info), ServiceItem.class);
                Intent intent = new Intent(getActivity(), PurchaseServiceActivity.class);
                intent.putExtra("model", serviceItem);
                startActivity(intent);
            }

            // The cancel button has no action of its own here.
            @Override
            public void onLeftBtnClick() {

            }
        });
        dialog.setTitle(R.string.kindly_reminder);
        dialog.setMessage(getString(R.string.f_transfer_fail_to_buy_vip_tips, msg));
        dialog.setLeftTextRes(R.string.cancel);
        dialog.setRightTextRes(R.string.go_to_buy);
        showDialogSafety(dialog);
    }
}
