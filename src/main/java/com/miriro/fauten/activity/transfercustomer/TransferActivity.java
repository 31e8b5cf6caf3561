/*
 * Lets the user pick customers and the people to hand them to, then sends a transfer request.
 * Before each chooser is launched, the SelectionManager singleton is loaded with the current
 * picks. When the chooser returns OK, onActivityResult reads that same singleton back into
 * customers or friends and updates the matching label. The complete button checks that both lists
 * are non-empty; submitTransfer then sends both lists as comma-joined ids and closes the screen on
 * success.
 */
package com.miriro.fauten.activity.transfercustomer;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.OnClick;

import com.ixdevo.http.callback.HttpCallback;
import com.miriro.fauten.R;
import com.miriro.fauten.activity.choose.ChooseCustomerActivity;
import com.miriro.fauten.activity.choose.ChooseFriendActivity;
import com.miriro.fauten.activity.choose.manager.SelectionManager;
import com.miriro.fauten.activity.choose.model.Selection;
import com.miriro.fauten.base.BaseButterKnifeActivity;
import com.miriro.fauten.http.AppRequestBuilder;

import java.util.List;

public class TransferActivity extends BaseButterKnifeActivity {
    /**
     * Request codes tell onActivityResult which chooser returned. The two values must differ,
     * since requestCode is the only thing that separates the customer result from the recipient
     * result.
     */
    private static final int REQUEST_CODE_CUSTOMER = 1000; // 选择客户
    private static final int REQUEST_CODE_FRIEND = 1001; // 选择移交人

    @BindView(R.id.tv_tips)
    TextView mTvTips; // 温馨提示
    @BindView(R.id.tv_customer)
    TextView mTvCustomer; // 选择客户
    @BindView(R.id.tv_friends)
    TextView mTvFriends; // 选择移交人

    /**
     * Both lists stay null until their chooser first returns RESULT_OK, and the submit checks
     * treat null and empty alike.
     */
    private List<Selection> customers; // 选择的客户
    private List<Selection> friends; // 选择的移交人

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_transfer);

        // The tip string resource is parsed as HTML, so its markup renders as styled text.
        mTvTips.setText(Html.fromHtml(getString(R.string.h_transfer_customer_tips)));
    }

    @OnClick({R.id.ll_customer, R.id.ll_friend, R.id.btn_complete})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.ll_customer: // 选择客户
                // The current picks go into the shared SelectionManager before launch so the
                // chooser works on that list; customers is still null before the first pick.
                SelectionManager.getInstance().replaceSelections(customers);
                startActivityForResult(ChooseCustomerActivity.class, REQUEST_CODE_CUSTOMER);
                break;
            case R.id.ll_friend: // 选择移交人
                SelectionManager.getInstance().replaceSelections(friends);
                startActivityForResult(ChooseFriendActivity.class, REQUEST_CODE_FRIEND);
                break;
            case R.id.btn_complete: // 提交
                // Customers are checked first, so when both lists are empty only the customer
                // message is shown.
                if (customers == null || customers.isEmpty()) {
                    showToast(R.string.please_select_which_customer_to_transfer);
                } else if (friends == null || friends.isEmpty()) {
                    showToast(R.string.please_select_who_to_transfer);
                } else {
                    submitTransfer();
                }
                break;
        }
    }

    /**
     * <p>用逗号拼接所有Id</p>
     */
    private String joinIds(List<Selection> selections) {
        // A comma goes before every id except the first, tested by whether anything has been
        // appended yet; ids 3, 7, 9 give "3,7,9", and an empty list gives an empty string.
        StringBuilder result = new StringBuilder();
        for (Selection selection : selections) {
            if (result.length() > 0) {
                result.append(",");
            }
            result.append(selection.getId());
        }
        return result.toString();
    }

    /**
     * <p>提交移交</p>
     */
    private void submitTransfer() {
        // Both onFail and onSuccess must dismiss the dialog opened here, since each reply takes
        // only one of those paths.
        showLoadingDialog();
        // uids carries the recipients and clientids the customers, each as a comma-separated list
        // from joinIds.
        new AppRequestBuilder<String, Void>(this)
                .setUrl("v1/Transfer/transfer") // 移交客户
                .addParam("uids", joinIds(friends)) // 被移交人列表
                .addParam("clientids", joinIds(customers)) // 客户列表
                .setListener(new HttpCallback<String, Void>() {
                    @Override
                    public void onFail(Void ref, String code, String message) {
                        dismissLoadingDialog();
                        showToast(message);
                    }

                    @Override
                    public void onSuccess(String response, Void ref, String message) {
                        dismissLoadingDialog();
                        showToast(message);
                        // Only success closes the screen; on failure the message is shown and both
                        // picked lists stay in place.
                        finish();
                    }
                })
                .build()
                .execute();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled chooser leaves the earlier picks and labels untouched.
        if (resultCode == RESULT_OK) {
            if (requestCode == REQUEST_CODE_CUSTOMER) {
                // The chooser leaves its result in the SelectionManager singleton, so the list is
                // read from there and the Intent data is not used.
                customers = SelectionManager.getInstance().getSelections();
                // Only a count is shown, formatted into f_choose_customer; for example, three
                // picks fill its placeholder with 3.
                mTvCustomer.setText(getString(R.string.f_choose_customer, customers.size()));
            } else if (requestCode == REQUEST_CODE_FRIEND) {
                friends = SelectionManager.getInstance().getSelections();
                // Recipients are shown by name, joined the same way joinIds joins ids; two picks
                // named A and B give "A,B".
                StringBuilder friends_string = new StringBuilder();
                for (Selection selection : friends) {
                    if (friends_string.length() > 0) {
                        friends_string.append(",");
                    }
                    friends_string.append(selection.getName());
                }
                mTvFriends.setText(friends_string.toString());
            }
        }
    }
}
