/*
 * Lists a team's members, leaving out any whose admin role is "队长", grouped under letter headings.
 * The user toggles members into the shared ContactSelection singleton and removes them all with
 * one request. loadContacts fetches the members over HTTP, groups them on a worker thread through
 * groupByInitial, and passes the result to the main thread through handler, which fills
 * contactAdapter. A ViewFlipper switches between the full list and a search page, whose results
 * filterContacts picks from the already loaded contacts. The selection is cleared on create, after
 * a successful removal and on destroy.
 */
package com.miriro.fauten.activity.team;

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
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.ViewFlipper;

import androidx.annotation.Nullable;

import com.ixdevo.http.callback.HttpCallback;
import com.miriro.fauten.R;
import com.miriro.fauten.activity.synergismfollowup.AutoAuthorizationActivity;
import com.miriro.fauten.adapter.CaptainContactAdapter;
import com.miriro.fauten.adapter.ContactAdminAdapter;
import com.miriro.fauten.base.BaseActivity;
import com.miriro.fauten.data.ContactSelection;
import com.miriro.fauten.fragment.group.GroupFragment;
import com.miriro.fauten.pinyin.PinyinUtils;
import com.miriro.fauten.http.model.ContactItem;
import com.miriro.fauten.http.team.RemoveTeamUserRequest;
import com.miriro.fauten.http.team.UserRuleTeamRequest;
import com.miriro.fauten.http.task.team.model.Teamuserinfomodel;
import com.miriro.fauten.listener.DebouncedClickListener;
import com.miriro.fauten.utils.UserDisplayNames;
import com.miriro.fauten.view.CleanableEditText;
import com.miriro.fauten.view.LetterBar;
import com.miriro.fauten.view.StatusView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

/**
 * 团队成员移除界面：列出除队长外的成员，多选后移除
 */
public class ContactsremovepeopleActivity extends BaseActivity {

    private static final String TAG = "ContactsActivity";

    /**
     * Adapter mode values; mode below is private, starts at MODE_IMPORT and is never reassigned
     * here.
     */
    public static final int MODE_MANAGE = 10;
    public static final int MODE_IMPORT = 11;

    //类别显示索引
    private static final int TAB_LIST = 0;
    /**
     * Tab constants are used directly as child positions of viewFlipper in switchTab.
     */
    private static final int TAB_SEARCH = 1;
    /**
     * Request code used when opening AutoAuthorizationActivity from the authorization button.
     */
    private static final int REQUEST_AUTHORIZATION = 1000;

    private int currentTab = TAB_LIST;

    private ViewFlipper viewFlipper;

    private ListView contactList;
    private LetterBar letterBar;
    private CleanableEditText searchEditText;
    private StatusView statusView;
    private Button importButton;
    private LinearLayout autoAuthLayout;//自动授权UI
    private LinearLayout addAllLayout;
    /**
     * Fixed at MODE_IMPORT, so the import branch in onCreate always runs and both adapters are
     * built in this mode.
     */
    private int mode = MODE_IMPORT;

    /**
     * Replaced as a whole by loadContacts, ordered A to Z and then "#", and read on the main
     * thread by handler and filterContacts.
     */
    List<ContactItem> contacts = new ArrayList<ContactItem>();//保存所有的用户信息
    private ContactAdminAdapter contactAdapter;
    private CaptainContactAdapter searchAdapter;
    private ListView searchList;
    /**
     * Letters that PinyinUtils.getFirstLetter may yield; groupByInitial files an initial of "Z1"
     * under "#" and every other match under itself.
     */
    private String[] letters = new String[]{"A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L", "M", "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z", "Z1"};
    final String[] indexLetters = new String[]{"A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L", "M", "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z", "#",};
    private String teamId;//群的ID

    /**
     * 0 means the full list is shown and 1 means a search ran; loadContacts checks it to decide
     * whether new data goes to contacts or to searchResults.
     */
    private int searchMode = 0;

    /**
     * Trimmed text from the search box, matched as a case-sensitive substring against names and
     * mobiles.
     */
    private String searchKeyword = "";
    List<ContactItem> searchResults = new ArrayList<ContactItem>();

