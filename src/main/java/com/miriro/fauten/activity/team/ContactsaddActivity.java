/*
 * A contact picker screen that loads the phone contacts grouped by first letter and lets the user
 * tick some to import as customers or return one to the caller. loadContacts reads grouped data
 * from CustomerDao on a worker thread, flattens it in A to Z then "#" order, and hands the list to
 * uiHandler, which fills contactsAdapter on the UI thread. A ViewFlipper switches between the full
 * list and a search page that filters the loaded list in memory. Ticked contacts live in the
 * ContactSelection singleton, which is cleared on entry and on destroy, and the import button
 * reads it.
 */
package com.miriro.fauten.activity.team;

import android.content.Context;
import android.content.Intent;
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

import com.miriro.fauten.R;
import com.miriro.fauten.activity.synergismfollowup.AutoAuthorizationActivity;
import com.miriro.fauten.adapter.ContactSimpleAdapter;
import com.miriro.fauten.adapter.SearchContactAdapter;
import com.miriro.fauten.base.BaseActivity;
import com.miriro.fauten.callback.ListCallback;
import com.miriro.fauten.data.ContactSelection;
import com.miriro.fauten.database.CustomerDao;
import com.miriro.fauten.fragment.customer.classify.CustomerFragment;
import com.miriro.fauten.http.model.ContactItem;
import com.miriro.fauten.listener.DebouncedClickListener;
import com.miriro.fauten.view.CleanableEditText;
import com.miriro.fauten.view.LetterBar;
import com.miriro.fauten.view.StatusView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 手机通讯录选择
 */
public class ContactsaddActivity extends BaseActivity implements ListCallback {
    private static final String TAG = "ContactsActivity";
    /**
     * Page constants double as ViewFlipper child indexes, so the list must be child 0 and the
     * search page child 1 in the layout.
     */
    private static final int PAGE_LIST = 0;
    private static final int PAGE_SEARCH = 1;
    private static final int REQUEST_AUTHORIZATION = 1000;

    public static final int MODE_SELECT = 10;
    public static final int MODE_IMPORT = 11;

    private ViewFlipper viewFlipper;
private ListView contactsList;
    private LetterBar letterBar;
    private CleanableEditText searchEdit;
    private ListView searchList;
    private TextView addAllText;
    private LinearLayout authLayout;
    private LinearLayout addAllLayout;
    private Button btnImport;
    private StatusView statusView;

    private ContactSimpleAdapter contactsAdapter;
    private SearchContactAdapter searchAdapter;

    //页面编号
    private int pageIndex = PAGE_LIST;
    /**
     * Chosen once here and passed to both adapters in onCreate; the import-only click handling is
     * wired only when it equals MODE_IMPORT.
     */
    private int pickMode = MODE_IMPORT;

    /**
     * Written from the loader thread in loadContacts and read on the UI thread by uiHandler and
     * filterContacts; searches only cover what the last load put here.
     */
    List<ContactItem> contacts = new ArrayList<>();
    boolean batchMode;
    CustomerDao presenter;
    /**
     * Subtracted from 200 in updateImportState to give the selection limit; it stays 0 unless
     * assigned, so the limit is 200.
     */
    private int importedCount;
    final String[] letters = new String[]{
            "A", "B", "C", "D", "E", "F", "G",
            "H", "I", "J", "K", "L", "M", "N",
            "O", "P", "Q", "R", "S", "T", "U",
            "V", "W", "X", "Y", "Z", "#"
    };
    /**
     * 0 means a full load that fills contacts and the letter bar; 1 routes a load's result into
     * searchResults instead.
     */
    private int loadMode = 0;
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onBackPressed() {
        // Back on the search page returns to the list rather than closing the screen.
        if (pageIndex == PAGE_SEARCH) {
            switchPage(PAGE_LIST);
        } else {
            super.onBackPressed();
        }
    }

 

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Views are looked up right after the layout is set, and every later step dereferences
        // them, so this call must come first.
        setContentView(R.layout.activity_contacts2);

