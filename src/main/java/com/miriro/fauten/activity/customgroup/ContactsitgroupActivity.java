/*
 * Lets the user pick contacts from a loaded list, either returning one chosen contact to the
 * caller or, in import mode, collecting several and adding them to a customer group. A ViewFlipper
 * holds two pages: the full list with a letter index (page 0) and a search page (page 1).
 * CustomerContactsManager loads and searches contacts once the contacts permission is granted. Its
 * callbacks store results in fields and post messages to a Handler, which pushes them into the two
 * adapters. Import picks live in the shared ContactSelection singleton, which is cleared when
 * import mode starts and again when the activity is destroyed.
 */
package com.miriro.fauten.activity.customgroup;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.ViewFlipper;

import androidx.annotation.Nullable;

import com.ixdevo.http.callback.SimpleHttpCallback;
import com.miriro.fauten.R;
import com.miriro.fauten.activity.synergismfollowup.AutoAuthorizationActivity;
import com.miriro.fauten.adapter.ContactSelectAdapter;
import com.miriro.fauten.adapter.ContactSelectAdapter4;
import com.miriro.fauten.base.BaseActivity;
import com.miriro.fauten.callback.ListCallback;
import com.miriro.fauten.data.ContactSelection;
import com.miriro.fauten.database.CustomerDao;
import com.miriro.fauten.fragment.customer.classify.CustomergroupFragment;
import com.miriro.fauten.http.clientgroup.EditClientGroup;
import com.miriro.fauten.http.model.ContactItem;
import com.miriro.fauten.http.model.ContactResult;
import com.miriro.fauten.listener.DebouncedClickListener;
import com.miriro.fauten.utils.CustomerContactsManager;
import com.miriro.fauten.view.CleanableEditText;
import com.miriro.fauten.view.LetterBar;
import com.miriro.fauten.view.StatusView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 选择联系人界面
 */

public class ContactsitgroupActivity extends BaseActivity implements ListCallback {

    private static final String TAG = "ContactsActivity";

    /**
     * 选择联系人模式
     */
    public static final int MODE_DEFAULT = 10;

    /**
     * 导入模式
     */
    public static final int MODE_IMPORT = 11;

    /**
     * Request code for the authorization screen; onActivityResult matches it and calls
     * onAuthorizationDone only when the result is RESULT_OK.
     */
    private static final int REQUEST_AUTHORIZATION = 1000;

    /**
     * Handler what-codes: MSG_CONTACTS applies the full list, MSG_SEARCH applies search results,
     * and any other code (3 is posted by showMessage) shows the search failure state.
     */
    private static final int MSG_CONTACTS = 0;

    private static final int MSG_SEARCH = 1;

    private ViewFlipper viewFlipper;

    private ListView contactListView;
    private LetterBar letterBar;
    private CleanableEditText searchEditText;
    private ListView searchListView;
    private LinearLayout authorizationLayout;
    private StatusView statusView;
    private Button importButton;

    /**
     * 当前的页面，一共两页，一页是通讯录，另一页是搜索的时候弹出的
     */
    private int currentPage = 0;


    /**
     * Read from the "mode" extra, falling back to MODE_DEFAULT when absent, and passed to both
     * adapters.
     */
    private int mode;

    private ContactSelectAdapter contactAdapter;
    private ContactSelectAdapter4 searchAdapter;

    private CustomerContactsManager contactLoader;


    /**
     * Target group for an import, read from the "group_id" and "group_name" extras; groupId is
     * also the key for local group membership in tagManager.
     */
    private String groupId;
    private String groupName;
    CustomerDao tagManager;

    @Override
    protected void onDestroy() {
        // Clears the singleton selection so picks from this screen do not carry over to the next
        // user of ContactSelection.
        ContactSelection.getInstance().clear();
        super.onDestroy();
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_contacts1);

