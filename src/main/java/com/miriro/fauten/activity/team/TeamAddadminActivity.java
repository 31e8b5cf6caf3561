/*
 * Lists a team's members, skipping any whose admin value is "队长", under pinyin initial letters,
 * and lets the user change each member's admin status or search the loaded list by keyword.
 * onCreate wires the views and adapters, shows the list state, then loads members through
 * UserRuleTeamRequest. A worker thread groups and flattens the members, then passes the result to
 * the main-thread handler, which fills contactAdapter. Every successful add or remove request
 * reloads the whole list. The contacts and searchResults lists are written on the worker thread
 * and read on the main thread, and row selections live in the ContactSelection singleton.
 */
package com.miriro.fauten.activity.team;

import android.content.Context;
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

import com.miriro.fauten.R;
import com.miriro.fauten.activity.synergismfollowup.AutoAuthorizationActivity;
import com.miriro.fauten.adapter.ContactSelectAdapter3;
import com.miriro.fauten.adapter.ManagerContactAdapter;
import com.miriro.fauten.base.BaseActivity;
import com.miriro.fauten.pinyin.PinyinUtils;
import com.miriro.fauten.data.ContactSelection;
import com.miriro.fauten.fragment.group.GroupFragment;
import com.miriro.fauten.http.team.AddAdminRequest;
import com.miriro.fauten.http.team.RemoveAdminRequest;
import com.miriro.fauten.http.team.UserRuleTeamRequest;
import com.miriro.fauten.http.model.ContactItem;
import com.miriro.fauten.http.task.team.model.Teamuserinfomodel;
import com.miriro.fauten.listener.DebouncedClickListener;
import com.miriro.fauten.utils.UserDisplayNames;
import com.miriro.fauten.view.CleanableEditText;
import com.miriro.fauten.view.LetterBar;
import com.miriro.fauten.view.StatusView;
import com.ixdevo.http.callback.HttpCallback;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

public class TeamAddadminActivity extends BaseActivity {

    /**
     * Passed to both adapters; the selection and import wiring in onCreate runs only when mode
     * equals MODE_IMPORT.
     */
    public static final int MODE_VIEW     = 10;
    public static final int MODE_IMPORT   = 11;

    private static final String TAG = "ContactsActivity";

   	/**
   	 * Request code used when opening AutoAuthorizationActivity from the authorization button.
   	 */
   	private static final int REQUEST_CODE_AUTH = 1000;

    /**
     * The two states double as ViewFlipper child indexes, so the list must be child 0 and the
     * search page child 1 in the layout.
     */
    private static final int STATE_LIST = 0;
    private static final int STATE_SEARCH = 1;

	private StatusView statusView;
    private ViewFlipper viewFlipper;
    private Button importButton;

    private ContactSelectAdapter3 contactAdapter;
    private ManagerContactAdapter searchAdapter;
    private LetterBar letterBar;
    private CleanableEditText searchEditText;

    private LinearLayout addAllLayout;
    private ListView contactListView;
    private ListView searchListView;

   private LinearLayout autoAuthorizationLayout;

    /**
     * Current flipper child; decides what back does and which adapter refreshImportButton
     * notifies.
     */
    private int viewState = 0;
    private String teamId;

    private int mode = MODE_VIEW;

    /**
     * Flattened, letter-ordered members from the last non-empty load; replaced on the worker
     * thread and read by the handler and by filterContacts.
     */
    List<ContactItem> contacts=new ArrayList<ContactItem>();

    /**
     * Values matched against the result of PinyinUtils.getFirstLetter; a result of "Z1" is filed
     * under the tab "#".
     */
    private String[] letters={"A","B","C","D","E","F","G","H","I","J","K","L","M","N"
    ,"O","P","Q","R","S","T","U","V","W","X","Y","Z","Z1"};


    /**
     * Order in which groups are flattened and tabs handed to the letter bar, with "#" placed after
     * Z.
     */
    final String[] indexLetters = {
            "A", "B", "C", "D", "E",
            "F", "G", "H", "I", "J",
            "K", "L", "M", "N", "O",
            "P", "Q", "R", "S", "T",
            "U", "V", "W", "X", "Y",
            "Z", "#" };