        presenter = new CustomerDao(this);
        // 初始化UI
        btnImport = findViewById(R.id.btn_import);
        viewFlipper = findViewById(R.id.view_flipper);
        contactsList = findViewById(R.id.lv_contacts);
        letterBar = findViewById(R.id.letter_bar);
        searchEdit = findViewById(R.id.et_search);
        searchList = findViewById(R.id.lv_search);
        authLayout = findViewById(R.id.ll_auto_authorization);
        addAllLayout = findViewById(R.id.add_alls_linner);
        addAllText = findViewById(R.id.add_alls);
        searchEdit.bindCleanButton(findViewById(R.id.btn_clean));
        searchEdit.addTextChangedListener(new SearchTextWatcher());
        // The keyboard's search key runs the same search as typing; other editor actions return
        // false so the default handling still applies.
        searchEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {

                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    searchContacts();
                    return true;
                }

                return false;

            }
        });
        // Moves the contact list to the position the bar reports for the touched letter.
        letterBar.setCallback(new LetterBar.Callback() {
            @Override
            public void onLetterSelected(int index, String letter) {
                contactsList.setSelection(index);
            }
        });
        //加载动画异常/加载中/无数据 view
        statusView = new StatusView(this);
        statusView.setBackgroundColor(0x00000000);
        // The status view is placed into the container so loading, empty and retry states cover
        // the lists; clicking it reruns the search with the current keyword.
        statusView.bindContainer((FrameLayout) findViewById(R.id.fl_container));
        statusView.setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onSafetyClick(View v) {
                searchContacts();
            }
        });

        // Both adapters share returnContact, so an add action from either the full list or the
        // search results ends the screen with that contact.
        contactsAdapter = new ContactSimpleAdapter(this, pickMode, new ContactSimpleAdapter.ContactSimpleListener() {
            @Override
            public void onAdd(ContactItem item) {
                returnContact(item);
            }
        });
        contactsList.setAdapter(contactsAdapter);

        searchAdapter = new SearchContactAdapter(this, pickMode, new SearchContactAdapter.OnSearchContactAddListener() {
            @Override
            public void onContactAdd(ContactItem item) {
                returnContact(item);
            }
        });
        searchList.setAdapter(searchAdapter);
        // 初始化UI事件
        ActionClickListener actionListener = new ActionClickListener();
        findViewById(R.id.ll_search).setOnClickListener(actionListener);
        findViewById(R.id.btn_back).setOnClickListener(actionListener);
        findViewById(R.id.btn_set_authorization).setOnClickListener(actionListener);

        // Clearing the singleton first keeps ticks from an earlier visit from showing as selected
        // or being imported again.
        if (pickMode == MODE_IMPORT) {
            ContactSelection.getInstance().clear();//每次进页面情空控件
            btnImport.setVisibility(View.VISIBLE);
            btnImport.setOnClickListener(actionListener);

            contactsList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    updateImportState((ContactItem) contactsAdapter.getItem(position));
                }
            });
            searchList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    updateImportState((ContactItem) searchAdapter.getItem(position));
                }
            });
        }
        // The list page is shown before the load starts, so the loading dialog appears over the
        // letter-grouped list.
        switchPage(PAGE_LIST);
        reloadContacts();
    }

    private void reloadContacts() {
        loadMode = 0;
        loadContacts();
    }

/**
 * Does nothing but show a toast when no contact is ticked. For each ticked contact it builds a
 * JSON object keyed by the name with the numbers as an array plus "tid", and joins the numbers
 * with commas, dropping the last comma, before asking CustomerDao whether such a customer exists:
 * numbers "111" and "222" give "111,222". It then flags the customer list for refresh, reports
 * RESULT_OK and closes.
 */