        importButton = findViewById(R.id.btn_import);
        viewFlipper = findViewById(R.id.view_flipper);
        contactListView = findViewById(R.id.lv_contacts);
        letterBar = findViewById(R.id.letter_bar);
        searchEditText = findViewById(R.id.et_search);
        searchListView = findViewById(R.id.lv_search);
        authorizationLayout = findViewById(R.id.ll_auto_authorization);
        tagManager = new CustomerDao(this);
        searchEditText.bindCleanButton(findViewById(R.id.btn_clean));
        searchEditText.addTextChangedListener(new SearchTextWatcher());
        searchEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {

            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // The keyboard's search key runs the search at once, and returning true consumes
                // the action.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    searchContacts();
                    return true;
                }
                return false;
            }
        });
        letterBar.setCallback(new LetterBar.Callback() {

            @Override
            public void onLetterSelected(int position, String letter) {
                // LetterBar reports the list position for the tapped letter, so the list jumps
                // straight to that section.
                contactListView.setSelection(position);
            }
        });

        statusView = new StatusView(this);
        statusView.setBackgroundColor(Color.TRANSPARENT);
        statusView.bindContainer(findViewById(R.id.fl_container));
        // The status view is only shown after a failed search, so tapping it retries the search
        // with the current text.
        statusView.setOnClickListener(new DebouncedClickListener() {

            @Override
            public void onSafetyClick(View v) {
                searchContacts();
            }
        });

        Intent intent = getIntent();
        mode = intent.getIntExtra("mode", MODE_DEFAULT);
        groupId = intent.getStringExtra("group_id");
        groupName = intent.getStringExtra("group_name");
        // In both adapters the add callback ends the screen with the chosen contact as the result.
        contactAdapter = new ContactSelectAdapter(this, mode, new ContactSelectAdapter.ContactAddListener() {

            @Override
            public void onAdd(ContactItem contact) {
                returnContact(contact);

            }
        });
        contactListView.setAdapter(contactAdapter);
        searchAdapter = new ContactSelectAdapter4(this, mode, new ContactSelectAdapter4.OnContactAddListener() {

            @Override
            public void onContactAdd(ContactItem item) {
                returnContact(item);
            }
        });
        searchListView.setAdapter(searchAdapter);

        contactLoader = new CustomerContactsManager(this, new ContactLoadCallback());

        ClickHandler handler = new ClickHandler();
        findViewById(R.id.ll_search).setOnClickListener(handler);
        findViewById(R.id.btn_back).setOnClickListener(handler);
        findViewById(R.id.btn_set_authorization).setOnClickListener(handler);

        // In import mode, row taps toggle selection instead of returning a contact, and the import
        // button becomes visible.
        if (mode == MODE_IMPORT) {
            ContactSelection.getInstance().clear();
            importButton.setVisibility(View.VISIBLE);
            importButton.setOnClickListener(handler);
            contactListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    updateImportSelection((ContactItem) contactAdapter.getItem(position));
                }
            });

            searchListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    updateImportSelection((ContactItem) searchAdapter.getItem(position));
                }
            });
        }

        // 初始化
        switchPage(0);
        // Loading starts here if permission is already held; otherwise it starts from
        // onRequestPermissionsSuccess.
        requestContactPermission();
        onAuthorizationDone();
    }

    /**
     * Does nothing but show a toast when nothing is selected. Otherwise it sends the group to the
     * server and closes when the request finishes.
     */
    private void importSelectedContacts() {
        if (ContactSelection.getInstance().getCount() == 0) {
            showToast("请选择要导入的客户");
            return;
        }
        showLoadingDialog();
        // Builds a comma-joined uid list. For example, uids 7 and 9 give "7,9,", and the substring
        // below trims it to "7,9".
        String ids = "";
        for (ContactItem item : ContactSelection.getInstance().getSelectedItems()) {
            ids = ids + item.getUid() + ",";
        }
        try {
            ids = ids.substring(0, ids.length() - 1);
        } catch (Exception e) {

        }
        // 只把新选择的客户写入本地分组
        final String finalIds = ids;
        // The server receives the new ids followed by the ids the local store already holds for
        // the group, so the request carries the whole membership.
        ids = ids + "," + tagManager.getGroupMemberIds(groupId);
        new EditClientGroup(this,groupName, ids, groupId,new SimpleHttpCallback<String, Void>() {
            @Override
            public void onFail(String code, String msg) {
                dismissLoadingDialog();
                showToast(msg);
                // On failure the message is shown and the screen closes without setting a result.
                finish();
            }

            @Override
            public void onSuccess(String code, Void data, String msg) {
                // Only the newly selected ids are written locally, because the existing members
                // are already stored.
                String[] strings = finalIds.split(",");
                for (int i = 0; i < strings.length; i++) {
                    tagManager.addGroupMember(groupId, strings[i]);
                }
                dismissLoadingDialog();
                // Flags the group fragment to reload before RESULT_OK tells the caller the import
                // succeeded.
                CustomergroupFragment.setForceRefresh();
                setResult(RESULT_OK);
                finish();

            }
        }).execute();
    }

    private void onAuthorizationDone() {
        if (mode != MODE_IMPORT) {

        }
    }

    /**
     * When requestPermissions returns true the contacts load immediately; otherwise loading waits
     * for onRequestPermissionsSuccess.
     */
    private void requestContactPermission() {
        if (requestPermissions("android.permission.READ_CONTACTS")) {
            contactLoader.loadAllContacts();
        }
    }

    private void searchContacts() {
        String searchText = searchEditText.getText().toString().trim();
        // Blank or whitespace-only input only raises a toast and never reaches the loader.
        if (TextUtils.isEmpty(searchText)) {
            showToast(R.string.please_input_search_keywords);
        } else {
            contactLoader.searchContacts(searchText);
        }
    }

    @Override
    public void showErrorInfo() {

    }

    @Override
    public void success(ArrayList<HashMap<String, String>> result) {

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {

            case REQUEST_AUTHORIZATION:
                if (resultCode == RESULT_OK) {
                    onAuthorizationDone();
                }
                break;

            default:
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // Back on the search page returns to the list instead of closing the activity.
        if (currentPage == 1) {
            switchPage(0);
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onRequestPermissionsSuccess(String[] requestPermissions) {
        contactLoader.loadAllContacts();
    }

    private void switchPage(int page) {
        currentPage = page;
        viewFlipper.setDisplayedChild(currentPage);
        if (page == 0) {
            // Refreshes the list so selection marks toggled on the search page show up, then hides
            // the keyboard if the window has a decor view.
            contactAdapter.notifyDataSetChanged();
            InputMethodManager mInputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            View view = getWindow().peekDecorView();
            if (view != null) {
                mInputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
            }
        } else {
            onRestart();
            searchEditText.requestFocus();
            InputMethodManager manager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            manager.showSoftInput(searchEditText, InputMethodManager.SHOW_IMPLICIT);
            // Clearing the text fires SearchTextWatcher with empty text, which empties old results
            // and hides the status view.
            searchEditText.setText("");
        }
    }

    private void showSearchFailure(String cause) {
        // Reset first so an icon or tip from an earlier failure does not linger; the tip line is
        // set only for a non-empty cause.
        statusView.reset();
        statusView.setIcon(R.drawable.ic_no_data);
        statusView.setMessage(R.string.search_contacts_fail);
        if (!TextUtils.isEmpty(cause)) {
            statusView.setTips(cause);
        }
        statusView.show();
    }

    private void updateImportSelection(ContactItem item) {
        if (item == null) {
            return;
        }

        ContactSelection selection = ContactSelection.getInstance();
        int count = selection.getCount();

        // The count returned by toggle, not the value read just before it, drives the label. With
        // 3 picked, the button shows f_import formatted with 3 in red; at 0 it goes back to the
        // plain black label.
        count = selection.toggle(item);

        if (count == 0) {
            importButton.setText(R.string.import_str);
            importButton.setTextColor(getResources().getColor(R.color.t_black));
        } else {
            importButton.setText(getString(R.string.f_import, count));
            importButton.setTextColor(getResources().getColor(R.color.t_red));
        }
        // Only the adapter of the visible page is refreshed; the list page is refreshed again when
        // switchPage(0) returns to it.
        if (currentPage == 1) {
            searchAdapter.notifyDataSetChanged();
        } else {
            contactAdapter.notifyDataSetChanged();
        }
    }

    private void returnContact(ContactItem item) {
        Intent data = new Intent();
        // The caller reads the picked contact from the "model" extra.
        data.putExtra("model", item);
        setResult(RESULT_OK, data);
        finish();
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
            // Every edit clears the current results. Non-empty text starts a new search, so
            // searching runs on each keystroke.
            if (s.length() == 0) {
                searchAdapter.clearDataList();
                statusView.dismiss();
            } else {
                searchAdapter.clearDataList();
                searchContacts();
            }
        }
    }

    /**
     * Debounced handler shared by the search bar, back, import and authorization buttons;
     * btn_import only receives clicks in import mode.
     */
    private class ClickHandler extends DebouncedClickListener {

        @Override
        public void onSafetyClick(View v) {
            switch (v.getId()) {
                case R.id.ll_search:
                    switchPage(1);
                    break;

                case R.id.btn_back:
                    switchPage(0);
                    break;

                case R.id.btn_import:
                    importSelectedContacts();
                    break;

                case R.id.btn_set_authorization:
                    startActivityForResult(AutoAuthorizationActivity.class, REQUEST_AUTHORIZATION);
                    break;

                default:
                    break;
            }
        }
    }

    private class ContactLoadCallback implements CustomerContactsManager.CustomerCallback {

        @Override
        public void showContactResult(ContactResult result) {
            // The letter bar is reset at once with the result's letters and tab map, so its
            // positions line up with the list the handler is about to set.
            letterBar.reset(result.getLetters(), result.getTabMap());
            contacts = result.getContacts();
            handler.sendMessage(handler.obtainMessage(MSG_CONTACTS, ""));
        }

        @Override
        public void showMessage(String msg) {
            // 其他消息码会显示搜索失败的状态
            handler.sendMessage(handler.obtainMessage(3, ""));
        }

        @Override
        public void showError(String errorMsg) {
            showToast(errorMsg);
        }

        @Override
        public void showContacts(List<ContactItem> results) {
            searchResults = new ArrayList<>();
            searchResults = results;
            handler.sendMessage(handler.obtainMessage(MSG_SEARCH, ""));
        }

        @Override
        public void onShowLoadingDialog() {
            showLoadingDialog();
        }

        @Override
        public void onDismissLoadingDialog() {
            dismissLoadingDialog();
        }
    }

    /**
     * Written by ContactLoadCallback and read in handleMessage; the message carries only its
     * what-code.
     */
    List<ContactItem> searchResults;
    List<ContactItem> contacts = new ArrayList<>();

    /**
     * A Handler built with no looper argument uses the looper of the thread that creates the
     * activity, so adapter updates run there. Empty results only raise a toast and leave the
     * adapter's previous data in place.
     */
    Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            if (msg.what == MSG_CONTACTS) {
                if (contacts != null && contacts.size() != 0) {
                    contactAdapter.setData(contacts);
                } else {
                    showToast("没有找到相关数据");
                }
            } else if (msg.what == MSG_SEARCH) {
                if (searchResults != null && searchResults.size() != 0) {
                    searchAdapter.setData(searchResults);
                    statusView.dismiss();
                } else {
                    showToast("没有搜索到相关数据");
                }

            } else {

                // Reached for any code other than the two constants, such as the 3 posted by
                // showMessage.
                showSearchFailure("没有搜索到相关数据");
            }
        }
    };
}
