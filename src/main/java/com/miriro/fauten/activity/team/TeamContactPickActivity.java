/*
 * Holds the shared flow of the team pick screens: onCreate wires a list page and a search page in
 * a ViewFlipper, clears the shared ContactSelection and calls reload, which shows a loading dialog
 * and asks the subclass to loadContacts. The subclass answers with showContacts or onLoadFailed;
 * ticks from either page go through toggle into the ContactSelection singleton, and the action
 * button passes the ticked items and their joined uids to the subclass's submit. pageIndex decides
 * which adapter a tick refreshes and what Back does. The selection is cleared on create, on every
 * load and on destroy.
 */
package com.miriro.fauten.activity.team;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.ViewFlipper;

import androidx.annotation.Nullable;
import androidx.annotation.StringRes;

import com.miriro.fauten.R;
import com.miriro.fauten.adapter.ContactItemAdapter;
import com.miriro.fauten.adapter.SearchContactAdapter;
import com.miriro.fauten.base.BaseActivity;
import com.miriro.fauten.callback.ListCallback;
import com.miriro.fauten.data.ContactSelection;
import com.miriro.fauten.http.model.ContactItem;
import com.miriro.fauten.listener.DebouncedClickListener;
import com.miriro.fauten.view.CleanableEditText;
import com.miriro.fauten.view.LetterBar;
import com.miriro.fauten.view.StatusView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * A team screen that lists customers under letter tabs, lets the user tick several of them (also
 * from a search page) and sends the ticked ones with one action. Subclasses load the customers
 * and perform the action. The intent carries "team_id".
 */
abstract class TeamContactPickActivity extends BaseActivity implements ListCallback {
    /**
     * Any mode other than 10 makes the contact adapters show tick marks.
     */
    private static final int MODE_SELECT = 11;
    /**
     * These values are ViewFlipper child indices, since switchPage hands them straight to
     * setDisplayedChild.
     */
    private static final int PAGE_LIST = 0;
    private static final int PAGE_SEARCH = 1;

    /**
     * Set in onCreate before reload runs, so subclasses can read it in loadContacts and submit.
     */
    protected String teamId;

    private ViewFlipper viewFlipper;
    private ListView contactList;
    private LetterBar letterBar;
    private CleanableEditText searchEdit;
    private ListView searchList;
    private Button actionButton;
    private StatusView statusView;
    private ContactItemAdapter contactAdapter;
    private SearchContactAdapter searchAdapter;
    /**
     * The last loaded list; search filters this list, so a search before loading ends finds
     * nothing.
     */
    private List<ContactItem> contacts = new ArrayList<>();
    /**
     * Tracked apart from the flipper so toggle and onBackPressed know which page is shown.
     */
    private int pageIndex = PAGE_LIST;

    @StringRes
    protected abstract int getTitleRes();

    @StringRes
    protected abstract int getActionRes();

    /**
     * Starts loading; the result must reach {@link #showContacts} or {@link #onLoadFailed} on the
     * main thread.
     */
    protected abstract void loadContacts();

