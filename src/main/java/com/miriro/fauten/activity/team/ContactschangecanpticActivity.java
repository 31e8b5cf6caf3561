/*
 * Shows a team's members, minus the one whose admin value is "队长", as a pinyin-lettered list and
 * removes a member after a confirmation dialog. fetchTeamMembers sends UserRuleTeamRequest and
 * sorts the reply on a worker thread: groupByLetter buckets members by letter, and the buckets are
 * flattened in A–Z then "#" order. The result goes back to messageHandler, which fills
 * contactAdapter and the letter bar on the main thread. Search is a local substring filter over
 * the loaded contacts, shown on the second ViewFlipper page. A successful removal closes this
 * screen and two group screens, and flags GroupFragment for a refresh.
 */
package com.miriro.fauten.activity.team;

import android.app.Activity;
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
import com.miriro.fauten.dialog.ConfirmDialog;
import com.miriro.fauten.fragment.group.GroupFragment;
import com.miriro.fauten.pinyin.PinyinUtils;
import com.miriro.fauten.http.team.RuleRemoveRequest;
import com.miriro.fauten.http.team.UserRuleTeamRequest;
import com.miriro.fauten.http.model.ContactItem;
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
 * 组成员列表
 */
public class ContactschangecanpticActivity extends BaseActivity {

    private static final String TAG = "ContactsActivity";

    /**
     * entryMode compares against these; only MODE_IMPORT wires the selection toggles and the
     * import button in onCreate.
     */
    public static final int MODE_NORMAL = 10;
    public static final int MODE_IMPORT = 11; //导入成员列表

    /**
     * Request code passed when opening AutoAuthorizationActivity from the authorization button.
     */
    private static final int REQUEST_AUTH_AUTHORIZATION = 1000; //授权

    private ViewFlipper viewFlipper; //view indicator
    private ListView contactsList; //contacts list
    private LetterBar letterBar;
    private Button importButton;

    private CleanableEditText searchEditText; //search text input
    private ListView searchList;

    private StatusView statusView;

    private LinearLayout autoAuthLayout; //授权布局
    private LinearLayout addAllLayout; //批量管理布局


    /**
     * Both adapters are built with entryMode, so it must be final before onCreate constructs them.
     */
    private ContactAdminAdapter contactAdapter;
    private CaptainContactAdapter searchAdapter;

    private String teamId;
    private int entryMode = MODE_NORMAL;

