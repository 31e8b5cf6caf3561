/*
 * Shows the team's contacts as a letter-indexed list with a search page, and lets the user pick
 * several and submit them to the team. onCreate wires the views and adapters, then reloadContacts
 * sends DesignateRecordRequest. ContactsFetchCallback collects mobiles, and GroupContactsTask
 * builds the sorted list off the main thread, writes into the package-private fields contacts,
 * searchResults and letterBar, and messages messageHandler, which fills the list adapter. Picked
 * contacts live in the ContactSelection singleton, which is cleared on create and on destroy and
 * is read by importSelected to send HighSeasAddRequest.
 */
package com.miriro.fauten.activity.team;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.ViewFlipper;

import androidx.annotation.Nullable;

import com.ixdevo.http.callback.HttpCallback;
import com.miriro.fauten.R;
import com.miriro.fauten.activity.synergismfollowup.AutoAuthorizationActivity;
import com.miriro.fauten.adapter.ContactItemAdapter;
import com.miriro.fauten.adapter.SearchContactAdapter;
import com.miriro.fauten.base.BaseActivity;
import com.miriro.fauten.callback.ListCallback;
import com.miriro.fauten.data.ContactSelection;
import com.miriro.fauten.database.CustomerDao;
import com.miriro.fauten.fragment.group.GroupFragment;
import com.miriro.fauten.http.model.ContactItem;
import com.miriro.fauten.http.team.DesignateRecordRequest;
import com.miriro.fauten.http.team.HighSeasAddRequest;
import com.miriro.fauten.listener.DebouncedClickListener;
import com.miriro.fauten.view.CleanableEditText;
import com.miriro.fauten.view.LetterBar;
import com.miriro.fauten.view.StatusView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ContactspublicActivity extends BaseActivity implements ListCallback {

    /**
     * Public pick modes; pickMode holds MODE_IMPORT and is handed to both adapters.
     */
    public static final int MODE_VIEW = 10;
    public static final int MODE_IMPORT = 11;
    private static final String TAG = "ContactsActivity";
    /**
     * MODE_NONE and MODE_ALL serve as pageMode values, as ViewFlipper child indices (0 is the
     * list, 1 is the search page) and as searchMode values read by GroupContactsTask.
     */
    private static final int MODE_NONE = 0;
    private static final int MODE_ALL = 1;
    /**
     * Request code for AutoAuthorizationActivity; onActivityResult only forwards to super, so the
     * result is not acted on here.
     */
    private static final int REQUEST_AUTHORIZATION = 1000;

    private Button btnImport;
    private ViewFlipper viewFlipper;
    private ListView contactsList;
    LetterBar letterBar;
    private CleanableEditText searchEdit;
    private ListView searchList;
    private LinearLayout autoAuthLayout;
    private LinearLayout addAllsLayout;
    private TextView addAllsText;
    StatusView statusView;

    private int pageMode = MODE_NONE;
    /**
     * Never reassigned in this class, so the import branch in onCreate runs on every create.
     */
    private int pickMode = MODE_IMPORT;
    private ContactItemAdapter contactAdapter;
    private SearchContactAdapter searchAdapter;
    /**
     * Package-private because GroupContactsTask replaces it from its worker thread before
     * messaging messageHandler; filterContacts searches this list in memory.
     */
    List<ContactItem> contacts = new ArrayList<>();
    boolean isVip = false;
    final String[] letters = {"A", "B", "C", "D", "E", "F",
            "G", "H", "I", "J", "K", "L", "M", "N",
            "O", "P", "Q", "R", "S", "T", "U", "V",
            "W", "X", "Y", "Z", "#"};
    /**
     * 0 for a plain load and 1 after a search; GroupContactsTask reads it to decide whether its
     * result becomes contacts or searchResults.
     */
    int searchMode = MODE_NONE;
    private String keyword = "";
    private String teamId = "";
    List<ContactItem> searchResults = new ArrayList<>();
    CustomerDao contactSource;
    /**
     * Created during field initialization on the main thread, so its messages run there. Only what
     * 0 is acted on: it hides the loading dialog and then either toasts that nothing was found or
     * loads contacts into the list adapter.
     */
    Handler messageHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 0) {
                dismissLoadingDialog();
                if (contacts == null || contacts.size() == 0) {
                    showToast("没有找到相关数据");
                } else {
                    contactAdapter.setData(contacts);
                }
            }
        }
    };

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_contacts11);
        SharedPreferences loginPreference = getSharedPreferences("vip", Context.MODE_PRIVATE);
        contactSource = new CustomerDao(this);

        Intent intent = getIntent();
        // team_id is sent with both the load request and the import request; it is null if the
        // intent lacks the extra.
        teamId = intent.getStringExtra("team_id");

        String vipCode = loginPreference.getString("vipcode", "");
        // The flag is set when the stored code contains the digit 6 or 7 anywhere, so "16" sets it
        // and "5" clears it.
        if (vipCode.contains("6") || vipCode.contains("7")) {
            isVip = true;
        } else {
            isVip = false;
        }
        btnImport = findViewById(R.id.btn_import);
        viewFlipper = findViewById(R.id.view_flipper);
        contactsList = findViewById(R.id.lv_contacts);
        letterBar = findViewById(R.id.letter_bar);
        searchEdit = findViewById(R.id.et_search);
        searchList = findViewById(R.id.lv_search);
        autoAuthLayout = findViewById(R.id.ll_auto_authorization);
        addAllsLayout = findViewById(R.id.add_alls_linner);
        addAllsText = findViewById(R.id.add_alls);
        searchEdit.bindCleanButton(findViewById(R.id.btn_clean));
        searchEdit.addTextChangedListener(new SearchTextWatcher());
        btnImport.setText("导入");
        searchEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // The keyboard's search action runs the same search as typing; other actions
                // return false so that default handling continues.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    searchContacts();
                    return true;
                }
                return false;
            }
        });

        letterBar.setCallback(new LetterBar.Callback() {
            @Override
            public void onLetterSelected(int pos, String letter) {
                // pos is the start index that GroupContactsTask recorded for that letter in the
                // sorted contacts, so the list jumps to the first contact of that group.
                contactsList.setSelection(pos);
            }
        });
        statusView = new StatusView(this);
        statusView.setBackgroundColor(Color.TRANSPARENT);
        statusView.bindContainer((FrameLayout) findViewById(R.id.fl_container));
        // Tapping the status view retries the search with the current text.
        statusView.setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onSafetyClick(View view) {
                searchContacts();
            }
        });
        // Both adapters' add callbacks return a single contact to the caller through
        // finishWithContact, separate from the multi-select import path.
        contactAdapter = new ContactItemAdapter(this, pickMode, new ContactItemAdapter.ContactClickListener() {

            @Override
            public void onAddClick(ContactItem item) {
                finishWithContact(item);
            }
        });
        this.contactsList.setAdapter(this.contactAdapter);
        searchAdapter = new SearchContactAdapter(this, pickMode, new SearchContactAdapter.OnSearchContactAddListener() {

            @Override
            public void onContactAdd(ContactItem item) {
                finishWithContact(item);
            }
        });
        this.searchList.setAdapter(this.searchAdapter);
        ClickHandler clickHandler = new ClickHandler();
        findViewById(R.id.ll_search).setOnClickListener(clickHandler);
        findViewById(R.id.btn_back).setOnClickListener(clickHandler);
        findViewById(R.id.btn_set_authorization).setOnClickListener(clickHandler);
        if (pickMode == MODE_IMPORT) {
            // Clears picks left in the singleton from an earlier screen so that the count starts
            // at zero.
            ContactSelection.getInstance().clear();
            this.btnImport.setVisibility(View.VISIBLE);
            this.btnImport.setOnClickListener(clickHandler);
            // Row taps toggle the selection rather than finishing; the list rows and the search
            // rows share one selection.
            this.contactsList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    onContactPicked((ContactItem) contactAdapter.getItem(position));
                }
            });
            this.searchList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                @Override
                public void onItemClick(AdapterView<?> parent, View v, int pos, long id) {
                    onContactPicked((ContactItem) searchAdapter.getItem(pos));
                }
            });
        }
        // Shows the list page before the asynchronous load starts, so the loading dialog sits over
        // the list.
        switchPage(MODE_NONE);
        reloadContacts();
    }

    @Override
    protected void onDestroy() {
        // The selection singleton outlives the activity, so it is emptied here.
        ContactSelection.getInstance().clear();
        super.onDestroy();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
    }

    private void reloadContacts() {
        // Resets searchMode before loading so that GroupContactsTask stores its result as the main
        // contact list.
        searchMode = MODE_NONE;
        loadContacts();
    }


    @Override
    public void showErrorInfo() {
    }

    @Override
    public void success(ArrayList<HashMap<String, String>> rows) {
    }

    private void importSelected() {
        // With no picks there is nothing to send, and the loading dialog is not shown.
        if (ContactSelection.getInstance().getCount() == 0) {
            showToast("请选择要导入的客户");
            return;
        }
        showLoadingDialog();
        List<ContactItem> items = ContactSelection.getInstance().getSelectedItems();
        // Joins the selected uids with commas and no trailing comma, using i to spot the last
        // item; for example, uids 5, 8 and 9 give "5,8,9".
        int i = 0;
        String mobileString = "";
        for (ContactItem item : items) {
            if (i == items.size() - 1) {
                mobileString += item.getUid();
            } else {
                mobileString += item.getUid() + ",";
            }
            i++;
        }
        new HighSeasAddRequest(this, mobileString, teamId,
                new HttpCallback<String, Void>() {
                    @Override
                    public void onFail(Void response, String errorCode, String errorMessage) {
                        dismissLoadingDialog();
                        showToast(errorMessage);
                    }

                    @Override
                    public void onSuccess(String models, Void response, String message) {
                        dismissLoadingDialog();
                        // Marks the group list for a forced refresh so it reloads with the added
                        // contacts, then closes this screen.
                        GroupFragment.setForceRefresh();
                        showToast("操作成功");
                        finish();
                    }
                }).execute();
    }

    private void searchContacts() {
        // The text is trimmed first, so a keyword of only spaces counts as empty and shows a
        // prompt instead of searching.
        keyword = searchEdit.getText().toString().trim();
        if (TextUtils.isEmpty(keyword)) {
            showToast(R.string.please_input_search_keywords);
            return;
        } else {
            // Marks search mode so that a load finishing later writes to searchResults.
            searchMode = MODE_ALL;
            filterContacts();

        }
    }

    /**
     * Searches the in-memory contacts, not the server. A contact matches when the keyword is a
     * substring of its name, its duty field or its mobiles joined with commas. For example,
     * keyword "138" and mobiles ["13800001111"] build "13800001111," and match. searchResults is
     * replaced on each call, not appended to.
     */
    private void filterContacts() {
        searchResults = new ArrayList<ContactItem>();
        for (ContactItem contact : contacts) {
            String mobile = "";
            for (int i = 0; i < contact.getMobile().size(); i++) {
                mobile += contact.getMobile().get(i) + ",";
            }
            // contains is case-sensitive, so letters in the keyword must match their case in the
            // name or duty.
            if (contact.getName().contains(keyword) || mobile.contains(keyword)
                    || contact.getCompanyduty().contains(keyword)) {
                searchResults.add(contact);
            }
        }
        // With no match, the status view shows a tip and the search adapter keeps whatever it
        // held; SearchTextWatcher clears it before typed searches.
        if (searchResults == null || searchResults.size() == 0) {
            statusView.setTips("没有搜索到相关数据");
            statusView.show();
        } else {
            searchAdapter.setData(searchResults);
            statusView.dismiss();
        }
    }

    private void loadContacts() {
        // A fresh list for each load; ContactsFetchCallback fills it with mobiles, and
        // GroupContactsTask passes it to CustomerDao.getContactMap through that callback.
        List mobiles = new ArrayList<String>();
        showLoadingDialogs("");
        DesignateRecordRequest request = new DesignateRecordRequest(this, teamId, new ContactsFetchCallback(this, mobiles));
        request.execute();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onBackPressed() {
        // Back from the search page returns to the list instead of leaving the activity.
        if (pageMode == MODE_ALL) {
            switchPage(MODE_NONE);
        } else {
            super.onBackPressed();
        }
    }

    private void switchPage(int mode) {
        pageMode = mode;
        Log.d("PAGHRE", mode + "");
        // mode is used directly as the flipper child index, so only 0 and 1 are valid.
        viewFlipper.setDisplayedChild(pageMode);
        if (mode == MODE_NONE) {
            try {
                // Refreshes the list so that selection changes made on the search page show; any
                // exception here is swallowed.
                contactAdapter.notifyDataSetChanged();
            } catch (Exception e) {
            }
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            View view = getWindow().peekDecorView();
            // peekDecorView can return null when the window has no decor view, in which case
            // hiding the keyboard is skipped.
            if (view != null) {
                imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
            }
        } else {
            onRestart();
            searchEdit.requestFocus();
            InputMethodManager inputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            inputManager.showSoftInput(searchEdit, InputMethodManager.SHOW_IMPLICIT);
            // Clearing the text triggers SearchTextWatcher with an empty string, which empties the
            // search list and hides the status view.
            searchEdit.setText("");
        }
    }


    private void showSearchEmpty(String text) {
        // Resets the status view to a no-data state; the tip is applied only when text is
        // non-empty.
        statusView.reset();
        statusView.setIcon(R.drawable.ic_no_data);
        statusView.setMessage(R.string.search_contacts_fail);
        if (!TextUtils.isEmpty(text)) {
            statusView.setTips(text);
        }
        statusView.show();
    }

    private void onContactPicked(ContactItem item) {
        if (item == null) {
            return;
        }
        ContactSelection instance = ContactSelection.getInstance();
        instance.getCount();
        // The count returned by toggle drives the import button: zero restores the plain label in
        // black, and any other count shows it in red.
        int count = instance.toggle(item);
        if (count == 0) {
            btnImport.setText(R.string.import_str10);

            btnImport.setTextColor(getResources().getColor(R.color.t_black));
        } else {
            btnImport.setText(getString(R.string.f_import, Integer.valueOf(count)));
            btnImport.setTextColor(getResources().getColor(R.color.t_red));
        }

        // Refreshes whichever list is on screen so that the item's selected state redraws.
        if (pageMode == MODE_ALL) {
            searchAdapter.notifyDataSetChanged();
        } else {
            contactAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Returns the single contact under the key "model" with RESULT_OK and closes the screen.
     */
    private void finishWithContact(ContactItem item) {
        Intent data = new Intent();
        data.putExtra("model", item);
        this.setResult(Activity.RESULT_OK, data);
        this.finish();
    }

    /**
     * Debounced dispatcher for the search entry, back, import and authorization buttons; any other
     * id is ignored.
     */
    private class ClickHandler extends DebouncedClickListener {

        @Override
        public void onSafetyClick(View v) {
            switch (v.getId()) {
                case R.id.ll_search:
                    switchPage(MODE_ALL);
                    break;
                case R.id.btn_back://返回
                    switchPage(MODE_NONE);
                    break;
                case R.id.btn_import:
                    importSelected();
                    break;
                case R.id.btn_set_authorization:
                    startActivityForResult(AutoAuthorizationActivity.class, REQUEST_AUTHORIZATION);
                    break;
                default:
                    break;
            }
        }
    }

    private class SearchTextWatcher implements TextWatcher {


        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // Each edit reruns the search, so results follow the typing, and both branches clear
            // the adapter first. Emptying the box only hides the status view, so the empty-keyword
            // toast is not shown.
            if (s.length() == 0) {
                searchAdapter.clearDataList();
                statusView.dismiss();
            } else {
                searchAdapter.clearDataList();
                searchContacts();
            }
        }
    }

}
