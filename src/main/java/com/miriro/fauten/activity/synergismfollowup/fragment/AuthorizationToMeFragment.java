/*
 * Lists the authorizations returned by "v1/client/my_accredit" for type 1 and opens a customer
 * screen for a tapped row. The base class's lazy hooks drive it. onCreateLazy sets the layout,
 * creates the adapter and a StatusView over the container, and onResumeLazy calls refresh, so the
 * list is fetched again on each lazy resume. refresh shows a loading dialog, and both callbacks
 * dismiss it. Success hands the list to the adapter and hides the status view, a no-data error
 * empties the list and shows an empty state, and any other error only shows a toast.
 */
package com.miriro.fauten.activity.synergismfollowup.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ListView;

import butterknife.BindView;

import com.google.gson.reflect.TypeToken;
import com.ixdevo.http.callback.HttpCallback;
import com.miriro.fauten.R;
import com.miriro.fauten.activity.synergismfollowup.AuthorizationCustomerActivity;
import com.miriro.fauten.activity.synergismfollowup.fragment.adapter.AuthorizationToMeAdapter;
import com.miriro.fauten.activity.synergismfollowup.fragment.model.Authorization;
import com.miriro.fauten.base.ButterKnifeFragment;
import com.miriro.fauten.http.AppRequestBuilder;
import com.miriro.fauten.http.utils.ErrorCode;
import com.miriro.fauten.listener.DebouncedClickListener;
import com.miriro.fauten.listener.DebouncedItemClickListener;
import com.miriro.fauten.view.StatusView;

import java.util.List;

public class AuthorizationToMeFragment extends ButterKnifeFragment {
    @BindView(R.id.list_view)
    ListView mListView;
    @BindView(R.id.fl_container)
    FrameLayout mFlContainer;
    /**
     * Both fields are created in onCreateLazy and used by refresh and its callbacks, so refresh
     * must not run before onCreateLazy has finished.
     */
    private AuthorizationToMeAdapter adapter;
    private StatusView statusView;

    private void refresh() {
        showLoadingDialog();

        new AppRequestBuilder<List<Authorization>, Void>(getActivity())
                .setUrl("v1/client/my_accredit")
                .addParam("type", 1)
                .setRespType(new TypeToken<List<Authorization>>() {
                }.getType())
                .setListener(new HttpCallback<List<Authorization>, Void>() {
                    @Override
                    public void onFail(Void groupData, String errCode, String errMsg) {
                        dismissLoadingDialog();
                        // Clearing the adapter drops rows from an earlier successful load, so the
                        // empty state never sits beside stale items. Resetting the status view
                        // first stops the icon, message or tips of a previous state from carrying
                        // over.
                        if (ErrorCode.NO_DATA.is(errCode)) {
                            adapter.clearDataList();
                            statusView.reset();
                            statusView.setIcon(R.drawable.ic_no_data);
                            if (ErrorCode.NO_DATA.is(errCode)) {
                                statusView.setMessage(R.string.no_authorization_to_me);
                                statusView.setTips(R.string.no_authorization_to_me_tips);
                            } else {
                                statusView.setMessage(errMsg);
                            }
                            statusView.show();
                        } else {
                            // Other failures leave the current rows and the status view as they
                            // are.
                            showToast(errMsg);
                        }
                    }

                    @Override
                    public void onSuccess(List<Authorization> data, Void groupData, String okMsg) {
                        dismissLoadingDialog();
                        adapter.setData(data);
                        statusView.dismiss();
                    }
                })
                .build()
                .execute();
    }

    @Override
    protected void onCreateLazy(Bundle savedInstanceState) {
        super.onCreateLazy(savedInstanceState);
        setContentView(R.layout.fragment_authorization_to_me);

        adapter = new AuthorizationToMeAdapter(getContext());

        mListView.setAdapter(adapter);
        mListView.setOnItemClickListener(new DebouncedItemClickListener() {
            @Override
            public void onSafetyItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Rows for which the adapter returns no Authorization are ignored. The value 1
                // passed to start is the same type value that refresh sends to the server.
                Authorization data = (Authorization) adapter.getItem(position);
                if (data == null) {
                    return;
                }
                AuthorizationCustomerActivity.start(getActivity(), 1, data.getUid());
            }
        });

        statusView = new StatusView(getContext());
        statusView.bindContainer(mFlContainer);
        // A tap on the status view, for example on the empty state, runs the request again.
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

        // Fetching here rather than in onCreateLazy means the data is requested each time the
        // fragment is lazily resumed, not only once.
        refresh();
    }
}
