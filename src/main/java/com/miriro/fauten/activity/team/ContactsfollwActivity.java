/*
 * Loads in two steps: first the team's already shared customers are fetched from the server and
 * their mobiles collected, then the local customer database is read on a background thread with
 * those mobiles passed in, and the result goes to showContacts. The ticked customers are sent with
 * an AccreditRequest for the team. The local read starts only after the server answers.
 */
package com.miriro.fauten.activity.team;

import com.ixdevo.http.callback.HttpCallback;
import com.miriro.fauten.R;
import com.miriro.fauten.database.CustomerDao;
import com.miriro.fauten.fragment.group.GroupFragment;
import com.miriro.fauten.http.model.ContactItem;
import com.miriro.fauten.http.team.AccreditRequest;
import com.miriro.fauten.http.team.MyAccreditRequest;
import com.miriro.fauten.http.task.team.model.Myxtmodel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Shares the user's own customers with a team for coordinated follow-up. Customers already shared
 * with the team are left out of the list. Extra: "team_id".
 */
public class ContactsfollwActivity extends TeamContactPickActivity {

    @Override
    protected int getTitleRes() {
        return R.string.team_title_follow;
    }

    @Override
    protected int getActionRes() {
        return R.string.team_action_share;
    }

    @Override
    protected void loadContacts() {
        new MyAccreditRequest(this, teamId, new HttpCallback<Myxtmodel, Void>() {
            @Override
            public void onSuccess(Myxtmodel shared, Void extra, String msg) {
                // A null response or null data leaves this list empty, so no mobile is passed on
                // to be left out.
                final List<String> sharedMobiles = new ArrayList<>();
                if (shared != null && shared.getData() != null) {
                    for (Myxtmodel.DataBean bean : shared.getData()) {
                        sharedMobiles.add(bean.getMobile());
                    }
                }
                loadLocalCustomers(sharedMobiles);
            }

            @Override
            public void onFail(Void extra, String code, String msg) {
                // When the shared list cannot be fetched the local customers are not read at all,
                // and the list stays as it was.
                onLoadFailed(msg);
            }
        }).execute();
    }

    private void loadLocalCustomers(final List<String> excludedMobiles) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                // The database read runs off the main thread; the result is posted back with
                // runOnUiThread as the base class requires.
                HashMap<String, List<ContactItem>> map = new CustomerDao(ContactsfollwActivity.this).getContactMap(excludedMobiles);
                final ContactGroups groups = ContactGroups.of(map);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Skips the update when the screen is closing by the time the read ends.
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
        showLoadingDialog();
        new AccreditRequest(this, uids, teamId, new HttpCallback<String, Void>() {
            @Override
            public void onSuccess(String s, Void extra, String msg) {
                dismissLoadingDialog();
                // GroupFragment.setForceRefresh is called before closing; a failure keeps the
                // screen and its ticks.
                GroupFragment.setForceRefresh();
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
