/*
 * Lists the customers authorized for one target, given by a type and an id passed in the launching
 * intent, with a letter index bar for jumping through the list. refresh loads the list through
 * AuthorizationCustomerRequest and feeds both the index bar and the adapter from the same result.
 * Tapping an entry opens the customer or synergism detail screen for its cid. Any RESULT_OK coming
 * back from a child screen reloads the list.
 */
package com.miriro.fauten.activity.synergismfollowup;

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
import com.miriro.fauten.activity.synergismfollowup.request.AuthorizationCustomerRequest;
import com.miriro.fauten.base.BaseButterKnifeActivity;
import com.miriro.fauten.listener.DebouncedItemClickListener;
import com.miriro.fauten.view.LetterBar;

public class AuthorizationCustomerActivity extends BaseButterKnifeActivity {

	/**
	 * Values for the "type" extra: TYPE_CUSTOMER opens CustomerDetailActivity on tap, and every
	 * other value opens SynergismCustomerDetailActivity.
	 */
	public static final int TYPE_CUSTOMER = 0;
	public static final int TYPE_SYNERGISM = 1;

	private static final int REQUEST_CODE_DETAIL = 1000;

	@BindView(R.id.lv_contacts)
	ListView mLvContacts;
	@BindView(R.id.letter_bar)
	LetterBar mLetterBar;

	/**
	 * Read from the intent in onCreate with default 0, so a missing type behaves as TYPE_CUSTOMER.
	 */
	private int targetType, targetId;

	private AuthorizationCustomerAdapter customerAdapter;

	/**
	 * The extra keys "type" and "id" must match the keys onCreate reads.
	 */
	public static void start(Activity activity, int targetType, int targetId) {
		Intent intent = new Intent(activity, AuthorizationCustomerActivity.class);
		intent.putExtra("type", targetType);
		intent.putExtra("id", targetId);
		activity.startActivity(intent);
	}

	/**
	 * Shows the loading dialog until the request answers; on failure a toast appears and the list
	 * keeps whatever it showed before.
	 */
	private void refresh() {
		showLoadingDialog();
		new AuthorizationCustomerRequest(this, targetType, targetId, new HttpCallback<AuthorizationCustomerResult, Void>() {
			@Override
			public void onSuccess(AuthorizationCustomerResult data, Void param, String msg) {
				dismissLoadingDialog();
				// Letter positions from this result are passed straight to ListView.setSelection,
				// so the tab map must index into the contact list set on the next line.
				mLetterBar.reset(data.getLetters(), data.getTabMap());
				customerAdapter.setData(data.getContacts());
			}

			@Override
			public void onFail(Void param, String code, String msg) {
				dismissLoadingDialog();
				showToast(msg);
			}
		}).execute();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// The request code is not checked, so any child screen that returns RESULT_OK triggers a
		// reload.
		if (resultCode == RESULT_OK) {
			refresh();
		}
	}

	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_authorization_customer);

		Intent intent = getIntent();
		targetId = intent.getIntExtra("id", 0);
		targetType = intent.getIntExtra("type", 0);

		// The adapter must exist before refresh runs, because onSuccess writes into it.
		customerAdapter = new AuthorizationCustomerAdapter(this);
		mLvContacts.setAdapter(customerAdapter);
		mLvContacts.setOnItemClickListener(new DebouncedItemClickListener() {
			@Override
			public void onSafetyItemClick(AdapterView<?> parent, View view, int position, long id) {
				AuthorizationCustomer item = (AuthorizationCustomer) customerAdapter.getItem(position);
				// The item is null-checked before its cid is read and a screen is opened.
				if (item != null) {
					Intent intent;
					if (targetType == TYPE_CUSTOMER) {
						intent = new Intent(getActivity(), CustomerDetailActivity.class);
					} else {
						intent = new Intent(getActivity(), SynergismCustomerDetailActivity.class);
					}
					// The detail screens receive the customer's cid under the "id" key.
					intent.putExtra("id", item.getCid());
					startActivityForResult(intent, REQUEST_CODE_DETAIL);
				}
			}
		});

		mLetterBar.setCallback(new LetterBar.Callback() {
			@Override
			public void onLetterSelected(int position, String letter) {
				mLvContacts.setSelection(position);
			}
		});

		// The first load runs last, after the adapter and both listeners are in place.
		refresh();
	}
}