    /**
     * 0 while browsing the list, 1 after startSearch; loadTeamMembers uses it to choose whether
     * results go to contacts or to searchResults.
     */
    private int searchMode = 0;
    private String searchKeyword = "";
    List<ContactItem> searchResults = new ArrayList<ContactItem>();

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    /**
     * Dispatches debounced clicks by view id; ids without a case are ignored.
     */
    private class ClickHandler extends DebouncedClickListener{

        @Override
        public void onSafetyClick(View v) {
            switch (v.getId()){

                case R.id.ll_search:
                    switchViewState(STATE_SEARCH);
                    break;
                case R.id.btn_back:
                    switchViewState(STATE_LIST);
                    break;
				case R.id.btn_set_authorization:
					startActivityForResult(AutoAuthorizationActivity.class, REQUEST_CODE_AUTH);
					break;
                case R.id.btn_import:
                    checkSelectionNotEmpty();
                    break;
                default:

                    break;
            }

        }

    }

    private void refreshContacts(){
        searchMode = 0;
        loadTeamMembers();
    }

    /**
     * Shows a toast when no member is selected in the shared ContactSelection.
     */
    private void checkSelectionNotEmpty(){

        ContactSelection selection = ContactSelection.getInstance();
        if(selection.getCount() == 0){
            showToast("请选择需要移除的成员");
            return;
        }
    }

    /**
     * Search input is trimmed first, so a field of only spaces is rejected with a toast, the same
     * as an empty one.
     */
    private void startSearch(){
        searchKeyword = searchEditText.getText().toString().trim();

        if(TextUtils.isEmpty(searchKeyword)){
            showToast(R.string.please_input_search_keywords);
            return;
        }
        searchMode = 1;
        filterContacts();
    }

    /**
     * Filters the already loaded contacts locally, with no request; a contact matches when its
     * name or its comma-joined mobiles contain the keyword as a case-sensitive substring.
     */
    private void filterContacts(){

        searchResults = new ArrayList<ContactItem>();

        for(ContactItem contact : contacts ){
            // Mobiles are joined with a trailing comma, e.g. ["138","139"] becomes "138,139,", so
            // a keyword such as "8,1" can match across two numbers.
            String mobile = "";

            for(int i=0; i<contact.getMobile().size(); i++){
                mobile += contact.getMobile().get(i) + ",";
            }

            if(!contact.getName().contains(searchKeyword)&&!mobile.contains(searchKeyword)){
                continue;
            }

            searchResults.add(contact);
        }

        // With no match only the status tip is shown; the search adapter keeps whatever data it
        // held before.
        if(searchResults == null || searchResults.size() == 0){
            statusView.setTips("没有搜索到相关数据");
            statusView.show();
        }else{

            searchAdapter.setData(searchResults);
            statusView.dismiss();
        }

    }

    @Override
    public void onBackPressed() {
        // Back leaves search mode first and closes the screen only from the list.
        if(viewState == STATE_SEARCH){
            switchViewState(STATE_LIST);
        }else{
            super.onBackPressed();
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_contacts7);

        // The team id from the intent is sent with every member and admin request.
        teamId = getIntent().getStringExtra("team_id");
        importButton = findViewById(R.id.btn_import);
        viewFlipper = findViewById(R.id.view_flipper);
        contactListView = findViewById(R.id.lv_contacts);
        letterBar = findViewById(R.id.letter_bar);

        searchEditText = findViewById(R.id.et_search);
        searchListView = findViewById(R.id.lv_search);

        autoAuthorizationLayout = findViewById(R.id.ll_auto_authorization);
        addAllLayout=findViewById(R.id.add_alls_linner);

        searchEditText.bindCleanButton(findViewById(R.id.btn_clean));
        searchEditText.addTextChangedListener(new SearchTextWatcher());
        searchEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {

            @Override
            public boolean onEditorAction(TextView textView, int actionID, KeyEvent event) {

                // Only the keyboard's search action runs a search; returning true consumes it, and
                // other actions fall through to the default handling.
                if(actionID == EditorInfo.IME_ACTION_SEARCH){

                    startSearch();

                    return true;
                }

                return false;
            }

        });

