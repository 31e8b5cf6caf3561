package com.miriro.fauten.activity.synergismfollowup;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.TextView;

import androidx.annotation.Nullable;

import butterknife.BindView;

import com.ixdevo.http.callback.SimpleHttpCallback;
import com.miriro.fauten.R;
import com.miriro.fauten.base.BaseButterKnifeActivity;
import com.miriro.fauten.http.customer.CustomerDetailRequest;
import com.miriro.fauten.http.model.CustomerInfo;

/**
 * Read-only details of a customer shared through an authorization. The customer's cid comes in
 * the "id" extra.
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

    private int customerId;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_synergism_customer_detail);

        customerId = getIntent().getIntExtra("id", 0);
        refresh();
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
}