    /**
     * Built when the activity is constructed, so messages and posts run on the main thread;
     * message what 0 means contacts now holds a fresh full member list.
     */
    Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            if (msg.what == 0) {
                dismissLoadingDialog();
                // This dismisses the dialog shown by loadContacts. An empty list also reaches the
                // adapter, so members removed since the last load go.
                if (contacts == null || contacts.size() == 0) {
                    showToast("没有找到相关数据");
                }
                if (contacts != null) {
                    contactAdapter.setData(contacts);
                }
            }
        }

    };

    /**
     * 重置搜索状态并重新加载成员列表
     */
    private void showAllContacts() {
        // The reset must come before loading, or the worker thread would route the new list into
        // searchResults.
        searchMode = 0;
        loadContacts();
    }

    /**
     * A single instance serves the search entry, back, authorization and remove buttons,
     * dispatched by view id.
     */
    private class ClickHandler extends DebouncedClickListener {
        @Override
        public void onSafetyClick(View v) {
            switch (v.getId()) {
                case R.id.btn_set_authorization:
                    startActivityForResult(AutoAuthorizationActivity.class, REQUEST_AUTHORIZATION);
                    break;
                case R.id.btn_back:
                    switchTab(TAB_LIST);
                    break;
                case R.id.ll_search:
                    switchTab(TAB_SEARCH);
                    break;
                case R.id.btn_import: {
                    removeSelectedMembers();

                }
                break;
                default:
                    break;
            }
        }
    }

    /**
     * 移除已选中的成员
     */
    private void removeSelectedMembers() {
        // With nothing selected, no loading dialog appears and no request is sent.
        if (ContactSelection.getInstance().getCount() == 0) {
            showToast("请选择需要移除的成员");
            return;
        }
        showLoadingDialog();
        List<ContactItem> list = ContactSelection.getInstance().getSelectedItems();
        // Joins the selected uids with commas, for example uids 7, 9 and 12 give "7,9,12"; a
        // tracks the same position as i, so only the last uid gets no trailing comma.
        String uids = "";
        int a = 0;
        for (int i = 0; i < list.size(); i++) {
            if (a == list.size() - 1) {
                uids += list.get(i).getUid();
            } else {
                uids += list.get(i).getUid() + ",";
            }
            a++;
        }
        // One request removes every selected member from teamId.
        RemoveTeamUserRequest request = new RemoveTeamUserRequest(this, teamId, uids, new HttpCallback<String, Void>() {

            @Override
            public void onFail(Void arg0, String arg1, String arg2) {
                // On failure, the selection and the list stay as they are, so the user can retry.
                dismissLoadingDialog();
            }

            @Override
            public void onSuccess(String arg0, Void arg1, String message) {
                dismissLoadingDialog();
                // On success the group screen is marked for refresh and RESULT_OK tells the caller
                // that membership changed. The removed members leave the selection and the button
                // shows its default label again; the list is then reloaded from the server.
                GroupFragment.setForceRefresh();
                setResult(RESULT_OK);
                ContactSelection.getInstance().clear();
                importButton.setText(R.string.import_str3);
                loadContacts();

            }
        });
        request.execute();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    /**
     * 点击搜索后的方法
     */
    private void performSearch() {
        // Empty or blank input only shows a toast and leaves searchMode unchanged.
        searchKeyword = searchEditText.getText().toString().trim();
        if (TextUtils.isEmpty(searchKeyword)) {
            showToast(R.string.please_input_search_keywords);
            return;
        }
        // Searching only filters the contacts already loaded; no request is made.
        searchMode = 1;
        filterContacts();
    }

    private void filterContacts() {
        // Mobiles are joined with trailing commas, for example ["138","139"] gives "138,139,", so
        // a keyword matches if it occurs in any number or in the name.
        searchResults = new ArrayList<ContactItem>();
        for (int i = 0; i < contacts.size(); i++) {
            String mobile = "";
            ContactItem contact = contacts.get(i);
            for (int j = 0; j < contact.getMobile().size(); j++) {
                mobile += contact.getMobile().get(j) + ",";
            }
            if (contact.getName().contains(searchKeyword) || mobile.contains(searchKeyword)) {
                searchResults.add(contact);
            }
        }
        // No match shows the tip in statusView; searchAdapter is not updated here, because
        // afterTextChanged already emptied it before calling performSearch.
        if (searchResults == null || searchResults.size() == 0) {
            String msg = "没有搜索到相关数据";
            statusView.setTips(msg);
            statusView.show();
        } else {
            searchAdapter.setData(searchResults);
            statusView.dismiss();
        }
    }

    @Override
    public void onBackPressed() {
        // Back on the search page returns to the list instead of closing the screen.
        if (currentTab == TAB_SEARCH) {
            switchTab(TAB_LIST);
        } else {
            super.onBackPressed();
        }

    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_contacts5);


        // The team id from the "team_id" extra is used by both the load request and the removal
        // request.
        teamId = this.getIntent().getStringExtra("team_id");

        importButton = findViewById(R.id.btn_import);
        viewFlipper = findViewById(R.id.view_flipper);
        contactList = findViewById(R.id.lv_contacts);
        letterBar = findViewById(R.id.letter_bar);
        searchEditText = findViewById(R.id.et_search);
        searchList = findViewById(R.id.lv_search);

        autoAuthLayout = findViewById(R.id.ll_auto_authorization);
        addAllLayout = findViewById(R.id.add_alls_linner);

        searchEditText.bindCleanButton(findViewById(R.id.btn_clean));
        searchEditText.addTextChangedListener(new SearchTextWatcher());
        searchEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    performSearch();
                    return true;
                }
                return false;
            }
        });

        // The position comes from indexMap built in loadContacts, the index of the group's first
        // member in contacts, so the list jumps to that group.
        letterBar.setCallback(new LetterBar.Callback() {
            @Override
            public void onLetterSelected(int position, String letter) {

                contactList.setSelection(position);

            }
        });

        // statusView is created in code and laid over fl_container; tapping it reruns
        // performSearch with the current text.
        statusView = new StatusView(this);
        statusView.setBackgroundColor(Color.TRANSPARENT);
        statusView.bindContainer((FrameLayout) findViewById(R.id.fl_container));
        statusView.setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onSafetyClick(View v) {
                performSearch();
            }
        });

        // Adapter callbacks return the tapped contact to the caller and finish; plain row taps are
        // handled separately below and toggle the selection instead.
        contactAdapter = new ContactAdminAdapter(this, mode, new ContactAdminAdapter.ContactAdminListener() {
            @Override
            public void onContactClick(ContactItem contact) {
                returnContact(contact);
            }
        });

        contactList.setAdapter(contactAdapter);

        searchAdapter = new CaptainContactAdapter(this, mode, new CaptainContactAdapter.CaptainContactListener() {
            @Override
            public void onSetCaptain(ContactItem contact) {
                returnContact(contact);
            }

        });

        searchList.setAdapter(searchAdapter);
        // The search entry is hidden, so its click handler is wired but the view cannot be tapped.
        findViewById(R.id.ll_search).setVisibility(View.GONE);
        ContactsremovepeopleActivity.ClickHandler clickHandler = new ContactsremovepeopleActivity.ClickHandler();
        findViewById(R.id.ll_search).setOnClickListener(clickHandler);
        findViewById(R.id.btn_back).setOnClickListener(clickHandler);
        findViewById(R.id.btn_set_authorization).setOnClickListener(clickHandler);
        // Clears any selection left over from earlier use, shows the remove button and routes row
        // taps in both lists to toggleSelection.
        if (mode == MODE_IMPORT) {
            ContactSelection.getInstance().clear();
            importButton.setVisibility(View.VISIBLE);
            importButton.setOnClickListener(clickHandler);
            contactList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                @Override
                public void onItemClick(AdapterView<?> arg0, View arg1,
                                        int arg2, long arg3) {
                    // 更新选择列表
                    toggleSelection((ContactItem) contactAdapter.getItem(arg2));

                }
            });
            searchList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                @Override
                public void onItemClick(AdapterView<?> arg0, View arg1,
                                        int arg2, long arg3) {
                    // 更新选择列表
                    toggleSelection((ContactItem) searchAdapter.getItem(arg2));

                }
            });
        }


        // The list page is shown before loading starts, so the loading dialog covers the list.
        switchTab(TAB_LIST);

        showAllContacts();
    }

    @Override
    protected void onDestroy() {
        // Clearing the singleton here keeps these picks out of any later screen that uses
        // ContactSelection.
        ContactSelection.getInstance().clear();
        super.onDestroy();
    }


    @Override
    protected void onRestart() {
        super.onRestart();
    }

    /**
     * Going back to the list refreshes contactAdapter, so toggles made on the search page show up,
     * and hides the keyboard. Opening search focuses the box and shows the keyboard; setText("")
     * then fires afterTextChanged with empty text, which clears old results and hides statusView.
     */
    private void switchTab(int tab) {
        currentTab = tab;
        viewFlipper.setDisplayedChild(currentTab);

        if (tab == TAB_LIST) {
            try {
                contactAdapter.notifyDataSetChanged();
            } catch (Exception e) {
            }
            InputMethodManager im = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            View view = getWindow().peekDecorView();
            if (view != null) {
                im.hideSoftInputFromWindow(view.getWindowToken(), 0);
            }

        } else {
            onRestart();
            searchEditText.requestFocus();
            ((InputMethodManager) getSystemService(INPUT_METHOD_SERVICE)).showSoftInput(searchEditText, InputMethodManager.SHOW_IMPLICIT);
            searchEditText.setText("");
        }

    }

    /**
     * 显示搜索失败状态
     */
    private void showSearchError(String page) {
        statusView.reset();
        statusView.setIcon(R.drawable.ic_no_data);
        statusView.setMessage(R.string.search_contacts_fail);
        if (!TextUtils.isEmpty(page)) {
            statusView.setTips(page);
        }

        statusView.show();
    }

    /**
     * The loading dialog shown here is dismissed by onFail or, in list mode, by handler; grouping
     * runs on a new thread so it stays off the main thread.
     */
    private void loadContacts() {
        showLoadingDialog();
        UserRuleTeamRequest request = new UserRuleTeamRequest(this, teamId, new HttpCallback<List<Teamuserinfomodel>, Void>() {
            @Override
            public void onFail(Void aVoid, String s, String s1) {
                dismissLoadingDialog();
            }

            @Override
            public void onSuccess(final List<Teamuserinfomodel> models, Void aVoid, String s) {
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        // Captains are already dropped by groupByInitial, so data never contains
                        // them.
                        HashMap<String, List<ContactItem>> hashMap = groupByInitial(models);
                        List<String> indexs = new ArrayList<>();
                        HashMap<String, Integer> indexMap = new HashMap<>();
                        List<ContactItem> data = new ArrayList<>();
                        // The fixed key order sets the list order, and absent letters are skipped,
                        // so letterBar lists only letters that have members. Example: members Bai,
                        // Bo and Chen give B at index 0 (tabIndex 0 and 1) and C at index 2, so
                        // indexMap is {B=0, C=2}.
                        String[] keys = {"A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L", "M", "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z", "#"};
                        for (String key : keys) {
                            List<ContactItem> item = hashMap.get(key);

                            if (item == null || item.isEmpty()) {
                                continue;
                            }

                            int index = data.size();
                            indexMap.put(key, index);
                            indexs.add(key);

                            for (int i = 0; i < item.size(); i++) {
                                ContactItem contact = item.get(i);
                                // index is the position of the group's first member in data;
                                // tabIndex is the member's position within its group.
                                contact.setIndex(index);
                                contact.setTabIndex(i);
                                contact.setTab(key);
                                data.add(contact);
                            }
                        }
                        if (searchMode == 0) {
                            if (data.size() == 0) {
                                contacts = data;
                                handler.sendMessage(handler.obtainMessage(0, ""));
                            } else {
                                // letterBar.reset is posted before the message is sent, so the bar
                                // is updated before handler fills the adapter. An empty load skips
                                // the reset, so the bar keeps its previous letters.
                                handler.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        letterBar.reset(indexs, indexMap);
                                    }
                                });
                                contacts = data;
                                handler.sendMessage(handler.obtainMessage(0, ""));
                            }
                        } else {
                            // In search mode the load replaces searchResults instead of contacts;
                            // an empty load also resets statusView to the no-data icon and failure
                            // message on the main thread.
                            if (data.size() == 0) {
                                handler.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        statusView.reset();
                                        statusView.setIcon(R.drawable.ic_no_data);
                                        statusView.setMessage(R.string.search_contacts_fail);
                                    }
                                });
                                String msg = "没有搜索到相关数据";

                                if (!TextUtils.isEmpty(msg)) {
                                    searchResults = new ArrayList<ContactItem>();
                                    handler.sendMessage(handler.obtainMessage(1, ""));
                                }
                            } else {
                                searchResults = data;
                                handler.sendMessage(handler.obtainMessage(1, ""));
                            }
                        }
                    }
                }).start();
            }
        });
        request.execute();
    }


    /**
     * Returns the contact in the "model" extra with RESULT_OK and closes the screen.
     */
    private void returnContact(ContactItem contact) {
        Intent intent = new Intent();
        intent.putExtra("model", contact);
        setResult(RESULT_OK, intent);
        finish();
    }

    /**
     * 更新画面选择
     */
    private void toggleSelection(ContactItem contact) {
        if (contact == null) {
            return;
        }
        ContactSelection selection = ContactSelection.getInstance();
        int count = selection.getCount();
        // toggle returns the new selection count. Zero restores the default label; otherwise the
        // label is formatted with the count through f_import5.
        count = selection.toggle(contact);
        if (count == 0) {
            importButton.setText(R.string.import_str3);
            importButton.setTextColor(getResources().getColor(R.color.t_red));
        } else {
            importButton.setText(getString(R.string.f_import5, count));
            importButton.setTextColor(getResources().getColor(R.color.t_red));
        }
        // Only the visible list's adapter is refreshed; contactAdapter catches up when switchTab
        // returns to the list.
        if (currentTab == TAB_SEARCH) {
            searchAdapter.notifyDataSetChanged();
        } else {
            contactAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Groups every member whose admin role is not "队长", keyed by the tab chosen from the display
     * name's pinyin initial. Members whose tab is not one of the letters keys or "#" land under a
     * key that loadContacts never reads.
     */
    private HashMap<String, List<ContactItem>> groupByInitial(List<Teamuserinfomodel> models) {
        HashMap<String, List<ContactItem>> hashMap = new HashMap<>();
        int a = 0;
        for (Teamuserinfomodel model : models) {
            if (!model.getAdmin().equals("队长")) {
                ContactItem contact = new ContactItem();
                String name = UserDisplayNames.getTeamUserDisplayName(model);
                String pinyinInitial = PinyinUtils.getPinyinInitial(name);
                pinyinInitial = PinyinUtils.getFirstLetter(pinyinInitial);
                for (int i = 0; i < letters.length; i++) {
                    if (pinyinInitial.equals("Z1")) {
                        if(letters[i].equals(pinyinInitial)){
                            contact.setTab("#");
                        }
                    }else {

                        if(letters[i].equals(pinyinInitial)){
                            contact.setTab(pinyinInitial);
                        }
                    }
                }
                List<ContactItem> hashList = hashMap.get(contact.getTab());
                contact.setName(name);
                // tid counts only the members kept so far, so it is their 0-based order among
                // non-captains in server order.
                contact.setTid(a);
                contact.setAdmin(model.getAdmin());
                contact.setUid(model.getUid());
                // The first character of the display name.
                contact.setFirstName(name.substring(0, 1));
                contact.setMobile(Arrays.asList(model.getMobile()));
                if (hashList != null) {
                    hashList.add(contact);
                } else {
                    hashList = new ArrayList<>();
                    hashList.add(contact);
                    hashMap.put(contact.getTab(), hashList);
                }
                a++;
            }
        }

        return hashMap;
    }


    /**
     * Each edit first clears the search results. Non-empty text then reruns performSearch, so
     * results follow typing, while empty text only hides statusView.
     */
    private class SearchTextWatcher implements TextWatcher {

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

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

}
