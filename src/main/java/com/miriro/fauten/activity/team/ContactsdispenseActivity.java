/*
 * Fills the shared pick screen with the team's high-seas customers from the server and hands the
 * ticked ones to one member with a HighSeasDesignateRequest. The receiving member's uid is read
 * from the intent only when the action runs.
 */
package com.miriro.fauten.activity.team;

import com.ixdevo.http.callback.HttpCallback;
import com.miriro.fauten.R;
import com.miriro.fauten.fragment.group.GroupFragment;
import com.miriro.fauten.http.model.ContactItem;
import com.miriro.fauten.http.team.HighSeasDesignateRequest;
import com.miriro.fauten.http.team.HighSeasListRequest;

import java.util.List;

/**
 * The captain hands customers of the team's high seas to one member. Extras: "team_id" and "uid",
 * the member who receives them.
 */
public class ContactsdispenseActivity extends TeamContactPickActivity {

    @Override
    protected int getTitleRes() {
        return R.string.team_title_dispense;
    }

    @Override
    protected int getActionRes() {
        return R.string.team_action_dispense;
    }

    @Override
    protected void loadContacts() {
        new HighSeasListRequest(this, teamId, new HttpCallback<String, Void>() {
            @Override
            public void onSuccess(String body, Void extra, String msg) {
                // Parsed with the same ContactGroups.fromHighSeas as the high-seas list screen, so
                // both group and order rows alike.
                showContacts(ContactGroups.fromHighSeas(body));
            }

            @Override
            public void onFail(Void extra, String code, String msg) {
                onLoadFailed(msg);
            }
        }).execute();
    }

    @Override
    protected void submit(List<ContactItem> selected, String uids) {
        // Read at submit time; a missing extra is passed on as null.
        String memberUid = getIntent().getStringExtra("uid");
        showLoadingDialog();
        new HighSeasDesignateRequest(this, uids, memberUid, teamId, new HttpCallback<String, Void>() {
            @Override
            public void onSuccess(String s, Void extra, String msg) {
                dismissLoadingDialog();
                // On success GroupFragment.setForceRefresh is called before the screen closes; on
                // failure the screen stays open with the ticks kept, so the action can be tried
                // again.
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
