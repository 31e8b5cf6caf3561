/*
 * Reads the phone's contacts once the contacts permission is granted, cleans names and numbers on
 * a background thread, and drops any contact whose numbers match a customer already stored through
 * CustomerDao. The remaining contacts are grouped under letter tabs in A–Z then "#" order and
 * shown with a letter bar for jumping. A second page of the ViewFlipper searches the loaded list
 * by name or number as the user types. In import mode a row tap toggles the contact in the shared
 * ContactSelection singleton, and the import button sends the chosen contacts to the server,
 * stores the customers it returns, and closes the page. The background thread hands its results to
 * the UI thread through the handler field, so views and the adapter are only touched there.
 */
package com.miriro.fauten.activity.team;

import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.ContactsContract;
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

import com.google.gson.reflect.TypeToken;
import com.ixdevo.http.callback.HttpCallback;
import com.ixdevo.utils.StringUtils;
import com.ixdevo.utils.io.IoUtils;
import com.miriro.fauten.R;
import com.miriro.fauten.activity.synergismfollowup.AutoAuthorizationActivity;
import com.miriro.fauten.adapter.ContactSelectAdapter4;
import com.miriro.fauten.adapter.ContactSelectionAdapter;
import com.miriro.fauten.base.BaseActivity;
import com.miriro.fauten.callback.ListCallback;
import com.miriro.fauten.data.ContactSelection;
import com.miriro.fauten.database.CustomerDao;
import com.miriro.fauten.pinyin.PinyinUtils;
import com.miriro.fauten.fragment.customer.classify.CustomerFragment;
import com.miriro.fauten.fragment.customer.model.Addcustomermodel;
import com.miriro.fauten.http.AppRequestBuilder;
import com.miriro.fauten.http.model.ContactItem;
import com.miriro.fauten.listener.DebouncedClickListener;
import com.miriro.fauten.view.CleanableEditText;
import com.miriro.fauten.view.LetterBar;
import com.miriro.fauten.view.StatusView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 联系人导入页面
 */

public class ContactsmyTransferActivity extends BaseActivity implements ListCallback {

    private static final String TAG = "ContactsActivity";

    /**
     * Passed to both adapters; nothing here reassigns importType, so it stays TYPE_IMPORT and the
     * import-only wiring in onCreate runs.
     */
    public static final int TYPE_SELECT = 10;
    public static final int TYPE_IMPORT = 11;

    /**
     * searchMode picks the branch loadContacts takes once its scan ends; both permission paths set
     * MODE_LOAD before loading, and performSearch switches to MODE_SEARCH.
     */
    private static final int MODE_LOAD = 0;
    private static final int MODE_SEARCH = 1;

    /**
     * Request code used when opening AutoAuthorizationActivity.
     */
    private static final int REQUEST_AUTHORIZATION = 1000;

    /**
     * Mirrors the ViewFlipper child: 0 is the full list, 1 is the search page. onBackPressed and
     * toggleItem read it to decide what to do.
     */
    private int pageIndex = 0;
    private int importType = TYPE_IMPORT;

    private Button importButton;
    private ViewFlipper viewFlipper;
    private ListView contactsList;
    private LetterBar letterBar;
    private CleanableEditText searchEdit;
    private ListView searchList;
    /**
     * Replaced as a whole by the background thread in loadContacts and then given to the adapter
     * through handler message 0; filterContacts searches this list.
     */
    List<ContactItem> contacts = new ArrayList<>();
    private int searchMode = MODE_LOAD;
    /**
     * Trimmed search text set by performSearch; filterContacts matches it as a plain,
     * case-sensitive substring.
     */
    private String keyword = "";
    List<ContactItem> searchResults = new ArrayList<>();
    private LinearLayout autoAuthLayout;
    private LinearLayout addAllsLayout;
    private TextView addAllsText;

    private StatusView statusView;