    /**
     * Replaced as a whole by the loader thread, never edited in place; filterContacts reads it, so
     * a search before the first load finds nothing.
     */
    List<ContactItem> contacts = new ArrayList<ContactItem>();
    /**
     * Allowed tab values for groupByLetter; the extra "Z1" entry is accepted and then stored as
     * "#".
     */
    private String[] letters = {"A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L", "M", "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z", "Z1"};
    final String[] letterTabs = {"A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L", "M", "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z", "#"};

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_contacts6);
        // Sent unchanged with both the member list request and the removal request.
        teamId = getIntent().getStringExtra("team_id");
        importButton=findViewById(R.id.btn_import);
        viewFlipper=findViewById(R.id.view_flipper);
        contactsList=findViewById(R.id.lv_contacts);
        letterBar=findViewById(R.id.letter_bar);
        searchEditText=findViewById(R.id.et_search);
        searchList=findViewById(R.id.lv_search);
        //ll_auto_authorization
        autoAuthLayout=findViewById(R.id.ll_auto_authorization);
        //add_alls_linner
        addAllLayout=findViewById(R.id.add_alls_linner);
        searchEditText.bindCleanButton(findViewById(R.id.btn_clean));
        searchEditText.addTextChangedListener(new SearchTextWatcher());
        // The keyboard's search key runs the same search as typing; returning true consumes only
        // that action.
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
        letterBar.setCallback(new LetterBar.Callback() {
            @Override
            public void onLetterSelected(int index, String letter) {
                // The letter bar's index is used directly as a list position, so it must match the
                // flattened order built in fetchTeamMembers.
                ContactschangecanpticActivity.this.contactsList.setSelection(index);
            }
        });

        // Overlay for the "no results" state, attached to fl_container; tapping it runs the
        // current keyword again.
        statusView = new StatusView(this);
        statusView.setBackgroundColor(Color.TRANSPARENT);
        statusView.bindContainer((FrameLayout) findViewById(R.id.fl_container));
        statusView.setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onSafetyClick(View v) {
                performSearch();
            }
        });


        // Tapping a member in the main list opens the removal dialog.
        contactAdapter = new ContactAdminAdapter(this, entryMode, new ContactAdminAdapter.ContactAdminListener() {
            @Override
            public void onContactClick(ContactItem contactItem) {
                ContactschangecanpticActivity.this.confirmRemoveMember(contactItem);
            }
        });
        contactsList.setAdapter(contactAdapter);

        // The search list's captain callback is also routed to removal, so both lists behave the
        // same.
        searchAdapter = new CaptainContactAdapter(this, entryMode, new CaptainContactAdapter.CaptainContactListener() {
            @Override
            public void onSetCaptain(ContactItem contactItem) {
                ContactschangecanpticActivity.this.confirmRemoveMember(contactItem);
            }
        });

        searchList.setAdapter(searchAdapter);
        findViewById(R.id.ll_search).setVisibility(View.GONE);
        NavClickListener listener = new NavClickListener();
        findViewById(R.id.ll_search).setOnClickListener(listener);
        findViewById(R.id.btn_back).setOnClickListener(listener);

        findViewById(R.id.btn_set_authorization).setOnClickListener(listener);

        // Import mode starts from an empty shared selection and makes rows toggle selection
        // instead of only using the adapters' callbacks.
        if (entryMode == MODE_IMPORT) {
            ContactSelection.getInstance().clear();
            importButton.setVisibility(View.VISIBLE);
            importButton.setOnClickListener(listener);
            contactsList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    importContact((ContactItem) contactAdapter.getItem(position));
                }
            });
            searchList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    importContact((ContactItem) searchAdapter.getItem(position));
                }
            });
        }
        // Shows the list page first, then loads with loadState reset to 0 so the results fill the
        // main list.
        switchView(VIEW_LIST);
        resetAndLoad();
    }

    /**
     * Single debounced handler for all navigation buttons, dispatched by view id.
     */
    private class NavClickListener extends DebouncedClickListener {


        @Override
        public void onSafetyClick(View v) {
            switch (v.getId()) {
                case R.id.ll_search:
                    switchView(VIEW_SEARCH);
                    break;
                case R.id.btn_back:
                    switchView(VIEW_LIST);
                    break;
                case R.id.btn_import:
                    importSelected();
                    break;
                case R.id.btn_set_authorization: {//自动授权设置

                    startActivityForResult(AutoAuthorizationActivity.class, REQUEST_AUTH_AUTHORIZATION);
                }
                break;
            }
        }

    }

    @Override
    protected void onDestroy() {
        // ContactSelection is a shared singleton, so it is cleared here to keep picks from
        // reaching the next screen that uses it.
        ContactSelection.getInstance().clear();
        super.onDestroy();
    }

    @Override
    protected void onRestart() {
        super.onRestart();


    }

    /**
     * loadState 0 makes the worker thread treat the response as the full list rather than search
     * results.
     */
    private void resetAndLoad() {
        loadState = 0;
        fetchTeamMembers();
    }

    /**
     * With nothing selected, shows a toast and stops.
     */
    private void importSelected() {
        ContactSelection selection = ContactSelection.getInstance();
        int count = selection.getCount();
        if (count == 0) {
            showToast("请选择需要移除的成员");
            return;
        }

    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

    }

    @Override
    public void onBackPressed() {
        // Back leaves search mode first; only from the list page does it close the activity.
        if (viewState == VIEW_SEARCH) {
            switchView(VIEW_LIST);
        } else {
            super.onBackPressed();
        }
    }

    /**
     * Doubles as the ViewFlipper child index: 0 is the list page, 1 the search page.
     */
    private int viewState = VIEW_LIST;
    private static final int VIEW_LIST = 0;
    private static final int VIEW_SEARCH = 1;

    /**
     * Sets the page, then adjusts the list, the focus and the soft keyboard for that page.
     */
    private void switchView(int view) {
        viewState = view;
        viewFlipper.setDisplayedChild(viewState);
        if (view == VIEW_LIST) {
            try {
                // Redraws the main list so selection changes made in search mode show up.
                contactAdapter.notifyDataSetChanged(); //update the list
            } catch (Exception e) {
                // refresh failures are ignored
            }
            InputMethodManager manager = (InputMethodManager) getSystemService(Activity.INPUT_METHOD_SERVICE);
            // The decor view's window token is enough to hide the keyboard whichever view has
            // focus.
            View focusView = getWindow().peekDecorView();
            if (focusView != null) {
                manager.hideSoftInputFromWindow(focusView.getWindowToken(), 0);
            }
        } else {
            onRestart();
            searchEditText.requestFocus();
            InputMethodManager manager = (InputMethodManager) getSystemService(Activity.INPUT_METHOD_SERVICE);
            manager.showSoftInput(searchEditText, InputMethodManager.SHOW_IMPLICIT);
            // Clearing the text fires afterTextChanged with length 0, which empties the search
            // list and hides the status overlay without the empty-keyword toast.
            searchEditText.setText("");
        }
    }


    // what == 0: contact list loaded; what == 1: search results loaded (not handled)
    Handler messageHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Runs on the main thread, because the handler is created while the activity is
            // constructed.
            switch (msg.what) {
                case 0:

                    dismissLoadingDialog();
                    // An empty response only shows a toast; the adapter keeps whatever it showed
                    // before.
                    if (contacts != null && contacts.size() != 0) {
                        contactAdapter.setData(contacts);
                    } else {
                        showToast("没有找到相关数据");
                    }

                    break;

            }
        }
    };


    /**
     * Resets the overlay, sets the no-data icon and message, adds tips only if non-empty, then
     * shows it.
     */
    private void showEmptyState(String tips) {
        statusView.reset();
        statusView.setIcon(R.drawable.ic_no_data);
        statusView.setMessage(R.string.search_contacts_fail);
        if (!TextUtils.isEmpty(tips)) {
            statusView.setTips(tips);
        }
        statusView.show();
    }

    /**
     * 0 routes loader output to the main list, 1 to searchResults; performSearch sets 1.
     */
    private int loadState = 0;
    private String keyword = "";
    List<ContactItem> searchResults = new ArrayList<>();

    /**
     * The loading dialog is closed on failure here, or on success by the handler's what == 0
     * branch.
     */
    private void fetchTeamMembers() {
        showLoadingDialog();

        new UserRuleTeamRequest(this, teamId, new HttpCallback<List<Teamuserinfomodel>, Void>() {
            @Override
            public void onFail(Void extra, String resultCode, String msg) {
                dismissLoadingDialog();
                showToast(msg);
            }

            @Override
            public void onSuccess(final List<Teamuserinfomodel> teamuserinfomodels, Void extra, String resultCode) {
                // Grouping and pinyin conversion run off the main thread; every UI change goes
                // back through messageHandler.
                new Thread(new Runnable() {
                    @Override
                    public void run() {

                        HashMap<String, List<ContactItem>> contactPool = groupByLetter(teamuserinfomodels);
                        List<String> tabs = new ArrayList<String>();
                        HashMap<String, Integer> indexes = new HashMap<String, Integer>();
                        // Running start position of the current letter section in the flattened
                        // list.
                        int index = 0;
                        List<ContactItem> contactItems = new ArrayList<ContactItem>();

                        String[] letter = {"A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L", "M", "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z", "#"};
                        // Fixed order defines the list order; buckets with any other key, e.g. a
                        // tab never set by groupByLetter, are left out.
                        for (String tab : letter) {
                            List<ContactItem> currentContacts = contactPool.get(tab);
                            if (currentContacts != null && !currentContacts.isEmpty()) {
                                indexes.put(tab, index);
                                tabs.add(tab);
                                int tabIndex = 0;
                                for (int j = 0; j < currentContacts.size(); j++) {
                                    ContactItem item = currentContacts.get(j);
                                    // Every item gets its section's start, not its own position.
                                    // With 2 "A" and 3 "C" members, the A items get index 0 and
                                    // tabIndex 0,1, and the C items get index 2 and tabIndex
                                    // 0,1,2; indexes is {A=0, C=2}.
                                    item.setIndex(index);
                                    item.setTabIndex(tabIndex++);
                                    item.setTab(tab);
                                    contactItems.add(item);
                                }
                                index += currentContacts.size();
                            }
                        }
                        if (loadState == 0) {
                            if (contactItems.size() == 0) {
                                messageHandler.sendMessage(messageHandler.obtainMessage(0, ""));
                            } else {
                                // Posted before the what == 0 message on the same handler, so the
                                // letter bar is reset before the adapter gets the data.
                                messageHandler.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        letterBar.reset(tabs, indexes);
                                    }
                                });
                                // Assigned before the message is sent, so the handler reads the
                                // new list.
                                contacts = contactItems;
                                messageHandler.sendMessage(messageHandler.obtainMessage(0, ""));
                            }
                        } else {
                            // Search results from this path are stored in searchResults, and an
                            // empty result also sets the overlay's no-data icon and message.
                            if (contactItems.size() == 0) {
                                final String tips = "没有搜索到相关数据";
                                messageHandler.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        statusView.reset();
                                        statusView.setIcon(R.drawable.ic_no_data);
                                        statusView.setMessage(R.string.search_contacts_fail);
                                    }
                                });
                                if (!TextUtils.isEmpty(tips)) {
                                    searchResults = new ArrayList<ContactItem>();
                                    messageHandler.sendMessage(messageHandler.obtainMessage(1, ""));
                                }
                            } else {
                                searchResults = contactItems;
                                messageHandler.sendMessage(messageHandler.obtainMessage(1, ""));
                            }
                        }
                    }
                }).start();


            }
        }).execute();
    }

    /**
     * Toggles one member in the shared selection and updates the import button to show the new
     * count.
     */
    private void importContact(ContactItem contactItem) {
        if (contactItem == null) {
            return;
        }
        ContactSelection contactSelection = ContactSelection.getInstance();
        int selectCount = contactSelection.getCount();
        // toggle returns the count after the change, which is the value the button label uses.
        selectCount = contactSelection.toggle(contactItem);

        if (selectCount == 0) {
            importButton.setText(R.string.import_str3);
            importButton.setTextColor(getResources().getColor(R.color.t_red));
        } else {
            // The count is formatted into the f_import5 string, e.g. 3 selected gives that text
            // with 3.
            String import_prefix = getString(R.string.f_import5, selectCount);
            importButton.setText(import_prefix);
            importButton.setTextColor(getResources().getColor(R.color.t_red));
        }
        // Only the visible list is refreshed; the main list is refreshed again by switchView when
        // returning to it.
        if (viewState == VIEW_SEARCH) {
            searchAdapter.notifyDataSetChanged();
        } else {
            contactAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Builds a map from tab letter to members in response order, giving each member a running tid
     * starting at 0.
     */
    private HashMap<String, List<ContactItem>> groupByLetter(List<Teamuserinfomodel> contacts) {
        int tid = 0;
        HashMap<String, List<ContactItem>> contactPool = new HashMap<String, List<ContactItem>>();
        for (Teamuserinfomodel source : contacts) {
            ContactItem item = null;
            // Members whose admin value is "队长" are skipped and get no tid.
            if (!source.getAdmin().equals("队长")) {
                item = new ContactItem();

                String name = UserDisplayNames.getTeamUserDisplayName(source);
                String pinyinInitial = PinyinUtils.getPinyinInitial(name);
                String pinyinTab = PinyinUtils.getFirstLetter(pinyinInitial);
                // Compares the pinyin first letter against every entry: "Z1" is stored as "#", a
                // letter A–Z is stored as itself, and any other value leaves the tab unset.
                for (int i = 0; i < this.letters.length; i++) {
                    if (pinyinTab.equals("Z1")) {
                        if (this.letters[i].equals(pinyinTab)) {
                            item.setTab("#");
                        }
                    } else if (this.letters[i].equals(pinyinTab)) {
                        item.setTab(pinyinTab);
                    }
                }
                // The lookup uses the tab just chosen; a new bucket is created and stored under it
                // when none exists yet.
                List<ContactItem> contactsSameTab = contactPool.get(item.getTab());
                item.setName(name);
                // tid counts only the members kept, so for the reply [member, 队长, member] the two
                // kept items get 0 and 1.
                item.setTid(tid);
                item.setAdmin(source.getAdmin());
                item.setUid(source.getUid());
                // Requires a non-empty display name, since it takes the first character.
                item.setFirstName(name.substring(0, 1));
                // Stores the single mobile as a one-element list, the form filterContacts joins.
                item.setMobile(Arrays.asList(new String[]{source.getMobile()}));
                if (contactsSameTab != null) {
                    contactsSameTab.add(item);
                } else {
                    contactsSameTab = new ArrayList<ContactItem>();
                    contactsSameTab.add(item);
                    contactPool.put(item.getTab(), contactsSameTab);
                }
                tid++;
            }


        }
        return contactPool;
    }

    /**
     * Reads the trimmed keyword; an empty one gives a toast and leaves the results as they were.
     */
    private void performSearch() {
        keyword = searchEditText.getText().toString().trim();
        if (TextUtils.isEmpty(keyword)) {
            showToast(R.string.please_input_search_keywords);
            return;
        }
        // Marks the screen as searching, then filters the already loaded contacts locally without
        // a new request.
        loadState = 1;
        filterContacts();
    }


    /**
     * Rebuilds searchResults from scratch, matching the keyword against the name or the joined
     * phone numbers, with case-sensitive substring checks.
     */
    private void filterContacts() {
        searchResults = new ArrayList<>();

        //根据名字手机号进行匹配
        for (ContactItem contactItem : contacts) {
            boolean belong = false;
            String phone = "";
            // Numbers are joined with a trailing comma each, e.g. ["138", "139"] becomes
            // "138,139,", so a keyword "138" matches.
            for (int i = 0; i < contactItem.getMobile().size(); i++) {
                phone += contactItem.getMobile().get(i) + ",";
            }
            if (contactItem.getName().contains(keyword) || phone.contains(keyword)) {
                belong = true;
            }

            if (belong) {
                searchResults.add(contactItem);
            }
        }

        // With no match, the overlay shows tips over the search page, and the search adapter keeps
        // the data it last received.
        if (searchResults == null || searchResults.size() == 0) {
            statusView.setTips("没有搜索到相关数据");
            statusView.show();
        } else {
            searchAdapter.setData(searchResults);
            statusView.dismiss();
        }
    }

    /**
     * Searches on every edit, so results follow the text as it is typed.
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
            // An empty box clears the results directly instead of calling performSearch, which
            // would toast for the empty keyword.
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
     * Asks before removing; only the right button sends the request, and the left button does
     * nothing further.
     */
    private void confirmRemoveMember(final ContactItem contactItem){
        ConfirmDialog dialog=new ConfirmDialog(getActivity(), new ConfirmDialog.ConfirmListener() {
            @Override
            public void onRightBtnClick(View view) {
                showLoadingDialog();

                // Removes the member by uid from teamId; a failure closes the loading dialog and
                // shows the server message.
                new RuleRemoveRequest(ContactschangecanpticActivity.this, contactItem.getUid(), teamId, new HttpCallback<String, Void>() {
                    @Override
                    public void onFail(Void extra, String resultCode, String msg) {
                        dismissLoadingDialog();
                        showToast(msg);

                    }

                    @Override
                    public void onSuccess(String s, Void extra, String resultCode) {
                        dismissLoadingDialog();
                        // On success, the two group screens are closed through their static
                        // instance fields, the group list is marked for reload, and this screen
                        // finishes.
                        MygroupMessageactivity.instance.finish();
                        MygroupSetActivity.instance.finish();
                        GroupFragment.setForceRefresh();
                        ContactschangecanpticActivity.this.finish();

                    }
                }).execute();

            }

            @Override
            public void onLeftBtnClick(View view) {

            }
        });
        dialog.setContent(R.string.sure_to_delete_customer22);
        dialog.setLeftText(R.string.wrong_click);
        dialog.setRightText(R.string.confirm);
        showDialogSafety(dialog);
    }
}