        letterBar.setCallback(new LetterBar.Callback() {
            @Override public void onLetterSelected(int offset, String letter) {
                // The offset is the group's start position from tabIndexes, built in
                // loadTeamMembers, so the list jumps to the first member under that letter.
                contactListView.setSelection(offset);
            }
        });

		// The status view overlays fl_container; tapping it runs the search again with the current
		// text.
		statusView = new StatusView(this);
        statusView.setBackgroundColor(Color.TRANSPARENT);
        statusView.bindContainer((FrameLayout) findViewById(R.id.fl_container));
        statusView.setOnClickListener(new DebouncedClickListener() {
			@Override
			public void onSafetyClick(View v) {
				startSearch();
            }
        });

        // Row callbacks: onAdd grants admin status and onSetAdmin removes it, each followed by a
        // full reload on success.
        contactAdapter = new ContactSelectAdapter3(this,mode,new ContactSelectAdapter3.ContactActionListener(){

            @Override
            public void onAdd(final ContactItem contact) {

                addAdmin(contact);

            }

            @Override
            public void onSetAdmin(final ContactItem contact) {
                removeAdmin(contact);
            }
        });
        contactListView.setAdapter(contactAdapter);

        // Search rows only offer the add action, so admin status can be removed only from the main
        // list.
        searchAdapter = new ManagerContactAdapter(this,mode,new ManagerContactAdapter.ManagerContactListener(){

            @Override
            public void onSetManager(final ContactItem contact) {

                addAdmin(contact);

            }
        });
        searchListView.setAdapter(searchAdapter);

        findViewById(R.id.ll_search).setVisibility(View.GONE);

        ClickHandler clickHandler = new ClickHandler();
        findViewById(R.id.ll_search).setOnClickListener(clickHandler);
        findViewById(R.id.btn_back).setOnClickListener(clickHandler);
        findViewById(R.id.btn_set_authorization).setOnClickListener(clickHandler);

