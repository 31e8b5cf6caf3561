/*
 * Loads one shared customer's details through CustomerDetailRequest and its follow-ups from
 * v1/follow/follow_list, both keyed by the cid from the intent. The two requests start together.
 * FollowupAdapter builds the follow-up rows, which are added directly to a LinearLayout with their
 * delete buttons hidden. The edit action opens ReplyFollowupActivity with the follow-up's gid.
 * When that screen returns RESULT_OK, the follow-up list is fetched again.
 */
package com.miriro.fauten.activity.synergismfollowup;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import butterknife.BindView;

import com.google.gson.reflect.TypeToken;
import com.ixdevo.http.callback.SimpleHttpCallback;
import com.miriro.fauten.R;
import com.miriro.fauten.adapter.FollowupAdapter;
import com.miriro.fauten.base.BaseButterKnifeActivity;
import com.miriro.fauten.http.AppRequestBuilder;
import com.miriro.fauten.http.customer.CustomerDetailRequest;
import com.miriro.fauten.http.model.CustomerInfo;
import com.miriro.fauten.http.model.FollowupItem;
import com.miriro.fauten.http.model.Imagefile;

import java.util.List;

/**
 * Read-only details of a customer shared through an authorization, with its follow-ups and their
 * replies. The customer's cid comes in the "id" extra. A follow-up's edit button opens the reply
 * screen (a colleague's follow-up is answered, not edited).
 */
public class SynergismCustomerDetailActivity extends BaseButterKnifeActivity {

    @BindView(R.id.tv_name)
    TextView mTvName;
    @BindView(R.id.tv_mobile)
    TextView mTvMobile;
    @BindView(R.id.tv_company_name)
    TextView mTvCompanyName;
    @BindView(R.id.tv_duty)
    TextView mTvDuty;
    @BindView(R.id.tv_status)
    TextView mTvStatus;
    @BindView(R.id.tv_grade)
    TextView mTvGrade;
    @BindView(R.id.tv_source)
    TextView mTvSource;
    @BindView(R.id.tv_email)
    TextView mTvEmail;
    @BindView(R.id.tv_qq)
    TextView mTvQq;
    @BindView(R.id.tv_wx)
    TextView mTvWx;
    @BindView(R.id.tv_address)
    TextView mTvAddress;
    @BindView(R.id.ll_followup_container)
    LinearLayout mLlFollowupContainer;

    /**
     * Lets onActivityResult pick out the reply screen's result.
     */
    private static final int REQUEST_CODE_REPLY = 1001;

    private int customerId;
    private FollowupAdapter followupAdapter;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_synergism_customer_detail);

        customerId = getIntent().getIntExtra("id", 0);
        followupAdapter = new FollowupAdapter(this, new FollowupListener());
        // The detail request shows the loading dialog; the follow-up request runs alongside it
        // without one, so either may finish first.
        refresh();
        loadFollowups();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a reply that reports RESULT_OK reloads the list; backing out leaves the rows as
        // they are.
        if (requestCode == REQUEST_CODE_REPLY && resultCode == RESULT_OK) {
            loadFollowups();
        }
    }

    private void loadFollowups() {
        new AppRequestBuilder<List<FollowupItem>, Void>(this)
                .setUrl("v1/follow/follow_list")
                .addParam("cid", customerId)
                .setRespType(new TypeToken<List<FollowupItem>>() {
                }.getType())
                .setListener(new SimpleHttpCallback<List<FollowupItem>, Void>() {
                    @Override
                    public void onSuccess(List<FollowupItem> items, Void extra, String msg) {
                        // The rows go straight into the scrolling page, as on the own customer's detail.
                        mLlFollowupContainer.removeAllViews();
                        // The adapter holds the items and builds each row in getView. Passing null
                        // as the recycled view asks for a new row every time.
                        followupAdapter.setData(items);
                        for (int i = 0; i < followupAdapter.getCount(); i++) {
                            View row = followupAdapter.getView(i, null, mLlFollowupContainer);
                            // Follow-ups of a shared customer are not deleted here, so each row's
                            // delete button is hidden. Each row therefore has to contain
                            // btn_delete.
                            row.findViewById(R.id.btn_delete).setVisibility(View.GONE);
                            mLlFollowupContainer.addView(row);
                        }
                    }

                    @Override
                    public void onFail(String code, String msg) {
                        showToast(msg);
                    }
                })
                .build()
                .execute();
    }

    private void refresh() {
        showLoadingDialog();
        new CustomerDetailRequest(this, customerId, new SimpleHttpCallback<CustomerInfo, Void>() {
            @Override
            public void onSuccess(CustomerInfo info, Void extra, String msg) {
                dismissLoadingDialog();
                bindInfo(info);
            }

            @Override
            public void onFail(String code, String msg) {
                dismissLoadingDialog();
                showToast(msg);
            }
        }).execute();
    }

    private void bindInfo(CustomerInfo info) {
        // A null body leaves every label unset.
        if (info == null) {
            return;
        }
        mTvName.setText(info.getName());
        mTvMobile.setText(info.getMobile());
        mTvCompanyName.setText(info.getCompany());
        mTvDuty.setText(info.getDuty());
        mTvStatus.setText(info.getClientStatus());
        mTvGrade.setText(info.getClientGrade());
        mTvSource.setText(info.getClientSource());
        mTvEmail.setText(info.getEmail());
        mTvQq.setText(info.getQq());
        mTvWx.setText(info.getWx());
        // The company address is preferred; the general address fills in when it is empty.
        mTvAddress.setText(TextUtils.isEmpty(info.getCpAddress()) ? info.getAddress() : info.getCpAddress());
    }

    /**
     * Receives FollowupAdapter's row actions. Edit starts the reply screen for a result, so a
     * completed reply leads to a reload.
     */
    private class FollowupListener implements FollowupAdapter.FollowupActionListener {
        @Override
        public void onEditClick(FollowupItem item) {
            Intent intent = new Intent(SynergismCustomerDetailActivity.this, ReplyFollowupActivity.class);
            // The reply screen is told which follow-up to answer by its gid.
            intent.putExtra("gid", item.getGid());
            startActivityForResult(intent, REQUEST_CODE_REPLY);
        }

        @Override
        public void onDeleteClick(FollowupItem item) {
        }

        @Override
        public void onImagesSelected(List<String> files, int position, String type) {
        }

        @Override
        public void onImageFilesClick(List<Imagefile> files, int position) {
        }
    }
}
