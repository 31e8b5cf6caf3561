/*
 * Searches users by a typed keyword or by a number picked from the phone book, then acts on the
 * result row the user taps. Without a team id, the search goes to v1/Im/search_user, and tapping
 * an addable row asks for a name before a friend request is sent. With a team id,
 * SearchUserRequest finds at most one user, and tapping that row adds the user through
 * AddTeamUserRequest. Every search, whether it succeeds or fails, ends in showResults, which
 * refills the results list the adapter draws from. Tapping an unregistered row opens an SMS
 * invite, and each successful action changes the row's status in place and redraws the list.
 */
package com.miriro.fauten.activity.friends;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.google.gson.reflect.TypeToken;
import com.ixdevo.http.callback.HttpCallback;
import com.miriro.fauten.R;
import com.miriro.fauten.activity.friends.adapter.AddFriendAdapter;
import com.miriro.fauten.activity.friends.dialog.NameInputDialog;
import com.miriro.fauten.activity.friends.model.ContactItem2;
import com.miriro.fauten.base.BaseActivity;
import com.miriro.fauten.fragment.group.GroupFragment;
import com.miriro.fauten.http.AppRequestBuilder;
import com.miriro.fauten.http.team.AddTeamUserRequest;
import com.miriro.fauten.http.team.SearchUserRequest;
import com.miriro.fauten.listener.DebouncedClickListener;
import com.miriro.fauten.listener.DebouncedItemClickListener;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

/**
 * Finds users by mobile number or account and adds them, as a friend or, when a "team_id" extra
 * is given, as a member of that team. A number can be taken from the phone book. Someone without
 * an account can be invited by SMS.
 */
public class AddFriendActivity extends BaseActivity {
    /**
     * Request code for FriendInContactActivity; onActivityResult acts on it only together with
     * RESULT_OK and a non-null Intent.
     */
    private static final int REQUEST_CONTACT = 1000;
    /**
     * Eleven digits beginning with 1: 13800000000 matches, but 23800000000 and the ten-digit
     * 1380000000 do not. Only a keyword that matches gets an invite row when a search finds
     * nobody.
     */
    private static final Pattern MOBILE = Pattern.compile("^1\\d{10}$");

    private EditText mEtSearch;
    private TextView mTvEmpty;

