/*
 * Shows the customers for the user whose id arrives in the "id" extra, with a letter bar for
 * jumping through the list. TransferClientRequest loads the data. Tapping a row opens
 * CustomerDetailActivity for that customer's cid, and an OK result from it reloads the list.
 * refresh is the only load path: it shows the loading dialog, and a successful reply replaces both
 * the letter bar index and the adapter rows from the same response.
 */
package com.miriro.fauten.activity.transfercustomer;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import androidx.annotation.Nullable;

import butterknife.BindView;

import com.ixdevo.http.callback.HttpCallback;
import com.miriro.fauten.R;
import com.miriro.fauten.activity.customer.CustomerDetailActivity;
import com.miriro.fauten.activity.synergismfollowup.adapter.AuthorizationCustomerAdapter;
import com.miriro.fauten.activity.synergismfollowup.model.AuthorizationCustomer;
import com.miriro.fauten.activity.synergismfollowup.model.AuthorizationCustomerResult;
import com.miriro.fauten.activity.transfercustomer.request.TransferClientRequest;
import com.miriro.fauten.base.BaseButterKnifeActivity;
import com.miriro.fauten.data.UserSession;
import com.miriro.fauten.listener.DebouncedItemClickListener;
import com.miriro.fauten.view.LetterBar;

public class TransferedCustomerActivity extends BaseButterKnifeActivity {
    /**
     * The request code for the detail screen; onActivityResult reloads on any OK result without
     * checking the code.
     */
    private static final int REQUEST_CODE_DETAIL = 1000;// 客户详情

    @BindView(R.id.lv_contacts)
    ListView mLvContacts; // 客户列表
    @BindView(R.id.letter_bar)
    LetterBar mLetterBar;

    private AuthorizationCustomerAdapter adapter; // 客户适配器
    private int userId;
    public static final int MODE_MINE = 0;
    public static final int MODE_OTHERS = 1;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_transfered_customer);
        // Falls back to 0 when the extra is absent; start() is the entry point that sets it.
        userId = getIntent().getIntExtra("id", 0);

        adapter = new AuthorizationCustomerAdapter(this);
        mLvContacts.setAdapter(adapter);
        mLvContacts.setOnItemClickListener(new DebouncedItemClickListener() {
            @Override
            public void onSafetyItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // A null item is skipped, so no detail screen opens for that tap.
                AuthorizationCustomer customer = (AuthorizationCustomer) adapter.getItem(i);
                if (customer != null) {
                    Intent intent;
                    boolean isMyCustomer = userId == UserSession.getInstance().getUid();
                    if (isMyCustomer) {
                        intent = new Intent(getActivity(), CustomerDetailActivity.class);
                    } else {
                        intent = new Intent(getActivity(), CustomerDetailActivity.class);
                    }
                    // The detail screen receives the customer's cid under the "id" extra.
                    intent.putExtra("id", customer.getCid());
                    startActivityForResult(intent, REQUEST_CODE_DETAIL);
                }
            }
        });
        // 初始化字母栏
        mLetterBar.setCallback(new LetterBar.Callback() {
            @Override
            public void onLetterSelected(int position, String letter) {
                // The bar reports a list position directly, which lines up with the rows only
                // while both were filled from the same response.
                mLvContacts.setSelection(position);
            }
        });

        refresh();
    }

    private void refresh() {
        showLoadingDialog();
        // Requests the customers for userId; each callback path closes the loading dialog opened
        // above.
        new TransferClientRequest(TransferedCustomerActivity.this, userId, new HttpCallback<AuthorizationCustomerResult, Void>() {
            @Override
            public void onFail(Void aVoid, String code, String message) {
                dismissLoadingDialog();
                showToast(message);
            }

            @Override
            public void onSuccess(AuthorizationCustomerResult responseData, Void aVoid, String message) {
                dismissLoadingDialog();
                // The letter index and the rows are replaced together from one response, so the
                // bar's positions keep matching the list rows.
                mLetterBar.reset(responseData.getLetters(), responseData.getTabMap());
                adapter.setData(responseData.getContacts());
            }
        }).execute();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            // Any OK result from the detail screen reloads the full list from the server.
            refresh();
        }
    }

    /**
     * Puts the user id into the "id" extra that onCreate reads, and starts without expecting a
     * result.
     */
    public static void start(Activity activity, int id){
        Intent it = new Intent(activity, TransferedCustomerActivity.class);
        it.putExtra("id", id);
        activity.startActivity(it);
    }
}
