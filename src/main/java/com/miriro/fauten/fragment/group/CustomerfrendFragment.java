/*
 * Lists the user's friends grouped under letter tabs. onResumeLazy() and pull-to-refresh both call
 * loadFriends(), which asks ContactsManager to sync. The results come back through the
 * ContactsListener methods implemented here. onContactsLoaded() turns the returned Contact into
 * rows that carry their letter tab and a group-start flag, and it resets the letter bar to the
 * same tabs. The manager's loading and error callbacks are forwarded to the dialog and toast
 * helpers.
 */
package com.miriro.fauten.fragment.group;

import android.os.Bundle;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.miriro.fauten.R;
import com.miriro.fauten.activity.friends.manager.ContactsManager;
import com.miriro.fauten.activity.friends.model.Contact;
import com.miriro.fauten.activity.friends.model.FriendContact;
import com.miriro.fauten.adapter.CustomerFriendAdapter;
import com.miriro.fauten.base.BaseFragment;
import com.miriro.fauten.http.model.CustomerFrendItem;
import com.miriro.fauten.view.LetterBar;
import com.miriro.fauten.view.swipe.SwipeMenuListView;
import com.miriro.fauten.view.swipe.SwipeMenuRefreshLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * The user's friends under letter tabs, from the friend address list that ContactsManager syncs
 * with the phone book. It is reloaded on every resume, so friends added from the menu show up on
 * return.
 */
public class CustomerfrendFragment extends BaseFragment implements ContactsManager.ContactsListener {

    private SwipeMenuRefreshLayout refreshLayout;
    private SwipeMenuListView listView;
    private LetterBar letterBar;
    private CustomerFriendAdapter adapter;
    private ContactsManager contactsManager;

    public static Fragment newInstance() {
        return new CustomerfrendFragment();
    }

    @Override
    protected void onCreateLazy(Bundle savedInstanceState) {
        super.onCreateLazy(savedInstanceState);
        setContentView(R.layout.frends_list_layout);
        refreshLayout = findViewById(R.id.swipe_refresh_layout);
        listView = findViewById(R.id.lv_friends);
        letterBar = findViewById(R.id.letter_bar);
        TextView emptyText = findViewById(R.id.tv_empty);

        // This fragment is the manager's listener, so every sync result lands in the callbacks
        // below.
        contactsManager = new ContactsManager(getActivity(), this);
        adapter = new CustomerFriendAdapter(getActivity(), listView);
        listView.setAdapter(adapter);
        listView.setEmptyView(emptyText);
        letterBar.setCallback(new LetterBar.Callback() {
            @Override
            public void onLetterSelected(int position, String letter) {
                // The letter bar supplies the list position where that letter's group starts, and
                // the list jumps there.
                listView.setSelection(position);
            }
        });
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                loadFriends();
            }
        });
    }

    @Override
    protected void onResumeLazy() {
        super.onResumeLazy();
        loadFriends();
    }

    private void loadFriends() {
        // The spinner is stopped at once; progress is shown through onShowLoadingDialog() and
        // onDismissLoadingDialog() instead.
        refreshLayout.setRefreshing(false);
        contactsManager.syncContacts();
    }

    @Override
    public void onContactsLoaded(Contact contact) {
        // A null contact or a null friend list gives an empty list, and the letter bar keeps its
        // previous tabs.
        List<CustomerFrendItem> items = new ArrayList<>();
        if (contact != null && contact.getContacts() != null) {
            List<FriendContact> friends = contact.getContacts();
            // each friend belongs to the last letter whose group starts at or before it
            String[] tabOf = new String[friends.size()];
            if (contact.getTabs() != null && contact.getTabPositions() != null) {
                for (String tab : contact.getTabs()) {
                    // Each tab fills from its start to the end, and later tabs overwrite earlier
                    // ones, so the result is right only when the tabs come in ascending start
                    // order. With A at 0 and B at 3 over five friends, the rows get A, A, A, B, B.
                    Integer start = contact.getTabPositions().get(tab);
                    // A tab with no recorded start position is skipped.
                    if (start == null) {
                        continue;
                    }
                    for (int i = start; i < tabOf.length; i++) {
                        tabOf[i] = tab;
                    }
                }
            }
            for (int i = 0; i < friends.size(); i++) {
                FriendContact friend = friends.get(i);
                CustomerFrendItem item = new CustomerFrendItem();
                item.setName(friend.getName());
                // Rows that come before every tab's start, or that no tab covers, fall under "#".
                item.setTab(tabOf[i] != null ? tabOf[i] : "#");
                // the first friend of each letter starts that letter's group
                item.setFrist(friend.getIndex() == i);
                items.add(item);
            }
            letterBar.reset(contact.getTabs(), contact.getTabPositions());
        }
        // The adapter is replaced even when the list is empty, which clears any stale rows.
        adapter.setData(items);
    }

    /**
     * Left empty: this screen uses only the full loaded list, not search hits.
     */
    @Override
    public void onContactsFound(List<FriendContact> list) {
    }

    @Override
    public void onDismissLoadingDialog() {
        dismissLoadingDialog();
    }

    @Override
    public void onError(String str) {
        showToast(str);
    }

    @Override
    public void onSearchResult(String str) {
        // Search messages from the manager are shown as toasts, just like errors.
        showToast(str);
    }

    @Override
    public void onShowLoadingDialog() {
        showLoadingDialog();
    }
}
