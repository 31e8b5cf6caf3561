/*
 * Shows the transfers the user has made, fetched from v1/transfer/my_transfer with type 0.
 * onCreateLazy must run before any refresh, because the request callbacks use the adapter and
 * status view it creates. A load runs on each lazy resume and on each tap of the status view.
 * Success replaces the list and hides the status view, a no-data error clears the list and shows
 * an empty-state message, and other errors only show a toast. Tapping a row opens
 * TransferedCustomerActivity for that transfer's uid.
 */
package com.miriro.fauten.activity.transfercustomer.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ListView;

import butterknife.BindView;

import com.google.gson.reflect.TypeToken;
import com.ixdevo.http.callback.HttpCallback;
import com.miriro.fauten.R;
import com.miriro.fauten.activity.transfercustomer.TransferedCustomerActivity;
import com.miriro.fauten.activity.transfercustomer.adapter.MyTransferAdapter;
import com.miriro.fauten.activity.transfercustomer.model.Transfer;
import com.miriro.fauten.base.ButterKnifeFragment;
import com.miriro.fauten.http.AppRequestBuilder;
import com.miriro.fauten.http.utils.ErrorCode;
import com.miriro.fauten.listener.DebouncedItemClickListener;
import com.miriro.fauten.listener.DebouncedClickListener;
import com.miriro.fauten.view.StatusView;

import java.util.List;

public class MyTransferFragment extends ButterKnifeFragment {

    @BindView(R.id.list_view)
    ListView mListView;
    @BindView(R.id.fl_container)
    FrameLayout mFlContainer;
    private MyTransferAdapter adapter;
    private StatusView statusView;

    /**
     * The loading dialog shown here is dismissed in both callbacks, so it closes whichever way the
     * request ends.
     */
    private void refresh() {
        showLoadingDialog();
        new AppRequestBuilder<List<Transfer>, Void>(getActivity())
                .setUrl("v1/transfer/my_transfer")
                .addParam("type", 0)
                .setRespType(new TypeToken<List<Transfer>>() {
                }.getType())
                .setListener(new HttpCallback<List<Transfer>, Void>() {
                    @Override
                    public void onFail(Void data, String errorCode, String msg) {
                        dismissLoadingDialog();
                        // The no-data code is treated as an empty result, so rows from an earlier
                        // load are cleared and the empty-state view replaces them.
                        if (ErrorCode.NO_DATA.is(errorCode)) {
                            adapter.clearDataList();
                            statusView.reset();
                            statusView.setIcon(R.drawable.ic_no_data);
                            if (ErrorCode.NO_DATA.is(errorCode)) {
                                statusView.setMessage(R.string.no_transfer);
                                statusView.setTips(R.string.no_transfer_tips);
                            } else {
                                statusView.setMessage(msg);
                            }
                            statusView.show();
                        } else {
                            // Other failures leave the current rows and status view as they were
                            // and only show the server message.
                            showToast(msg);
                        }
                    }

                    @Override
                    public void onSuccess(List<Transfer> result, Void data, String msg) {
                        dismissLoadingDialog();
                        // The new result replaces whatever the adapter held, and hiding the status
                        // view reveals the list.
                        adapter.setData(result);
                        statusView.dismiss();
                    }
                }).build().execute();
    }

    @Override
    protected void onCreateLazy(Bundle savedInstanceState) {
        super.onCreateLazy(savedInstanceState);
        // The list and container views are used on the next lines, so the layout is set first.
        setContentView(R.layout.fragment_my_transfer);
        adapter = new MyTransferAdapter(getContext());
        mListView.setAdapter(adapter);
        mListView.setOnItemClickListener(new DebouncedItemClickListener() {
            @Override
            public void onSafetyItemClick(AdapterView<?> parent, View view, int position, long id) {
                Transfer item = adapter.getItem(position);
                // A row with no item is ignored, so only a real transfer opens the detail screen.
                if (item != null) {
                    TransferedCustomerActivity.start(getActivity(), item.getUid());
                }
            }
        });

        statusView = new StatusView(getContext());
        statusView.bindContainer(mFlContainer);
        // Tapping the status view, for example the empty state, retries the load.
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
        // Reloading on each lazy resume shows the current server data whenever the fragment comes
        // back into view.
        refresh();
    }
}