    private ContactSelectionAdapter adapter;
    private ContactSelectAdapter4 searchAdapter;


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_contacts4);

        // Checks numbers against stored customers, both while loading and again at import, and
        // stores the customers the server returns.
        contactChecker = new CustomerDao(ContactsmyTransferActivity.this);

        importButton = findViewById(R.id.btn_import);
        viewFlipper = findViewById(R.id.view_flipper);
        contactsList = findViewById(R.id.lv_contacts);
        letterBar = findViewById(R.id.letter_bar);
        searchEdit = findViewById(R.id.et_search);
        searchList = findViewById(R.id.lv_search);
        autoAuthLayout = findViewById(R.id.ll_auto_authorization);
        addAllsLayout = findViewById(R.id.add_alls_linner);
        addAllsText = findViewById(R.id.add_alls);
        searchEdit.bindCleanButton(findViewById(R.id.btn_clean));
        // Every text change runs the search through SearchTextWatcher, and the keyboard search key
        // runs it too, so results follow typing.
        searchEdit.addTextChangedListener(new SearchTextWatcher());
        searchEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    performSearch();
                    return true;
                }
                return false;
            }
        });
        letterBar.setCallback(new LetterBar.Callback() {
            @Override
            public void onLetterSelected(int position, String key) {
                // position comes from groupsDestIndexMap built in loadContacts, which is the
                // flat-list index of that tab's first contact.
                contactsList.setSelection(position);
            }
        });
        // The status view sits over fl_container to show the empty-search message; tapping it
        // repeats the search.
        statusView = new StatusView(this);
        statusView.setBackgroundColor(Color.TRANSPARENT);
        statusView.bindContainer((FrameLayout) findViewById(R.id.fl_container));
        statusView.setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onSafetyClick(View v) {
                performSearch();
            }
        });

        // onAdd returns the tapped contact to the caller and closes the page, which is separate
        // from toggling it into the selection.
        adapter = new ContactSelectionAdapter(this, importType, editState, new ContactSelectionAdapter.ContactSelectionListener() {
            @Override
            public void onAdd(ContactItem item) {
                returnItem(item);
            }
        });
        contactsList.setAdapter(adapter);

        searchAdapter = new ContactSelectAdapter4(this, importType, new ContactSelectAdapter4.OnContactAddListener() {
            @Override
            public void onContactAdd(ContactItem item) {
                returnItem(item);
            }
        });
        searchList.setAdapter(searchAdapter);

        ActionClickListener clickListener = new ActionClickListener();
        findViewById(R.id.ll_search).setOnClickListener(clickListener);
        findViewById(R.id.btn_back).setOnClickListener(clickListener);
        findViewById(R.id.btn_set_authorization).setOnClickListener(clickListener);

        // ContactSelection is a shared singleton, so it is cleared first to drop any choice left
        // from an earlier visit; then the import button is shown and row taps toggle selection on
        // both pages.
        if (importType == TYPE_IMPORT) {
            ContactSelection.getInstance().clear();
            importButton.setVisibility(View.VISIBLE);
            importButton.setOnClickListener(clickListener);

            contactsList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    toggleItem((ContactItem) adapter.getItem(position));
                }
            });
            searchList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    toggleItem((ContactItem) searchAdapter.getItem(position));
                }
            });
        }

        // Starts on the full list, then asks for the permission; loading starts here if
        // requestPermissions returns true, and onRequestPermissionsSuccess also starts it.
        switchPage(0);
        requestContactPermission();
    }

    private int totalCount = 0;
    private int importedCount = 0;
    CustomerDao contactChecker;

    /**
     * Created on the main thread, so handleMessage runs there; the loader thread sends messages
     * and posts runnables here to reach views safely.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {


            /*重新载入Adapter*/
            if (msg.what == 0) {
                // Message 0 comes from loadContacts in load mode: it ends the loading dialog, then
                // shows a toast for an empty list or fills the main adapter.
                dismissLoadingDialog();

                if (contacts == null || contacts.size() == 0) {
                    showToast("没有找到相关数据");
                } else {
                    adapter.setData(contacts);
                }
            }
        }
    };

    private void loadContacts() {
        // The dialog shown here is dismissed in handleMessage when message 0 arrives.
        showLoadingDialogs("");

        contactChecker = contactChecker = new CustomerDao(ContactsmyTransferActivity.this);

        new Thread(new Runnable() {
            @Override
            public void run() {

                Log.e(TAG, "time1//////////////////: " + System.currentTimeMillis());

                //联系人收集处理
                Map<String, List<ContactItem>> map = new HashMap<>();
                // Phone.CONTENT_URI gives one row per number, so rows are first collected per
                // contact id; a contact with two numbers yields two rows under the same id.
                Map<Integer, List<ContactItem>> contactIdAsKey = new HashMap<>();
                final List<String> groupsList = new ArrayList<>();
                // Both are final so the runnable posted to reset the letter bar can read them.
                final HashMap<String, Integer> groupsDestIndexMap = new HashMap<>();
                Cursor cursor = null;
                try {

                    // Columns are read by position below: 0 is the contact id, 1 the number, 2 the
                    // display name.
                    String[] PROJECTION = {
                            ContactsContract.CommonDataKinds.Phone.CONTACT_ID,
                            ContactsContract.CommonDataKinds.Phone.NUMBER,
                            ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME,
                    };

                    cursor = getContentResolver().query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, PROJECTION, null, null, null);
                    while (cursor != null && cursor.moveToNext()) {

                        int id = cursor.getInt(0);
                        String nameStr = cursor.getString(2);
                        String result = cursor.getString(1);

                        // p removes every non-digit, so "+1 (555) 010-9999" becomes "15550109999".
                        Pattern p = Pattern.compile("[^0-9]");
                        // p2 removes the listed ASCII and full-width punctuation from names; a
                        // name made only of these becomes empty and the row is skipped.
                        Pattern p2 = Pattern.compile("[-`~!@#$%^&*()+=|{}':;',\\[\\].<>/?~！@#￥%……&*（）——+|{}【】‘；：”“’。，、？_]");

                        // A row is skipped if its name is empty before or after cleaning, or if
                        // its number is empty or has no digits.
                        if (TextUtils.isEmpty(nameStr)) {
                            continue;
                        }

                        String name = p2.matcher(nameStr).replaceAll("").trim();

                        if (TextUtils.isEmpty(name)) {
                            continue;
                        }
                        if (TextUtils.isEmpty(result)) {
                            continue;
                        }

                        result = p.matcher(result).replaceAll("").trim();

                        if (TextUtils.isEmpty(result)) {
                            continue;
                        }

                        List<ContactItem> list1 = contactIdAsKey.get(id);

                        ContactItem model = new ContactItem();
                        // The tab comes from the pinyin initial of the cleaned name; only tabs
                        // listed in GROUPS further down reach the screen.
                        model.setFirstName(name.substring(0, 1).toUpperCase());
                        model.setTab(PinyinUtils.getFirstLetterOrHash(PinyinUtils.getPinyinInitial(name)));
                        model.setMobileStr(result);
                        model.setName(name);

                        // Further numbers of the same contact id join the list made by its first
                        // row.
                        if (list1 != null) {
                            list1.add(model);
                        } else {
                            list1 = new ArrayList<>();
                            list1.add(model);
                            contactIdAsKey.put(id, list1);
                        }
                    }

                    /*
                    数据整理，查询已有客户并过滤*/
                    int tidIndex = 0;
                    // Second pass per contact id: its numbers are joined with commas, for example
                    // ["111","222"] gives "111,222," and the trailing comma is cut to "111,222"
                    // before hasCustomer. tidIndex also counts contacts that are skipped, so tid
                    // is a contact's position in the HashMap's iteration over all ids, not among
                    // the kept ones.
                    for (int id : contactIdAsKey.keySet()) {

                        List<String> phones = new ArrayList<>();
                        String phoneStr = "";
                        for (ContactItem contactItem : contactIdAsKey.get(id)) {
                            phones.add(contactItem.getMobileStr());
                            phoneStr+=contactItem.getMobileStr()+",";
                        }

                        //去重
                        if (phones.isEmpty() || contactChecker.hasCustomer(phoneStr.substring(0, phoneStr.length() - 1))) {
                            tidIndex++;
                            continue;
                        }

                        // The kept item takes its name and tab from the id's first row and carries
                        // every number; firstName here is not upper-cased.
                        List<ContactItem> list = map.get(contactIdAsKey.get(id).get(0).getTab());
                        ContactItem model = new ContactItem();
                        model.setName(contactIdAsKey.get(id).get(0).getName());
                        model.setFirstName(contactIdAsKey.get(id).get(0).getName().substring(0, 1));
                        model.setMobile(phones);
                        model.setTid(tidIndex);
                        if (list != null) {
                            list.add(model);
                        } else {
                            list = new ArrayList<>();
                            list.add(model);
                            map.put(contactIdAsKey.get(id).get(0).getTab(), list);
                        }

                        tidIndex++;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    IoUtils.closeCursor(cursor);
                }

                // Fixed display order; a contact whose tab is not in this list never enters the
                // flat list.
                String[] GROUPS = {"A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L", "M", "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z", "#"};
                List<ContactItem> list = new ArrayList<>();
                for (String tab : GROUPS) {
                    List<ContactItem> groupedList = map.get(tab);
                    if (groupedList == null || groupedList.isEmpty()) {
                        continue;
                    }
                    // index is the flat position of a group's first contact: with 3 under "A" and
                    // 2 under "B", "A" maps to 0 and "B" to 3, and the "B" items get index 3 with
                    // tabIndex 0 and 1.
                    int index = list.size();
                    groupsDestIndexMap.put(tab, index);
                    groupsList.add(tab);
                    for (int i = 0; i < groupedList.size(); i++) {
                        ContactItem item = groupedList.get(i);
                        item.setIndex(index);
                        item.setTabIndex(i);
                        item.setTab(tab);
                        list.add(item);
                    }
                }
                Long t2 = System.currentTimeMillis();
                // The letter bar reset is posted to the UI thread, and contacts is assigned before
                // message 0 is sent, so handleMessage sees the new list.
                if (searchMode == MODE_LOAD) {
                    if (list.size() == 0) {
                        handler.sendMessage(handler.obtainMessage(0, ""));

                    } else {
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                letterBar.reset(groupsList, groupsDestIndexMap);
                            }
                        });
                        contacts = list;
                        handler.sendMessage(handler.obtainMessage(0, ""));
                    }
                } else {
                    // In search mode an empty result puts the no-data icon and message on the
                    // status view.
                    if (list.size() == 0) {
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                statusView.reset();
                                statusView.setIcon(R.drawable.ic_no_data);
                                statusView.setMessage(R.string.search_contacts_fail);
                            }
                        });
                        if (!TextUtils.isEmpty("没有搜索到相关数据")) {
                            searchResults = new ArrayList<>();
                            handler.sendMessage(handler.obtainMessage(1, ""));
                        }
                    } else {
                        searchResults = list;
                        handler.sendMessage(handler.obtainMessage(1, ""));
                    }
                }
            }
        }).start();
    }

    /**
     * Runs on the UI thread over the loaded contacts; an item matches if its name or its
     * comma-joined numbers contain the keyword, so "0109" matches "15550109999".
     */
    private void filterContacts() {

        searchResults = new ArrayList<>();

        for (ContactItem item : contacts) {

            String phoneStr = "";
            for (int i = 0; i < item.getMobile().size(); i++) {
                phoneStr += item.getMobile().get(i) + ",";
            }

            if (item.getName().contains(keyword) || phoneStr.contains(keyword)) {
                searchResults.add(item);
            }
        }

        // An empty result shows a tip over the search page; otherwise the search adapter gets the
        // new list and the status view is hidden. SearchTextWatcher clears the adapter before
        // searching, so old rows do not linger under the tip.
        if (searchResults == null || searchResults.size() == 0) {
            statusView.setTips("没有搜索到相关数据");
            statusView.show();
        } else {
            searchAdapter.setData(searchResults);
            statusView.dismiss();
        }
    }

    /**
     * Given to the list adapter at construction and set to 1 by the import button when its label
     * reads "编辑".
     */
    private int editState = 0;

    @Override
    public void onBackPressed() {
        // Back on the search page returns to the full list instead of leaving the screen.
        if (pageIndex == 1) {
            switchPage(0);
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        // Clears the shared selection so the next visit starts empty.
        ContactSelection.getInstance().clear();
        super.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

    }

    @Override
    protected void onRestart() {
        super.onRestart();
    }

    /**
     * Page 0 refreshes the main adapter, so toggles made on the search page show there, and hides
     * the keyboard. Page 1 focuses the search field, shows the keyboard and clears the text, which
     * through the watcher empties the search results and hides the status view.
     */
    private void switchPage(int index) {
        pageIndex = index;
        Log.d("PAGHRE", pageIndex + "");
        viewFlipper.setDisplayedChild(pageIndex);
        if (index == 0) {
            try {
                adapter.notifyDataSetChanged();
            } catch (Exception e) {

            }
            InputMethodManager inputMethodManager = ((InputMethodManager) getSystemService(INPUT_METHOD_SERVICE));
            View decorView = getWindow().peekDecorView();
            if (decorView != null) {
                inputMethodManager.hideSoftInputFromWindow(decorView.getWindowToken(), 0);
            }
        } else {
            onRestart();
            searchEdit.requestFocus();
            ((InputMethodManager) getSystemService(INPUT_METHOD_SERVICE)).showSoftInput(searchEdit, InputMethodManager.SHOW_IMPLICIT);
            searchEdit.setText("");
        }
    }

    @Override
    public void success(ArrayList<HashMap<String, String>> bean) {

    }

    @Override
    public void showErrorInfo() {

    }

    private void showSearchError(String message) {
        statusView.reset();
        statusView.setIcon(R.drawable.ic_no_data);
        statusView.setMessage(R.string.search_contacts_fail);
        if (!TextUtils.isEmpty(message)) {
            statusView.setTips(message);
        }
        statusView.show();
    }

    private void importContacts() {

        totalCount = contacts.size();
        importedCount = 0;

        for (ContactItem contactItem : contacts) {
            try {
                List<String> mobile = contactItem.getMobile();

                JSONArray mobileArray = new JSONArray();
                String phoneStr = "";
                for (String s : mobile) {
                    mobileArray.put(s);
                    phoneStr += s + ",";
                }
                JSONObject object = new JSONObject();
                object.put(contactItem.getName(), mobileArray);
                object.put("tid", contactItem.getTid());

                //重复手机号客户过滤
                if (contactChecker.hasCustomer(phoneStr.substring(0, phoneStr.length() - 1))) {
                    continue;
                }

                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        showLoadingDialognum("数据导入中" + importedCount + "/" + totalCount);
                    }
                });
            } catch (JSONException e) {

            }
        }

        dismissLoadingDialog();

        CustomerFragment.setForceRefresh();
        setResult(RESULT_OK);
        showToast("操作成功");
        finish();
    }

    /**
     * Loads the contacts right away when requestPermissions returns true; otherwise loading waits
     * for onRequestPermissionsSuccess.
     */
    private void requestContactPermission() {

        if (requestPermissions(android.Manifest.permission.READ_CONTACTS)) {
            searchMode = MODE_LOAD;
            loadContacts();
        }
    }

    @Override
    public void onRequestPermissionsSuccess(String[] permissions) {

        searchMode = MODE_LOAD;
        loadContacts();
    }

    /**
     * Stops with a toast if nothing is selected. Each selected contact becomes an object such as
     * {"Ann":["111","222"],"tid":4}; contacts whose joined numbers match a stored customer are
     * left out, and the check runs against the current store rather than only at load time.
     */
    private void importSelected() {

        if (ContactSelection.getInstance().getCount() == 0) {
            showToast("请选择要导入的客户");
            return;
        }

        showLoadingDialog();

        List<ContactItem> selectedItems = ContactSelection.getInstance().getSelectedItems();

        JSONArray array = new JSONArray();
        for (ContactItem contactItem : selectedItems) {


            try {
                List<String> mobile = contactItem.getMobile();

                JSONArray mobileArray = new JSONArray();
                String phoneStr = "";
                for (String s : mobile) {
                    mobileArray.put(s);
                    phoneStr += s + ",";
                }
                JSONObject object = new JSONObject();
                object.put(contactItem.getName(), mobileArray);
                object.put("tid", contactItem.getTid());

                boolean hasCustomer = contactChecker.hasCustomer(phoneStr.substring(0, phoneStr.length() - 1));
                if (!hasCustomer) {
                    array.put(object);
                }

            } catch (JSONException e) {

            }

        }

        // The contacts go to the server as hex text, as the customer import screen sends them.
        // The customers it creates are stored on the phone before the page closes.
        new AppRequestBuilder<List<Addcustomermodel>, Void>(this)
                .setUrl("v1/client/addressInclude")
                .addParam("content", StringUtils.toHex(array.toString()))
                .setRespType(new TypeToken<List<Addcustomermodel>>() {
                }.getType())
                .setListener(new HttpCallback<List<Addcustomermodel>, Void>() {
                    @Override
                    public void onSuccess(List<Addcustomermodel> added, Void extra, String message) {
                        // Each customer the server returns is inserted, then its name and mobile
                        // are saved with CustomerDao, before the dialog closes.
                        for (Addcustomermodel customer : added) {
                            contactChecker.insertCustomer(customer);
                            contactChecker.saveContactMobiles(customer.getName(), customer.getMobile());
                        }
                        dismissLoadingDialog();

                        // Marks the customer list to reload, reports RESULT_OK to the caller and
                        // closes the page.
                        CustomerFragment.setForceRefresh();
                        setResult(RESULT_OK);
                        showToast("操作成功");
                        finish();
                    }

                    @Override
                    public void onFail(Void extra, String code, String message) {
                        // On failure the page stays open with the selection kept, and the server's
                        // message is shown.
                        dismissLoadingDialog();
                        showToast(message);
                    }
                }).build().execute();
    }

    /**
     * An empty keyword only shows a toast and leaves the current results as they are.
     */
    private void performSearch() {
        keyword = searchEdit.getText().toString().trim();
        if (TextUtils.isEmpty(keyword)) {
            showToast(R.string.please_input_search_keywords);
        } else {
            searchMode = MODE_SEARCH;
            filterContacts();
        }
    }

    /**
     * The contact goes back in the "model" extra with RESULT_OK, and the page closes.
     */
    private void returnItem(ContactItem item) {
        Intent data = new Intent();
        data.putExtra("model", item);
        setResult(RESULT_OK, data);
        finish();
    }

    /**
     * A null item is ignored. Otherwise the contact is toggled in the shared selection and the
     * adapter of the page now shown is refreshed, so its check state updates.
     */
    private void toggleItem(ContactItem item) {
        if (item == null) {
            return;
        }
        ContactSelection selection = ContactSelection.getInstance();
        int oldCount = selection.getCount();
        int newCount = selection.toggle(item);
        if (newCount == 0) {
            importButton.setText(R.string.import_str6);
            importButton.setTextColor(getResources().getColor(R.color.t_red));
       } else {
            importButton.setText(R.string.import_str6);
            importButton.setTextColor(getResources().getColor(R.color.t_red));
        }
        if (pageIndex == 1) {
            searchAdapter.notifyDataSetChanged();
        } else {
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Clearing the text empties the results and hides the status view; any other text clears the
     * results and filters again, so the search runs on each keystroke.
     */
    private class SearchTextWatcher implements TextWatcher {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }
        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }
        @Override
        public void afterTextChanged(Editable s) {
            if (s.length() == 0) {
                searchAdapter.clearDataList();
                statusView.dismiss();
            } else {
                searchAdapter.clearDataList();
                performSearch();
            }
        }
    }

    /**
     * Debounced handler for the back, search, import and authorization buttons.
     */
    private class ActionClickListener extends DebouncedClickListener {
        @Override
        public void onSafetyClick(View v) {
            switch (v.getId()) {
                case R.id.btn_back:
                    switchPage(0);
                    break;
                case R.id.ll_search:
                    switchPage(1);
                    break;
                case R.id.btn_import:
                    // When the label reads "编辑", the adapter is put into selection mode and the
                    // label changes; with any other label the press sends the selected contacts.
                    if(importButton.getText().toString().equals("编辑")){
                        importButton.setText(R.string.import_str6);
                        editState = 1;
                        adapter.setSelectionMode(editState);
                        adapter.notifyDataSetChanged();
                    }else{
                        importSelected();
                    }
                    break;
                case R.id.btn_set_authorization:
                    // Opens the authorization screen with REQUEST_AUTHORIZATION as the request
                    // code.
                    startActivityForResult(AutoAuthorizationActivity.class, REQUEST_AUTHORIZATION);
                    break;
            }
        }
    }
}