    /**
     * The adapter gets this list once, and the list is cleared and refilled in place rather than
     * replaced. That way the adapter keeps seeing the same list, and the item click can index it
     * by position.
     */
    private final List<ContactItem2> results = new ArrayList<>();
    private AddFriendAdapter adapter;
    /**
     * Null when adding friends; otherwise the team the found users join.
     */
    private String teamId;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_friend);
        // Read once here; an absent extra and an empty one both mean friend mode, because every
        // later check uses TextUtils.isEmpty.
        teamId = getIntent().getStringExtra("team_id");

        TextView tvTitle = findViewById(R.id.tv_title);
        tvTitle.setText(TextUtils.isEmpty(teamId) ? R.string.add_frend : R.string.add_team_member);
        mEtSearch = findViewById(R.id.et_search);
        mTvEmpty = findViewById(R.id.tv_empty);
        ListView listView = findViewById(R.id.list_view);

        findViewById(R.id.btn_back).setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onSafetyClick(View v) {
                finish();
            }
        });
        findViewById(R.id.btn_search).setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onSafetyClick(View v) {
                searchInput();
            }
        });
        findViewById(R.id.ll_from_contacts).setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onSafetyClick(View v) {
                FriendInContactActivity.start2(AddFriendActivity.this, 0, REQUEST_CONTACT);
            }
        });
        mEtSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    searchInput();
                    return true;
                }
                return false;
            }
        });

        adapter = new AddFriendAdapter(this, results);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new DebouncedItemClickListener() {
            @Override
            public void onSafetyItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The position indexes results directly, so it relies on the adapter showing
                // exactly that list, which showResults keeps true by notifying after each change.
                onResultClick(results.get(position));
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The picked number is searched at once through search, not searchInput, so the keyboard
        // is not hidden and the only empty check is the one just below.
        if (requestCode == REQUEST_CONTACT && resultCode == RESULT_OK && data != null) {
            String mobile = data.getStringExtra("mobile");
            if (!TextUtils.isEmpty(mobile)) {
                mEtSearch.setText(mobile);
                mEtSearch.setSelection(mobile.length());
                search(mobile);
            }
        }
    }

    private void searchInput() {
        String keyword = mEtSearch.getText().toString().trim();
        // The input is trimmed first, so a keyword of only spaces counts as empty and gets the
        // hint toast without any request being sent.
        if (TextUtils.isEmpty(keyword)) {
            showToast(R.string.please_input_mobile_or_account);
        } else {
            hideSoftKeyboard(this);
            search(keyword);
        }
    }

    private void search(final String keyword) {
        showLoadingDialog();
        // Team mode uses its own request and returns early, so only one of the two searches runs
        // per call; each callback dismisses the loading dialog shown above.
        if (!TextUtils.isEmpty(teamId)) {
            // The team's search answers the one user of that mobile or account.
            new SearchUserRequest(this, keyword, teamId, new HttpCallback<ContactItem2, Void>() {
                @Override
                public void onFail(Void extra, String code, String msg) {
                    dismissLoadingDialog();
                    showToast(msg);
                    // A failed search still goes through showResults with no list, which clears
                    // the old rows and still offers an invite for a mobile-number keyword.
                    showResults(null, keyword);
                }

                @Override
                public void onSuccess(ContactItem2 user, Void extra, String msg) {
                    dismissLoadingDialog();
                    // The single user, or none, is wrapped in a list so both search paths can
                    // share showResults.
                    List<ContactItem2> list = new ArrayList<>();
                    if (user != null) {
                        list.add(user);
                    }
                    showResults(list, keyword);
                }
            }).execute();
            return;
        }
        new AppRequestBuilder<List<ContactItem2>, Void>(this)
                .setUrl("v1/Im/search_user")
                .addParam("key", keyword)
                .setRespType(new TypeToken<List<ContactItem2>>() {
                }.getType())
                .setListener(new HttpCallback<List<ContactItem2>, Void>() {
            @Override
            public void onFail(Void extra, String code, String msg) {
                dismissLoadingDialog();
                showToast(msg);
                showResults(null, keyword);
            }

            @Override
            public void onSuccess(List<ContactItem2> list, Void extra, String msg) {
                dismissLoadingDialog();
                showResults(list, keyword);
            }
        }).build().execute();
    }

    /**
     * A mobile number nobody is registered with still gets a row, so it can be invited.
     */
    private void showResults(List<ContactItem2> list, String keyword) {
        results.clear();
        if (list != null) {
            results.addAll(list);
        }
        // Example: a search for 13912345678 that finds nobody, or that fails, yields one
        // unregistered row built from the keyword. A search for an account name that finds nobody
        // leaves the list empty and shows the empty view.
        if (results.isEmpty() && MOBILE.matcher(keyword).matches()) {
            results.add(new ContactItem2(keyword, keyword, ContactItem2.STATUS_UNREGISTERED));
        }
        adapter.notifyDataSetChanged();
        mTvEmpty.setVisibility(results.isEmpty() ? View.VISIBLE : View.GONE);
    }

    private void onResultClick(final ContactItem2 item) {
        // Each status leads to one action: unregistered opens SMS, and addable either joins the
        // team or, in friend mode, first asks for a name through NameInputDialog.
        switch (item.getStatus()) {
            case ContactItem2.STATUS_UNREGISTERED:
                invite(item);
                break;
            case ContactItem2.STATUS_CAN_ADD:
                if (!TextUtils.isEmpty(teamId)) {
                    addToTeam(item);
                } else {
                    NameInputDialog dialog = new NameInputDialog(this, new NameInputDialog.NameConfirmListener() {
                        @Override
                        public void onNameConfirmed(String name) {
                            applyFriend(item, name);
                        }
                    });
                    showDialogSafety(dialog);
                }
                break;
            default:
                // Already invited or added: nothing left to do.
                break;
        }
    }

    private void invite(ContactItem2 item) {
        // The smsto URI fills in the recipient, and the sms_body extra fills in the invite text.
        Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:" + item.getPhone()));
        intent.putExtra("sms_body", getString(R.string.invite_register_sms));
        try {
            startActivity(intent);
            // The row is marked invited only after an app accepted the Intent. If no SMS app
            // exists, the ActivityNotFoundException branch leaves the status unchanged, so the row
            // can be tapped again.
            item.setStatus(ContactItem2.STATUS_INVITED);
            adapter.notifyDataSetChanged();
        } catch (ActivityNotFoundException e) {
            showToast(R.string.no_sms_app);
        }
    }

    /**
     * Sends a friend request; the name the user typed goes along as the request message.
     */
    private void applyFriend(final ContactItem2 item, String myName) {
        showLoadingDialog();
        new AppRequestBuilder<String, Void>(this)
                .setUrl("v1/Im/add_friend")
                .addParam("account", TextUtils.isEmpty(item.getImUserName()) ? item.getPhone() : item.getImUserName())
                .addParam("msg", myName)
                .setRespType(String.class)
                .setListener(new HttpCallback<String, Void>() {
                    @Override
                    public void onFail(Void extra, String code, String msg) {
                        dismissLoadingDialog();
                        showToast(msg);
                    }

                    @Override
                    public void onSuccess(String result, Void extra, String msg) {
                        dismissLoadingDialog();
                        showToast(R.string.friend_apply_sent);
                        // Success moves the row out of STATUS_CAN_ADD, so tapping it again does
                        // not send a second request.
                        item.setStatus(ContactItem2.STATUS_INVITED);
                        adapter.notifyDataSetChanged();
                    }
                })
                .build()
                .execute();
    }

    private void addToTeam(final ContactItem2 item) {
        showLoadingDialog();
        new AddTeamUserRequest(this, item.getUid(), teamId, new HttpCallback<String, Void>() {
            @Override
            public void onFail(Void extra, String code, String msg) {
                dismissLoadingDialog();
                showToast(msg);
            }

            @Override
            public void onSuccess(String result, Void extra, String msg) {
                dismissLoadingDialog();
                showToast(R.string.add_success);
                // the team tab lists the new member when the user gets back to it
                GroupFragment.setForceRefresh();
                item.setStatus(ContactItem2.STATUS_ADDED);
                adapter.notifyDataSetChanged();
                // Tells the caller the team changed. It is set on each success, so adding several
                // users in one visit still returns RESULT_OK.
                setResult(RESULT_OK);
            }
        }).execute();
    }
}
