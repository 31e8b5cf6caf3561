/*
 * Lets the user pick a phone number from the device contacts and returns it to the calling
 * activity. loadContacts reads phone rows on a background thread and merges rows that share a
 * contact ID. It then groups the merged contacts under the letters A to Z and # and hands the flat
 * list to the main thread through handler, which fills contactAdapter. Typing in the search field
 * filters that in-memory list with searchContacts and records the keyword in the search history.
 * Tapping a contact goes through onAction, which returns its only number or opens a dialog to
 * choose one, and finishWithMobile then ends the activity with that number.
 */
package com.miriro.fauten.activity.friends;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.ContactsContract;
import android.text.Editable;
import android.text.Html;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.ViewFlipper;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.OnClick;

import com.ixdevo.utils.io.IoUtils;
import com.miriro.fauten.R;
import com.miriro.fauten.activity.friends.adapter.ContactAdapter;
import com.miriro.fauten.activity.friends.model.FriendContact;
import com.miriro.fauten.adapter.SearchHistoryAdapter;
import com.miriro.fauten.base.BaseButterKnifeActivity;
import com.miriro.fauten.dialog.SelectCallDialog;
import com.miriro.fauten.pinyin.PinyinUtils;
import com.miriro.fauten.view.CleanableEditText;
import com.miriro.fauten.view.LetterBar;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.regex.Pattern;

/**
 * Implements both adapter callbacks, so history taps and contact taps from either list report back
 * to this activity.
 */
