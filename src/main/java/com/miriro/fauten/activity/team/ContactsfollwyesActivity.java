/*
 * Shows the members of one team, picked by the "team_id" extra, as a letter-grouped list, and lets
 * the user search them and delete a chosen set. loadContacts fetches the members once, groups them
 * by tab letter into the flat contacts list and feeds the letter bar. A Handler then pushes that
 * list into the main adapter. A ViewFlipper switches between the full list (page 0) and a search
 * page (page 1), which filters the already loaded contacts in memory. Taps toggle members in the
 * shared ContactSelection singleton, which is cleared on create and destroy; the import button
 * sends the selected ids to DeleteTeamMembersTask.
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
import com.miriro.fauten.adapter.ContactAdapter;
import com.miriro.fauten.adapter.ContactSelectAdapter2;
import com.miriro.fauten.base.BaseActivity;
import com.miriro.fauten.callback.ListCallback;
import com.miriro.fauten.data.ContactSelection;
import com.miriro.fauten.database.CustomerDao;
import com.miriro.fauten.fragment.customer.classify.CustomerFragment;
import com.miriro.fauten.http.request.team.DeleteTeamMembersTask;
import com.miriro.fauten.http.request.team.LoadTeamMembersTask;
import com.miriro.fauten.http.model.ContactItem;
import com.miriro.fauten.http.task.team.model.Myxtmodel;
import com.miriro.fauten.listener.DebouncedClickListener;
import com.miriro.fauten.view.CleanableEditText;
import com.miriro.fauten.view.LetterBar;
import com.miriro.fauten.view.StatusView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

/**
 * ListCallback is implemented with empty bodies; member data arrives through the HttpCallback
 * objects built inside this class.
 */
public class ContactsfollwyesActivity extends BaseActivity implements ListCallback {
    private static final String TAG = "ContactsActivity";

    /**
     * pageType starts at this value and no shown code changes it, so onCreate always runs the
     * manage branch that wires item clicks to selection.
     */
    public static final int MODE_MANAGE = 11;

    /**
     * requestType holds one of these two values and decides which branch the load success handler
     * takes; reload sets TYPE_LOAD and search sets TYPE_SEARCH.
     */
    private static final int TYPE_LOAD = 0;
    private static final int TYPE_SEARCH = 1;
    public static final int PAGE_SIZE = 10;
    private static final int REQUEST_AUTH = 1000;

    private Button importButton;
    private ViewFlipper viewFlipper;

    private ListView contactListView;
    private LetterBar letterBar;

    private CleanableEditText searchInput;
    private ListView searchListView;

    private LinearLayout autoAuthLayout;
    private LinearLayout addAllLayout;
    private TextView addAllText;

    private StatusView statusView;

    private ContactSelectAdapter2 contactAdapter;
    private ContactAdapter searchAdapter;
    CustomerDao loader;

    /**
     * Mirrors the ViewFlipper child on display, 0 for the list and 1 for search; onBackPressed and
     * selectContact read it to choose their action.
     */
    private int viewState = 0;
    private int pageType = MODE_MANAGE;


    /**
     * Flat, section-ordered list built by loadContacts; filterContacts searches it, so search
     * finds nothing until a load has succeeded.
     */
    List<ContactItem> contacts = new ArrayList<>();
    boolean isLoading = false;

    private int pageNumber = 0;
    private String teamId;
    /**
     * Fixed section order for the list and letter bar; a member whose tab is not one of these
     * strings is grouped but never added to the list.
     */
    final String[] letters = new String[]{
            "A", "B", "C", "D", "E", "F", "G", "H","I",
            "J", "K", "L", "M", "N", "O", "P", "Q", "R","S",
            "T", "U", "V", "W","X", "Y", "Z", "#"
    };

    private int requestType = TYPE_LOAD;
    private String searchKeyword = "";
    List<ContactItem> searchResults = new ArrayList<>();

    private int offset = 0;
    private int batchSize = 0;
    private int selectMode = 1;