    /**
     * Performs the action for the ticked customers; uids holds their ids joined with commas.
     */
    protected abstract void submit(List<ContactItem> selected, String uids);

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_team_contacts);
        teamId = getIntent().getStringExtra("team_id");

        ((TextView) findViewById(R.id.tv_title)).setText(getTitleRes());
        viewFlipper = findViewById(R.id.view_flipper);
        contactList = findViewById(R.id.lv_contacts);
        letterBar = findViewById(R.id.letter_bar);
        searchEdit = findViewById(R.id.et_search);
        searchList = findViewById(R.id.lv_search);
        // This button carries the subclass's action label and the ticked count.
        actionButton = findViewById(R.id.btn_import);

        statusView = new StatusView(this);
        statusView.setBackgroundColor(Color.TRANSPARENT);
        statusView.bindContainer((FrameLayout) findViewById(R.id.fl_container));

        searchEdit.bindCleanButton(findViewById(R.id.btn_clean));
        searchEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Every edit drops the old results first; an emptied box only hides the status
                // view, without the toast that search would show for an empty keyword.
                searchAdapter.clearDataList();
                if (s.length() == 0) {
                    statusView.dismiss();
                } else {
                    search();
                }
            }
        });
        searchEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // The keyboard's search key runs the search again and consumes the event; other
                // actions fall through.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    search();
                    return true;
                }
                return false;
            }
        });

        letterBar.setCallback(new LetterBar.Callback() {
            @Override
            public void onLetterSelected(int position, String letter) {
                contactList.setSelection(position);
            }
        });

        // The add button and a tap on the row both toggle the same customer.
        contactAdapter = new ContactItemAdapter(this, MODE_SELECT, new ContactItemAdapter.ContactClickListener() {
            @Override
            public void onAddClick(ContactItem contact) {
                toggle(contact);
            }
        });
        contactList.setAdapter(contactAdapter);
        searchAdapter = new SearchContactAdapter(this, MODE_SELECT, new SearchContactAdapter.OnSearchContactAddListener() {
            @Override
            public void onContactAdd(ContactItem item) {
                toggle(item);
            }
        });
        searchList.setAdapter(searchAdapter);
        contactList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // A null item is ignored by toggle.
                toggle(contactAdapter.getItem(position));
            }
        });
        searchList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                toggle(searchAdapter.getItem(position));
            }
        });

        DebouncedClickListener clicks = new DebouncedClickListener() {
            @Override
            public void onSafetyClick(View v) {
                int id = v.getId();
                if (id == R.id.btn_title_back) {
                    finish();
                } else if (id == R.id.ll_search) {
                    switchPage(PAGE_SEARCH);
                } else if (id == R.id.btn_back) {
                    switchPage(PAGE_LIST);
                } else if (id == R.id.btn_import) {
                    submitSelection();
                }
            }
        };
        findViewById(R.id.btn_title_back).setOnClickListener(clicks);
        findViewById(R.id.ll_search).setOnClickListener(clicks);
        findViewById(R.id.btn_back).setOnClickListener(clicks);
        actionButton.setOnClickListener(clicks);

        // the selection is shared by all screens, so a leftover one is dropped first
        ContactSelection.getInstance().clear();
        // The button is reset to its plain label and the list page shown before loading starts.
        updateActionButton();
        switchPage(PAGE_LIST);
        reload();
    }

    @Override
    protected void onDestroy() {
        // Clearing on destroy keeps the next pick screen from starting with these ticks.
        ContactSelection.getInstance().clear();
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // Back on the search page returns to the list instead of closing the screen.
        if (pageIndex == PAGE_SEARCH) {
            switchPage(PAGE_LIST);
        } else {
            super.onBackPressed();
        }
    }

    /**
     * The customer database reports to its ListCallback; these screens read it synchronously.
     */
    @Override
    public void success(ArrayList<HashMap<String, String>> rows) {
    }

    @Override
    public void showErrorInfo() {
    }

    protected void reload() {
        // The subclass must end in showContacts or onLoadFailed, since only those dismiss this
        // dialog.
        showLoadingDialog();
        loadContacts();
    }

    /**
     * Shows loaded customers; the ticks are cleared because the ids change with every load.
     */
    protected void showContacts(ContactGroups groups) {
        dismissLoadingDialog();
        ContactSelection.getInstance().clear();
        updateActionButton();
        // Replaces the list that search filters, so search results come from the latest load.
        contacts = groups.items;
        letterBar.reset(groups.letters, groups.positions);
        contactAdapter.setData(contacts);
        // An empty load only toasts; the status view is left as it is.
        if (contacts.isEmpty()) {
            showToast(R.string.team_no_customers);
        }
    }

    protected void onLoadFailed(String message) {
        dismissLoadingDialog();
        showToast(message);
    }

    private void search() {
        String keyword = searchEdit.getText().toString().trim();
        if (TextUtils.isEmpty(keyword)) {
            showToast(R.string.please_input_search_keywords);
            return;
        }
        // Filtering runs in memory over the loaded customers; nothing is fetched.
        List<ContactItem> results = ContactGroups.filter(contacts, keyword);
        if (results.isEmpty()) {
            // With no match the adapter is not filled, so it stays cleared by the text watcher.
            statusView.reset();
            statusView.setIcon(R.drawable.ic_no_data);
            statusView.setMessage(R.string.search_contacts_fail);
            statusView.show();
        } else {
            searchAdapter.setData(results);
            statusView.dismiss();
        }
    }

    private void toggle(ContactItem item) {
        // Guards row clicks whose adapter returned no item.
        if (item == null) {
            return;
        }
        ContactSelection.getInstance().toggle(item);
        updateActionButton();
        // Only the visible page's adapter is refreshed; the list adapter is refreshed again when
        // switchPage returns to the list page.
        if (pageIndex == PAGE_SEARCH) {
            searchAdapter.notifyDataSetChanged();
        } else {
            contactAdapter.notifyDataSetChanged();
        }
    }

    private void updateActionButton() {
        int count = ContactSelection.getInstance().getCount();
        // With nothing ticked the plain label shows in black; with, say, 3 ticked the label and
        // the number 3 go into f_team_action_count and the text turns red.
        if (count == 0) {
            actionButton.setText(getActionRes());
            actionButton.setTextColor(getResources().getColor(R.color.t_black));
        } else {
            actionButton.setText(getString(R.string.f_team_action_count, getString(getActionRes()), count));
            actionButton.setTextColor(getResources().getColor(R.color.t_red));
        }
    }

    private void submitSelection() {
        List<ContactItem> selected = ContactSelection.getInstance().getSelectedItems();
        // An empty selection stops here, so submit always receives at least one item.
        if (selected.isEmpty()) {
            showToast(R.string.team_choose_customers_first);
            return;
        }
        submit(selected, ContactGroups.joinUids(selected));
    }

    private void switchPage(int index) {
        // Set first so toggle and Back see the new page at once.
        pageIndex = index;
        viewFlipper.setDisplayedChild(index);
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        if (index == PAGE_LIST) {
            contactAdapter.notifyDataSetChanged();
            // The decor view can be null before the window is set up, so the keyboard is hidden
            // only when both it and the input service exist.
            View view = getWindow().peekDecorView();
            if (view != null && imm != null) {
                imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
            }
        } else {
            // Clearing the box fires the text watcher, which empties the old results, so the
            // search page opens blank with the keyboard requested.
            searchEdit.setText("");
            searchEdit.requestFocus();
            if (imm != null) {
                imm.showSoftInput(searchEdit, InputMethodManager.SHOW_IMPLICIT);
            }
        }
    }
}