public class FriendInContactActivity extends BaseButterKnifeActivity
        implements SearchHistoryAdapter.HistoryClickListener, ContactAdapter.ActionListener {
    public static final int MODE_NORMAL = 0;
    public static final int MODE_SEARCH = 1;

    @BindView(R.id.list_result)
    ListView mListResult;
    @BindView(R.id.letter_bar)
    LetterBar mLetterBar;
    @BindView(R.id.et_search)
    CleanableEditText mEtSearch;
    @BindView(R.id.btn_clean)
    ImageButton mBtnClean;
    @BindView(R.id.btn_back)
    Button mBtnBack;
    @BindView(R.id.tv_result)
    TextView mTvResult;
    @BindView(R.id.list_history)
    ListView mListHistory;
    @BindView(R.id.view_flipper)
    ViewFlipper mViewFlipper;

    /**
     * MODE_NORMAL while the full list is shown and MODE_SEARCH once a keyword search has run;
     * refresh and onRequestPermissionsSuccess set it back to MODE_NORMAL before loading.
     */
    private int searchMode = MODE_NORMAL;

    /**
     * Rebuilt as a new list on every searchContacts call.
     */
    private List<FriendContact> searchResults; // 搜索结果列表
    /**
     * Full grouped contact list, null until a load finds at least one contact; written by the
     * loading thread, read on the main thread by the handler and by searchContacts, which treats
     * null as empty.
     */
    private List<FriendContact> contacts;

    // ListView适配器
    private SearchHistoryAdapter historyAdapter; // 搜索记录Adapter
    /**
     * contactAdapter backs the full list in mListResult; searchResultAdapter is swapped into
     * mListHistory to show matches in place of the history.
     */
    private ContactAdapter contactAdapter;
    private ContactAdapter searchResultAdapter;

    /**
     * Read from the launching intent's "type" extra, 0 when absent, and passed to both contact
     * adapters.
     */
    private int type;

    /**
     * 关闭当前界面
     *
     * @param mobile 联系人电话号码
     */
    private void finishWithMobile(String mobile) {
        // Hands the chosen number back to the caller of start2 under the "mobile" extra with
        // RESULT_OK.
        Intent data = new Intent();
        data.putExtra("mobile", mobile);
        setResult(RESULT_OK, data);
        finish();
    }

    /**
     * 搜索
     *
     * @param keywords 关键词
     */
    private void searchContacts(String keywords) {
        // Matching is a plain substring test on the name and on the numbers joined with commas.
        // For example, keyword 0102 matches a contact with numbers 15550102030 and 15559990000
        // because the joined text is "15550102030,15559990000,".
        searchResults = new ArrayList<>();

        for (FriendContact item : contacts != null ? contacts : new ArrayList<FriendContact>()) {
            String values = "";
            for (int j = 0; j < item.getMobileList().size(); j++) {
                values += item.getMobileList().get(j) + ",";
            }
            // 显示名或电话包含搜索关键字
            if (item.getName().contains(keywords) || values.contains(keywords)) {
                searchResults.add(item);
            }
        }

        // The keyword is added to the history whether or not anything matched; with no match only
        // the result caption is hidden.
        if (searchResults == null || searchResults.size() == 0) {
            showToast("没有搜索到相关数据");
            mTvResult.setVisibility(View.GONE);
            searchResultAdapter.setData(searchResults);
            historyAdapter.addHistory(mEtSearch.getText().toString());
        } else {
            String keyword = mEtSearch.getText().toString();
            historyAdapter.addHistory(keyword);

            mTvResult.setVisibility(View.VISIBLE);
            // The keyword is HTML-encoded before it goes into the formatted string, because
            // Html.fromHtml would otherwise read any tags or entities the user typed as markup.
            mTvResult.setText(Html.fromHtml(getString(R.string.hf_search_result, TextUtils.htmlEncode(keyword))));

            // Matches appear in the history list view by replacing its adapter; afterTextChanged
            // puts historyAdapter back when the field is emptied.
            mListHistory.setAdapter(searchResultAdapter);
            searchResultAdapter.setData(searchResults);
        }
    }

    /**
     * 加载联系人列表数据
     */
    private void loadContacts() {
        // The loading dialog stays up until the handler receives message 0.
        showLoadingDialogs("");

        new Thread(new Runnable() {
            @Override
            public void run() {
                Long timeStart = System.currentTimeMillis();
                List<FriendContact> contacts = new ArrayList<FriendContact>();
                Cursor cursor = null;
                HashMap<Integer, FriendContact> phones = new HashMap<Integer, FriendContact>();
                // items groups merged contacts by sort letter, while itemsSet groups raw phone
                // rows by contact ID so that one person with several numbers becomes one entry.
                HashMap<String, List<FriendContact>> items = new HashMap<String, List<FriendContact>>();
                HashMap<Integer, List<FriendContact>> itemsSet = new HashMap<Integer, List<FriendContact>>();
                List<String> tabs = new ArrayList<String>();
                // tabs lists the letters that have at least one contact, in A to Z then # order,
                // and tabPositions maps each of them to the index of its first contact in the flat
                // list.
                HashMap<String, Integer> tabPositions = new HashMap<String, Integer>();

                try {
                    String[] projection = {
                            ContactsContract.CommonDataKinds.Phone.CONTACT_ID,
                            ContactsContract.CommonDataKinds.Phone.NUMBER,
                            ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME
                    };

                    cursor = getContentResolver().query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
                            projection, null, null, null);

                    // Each row is one phone number. A row is skipped when the name is empty before
                    // or after punctuation removal, or when the number is empty before or after
                    // non-digit removal.
                    while (cursor != null && cursor.moveToNext()) {
                        int idx = cursor.getInt(0);
                        String phoneName = cursor.getString(2);
                        String phoneNumber = cursor.getString(1);
                        Pattern regEx = Pattern.compile("[^0-9]");
                        //一般的标点符号
                        Pattern regEx2 = Pattern.compile("[-`~!@#$%^&*()+=|{}':;',\\[\\].<>/?~！@#￥%……&*（）——+|{}【】‘；：”“’。，、？_]");

                        if (TextUtils.isEmpty(phoneName)) continue;
                        // ASCII and full-width punctuation is removed before the second emptiness
                        // check, so a name made only of punctuation is dropped.
                        phoneName = regEx2.matcher(phoneName).replaceAll("").trim();
                        if (TextUtils.isEmpty(phoneName) || TextUtils.isEmpty(phoneNumber)) continue;
                        // Keeps digits only, so "+1 (555) 010-2030" becomes "15550102030".
                        phoneNumber = regEx.matcher(phoneNumber).replaceAll("").trim();
                        if (TextUtils.isEmpty(phoneNumber)) continue;

                        List<FriendContact> fcList = itemsSet.get(idx);
                        FriendContact friendContact = new FriendContact();
                        // The initial is the first character upper-cased, while the sort letter
                        // comes from PinyinUtils applied to the whole name; only the sort letter
                        // decides the group.
                        friendContact.setInitial(phoneName.substring(0, 1).toUpperCase());
                        friendContact.setSortLetter(PinyinUtils.getFirstLetterOrHash(
                                PinyinUtils.getPinyinInitial(phoneName)));
                        friendContact.setMobile(phoneNumber);
                        friendContact.setName(phoneName);

                        // Rows sharing a contact ID collect into one list in cursor order.
                        if (fcList != null) {
                            fcList.add(friendContact);
                        } else {
                            fcList = new ArrayList<FriendContact>();
                            fcList.add(friendContact);
                            itemsSet.put(idx, fcList);
                        }
                    }

                    // Second pass: each contact ID becomes one FriendContact whose name and group
                    // come from its first row and whose numbers are joined as "123,456," with a
                    // trailing comma.
                    for (Integer id : itemsSet.keySet()) {
                        List<String> phonesList = new ArrayList<String>();
                        String values = "";
                        for (FriendContact item : itemsSet.get(id)) {
                            phonesList.add(item.getMobile());
                            values += item.getMobile() + ",";
                        }

                        if (phonesList.isEmpty()) continue;

                        List<FriendContact> items1 = items
                                .get(itemsSet.get(id).get(0).getSortLetter());

                        FriendContact friendContact = new FriendContact();
                        friendContact.setName(itemsSet.get(id).get(0).getName()); // 取同序号第一条姓名
                        friendContact.setInitial(itemsSet.get(id).get(0).getName() // 取同序号第一条姓名首字符
                                .substring(0, 1));

                        friendContact.setMobiles(values);
                        // The sort letter is not set on the merged contact here; it is assigned
                        // when the groups are flattened below.
                        friendContact.setStatus(0);

                        if (items1 != null) {
                            items1.add(friendContact);
                        } else {
                            items1 = new ArrayList<FriendContact>();
                            items1.add(friendContact);
                            items.put(itemsSet.get(id).get(0).getSortLetter(), items1);
                        }
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                } finally {
                    IoUtils.closeCursor(cursor);
                }

                // The order of these keys fixes the display order, and a group whose sort letter
                // is not one of these 27 keys is never added to the list.
                String[] keys = new String[]{"A", "B", "C", "D", "E", "F", "G",
                        "H", "I", "J", "K", "L", "M", "N", "O", "P", "Q", "R",
                        "S", "T", "U", "V", "W", "X", "Y", "Z", "#"};

                List<FriendContact> contactsTemp = new ArrayList<FriendContact>();
                for (String key : keys) {
                    List<FriendContact> item = items.get(key);
                    if (item != null && item.isEmpty() == false) {
                        // Example: if A holds 2 contacts and C holds 3, tabPositions becomes A to
                        // 0 and C to 2. The A contacts get section indexes 0 and 1 with section
                        // position 0, and the C contacts get 0, 1 and 2 with section position 2.
                        int groupIndex = contactsTemp.size();
                        tabPositions.put(key, groupIndex);

                        tabs.add(key);

                        for (int k = 0; k < item.size(); k++) {
                            FriendContact fc = item.get(k);
                            fc.setSectionPosition(groupIndex);
                            fc.setSectionIndex(k);
                            fc.setSortLetter(key);
                            contactsTemp.add(fc);
                        }
                    }
                }
                // In normal mode the list is stored only when it has entries, and it is assigned
                // before message 0 is sent so the handler reads it; with no entries the field
                // keeps its previous value.
                if (searchMode == MODE_NORMAL) {
                    if (contactsTemp.size() == 0) {
                        handler.sendMessage(handler.obtainMessage(0, ""));
                    } else {
                        mLetterBar.reset(tabs, tabPositions);
                        FriendInContactActivity.this.contacts = contactsTemp;
                        handler.sendMessage(handler.obtainMessage(0, ""));
                    }
                } else {
                    if (contactsTemp.size() == 0) {
                        String msg = "没有搜索到相关数据";
                        if (!TextUtils.isEmpty(msg)) {
                            searchResults = new ArrayList<>();
                            handler.sendMessage(handler.obtainMessage(1, ""));
                        }
                    } else {
                        handler.sendMessage(handler.obtainMessage(1, ""));
                        searchResults = contactsTemp;
                    }
                }
            }
        }).start();
    }

    /**
     * Loads only when requestPermissions returns true; onRequestPermissionsSuccess performs the
     * same reset and load.
     */
    private void refresh() {
        if (requestPermissions(Manifest.permission.READ_CONTACTS)) {
            searchMode = MODE_NORMAL;
            loadContacts();
        }
    }

    /**
     * Created without a looper argument, so it runs on the thread that built the activity. Only
     * what 0 is acted on: it closes the loading dialog and either fills contactAdapter or shows a
     * not-found toast.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    dismissLoadingDialog();
                    if (contacts == null || contacts.size() == 0) {
                        showToast("没有找到相关数据");
                    } else {
                        contactAdapter.setData(contacts);
                    }
                    break;
            }
        }
    };

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_friend_in_contact);
        // Read before the adapters are built, because both ContactAdapter instances take it.
        type = getIntent().getIntExtra("type", 0);
        mLetterBar.setCallback(new LetterBar.Callback() {
            @Override
            public void onLetterSelected(int section, String letter) {
                // Passes the section value reported by the letter bar straight to setSelection as
                // a list position.
                mListResult.setSelection(section);
            }
        });
        mEtSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Every edit reruns the search on the trimmed text. Clearing the field instead
                // restores the history adapter and hides the clear button and result caption.
                String keyword = mEtSearch.getText().toString().trim();
                if (TextUtils.isEmpty(keyword)) {
                    mBtnClean.setVisibility(View.INVISIBLE);
                    mTvResult.setVisibility(View.GONE);
                    mListHistory.setAdapter(historyAdapter);
                    showToast(R.string.please_input_search_keywords);
                } else {
                    searchMode = MODE_SEARCH;
                    searchContacts(keyword);
                    mBtnClean.setVisibility(View.VISIBLE);
                }
            }
        });
        mEtSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the keyboard's search action is consumed by returning true; other actions
                // return false so their default handling runs.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    String keyword = mEtSearch.getText().toString().trim();
                    if (TextUtils.isEmpty(keyword)) {
                        showToast(R.string.please_input_search_keywords);
                    } else {
                        searchMode = MODE_SEARCH;
                        searchContacts(keyword);
                    }
                    return true;
                }
                return false;
            }
        });
        historyAdapter = new SearchHistoryAdapter(this, "add_friend_from_contact", this);
        mListHistory.setAdapter(historyAdapter);

        contactAdapter = new ContactAdapter(this, type, this);
        mListResult.setAdapter(contactAdapter);

        // All three adapters must exist before refresh, since the load ends in
        // contactAdapter.setData and searches call searchResultAdapter and historyAdapter.
        searchResultAdapter = new ContactAdapter(this, type, this);
        refresh();
    }

    @Override
    public void onRequestPermissionsSuccess(String[] permissions) {
        // Same reset and load as refresh, without the permission check.
        searchMode = MODE_NORMAL;
        loadContacts();
    }

    @OnClick({ R.id.btn_clean, R.id.btn_back, R.id.ll_search})
    public void onViewClicked(View view) {
        // ll_search shows the search page, child 1. btn_back first clears any keyword, which
        // through the text watcher restores the history list; only with an empty field does it
        // return to child 0 and restore the white status bar.
        switch (view.getId()) {
            case R.id.btn_clean:
                mEtSearch.setText("");
                break;
            case R.id.ll_search:
                setStatusBarColor(ContextCompat.getColor(this, R.color.background));
                mViewFlipper.setDisplayedChild(1);
                break;
            case R.id.btn_back:
                if (mEtSearch.getText().length() > 0) {
                    mEtSearch.setText("");
                } else {
                    setStatusBarColor(ContextCompat.getColor(this, R.color.white));
                    mViewFlipper.setDisplayedChild(0);
                }
                break;
        }
    }

    @Override
    public void onHistoryClick(String keyword) {
        // Setting the text fires afterTextChanged, which runs the search for the chosen keyword.
        mEtSearch.setText(keyword);
    }

    @Override
    public void onAction(FriendContact contact) {
        // With several numbers the user picks one in SelectCallDialog, and a single number is
        // returned at once; a contact with no numbers is ignored.
        if (contact.getMobileList().size() > 1) {
            SelectCallDialog dialog = new SelectCallDialog(getActivity(), new SelectCallDialog.SelectCallListener() {
                @Override
                public void onCallSelected(String mobile) {
                    finishWithMobile(mobile);
                }
            });
            dialog.setMobiles(contact.getMobileList());
            showDialogSafety(dialog);
        } else if (!contact.getMobileList().isEmpty()) {
            finishWithMobile(contact.getMobileList().get(0));
        }
    }

    private void ignoreKeyword(String keyword) {}

    /**
     * Opens the picker for a result, and the caller receives the chosen number in the "mobile"
     * extra of the RESULT_OK data.
     */
    public static void start2(Activity activity, int type, int requestCode) {
        Intent intent = new Intent(activity, FriendInContactActivity.class);
        intent.putExtra("type", type);
        activity.startActivityForResult(intent, requestCode);
    }
}
