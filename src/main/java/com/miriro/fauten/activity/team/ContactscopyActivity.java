/*
 * Fills the shared pick screen from the local customer database, read on a background thread, and
 * sends the ticked customers with a TransferRequest to the uid given in the "uids" extra. The
 * captain's uid is read when loading starts and checked only when the action runs.
 */
package com.miriro.fauten.activity.team;

import android.text.TextUtils;

import com.ixdevo.http.callback.HttpCallback;
import com.miriro.fauten.R;
import com.miriro.fauten.database.CustomerDao;
import com.miriro.fauten.http.model.ContactItem;
import com.miriro.fauten.http.team.TransferRequest;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Copies chosen customers of the user to the team's captain. Extras: "team_id" and "uids", the
 * captain's uid ("" when the team has none).
 */
public class ContactscopyActivity extends TeamContactPickActivity {

    /**
     * Set in loadContacts, which the base onCreate reaches through reload, so it is read before
     * any submit can run.
     */
    private String captainUids;

    @Override
    protected int getTitleRes() {
        return R.string.team_title_copy;
    }

    @Override
    protected int getActionRes() {
        return R.string.team_action_copy;
    }

    @Override
    protected void loadContacts() {
        captainUids = getIntent().getStringExtra("uids");
        new Thread(new Runnable() {
            @Override
            public void run() {
                // The database read runs off the main thread; an empty list is passed where
                // ContactsfollwActivity passes mobiles to leave out.
                HashMap<String, List<ContactItem>> map = new CustomerDao(ContactscopyActivity.this).getContactMap(new ArrayList<String>());
                final ContactGroups groups = ContactGroups.of(map);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // A screen closed during the read is not updated.
                        if (!isFinishing()) {
                            showContacts(groups);
                        }
                    }
                });
            }
        }).start();
    }

    @Override
    protected void submit(List<ContactItem> selected, String uids) {
        // With no captain no request is sent and the screen stays open.
        if (TextUtils.isEmpty(captainUids)) {
            showToast(R.string.team_no_captain);
            return;
        }
        showLoadingDialog();
        new TransferRequest(this, uids, captainUids, teamId, new HttpCallback<String, Void>() {
            @Override
            public void onSuccess(String s, Void extra, String msg) {
                dismissLoadingDialog();
                showToast(R.string.team_done);
                finish();
            }

            @Override
            public void onFail(Void extra, String code, String msg) {
                dismissLoadingDialog();
                showToast(msg);
            }
        }).execute();
    }
}