    /**
     * Created as an activity field, so it runs messages on the main thread; what 0 closes the
     * dialog, then shows a toast when contacts is null or empty, otherwise hands contacts to the
     * adapter.
     */
    Handler messageHandler = new Handler(){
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

    /**
     * Reads the trimmed keyword; an empty keyword only shows a toast, otherwise the filtering
     * happens locally over contacts with no network call.
     */
    private void search() {
        searchKeyword = searchInput.getText().toString().trim();
        if (TextUtils.isEmpty(searchKeyword)) {
            showToast(R.string.please_input_search_keywords);
        } else {
            requestType = TYPE_SEARCH;
            filterContacts();
        }
    }
    private void loadContacts() {

        // The dialog is closed in both callbacks; the empty-data early return in onSuccess closes
        // it before returning.
        showLoadingDialog();
        new LoadTeamMembersTask(this, teamId, new HttpCallback<Myxtmodel, Void>() {
            @Override
            public void onSuccess(Myxtmodel obj, Void extra, String description) {
                dismissLoadingDialog();
                // This local letters list shadows the field, which is why the loop below reaches
                // the field through ContactsfollwyesActivity.this.
                HashMap<String, Integer> indexMap = new HashMap<String, Integer>();
                List<String> letters = new ArrayList<String>();

                List<ContactItem> resultList = new ArrayList<ContactItem>();
                // Empty or missing data returns at once, leaving contacts and the letter bar as
                // they were.
                if(obj.getData() ==null || obj.getData().size()==0){
                    return;
                }

                HashMap<String, List<ContactItem>> map = new HashMap<String, List<ContactItem>>();
                // tid numbers members in server order before grouping, so after sorting by section
                // it need not match list position.
                int tid = 0;

                for (Myxtmodel.DataBean friend : obj.getData()) {
                    List<ContactItem> list = map.get(friend.getTab());
                    ContactItem contact = new ContactItem();
                    contact.setName(friend.getName());
                    contact.setFirstName(friend.getFirst_name());
                    // The single mobile number is wrapped in a one-element list because
                    // ContactItem keeps a list of numbers.
                    String phones[]= {friend.getMobile()};
                    contact.setMobile(Arrays.asList(phones));
                    contact.setTid(tid);
                    contact.setUid(friend.getAcId());
                    // Built as "duty/company"; filterContacts matches the keyword against this
                    // combined string.
                    contact.setCompanyduty(friend.getDuty()+"/"+friend.getCompany());
                    // The first member seen for a tab creates that tab's bucket; later members
                    // append to it.
                    if (list != null) {
                        list.add(contact);
                    } else {
                        list = new ArrayList<ContactItem>();
                        list.add(contact);
                        map.put(friend.getTab(), list);
                    }
                    tid++;
                }

                // Sections are laid out in the fixed letters order; for example, tab A with two
                // members and tab C with one gives indexMap {A:0, C:2}, letters [A, C] and a list
                // A1, A2, C1.
                for (String letter : ContactsfollwyesActivity.this.letters) {
                    List<ContactItem> list = map.get(letter);
                    if (list == null || list.isEmpty()) {
                        continue;
                    }
                    // position of this letter's first contact in the flat list
                    int count = resultList.size();
                    indexMap.put(letter, count);
                    letters.add(letter);

                    int tabIndex = 0;
                    for (ContactItem contact : list) {
                        contact.setIndex(count);
                        contact.setTabIndex(tabIndex);
                        contact.setTab(letter);
                        tabIndex++;
                    }

                    // Flags the first contact of each section; the bucket is never empty here
                    // because of the check above.
                    list.get(0).setFirst(true);
                    resultList.addAll(list);
                }

                // In load mode the letter bar and contacts are updated only for a non-empty
                // result, and the adapter is filled later by the Handler's what 0 message.
                if (requestType == TYPE_LOAD) {
                    if (resultList.size() == 0) {
                        messageHandler.sendMessage(messageHandler.obtainMessage(
                                0, ""));
                    } else {
                        letterBar.reset(letters, indexMap);
                        contacts = resultList;
                        messageHandler.sendMessage(messageHandler.obtainMessage(0, ""));
                    }
                } else {
                    // In search mode an empty result resets the status view to the no-data icon
                    // and search-failed message.
                    if(resultList.size() == 0){
                        statusView.reset();
                        statusView.setIcon(R.drawable.ic_no_data);
                        statusView.setMessage(R.string.search_contacts_fail);
                        if (!TextUtils.isEmpty("没有搜索到相关数据")) {
                            searchResults = new ArrayList<ContactItem>();
                            messageHandler.sendMessage(messageHandler.obtainMessage(1, ""));
                        }
                    }else{
                        messageHandler.sendMessage(messageHandler.obtainMessage(1, ""));
                        searchResults = resultList;
                    }

                }
            }

            @Override
            public void onFail(Void extra, String code, String description) {
                dismissLoadingDialog();
                List<ContactItem> resultList = new ArrayList<ContactItem>();
                if (requestType == TYPE_LOAD) {
                    if (resultList.size() == 0) {
                        messageHandler.sendMessage(messageHandler.obtainMessage(
                                0, ""));
                    } else {
                        contacts = resultList;
                        messageHandler.sendMessage(messageHandler.obtainMessage(0, ""));
                    }
                }
            }
        }).execute();
    }

    /*
     * 过滤联系人
     *
     */
    private void filterContacts() {
        // A contact matches when the keyword is a case-sensitive substring of its name, its
        // numbers joined with trailing commas (e.g. "13800000000,"), or "duty/company"; a keyword
        // of "," therefore matches every contact that has a number.
        searchResults = new ArrayList<>();
        for (int i = 0; i < contacts.size(); i++) {
            ContactItem contact = contacts.get(i);
            String phone ="";
            for (int j = 0; j < contact.getMobile().size(); j++) {
                phone= phone+contact.getMobile().get(j)+",";
            }
            if (contact.getName().contains(searchKeyword)||phone.contains(searchKeyword)||contact.getCompanyduty().contains(searchKeyword)) {
                searchResults.add(contact);
            }

        }
        // searchResults was just assigned, so only the size test decides; no match shows the
        // status tips, otherwise the search adapter gets the matches.
        if(searchResults == null || searchResults.size() ==0){
            statusView.setTips("没有搜索到相关数据");
            statusView.show();
        }else{
            searchAdapter.setData(searchResults);
            statusView.dismiss();
        }
    }

    @Override
    public void onBackPressed() {
        // Back on the search page returns to the list instead of leaving the screen.
        if (viewState == 1) {
            showPage(0);
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_contacts4);
        Intent intent = getIntent();
        // teamId stays null when the extra is absent and is passed to the task as is.
        teamId = intent.getStringExtra("team_id");

        importButton = findViewById(R.id.btn_import);
        viewFlipper = findViewById(R.id.view_flipper);

        contactListView = findViewById(R.id.lv_contacts);
        letterBar = findViewById(R.id.letter_bar);
        searchInput = findViewById(R.id.et_search);
        searchListView = findViewById(R.id.lv_search);

        autoAuthLayout = findViewById(R.id.ll_auto_authorization);
        addAllLayout = findViewById(R.id.add_alls_linner);
        addAllText = findViewById(R.id.add_alls);
        searchInput.bindCleanButton(findViewById(R.id.btn_clean));
        // Together with the editor listener, search runs on every text change and on the keyboard
        // search action.
        searchInput.addTextChangedListener(new ContactsfollwyesActivity.SearchTextWatcher());
        searchInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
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
                // position comes from the indexMap given to letterBar.reset, i.e. the first row of
                // that letter's section.
                contactListView.setSelection(position);
            }
        });

        // Built in code and laid over fl_container; tapping it repeats the search with the current
        // input.
        statusView = new StatusView(this);
        statusView.setBackgroundColor(Color.TRANSPARENT);
        statusView.bindContainer((FrameLayout) findViewById(R.id.fl_container));
        statusView.setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onSafetyClick(View v) {
                search();
            }
        });

        contactAdapter = new ContactSelectAdapter2(this, pageType,
                selectMode,
                new ContactSelectAdapter2.ContactSelectListener() {
                    @Override
                    public void onContactClick(ContactItem contact) {
                        // Tapping a contact inside the adapter returns it to the caller and closes
                        // the screen.
                        finishWithResult(contact);
                    }
                });

        contactListView.setAdapter(contactAdapter);

        searchAdapter = new ContactAdapter(this, pageType, new ContactAdapter.OnContactActionListener() {
            @Override
            public void onAddClick(ContactItem contact) {
                finishWithResult(contact);
            }
        });
        searchListView.setAdapter(searchAdapter);

        ContactsfollwyesActivity.ButtonClickListener buttonClickListener = new ContactsfollwyesActivity.ButtonClickListener();
        findViewById(R.id.ll_search).setOnClickListener(buttonClickListener);
        findViewById(R.id.btn_back).setOnClickListener(buttonClickListener);
        findViewById(R.id.btn_set_authorization).setOnClickListener(buttonClickListener);

        if (pageType == MODE_MANAGE) {
            // Clears any selection left in the singleton so this screen starts with none; item
            // taps then toggle selection.
            ContactSelection.getInstance().clear();
            importButton.setVisibility(View.VISIBLE);
            importButton.setOnClickListener(buttonClickListener);
            contactListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                    selectContact((ContactItem) contactAdapter.getItem(position));
                }
            });

            searchListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                    selectContact((ContactItem) searchAdapter.getItem(position));
                }
            });
        }


        // Shows the list page before the load so the dialog and results appear over it.
        showPage(0);
        reload();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

    }

    @Override
    protected void onDestroy() {
        // Clears the shared selection so it does not outlive this screen.
        ContactSelection.getInstance().clear();
        super.onDestroy();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
    }

    private class ButtonClickListener extends DebouncedClickListener {
        @Override
        public void onSafetyClick(View v) {
            switch (v.getId()) {
                case R.id.ll_search:
                    showPage(1);
                    break;
                case R.id.btn_import:
                    // When the button reads "编辑" the tap switches the adapter to select mode 1;
                    // any other label deletes the current selection.
                    if (importButton.getText().toString().equals("编辑")) {
                        importButton.setText(R.string.import_str6);
                        selectMode = 1;
                        contactAdapter.setSelectState(selectMode);
                        contactAdapter.notifyDataSetChanged();
                    }else{
                        deleteSelected();
                    }

                    break;
                case R.id.btn_back:
                    showPage(0);
                    break;
                case R.id.btn_set_authorization:
                    startActivityForResult(AutoAuthorizationActivity.class, REQUEST_AUTH);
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
            // Both branches clear the old results first; an empty field also hides the status view
            // instead of searching.
            if (s.length() == 0) {
                searchAdapter.clearDataList();
                statusView.dismiss();
            } else {
                searchAdapter.clearDataList();
                search();
            }
        }
    }


    /**
     * Switches page, keeping viewState in step with the flipper; page 0 refreshes the main list so
     * selections toggled on the search page show, and hides the keyboard.
     */
    private void showPage(int page) {
        viewState = page;
        Log.d("PAGHRE",page+"");
        viewFlipper.setDisplayedChild(viewState);
        if (page == 0) {
            try {
                contactAdapter.notifyDataSetChanged();
            } catch (Exception ignored) {

            }

            InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            // peekDecorView returns null when the window has no decor view yet, so the keyboard is
            // hidden only when one exists.
            View v = getWindow().peekDecorView();
            if (null != v) {
                imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
            }
        } else {
            onRestart();
            searchInput.requestFocus();
            InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            imm.showSoftInput(searchInput, InputMethodManager.SHOW_IMPLICIT);
            // Clearing the text fires afterTextChanged with an empty string, which empties the
            // search list and hides the status view.
            searchInput.setText("");
        }
    }

    @Override
    public void success(ArrayList<HashMap<String, String>> msg) {

    }

    @Override
    public void showErrorInfo() {

    }

    /**
     * Forces load mode so the success handler fills contacts and the letter bar rather than search
     * results.
     */
    private void reload() {
        requestType = TYPE_LOAD;
        loadContacts();
    }

    /**
     * Needs at least one selected member; otherwise it shows a toast and sends nothing.
     */
    private void deleteSelected() {
        int count = ContactSelection.getInstance().getCount();
        if (count == 0) {
            showToast("请选择要删除的成员");
            return;
        }
        showLoadingDialog();
        List<ContactItem> datalist = ContactSelection.getInstance().getSelectedItems();
        String sel = "";
        int i = 0;
        // Joins uids with commas and none after the last; uids 5, 9 and 12 give "5,9,12".
        for (ContactItem contactItem : datalist) {
            if (i == datalist.size()-1){
                sel += contactItem.getUid() ;
            }else{
                sel += contactItem.getUid() + ",";
            }
            i++;
        }
        new DeleteTeamMembersTask(this, sel, new HttpCallback<String, Void>() {
            @Override
            public void onSuccess(String obj, Void extra, String description) {
                dismissLoadingDialog();
                // On success the customer fragment is told to refresh and this screen closes; on
                // failure the server's description is shown and the screen stays.
                CustomerFragment.setForceRefresh();
                showToast("操作成功");
                finish();
            }

            @Override
            public void onFail(Void extra, String code, String description) {
                dismissLoadingDialog();
                showToast(description);
            }
        }).execute();
    }

    /**
     * Returns the contact to the caller as the "model" extra with RESULT_OK, then finishes.
     */
    private void finishWithResult(ContactItem contact) {
        Intent data = new Intent();
        data.putExtra("model", contact);
        setResult(Activity.RESULT_OK, data);
        finish();
    }
    /*
     * 选择联系人
     *
     */
    private void selectContact(ContactItem contact) {
        // A null item is ignored, so the selection and button stay unchanged.
        if (contact == null) {
            return;
        }

        ContactSelection sel = ContactSelection.getInstance();
        sel.getCount();
        // Whatever toggle returns, the button ends up showing import_str6 in t_red.
        if (sel.toggle(contact) == 0) {
            importButton.setText(R.string.import_str6);
            importButton.setTextColor(getResources().getColor(R.color.t_red));
        } else {
            importButton.setText(R.string.import_str6);
            importButton.setTextColor(getResources().getColor(R.color.t_red));
        }

        // Refreshes only the list on display; the main list is also refreshed when showPage
        // returns to page 0.
        if (viewState == 1) {
            searchAdapter.notifyDataSetChanged();
        } else {
            contactAdapter.notifyDataSetChanged();

        }
    }
}
