/*
 * Edits the list of friends who get follow-up authorization automatically. refresh loads the saved
 * config and fills selections, and updateFriendsText shows their names. Choosing friends hands the
 * current selections to the SelectionManager singleton, opens ChooseFriendActivity and reads the
 * singleton back on RESULT_OK. saveConfig sends the selected ids joined by commas, and leaving
 * with Back asks whether to give up or save.
 */
package com.miriro.fauten.activity.synergismfollowup;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.OnClick;

import com.ixdevo.http.callback.HttpCallback;
import com.miriro.fauten.R;
import com.miriro.fauten.activity.choose.ChooseFriendActivity;
import com.miriro.fauten.activity.choose.manager.SelectionManager;
import com.miriro.fauten.activity.choose.model.Selection;
import com.miriro.fauten.activity.synergismfollowup.fragment.model.AutoAuthorization;
import com.miriro.fauten.base.BaseButterKnifeActivity;
import com.miriro.fauten.dialog.WarningDialog;
import com.miriro.fauten.http.AppRequestBuilder;
import com.miriro.fauten.http.utils.ErrorCode;
import com.miriro.fauten.utils.DateUtils;

import java.util.List;

public class AutoAuthorizationActivity extends BaseButterKnifeActivity {

	private static final int REQUEST_CODE_CHOOSE_FRIEND = 1000;

	@BindView(R.id.tv_tips)
	TextView mTvTips;
	@BindView(R.id.tv_friends)
	TextView mTvFriends;

	/**
	 * Null until refresh succeeds or the picker returns; both readers guard it with
	 * DateUtils.isEmpty.
	 */
	private List<Selection> selections;

	/**
	 * Joins the ids with commas, for example ids 3 and 7 give "3,7"; with no selections uid is
	 * sent as an empty string.
	 */
	private void saveConfig() {
		showLoadingDialog();
		StringBuilder uid = new StringBuilder();
		if (!DateUtils.isEmpty(selections)) {
			for (Selection selection : selections) {
				if (uid.length() > 0) {
					uid.append(",");
				}
				uid.append(selection.getId());
			}
		}
		new AppRequestBuilder<String, Void>(this)
				.setUrl("v1/client/accredit_config")
				.addParam("uid", uid.toString())
				.setListener(new HttpCallback<String, Void>() {
					@Override
					public void onSuccess(String data, Void param, String msg) {
						dismissLoadingDialog();
						// RESULT_OK tells the caller the config changed before this screen closes.
						setResult(RESULT_OK);
						finish();
					}

					@Override
					public void onFail(Void param, String code, String msg) {
						dismissLoadingDialog();
						showToast(msg);
					}
				})
				.build()
				.execute();
	}

	/**
	 * Shows the selected names with the same comma joining as the saved ids, or clears the text
	 * when there are none.
	 */
	private void updateFriendsText() {
		if (!DateUtils.isEmpty(selections)) {
			StringBuilder text = new StringBuilder();
			for (Selection selection : selections) {
				if (text.length() > 0) {
					text.append(",");
				}
				text.append(selection.getName());
			}
			mTvFriends.setText(text.toString());
		} else {
			mTvFriends.setText("");
		}
	}

	private void refresh() {
		showLoadingDialog();
		new AppRequestBuilder<AutoAuthorization, Void>(this)
				.setUrl("v1/client/get_accredit_config")
				.setRespType(AutoAuthorization.class)
				.setListener(new HttpCallback<AutoAuthorization, Void>() {
					@Override
					public void onSuccess(AutoAuthorization authorization, Void param, String msg) {
						dismissLoadingDialog();
						selections = authorization.toSelections();
						updateFriendsText();
					}

					@Override
					public void onFail(Void param, String code, String msg) {
						dismissLoadingDialog();
						// A NO_DATA failure keeps the screen open with selections unchanged; any
						// other failure shows the message and closes the screen.
						if (!ErrorCode.NO_DATA.is(code)) {
							showToast(msg);
							finish();
						}
					}
				})
				.build()
				.execute();
	}

	/**
	 * 返回键，警告信息
	 */
	@Override
	public void onBackPressed() {
		// Give up closes without saving; Save runs saveConfig, which closes the screen only when
		// saving succeeds.
		WarningDialog warningDialog = new WarningDialog(this, new WarningDialog.ButtonListener() {
			@Override
			public void onLeftBtnClick() {
				finish();
			}

			@Override
			public void onRightBtnClick() {
				saveConfig();
			}
		});
		warningDialog.setTitle(R.string.sure_to_give_up_operating);
		warningDialog.setLeftColor(ContextCompat.getColor(this, R.color.t_blue));
		warningDialog.setRightColor(ContextCompat.getColor(this, R.color.t_blue));
		warningDialog.setLeftTextRes(R.string.give_up);
		warningDialog.setRightTextRes(R.string.save);
		showDialogSafety(warningDialog);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only the friend picker's result is read, and only on RESULT_OK; a cancelled pick keeps
		// the previous selections.
		if (resultCode == RESULT_OK && requestCode == REQUEST_CODE_CHOOSE_FRIEND) {
			selections = SelectionManager.getInstance().getSelections();
			updateFriendsText();
		}
	}

	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_auto_authorization);

		// The tip string carries HTML markup, so it is rendered with fromHtml instead of set as
		// plain text.
		mTvTips.setText(Html.fromHtml(getString(R.string.h_auto_authorization_followup_tips)));

		refresh();
	}

	@OnClick({R.id.btn_save, R.id.ll_friend})
	public void onViewClicked(View view) {
		switch (view.getId()) {
			case R.id.btn_save:
				saveConfig();
				break;
			case R.id.ll_friend:
				// Seeds the picker with the current selections, which may be null, so it opens
				// with them already chosen.
				SelectionManager.getInstance().replaceSelections(selections);
				startActivityForResult(ChooseFriendActivity.class, REQUEST_CODE_CHOOSE_FRIEND);
				break;
		}
	}
}