        if(mode == MODE_IMPORT){
            // Import mode starts from an empty shared selection, and tapping a row toggles that
            // contact through refreshImportButton.
            ContactSelection.getInstance().clear();
            importButton.setVisibility(View.VISIBLE);
            importButton.setOnClickListener(clickHandler);

            contactListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> adapterView, View view, int pos, long id) {

                    Object item = contactAdapter.getItem(pos);
                    refreshImportButton((ContactItem) item);
                }
            });

            searchListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> adapterView, View view, int pos, long id) {

                    Object item = searchAdapter.getItem(pos);
                    refreshImportButton((ContactItem) item);
                }
            });
        }

        // The list page is shown before loading; refreshContacts also resets searchMode to 0 so
        // the load fills the main list.
        switchViewState(STATE_LIST);

        refreshContacts();


    }

    @Override
    protected void onDestroy() {

        // The selection singleton outlives the activity, so it is emptied here before the screen
        // goes away.
        ContactSelection.getInstance().clear();

        super.onDestroy();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
    }

    /**
     * Runs the search again on every edit; clearing the field empties the search results and hides
     * the status view.
     */
    private class SearchTextWatcher implements TextWatcher {

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before,int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            if(s.length() == 0){

                        // switchViewState(STATE_SEARCH) calls setText(""), which reaches this
                        // branch and leaves the search page empty.
                        searchAdapter.clearDataList();
                    statusView.dismiss();

            } else {
                    searchAdapter.clearDataList();
                startSearch();

            }
        }

    }

    /**
     * Resets the status view, sets the failure icon and message, and adds the tip line only when
     * tips is non-empty.
     */
    private void showSearchFailure(String tips){
        statusView.reset();
        statusView.setIcon(R.drawable.ic_no_data);
        statusView.setMessage(R.string.search_contacts_fail);

        if(!TextUtils.isEmpty(tips)){
            statusView.setTips(tips);
        }

        statusView.show();
    }

    private void loadTeamMembers(){

        // The loading dialog is dismissed by onFail or by the handler's message 0.
        showLoadingDialog();

        new UserRuleTeamRequest(this,teamId, new HttpCallback<List<Teamuserinfomodel>,Void>(){

            @Override
            public void onSuccess(final List<Teamuserinfomodel> abc,
                                  Void backData, String msg) {

                // Grouping and flattening run off the main thread; every UI change is posted back
                // through handler.
                new Thread(new Runnable() {
                    @Override
                    public void run() {

                        HashMap<String,List<ContactItem>> groups = groupByLetter(abc);

                        final List<String> tabs = new ArrayList<String>();
                        final HashMap<String, Integer> tabIndexes = new HashMap<String, Integer>();
                        int index = 0;

                        final List<ContactItem> contactList = new ArrayList<ContactItem>();
                        List<ContactItem> items;

                        // Groups are appended in indexLetters order and empty letters are skipped.
                        // For example, with two A members and three C members, A starts at 0 and C
                        // at 2; each member gets its group start as index and its position inside
                        // the group as tabIndex.
                        for(String letter: indexLetters){

                            items = groups.get(letter);

                            if(items == null || items.isEmpty()){
                                continue;
                            }

                            index = contactList.size();

                            tabIndexes.put(letter, index);
                            tabs.add(letter);

                            ContactItem item;

                            for(int i=0; i<items.size(); i++){
                                item = items.get(i);
                                item.setIndex(index);
                                item.setTabIndex(i);
                                item.setTab(letter);
                                contactList.add(item);
                            }

                        }

                        // When the result is empty, contacts keeps its previous value and only
                        // message 0 is sent.
                        if(searchMode == 0){

                            if(contactList.size() == 0){
                                handler.sendMessage(handler.obtainMessage(0, ""));
                            }else{
                                handler.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        letterBar.reset(tabs, tabIndexes);
                                    }
                                });
                                // contacts is replaced only after letterBar.reset has been posted,
                                // so both refer to the same grouping.
                                contacts = contactList;

                                handler.sendMessage(handler.obtainMessage(0, ""));
                            }

                        }else{
                            if(contactList.size() == 0){

                                        handler.post(new Runnable() {
                                            @Override
                                            public void run() {
                                                statusView.reset();
                                                statusView.setIcon(R.drawable.ic_no_data);
                                                statusView.setMessage(R.string.search_contacts_fail);
                                            }
                                        });

                                        // The literal passed to isEmpty is not empty, so this
                                        // block always runs and empties searchResults.
                                        if(!TextUtils.isEmpty("没有搜索到相关数据")){
                                            searchResults = new ArrayList<>();
                                            handler.sendMessage(handler.obtainMessage(1, ""));
                                        }

                            } else {
                                searchResults = contactList;
                                handler.sendMessage(handler.obtainMessage(1, ""));

                            }
                        }
                    }
                }).start();

            }

            @Override
            public void onFail(Void backData, String msg, String errMsg) {

                dismissLoadingDialog();
                showToast(errMsg);
            }
        }).execute();
    }

    private void refreshImportButton(ContactItem aContact){


        if(aContact == null){
            return;
        }

        ContactSelection selection = ContactSelection.getInstance();
        int count = selection.getCount();
        count = selection.toggle(aContact);

        // A count of 0 shows the plain label; otherwise the count is formatted into f_import5,
        // e.g. 3 selected gives the string with 3. Both cases use the red text colour.
        if(count == 0){
            importButton.setText(R.string.import_str3);
            importButton.setTextColor(getResources().getColor(R.color.t_red));


        }else{
            importButton.setText(getString(R.string.f_import5, count));
            importButton.setTextColor(getResources().getColor(R.color.t_red));

        }

        // Only the adapter of the visible page is told to redraw its selection state.
        if(viewState == STATE_SEARCH){
            searchAdapter.notifyDataSetChanged();
        }else{
            contactAdapter.notifyDataSetChanged();
        }
    }

    //按姓名首字母分组
    private HashMap<String,List<ContactItem>> groupByLetter(List<Teamuserinfomodel> abc){

        // Members whose admin value is "队长" are left out. Each other member gets a tab, a
        // sequential tid and copied fields, and the member is appended to that tab's list in input
        // order.
        HashMap<String,List<ContactItem>> groupsMap=new HashMap<String,List<ContactItem>>();
        // Counts only the kept members, so tid runs 0, 1, 2 and so on across all groups together.
        int id=0;
        for(Teamuserinfomodel contact: abc){

            if(contact.getAdmin().equals("队长")){
                continue;
            }

            ContactItem contactItem=new ContactItem();


            String name = UserDisplayNames.getTeamUserDisplayName(contact);
            String first = PinyinUtils.getFirstLetter(PinyinUtils.getPinyinInitial(name));

            // Any other letter stops at its first match, while "Z1" scans the whole array before
            // setting "#". When nothing matches, setTab is not called and the item is keyed by the
            // tab value the item already had; loadTeamMembers reads only the keys found in
            // indexLetters.
            for(int i=0;i<letters.length;i++){
                if(first.equals("Z1")){
                    if(letters[i].equals(first)){
                        contactItem.setTab("#");
                    }
                }else   if(letters[i].equals(first)){
                    contactItem.setTab(first);
                    break;
                }
            }

            List<ContactItem> list=groupsMap.get(contactItem.getTab());
            contactItem.setName(name);

            contactItem.setTid(id);
            contactItem.setAdmin(contact.getAdmin());
            contactItem.setUid(contact.getUid());
            // Takes the first character of the display name, which requires the name to be
            // non-empty.
            contactItem.setFirstName(name.substring(0,1));
            // The single mobile is wrapped in a fixed-size list; filterContacts only reads it.
            contactItem.setMobile(Arrays.asList(new String[]{contact.getMobile()}));

            id++;

            if(list!=null){
                list.add(contactItem);
            }else{
                list=new ArrayList<ContactItem>();
                list.add(contactItem);
                groupsMap.put(contactItem.getTab(), list);
            }

        }
        return groupsMap;
    }

    private  void  switchViewState(int state){

        viewState = state;

        // state is used directly as the child index, so only STATE_LIST and STATE_SEARCH are valid
        // values.
        viewFlipper.setDisplayedChild(viewState);

        if(viewState == STATE_LIST){

            // Redraws the list on return so changes made while searching show up; any exception
            // from the adapter is ignored.
            try{
                contactAdapter.notifyDataSetChanged();
            }catch(Exception e){
            }

			InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
			// peekDecorView can return null before the window has a decor view, and the keyboard
			// is hidden only when a token is available.
			View view = getWindow().peekDecorView();

			if (view != null) {
				imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
			}
        }else{

            onRestart();

            // Focus has to be on the field before showSoftInput can open the keyboard for it.
            searchEditText.requestFocus();
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.showSoftInput(searchEditText, InputMethodManager.SHOW_IMPLICIT);
            searchEditText.setText("");
        }
    }


    /**
     * Revokes the member's admin status; on success GroupFragment is flagged for a refresh and the
     * members are reloaded, which shows its own loading dialog.
     */
    private void removeAdmin(final ContactItem contactItem){
        showLoadingDialog();
        new RemoveAdminRequest(this,contactItem.getUid(),teamId, new HttpCallback<String,Void>(){

            @Override
            public void onSuccess(String letter,
                                  Void backData, String msg) {
                dismissLoadingDialog();
                GroupFragment.setForceRefresh();

                loadTeamMembers();

            }

            @Override
            public void onFail(Void backData, String msg, String errMsg) {
                dismissLoadingDialog();
                showToast(errMsg);
            }
        }).execute();
    }


    /**
     * Grants the member admin status, with the same success and failure handling as removeAdmin.
     */
    private void addAdmin(final ContactItem contactItem){
        showLoadingDialog();
        new AddAdminRequest(this,contactItem.getUid(),teamId, new HttpCallback<String,Void>(){

            @Override
            public void onSuccess(String letter,
                                  Void backData, String msg) {
                dismissLoadingDialog();
                GroupFragment.setForceRefresh();

                loadTeamMembers();

            }

            @Override
            public void onFail(Void backData, String msg, String errMsg) {
                dismissLoadingDialog();
                showToast(errMsg);
            }
        }).execute();
    }


    /**
     * A Handler built without a Looper binds to the thread creating the activity, so handleMessage
     * runs on the main thread. Message 0 closes the loading dialog, then fills contactAdapter from
     * contacts or shows a no-data toast.
     */
    Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {

            switch (msg.what) {
                case 0:


                    dismissLoadingDialog();

						if(contacts != null && contacts.size() != 0){
							contactAdapter.setData(contacts);
						}else{
							showToast("没有找到相关数据");
						}

                    break;
                default:
                    break;
            }
        }
    };

}
