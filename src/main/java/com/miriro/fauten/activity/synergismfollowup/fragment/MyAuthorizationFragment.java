/*
 * Shows the user's own authorizations ("v1/client/my_accredit" with type 0) in a swipe-menu list,
 * where a row can be opened or closed. Loading works like the type-1 list: onCreateLazy builds the
 * adapter and the status view, onResumeLazy calls refresh, and refresh either fills the adapter or
 * shows an empty state. The fragment is the adapter's AuthorizationActionListener. onItemClick
 * starts AuthorizationCustomerActivity with 0, and onCloseClick asks for confirmation and then
 * calls "v1/client/close_accredit". When the closed row's status is 1, a second dialog offers a
 * further close request sent with no=1.
 */
package com.miriro.fauten.activity.synergismfollowup.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;

import butterknife.BindView;

import com.google.gson.reflect.TypeToken;
import com.ixdevo.http.callback.HttpCallback;
import com.miriro.fauten.R;
import com.miriro.fauten.activity.synergismfollowup.AuthorizationCustomerActivity;
import com.miriro.fauten.activity.synergismfollowup.fragment.adapter.MyAuthorizationAdapter;
import com.miriro.fauten.activity.synergismfollowup.fragment.model.Authorization;
import com.miriro.fauten.base.ButterKnifeFragment;
import com.miriro.fauten.dialog.WarningDialog;
import com.miriro.fauten.http.AppRequestBuilder;
import com.miriro.fauten.http.utils.ErrorCode;
import com.miriro.fauten.listener.DebouncedClickListener;
import com.miriro.fauten.view.StatusView;
import com.miriro.fauten.view.swipe.SwipeMenuListView;

import java.util.List;

/**
 * 我的授权
 */
public class MyAuthorizationFragment extends ButterKnifeFragment implements MyAuthorizationAdapter.AuthorizationActionListener {
    @BindView(R.id.swipe_menu_list_view)
    SwipeMenuListView mSwipeMenuListView;
    @BindView(R.id.fl_container)
    FrameLayout mFlContainer;
    /**
     * Built with this fragment as its action listener and with the list view itself, so row taps
     * and close actions come back through onItemClick and onCloseClick.
     */
    private MyAuthorizationAdapter adapter;
    private StatusView statusView;

    private void refresh() {
        showLoadingDialog();

        new AppRequestBuilder<List<Authorization>, Void>(getActivity())
                .setUrl("v1/client/my_accredit")
                .addParam("type", 0)
                .setRespType(new TypeToken<List<Authorization>>() {
                }.getType())
                .setListener(new HttpCallback<List<Authorization>, Void>() {
                    @Override
                    public void onFail(Void groupData, String errCode, String errMsg) {
                        dismissLoadingDialog();
                        if (ErrorCode.NO_DATA.is(errCode)) {
                            adapter.clearDataList();
                            statusView.reset();
                            statusView.setIcon(R.drawable.ic_no_data);
                            if (ErrorCode.NO_DATA.is(errCode)) {
                                // The empty-state texts here are the "no authorization" strings,
                                // which differ from the type-1 list's texts.
                                statusView.setMessage(R.string.no_authorization);
                                statusView.setTips(R.string.no_authorization_tips);
                            } else {
                                statusView.setMessage(errMsg);
                            }
                            statusView.show();
                        } else {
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
        setContentView(R.layout.fragment_my_authorization);

        adapter = new MyAuthorizationAdapter(getContext(), this, mSwipeMenuListView);

        mSwipeMenuListView.setAdapter(adapter);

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
    protected void onPauseLazy() {
        super.onPauseLazy();
        // Closing any open swipe menu on pause means no row is left swiped open when the fragment
        // is shown again.
        mSwipeMenuListView.closeSwipeMenu();
    }

    @Override
    protected void onResumeLazy() {
        super.onResumeLazy();

        // The list is fetched on each lazy resume, as in the type-1 list.
        refresh();
    }

    @Override
    public void onCloseClick(final Authorization data) {
        // The menu is closed before the dialog appears. The left button's handler is empty, so
        // cancelling sends no request.
        mSwipeMenuListView.closeSwipeMenu();
        WarningDialog dialog = new WarningDialog(getContext(), new WarningDialog.ButtonListener() {
            @Override
            public void onLeftBtnClick() {

            }

            @Override
            public void onRightBtnClick() {
                // uid and status come from the row captured when its close action was tapped. In
                // closeAuthorization, status decides whether a second confirmation follows.
                closeAuthorization(data.getUid(), data.getStatus());
            }
        });
        dialog.setTitle(R.string.sure_to_close_authorization_to_this_man);
        dialog.setMessageRes(R.string.sure_to_close_authorization_to_this_man_tips);
        showDialogSafety(dialog);
    }

    @Override
    public void onItemClick(Authorization data) {
        AuthorizationCustomerActivity.start(getActivity(), 0, data.getUid());
    }

    /**
     * Posts close_accredit with type 0 and the uid. On failure it dismisses the loading dialog and
     * shows a toast. On success a row with status 1 goes on to confirmCloseAutoAuthorization, and
     * any other status (for example 0) calls refresh, whose callbacks dismiss the loading dialog.
     */
    private void closeAuthorization(final int uid, final int status) {
        showLoadingDialog();

        new AppRequestBuilder<List<Authorization>, Void>(getActivity())
                .setUrl("v1/client/close_accredit")
                .addParam("type", 0)
                .addParam("uid", uid)
                .setListener(new HttpCallback<List<Authorization>, Void>() {
                    @Override
                    public void onFail(Void groupData, String errCode, String errMsg) {
                        dismissLoadingDialog();
                        showToast(errMsg);
                    }

                    @Override
                    public void onSuccess(List<Authorization> data, Void groupData, String okMsg) {
                        if (status == 1) {
                            confirmCloseAutoAuthorization(uid);
                        } else {
                            refresh();
                        }
                    }
                })
                .build()
                .execute();
    }

    /**
     * Sends the same close request with the extra parameter no=1. It is reached only from the
     * second dialog's right button, and on success it reloads the list through refresh.
     */
    private void closeAuthorizationDirectly(final int uid) {
        showLoadingDialog();

        new AppRequestBuilder<List<Authorization>, Void>(getActivity())
                .setUrl("v1/client/close_accredit")
                .addParam("type", 0)
                .addParam("no", 1)
                .addParam("uid", uid)
                .setListener(new HttpCallback<List<Authorization>, Void>() {
                    @Override
                    public void onFail(Void groupData, String errCode, String errMsg) {
                        dismissLoadingDialog();
                        showToast(errMsg);
                    }

                    @Override
                    public void onSuccess(List<Authorization> data, Void groupData, String okMsg) {
                        refresh();
                    }
                })
                .build()
                .execute();
    }

    /**
     * Shown only after a first close request for a status-1 row has succeeded. The left button
     * refreshes the list to show that first result. The right button sends
     * closeAuthorizationDirectly, which refreshes once it succeeds.
     */
    private void confirmCloseAutoAuthorization(final int uid) {
        WarningDialog dialog = new WarningDialog(getContext(), new WarningDialog.ButtonListener() {
            @Override
            public void onLeftBtnClick() {
                refresh();
            }

            @Override
            public void onRightBtnClick() {
                closeAuthorizationDirectly(uid);
            }
        });
        dialog.setTitle(R.string.sure_to_close_auto_authorization);
        dialog.setMessageRes(R.string.sure_to_close_auto_authorization_tips);
        showDialogSafety(dialog);
    }
}
