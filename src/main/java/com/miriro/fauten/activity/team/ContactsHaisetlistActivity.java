/*
 * Lists the customers in a team's high seas, fetched from the server and grouped under letters,
 * and lets a swiped row be removed after a confirmation. onCreate wires the views and starts
 * loadHighSeas, which feeds one parsed ContactGroups to both the letter bar and the adapter. A
 * swipe delete goes through confirmDelete, then delete, and a successful removal calls
 * loadHighSeas again. The teamId read from the intent in onCreate is shared by the list request
 * and the delete request.
 */
package com.miriro.fauten.activity.team;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.ixdevo.http.callback.HttpCallback;
import com.miriro.fauten.R;
import com.miriro.fauten.adapter.ContactSwipeAdapter;
import com.miriro.fauten.base.BaseActivity;
import com.miriro.fauten.dialog.ConfirmDialog;
import com.miriro.fauten.fragment.group.GroupFragment;
import com.miriro.fauten.http.highseas.HighSeasDelete;
import com.miriro.fauten.http.model.ContactItem;
import com.miriro.fauten.http.team.HighSeasListRequest;
import com.miriro.fauten.listener.DebouncedClickListener;
import com.miriro.fauten.view.LetterBar;
import com.miriro.fauten.view.StatusView;
import com.miriro.fauten.view.swipe.SwipeMenuListView;

/**
 * The customers in a team's high seas, under letter tabs, each with the member it came from.
 * Swiping a row offers to take the customer out of the high seas. Extra: "team_id".
 */
public class ContactsHaisetlistActivity extends BaseActivity {

    /**
     * Passed to ContactSwipeAdapter as its mode.
     */
    private static final int MODE_LIST = 11;

    private String teamId;
    private SwipeMenuListView listView;
    private LetterBar letterBar;
    private StatusView statusView;
    private ContactSwipeAdapter adapter;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_team_high_seas);
        // Read once here and reused by every request on this screen.
        teamId = getIntent().getStringExtra("team_id");

        ((TextView) findViewById(R.id.tv_title)).setText(R.string.public_costomerlist);
        listView = findViewById(R.id.lv_contacts);
        letterBar = findViewById(R.id.letter_bar);
        statusView = new StatusView(this);
        statusView.setBackgroundColor(Color.TRANSPARENT);
        // The status view sits over the list in this container, and the click listener below turns
        // a tap on it into a new load.
        statusView.bindContainer((FrameLayout) findViewById(R.id.fl_container));
        statusView.setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onSafetyClick(View v) {
                loadHighSeas();
            }
        });

        // Only the delete action of a swiped row is acted on here.
        adapter = new ContactSwipeAdapter(this, MODE_LIST, listView, new ContactSwipeAdapter.ContactActionListener() {
            @Override
            public void onAdd(ContactItem item) {
            }

            @Override
            public void onDelete(ContactItem item) {
                confirmDelete(item);
            }
        });
        listView.setAdapter(adapter);
        letterBar.setCallback(new LetterBar.Callback() {
            @Override
            public void onLetterSelected(int position, String letter) {
                // Positions come from the same ContactGroups that filled the adapter, so they are
                // list indices.
                listView.setSelection(position);
            }
        });
        findViewById(R.id.btn_title_back).setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onSafetyClick(View v) {
                finish();
            }
        });
        loadHighSeas();
    }

    private void loadHighSeas() {
        // Both callbacks dismiss this dialog, so it never outlives the request.
        showLoadingDialog();
        new HighSeasListRequest(this, teamId, new HttpCallback<String, Void>() {
            @Override
            public void onSuccess(String body, Void extra, String msg) {
                dismissLoadingDialog();
                ContactGroups groups = ContactGroups.fromHighSeas(body);
                letterBar.reset(groups.letters, groups.positions);
                adapter.setData(groups.items);
                // An empty result shows the no-data status; a non-empty one dismisses it, so an
                // empty message from an earlier load does not cover fresh rows.
                if (groups.items.isEmpty()) {
                    statusView.reset();
                    statusView.setIcon(R.drawable.ic_no_data);
                    statusView.setMessage(R.string.team_high_seas_empty);
                    statusView.show();
                } else {
                    statusView.dismiss();
                }
            }

            @Override
            public void onFail(Void extra, String code, String msg) {
                // On failure the adapter keeps whatever list it showed before.
                dismissLoadingDialog();
                showToast(msg);
            }
        }).execute();
    }

    private void confirmDelete(final ContactItem item) {
        // The swipe menu is closed before the dialog opens, so the row does not stay open
        // whichever button is pressed.
        listView.closeSwipeMenu();
        ConfirmDialog dialog = new ConfirmDialog(this, new ConfirmDialog.ConfirmListener() {
            @Override
            public void onLeftBtnClick(View v) {
            }

            @Override
            public void onRightBtnClick(View v) {
                delete(item);
            }
        });
        dialog.setContent(getString(R.string.f_team_high_seas_remove, item.getName()));
        dialog.setLeftText(R.string.cancel);
        dialog.setRightText(R.string.confirm);
        showDialogSafety(dialog);
    }

    private void delete(ContactItem item) {
        showLoadingDialog();
        new HighSeasDelete(this, teamId, String.valueOf(item.getUid()), new HttpCallback<String, Void>() {
            @Override
            public void onSuccess(String s, Void extra, String msg) {
                dismissLoadingDialog();
                // After a removal GroupFragment.setForceRefresh is called and the list is fetched
                // again, so this screen shows the server's new state.
                GroupFragment.setForceRefresh();
                showToast(R.string.team_done);
                loadHighSeas();
            }

            @Override
            public void onFail(Void extra, String code, String msg) {
                dismissLoadingDialog();
                showToast(msg);
            }
        }).execute();
    }
}