private void importSelected(){
    if (ContactSelection.getInstance().getCount() == 0) {
        showToast("请选择要导入的客户");
        return;
    }
    showLoadingDialog();
    List<ContactItem> list = ContactSelection.getInstance().getSelectedItems();
    JSONArray jsonArray = new JSONArray();
    for (ContactItem item : list) {
        try {
            List<String> mobileList = item.getMobile();
            JSONArray subArray = new JSONArray();
            String mobile = "";
            for (String sub : mobileList) {
                subArray.put(sub);
                mobile += sub + ",";
            }
            JSONObject object = new JSONObject();
            object.put(item.getName(), subArray);
            object.put("tid", item.getTid());
            boolean tip_exists = presenter.hasCustomer(mobile.substring(0, mobile.length() - 1));
        } catch (JSONException e) {
        }
    }

    dismissLoadingDialog();
    CustomerFragment.setForceRefresh();//设置客户信息发生变动
    setResult(RESULT_OK);
    showToast("操作成功");
    finish();
}




    /**
     * Trims the input, so a keyword of only spaces counts as empty and only shows a toast;
     * otherwise it sets loadMode to 1 and filters the already loaded contacts without touching the
     * database.
     */
    private void searchContacts() {
        keyword = searchEdit.getText().toString().trim();
        if (TextUtils.isEmpty(keyword)) {
            showToast(R.string.please_input_search_keywords);
        } else {
            loadMode = 1;
            filterContacts();
        }
    }
    private String keyword = "";

    /**
     * Shows a loading dialog and does the grouping on a new thread; results reach the UI only
     * through uiHandler messages or posted runnables, since views must not be touched off the main
     * thread.
     */
    private void loadContacts() {
        showLoadingDialogs("");
        presenter = new CustomerDao(this);
        new Thread(new Runnable() {
            @Override
            public void run() {
                //列表按照姓名首字母分组
                HashMap<String, List<ContactItem>> allCustomers = presenter.getContactsGroupedByTab();
                final List<String> letterList = new ArrayList<>();
                final HashMap<String, Integer> letterIndexs = new HashMap<>();
                final String[] letters = new String[]{
                        "A", "B", "C", "D", "E", "F", "G",
                        "H", "I", "J", "K", "L", "M", "N",
                        "O", "P", "Q", "R", "S", "T", "U",
                        "V", "W", "X", "Y", "Z", "#"
                };
                // Flattened result. Example: three "A" contacts and two "B" contacts give A at
                // start 0 with tab indexes 0 to 2, and B at start 3 with tab indexes 0 and 1.
                final List<ContactItem> temp = new ArrayList<>();
                for (String letter : letters) {
                    List<ContactItem> item = allCustomers.get(letter);
                    if (item == null || item.isEmpty()) {
                        continue;
                    }
                    // The group's start offset is the list size before its members are appended,
                    // which is the position the letter bar scrolls to.
                    int index = temp.size();
                    letterIndexs.put(letter, index);//首字母对应的起始位置
                    letterList.add(letter);//遍历过的首字母
                    for (int i = 0;i < item.size(); i++) {
                        ContactItem sub = item.get(i);
                        sub.setIndex(index);
                        sub.setTabIndex(i);
                        sub.setTab(letter);
                        temp.add(sub);
                    }
                }
                // On an empty full load the contacts field keeps its previous value and the
                // handler still gets message 0, which then shows the "no data" toast.
                if (loadMode == 0) {//初次加载联系人数据
                    if (temp.size()==0){
                        uiHandler.sendMessage(uiHandler.obtainMessage(0, ""));
                    }else{
                        uiHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                // Posted to the UI thread because the letter bar is a view; it
                                // gets only the letters seen and their start offsets.
                                letterBar.reset(letterList, letterIndexs);
                            }
                        });
                        contacts = temp;
                        uiHandler.sendMessage(uiHandler.obtainMessage(0, ""));

                    }
                } else {//搜索联系人
                    if (temp.size()==0){
                        // For a search-mode load with no matches, the status view is set to the
                        // no-data icon and search-failure message on the UI thread.
                        uiHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                statusView.reset();
                                statusView.setIcon(R.drawable.ic_no_data);
                                statusView.setMessage(R.string.search_contacts_fail);
                            }
                        });
                        String msg = "没有搜索到相关数据";
                        if (!TextUtils.isEmpty(msg)) {
                            searchResults = new ArrayList<>();
                            uiHandler.sendMessage(uiHandler.obtainMessage(1, ""));
                        }
                    }else{
                        //传数据给searchresult
                        searchResults = temp;
                        uiHandler.sendMessage(uiHandler.obtainMessage(1, ""));
                        //搜索框的手机通讯录联系人的列表
                    }
                }

            }
        }).start();
    }

    List<ContactItem> searchResults = new ArrayList<>();
    /**
     * Created as a field while the activity is built on the UI thread, so its messages run there.
     * Only what 0 is acted on: it ends the loading dialog and either shows a toast when no
     * contacts are loaded or hands them to the list adapter.
     */
    Handler uiHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what==0){
                dismissLoadingDialog();
                if (contacts==null ||contacts.size() == 0) {
                    showToast("没有找到相关数据");
                } else {
                    //刷新联系人控件
                    contactsAdapter.setData(contacts);
                }

            }
        }
    };
    /**
     * 搜索客户
     */
    private void filterContacts() {
        //遍历list，按姓名或号码筛选
        searchResults = new ArrayList<>();
        // A contact matches when the keyword is a substring of its name or of its numbers joined
        // with commas: keyword "138" matches a contact whose number is "13800001111". Matching is
        // case sensitive and a keyword containing a comma can span two numbers.
        for (ContactItem involve : contacts) {
            String smsg="";
            for(int j=0;j<involve.getMobile().size();j++){
                String  phone =involve.getMobile().get(j);
                smsg=smsg+phone+",";
            }
            if (involve.getName().contains(keyword) ||
                    smsg.contains(keyword)) {
            //关键字完全包含
                searchResults.add(involve);
            }

        }
        // With no matches the status view shows a tip over the search page; otherwise the adapter
        // gets the new list and the status view is hidden.
        if (searchResults== null || searchResults.size() == 0) {

            statusView.setTips("没有搜索到相关数据");
            statusView.show();
        } else {

            searchAdapter.setData(searchResults);
            statusView.dismiss();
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
            // Every edit clears the old results first; an empty box just hides the status view,
            // while any other text runs a full search, so results follow each keystroke.
            if (s.length() == 0) {
                searchAdapter.clearDataList();//清空数据
                statusView.dismiss();
            } else {
                searchAdapter.clearDataList();//清空数据
                searchContacts();

            }
        }
    }


    @Override
    protected void onDestroy() {
        // Clears the shared selection so ticks do not survive into another screen that uses the
        // singleton.
        ContactSelection.getInstance().clear();
        super.onDestroy();
    }

    @Override
    public void showErrorInfo() {

    }

    @Override
    public void success(ArrayList<HashMap<String, String>> bytes) {
    }

    @Override
    public void onRequestPermissionsSuccess(String[] permissions) {
        // Once permission is granted a full load runs again, refilling the list and the letter
        // bar.
        loadMode = 0;
        loadContacts();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
    }

    /**
     * The page index is stored before flipping so onBackPressed and updateImportState know which
     * page and adapter are current.
     */
    private void switchPage(int pageIndex) {
        this.pageIndex = pageIndex;
        Log.d("PAGHRE",pageIndex+"");
        viewFlipper.setDisplayedChild(this.pageIndex);

        if (pageIndex == PAGE_LIST) {
            try {
                // Refreshes the list page on return so ticks changed on the search page show up;
                // any exception from the refresh is ignored.
                contactsAdapter.notifyDataSetChanged();
            }catch (Exception e){

            }
            InputMethodManager localInputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            // peekDecorView can return null before the window has a decor view, so the keyboard is
            // hidden only when one exists.
            View localView = getWindow().peekDecorView();
            if (null != localView) {
                localInputMethodManager.hideSoftInputFromWindow(localView.getWindowToken(), 0);
//隐藏软键盘
            }
        } else {
            //进入搜索页
            onRestart();

            // Focusing the box before asking for the keyboard gives showSoftInput a focused view
            // to attach to.
            this.searchEdit.requestFocus();
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.showSoftInput(this.searchEdit, InputMethodManager.SHOW_IMPLICIT);

            // Clearing the box runs SearchTextWatcher, whose empty branch empties the search
            // adapter and hides the status view, so each visit starts blank.
            this.searchEdit.setText("");

        }
    }

    /**
     * Resets the status view to the no-data icon and search-failure message, adds the tip only
     * when msg is non-empty, then shows it.
     */
    private void showSearchEmpty(String msg) {
        statusView.reset();
        statusView.setIcon(R.drawable.ic_no_data);
        statusView.setMessage(R.string.search_contacts_fail);
        if (!TextUtils.isEmpty(msg)) {
            statusView.setTips(msg);
        }
        statusView.show();
    }

    /**
     * Extends DebouncedClickListener, so clicks are handled in onSafetyClick rather than onClick;
     * each case is picked by the clicked view's id.
     */
    private class ActionClickListener extends DebouncedClickListener {
        @Override
        public void onSafetyClick(View v) {
            switch (v.getId()) {
                case R.id.ll_search://搜索框
                    switchPage(PAGE_SEARCH);
                    break;

                case R.id.btn_back://返回
                    switchPage(PAGE_LIST);
                    break;
                case R.id.btn_set_authorization:
                    // Opens the authorization screen with request code 1000; onActivityResult only
                    // passes the result to the superclass.
                    startActivityForResult(AutoAuthorizationActivity.class,REQUEST_AUTHORIZATION);
                    break;
                case R.id.btn_import:
                    //导入到客户
                    importSelected();
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Toggles a contact's tick and updates the import button: black default text when nothing is
     * ticked, red text with the count otherwise. Only the adapter for the page in view is
     * refreshed; the other is refreshed when switchPage shows it.
     */
    private void updateImportState(ContactItem item) {
        if (item == null) {
            return;
        }

        ContactSelection selection = ContactSelection.getInstance();
        int selectedCount = selection.getCount();
        // With importedCount at 0 this is 200; the limit check only runs when batchMode is false,
        // which it is unless assigned.
        final int allowSelectCount = 200 - importedCount;
        if (batchMode) {
            int count = selection.toggle(item);
            if (count == 0) {
                btnImport.setText(R.string.import_str1);
                btnImport.setTextColor(getResources().getColor(R.color.t_black));
            } else {
                btnImport.setText(getString(R.string.f_import1, count));
                btnImport.setTextColor(getResources().getColor(R.color.t_red));
            }
            if (pageIndex == PAGE_SEARCH) {
                searchAdapter.notifyDataSetChanged();
            } else {
                contactsAdapter.notifyDataSetChanged();
            }
        } else {
            // The limit only stops adding a new tick: with 200 already ticked, tapping an unticked
            // contact shows the limit toast, while tapping a ticked one still removes it.
            if (!selection.isSelected(item.getTid()) && selectedCount == allowSelectCount) {
                showToast("你的批量导入上限为" + allowSelectCount + "个");
                return;
            }
            // toggle returns the selection size after the change, which drives the button label.
            int count = selection.toggle(item);
            if (count == 0) {
                btnImport.setText(R.string.import_str1);
                btnImport.setTextColor(getResources().getColor(R.color.t_black));
            } else {
                btnImport.setText(getString(R.string.f_import1, count));
                btnImport.setTextColor(getResources().getColor(R.color.t_red));
            }
            if (pageIndex == PAGE_SEARCH) {
                searchAdapter.notifyDataSetChanged();
            } else {
                contactsAdapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Hands the chosen contact back in the "model" extra with RESULT_OK and closes, so the caller
     * receives one contact per call.
     */
    private void returnContact(ContactItem item) {
        Intent intent = new Intent();
        intent.putExtra("model", item);
        setResult(RESULT_OK, intent);
        finish();
    }

}
