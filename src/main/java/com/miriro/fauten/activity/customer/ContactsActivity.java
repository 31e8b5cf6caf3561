/*
 * Shows the device's phone contacts grouped by letter, lets the user search them, and either
 * returns one picked contact to the caller or uploads chosen contacts to the server as customers.
 * onCreate wires the views and asks for the contacts permission. loadContacts then reads the
 * contacts provider on a worker thread, merges the numbers of each contact, leaves out any contact
 * that customerStore.hasCustomer reports, and passes the sorted list to uiHandler, which fills the
 * main adapter. In import mode, taps toggle entries in the ContactSelection singleton and the
 * import button uploads them as one batch; the bottom bar uploads every loaded contact in batches
 * of 1000, but only when vipCode contains 7. submitContacts posts each batch, stores the returned
 * customers in CustomerDao, and finishes the screen after the last item of the final batch. The
 * progress and batch counters are shared by the worker threads, uiHandler and the HTTP callbacks,
 * and each import path resets them before sending.
 */
package com.miriro.fauten.activity.customer;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.ContactsContract;
import android.text.Editable;
import android.text.Html;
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

import com.google.gson.Gson;
import com.ixdevo.utils.StringUtils;
import com.ixdevo.utils.crypto.SignUtils;
import com.ixdevo.utils.digest.Md5Utils;
import com.ixdevo.utils.io.IoUtils;
import com.miriro.fauten.R;
import com.miriro.fauten.activity.synergismfollowup.AutoAuthorizationActivity;
import com.miriro.fauten.activity.vip.Serversgoupactivity;
import com.miriro.fauten.adapter.ContactSelectAdapter;
import com.miriro.fauten.adapter.ContactSelectAdapter4;
import com.miriro.fauten.base.BaseActivity;
import com.miriro.fauten.callback.ListCallback;
import com.miriro.fauten.data.ContactSelection;
import com.miriro.fauten.data.UserSession;
import com.miriro.fauten.dialog.ConfirmDialog;
import com.miriro.fauten.fragment.customer.classify.CustomerFragment;
import com.miriro.fauten.fragment.customer.model.Addcustomermodel;
import com.miriro.fauten.database.CustomerDao;
import com.miriro.fauten.pinyin.PinyinUtils;
import com.miriro.fauten.http.HostProvider;
import com.miriro.fauten.http.model.Addallcustommodel;
import com.miriro.fauten.http.model.ContactItem;
import com.miriro.fauten.listener.DebouncedClickListener;
import com.miriro.fauten.view.CleanableEditText;
import com.miriro.fauten.view.LetterBar;
import com.miriro.fauten.view.StatusView;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 从系统联系人选取
 */
public class ContactsActivity extends BaseActivity implements ListCallback {
    private static final String TAG = "ContactsActivity";
    //选择
    public static final int MODE_DEFAULT = 10;
    //导入
    public static final int MODE_IMPORT = 11;
    /**
     * Page indexes of the ViewFlipper: 0 is the contact list and 1 is the search page.
     * STATE_CONTACTS also serves as the uiHandler message code meaning the contact list is ready.
     */
    private static final int STATE_CONTACTS = 0;
    private static final int STATE_SEARCH = 1;
    private ViewFlipper viewFlipper;
    private ListView contactsList;
    private LetterBar letterBar;
    private CleanableEditText searchEditText;
    private ListView searchList;
    private LinearLayout autoAuthorizationLayout;
    /**
     * Index of the page now shown. onBackPressed uses it to leave search before leaving the
     * screen, and updateImportButton uses it to pick which adapter to redraw.
     */
    private int pageState = 0;
    private ContactSelectAdapter contactAdapter;
    private ContactSelectAdapter4 searchAdapter;
    private StatusView statusView;
    /**
     * Letter-sorted contacts built by loadContacts on its worker thread and read on the main
     * thread after uiHandler's message. filterContacts searches this list and the bulk upload
     * sends it.
     */
    List<ContactItem> contacts = new ArrayList<>();
    /**
     * Set in onCreate from vipCode. When true, updateImportButton skips both the 200-contact
     * selection cap and the upgrade prompt.
     */
    boolean isVip = false;
    /**
     * Code read from the "vip" preferences. Besides setting isVip, it controls uploadBatches,
     * which only sends data when the code contains the character 7.
     */
    String vipCode;
    //本地已有客户数
    private int vipLimitUsed = 0;
    private Button importButton;
    final String[] letters = {"A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L",
            "M", "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z", "#"};
    //模式 MODE_IMPORT 是导入模式
    private int mode;
    /**
     * 0 for the initial load and 1 once a search has run. The end of loadContacts' worker thread
     * reads it to decide whether its list goes to contacts or to searchResults.
     */
    private int searchMode = 0;
    //显示底部导入流程
    private LinearLayout addAllLayout;
    /**
     * Trimmed text of the search box, which filterContacts matches as a plain substring.
     */
    private String searchKeyword = "";
    //显示VIP，一键导入
    private TextView addAllText;
    List<ContactItem> searchResults = new ArrayList<>();
    /**
     * Request code used when opening AutoAuthorizationActivity from the authorization button.
     */
    private static final int REQUEST_AUTO_AUTHORIZATION = 1000;
    /**
     * Denominator of every progress text, set to the number of contacts in the running import.
     */
    private int totalCount = 0;
    /**
     * Count of contacts packed with data in the running import, meaning those hasCustomer did not
     * report; it is shown in the progress text.
     */
    private int importedCount = 0;
    /**
     * Count of customers returned by the server and stored locally during the running import.
     */
    private int importSuccessCount = 0;
    /**
     * Items of the current response still waiting to be stored. It is used together with batchDone
     * to spot the very last item.
     */
    private int pendingCount = 0;
    CustomerDao customerStore;
    /**
     * Customer list from the most recent response with code 200.
     */
    private List<Addcustomermodel> customerModels;
    /**
     * batchCount is the number of upload requests the current import makes, and batchDone counts
     * the 200 responses received so far. Once they match, the screen finishes after the last
     * stored item.
     */
    int batchCount = 0;
    int batchDone = 0;
    int lastPosition = -1;
    String lastKeyword = "";
    /**
     * Built during construction on the main thread, so its messages and runnables run on the main
     * looper. Worker threads and OkHttp callbacks route every view change through it. Only the
     * STATE_CONTACTS code is acted on here.
     */
    Handler uiHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == STATE_CONTACTS) {
                dismissLoadingDialog();
                List<ContactItem> loaded = contacts;
                // A missing or empty list leaves the adapter unchanged and only shows a no-data
                // toast.
                if (loaded != null && loaded.size() != 0) {
                    contactAdapter.setData(contacts);
                } else {
                    showToast("没有找到相关数据");
                }
            }
        }
    };

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * On the search page, Back returns to the contact list instead of closing the screen.
     */
    @Override
    public void onBackPressed() {
        if (pageState == STATE_SEARCH) {
            showPage(STATE_CONTACTS);
        } else {
            super.onBackPressed();
        }
    }

    /**
     * Sets up the screen in a fixed order: VIP state and stored customer count first, then views
     * and listeners, then mode-specific wiring, and last the permission request that starts
     * loading. This order ensures the adapters and handler exist before any data arrives.
     */
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_contacts);
        final SharedPreferences preferences = getSharedPreferences("vip", Context.MODE_PRIVATE);
        customerStore = new CustomerDao(this);
        vipCode = preferences.getString("vipcode", "");
        // Any occurrence of 6, 7 or 2 in the stored code counts as VIP; for example, a code of 27
        // qualifies.
        if (vipCode.contains("6") || vipCode.contains("7") || vipCode.contains("2")) {
            isVip = true;
        } else {
            isVip = false;
        }
        // Counted once here. For non-VIP users it sets how many contacts may still be selected,
        // which is 200 minus this count.
        vipLimitUsed = customerStore.countCustomers();
        importButton = findViewById(R.id.btn_import);
        viewFlipper = findViewById(R.id.view_flipper);
        contactsList = findViewById(R.id.lv_contacts);
        letterBar = findViewById(R.id.letter_bar);
        searchEditText = findViewById(R.id.et_search);
        searchList = findViewById(R.id.lv_search);
        autoAuthorizationLayout = findViewById(R.id.ll_auto_authorization);
        addAllLayout = findViewById(R.id.add_alls_linner);
        addAllText = findViewById(R.id.add_alls);
        searchEditText.bindCleanButton(findViewById(R.id.btn_clean));
        // Every edit to the box re-runs the in-memory filter. The keyboard search action below
        // does the same and consumes the key event.
        searchEditText.addTextChangedListener(new SearchTextWatcher());
        searchEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    performSearch();

                    return true;
                }
                return false;
            }
        });
        // The position given is the list index saved in letterSectionMap by loadContacts, so the
        // list jumps to the first contact under that letter.
        letterBar.setCallback(new LetterBar.Callback() {
            @Override
            public void onLetterSelected(int position, String letter) {
                contactsList.setSelection(position);
            }
        });

        // The status view overlays fl_container with a transparent background to show search
        // feedback. Tapping it runs the search again with the current keyword.
        statusView = new StatusView(this);
        statusView.setBackgroundColor(0);
        statusView.bindContainer((FrameLayout) findViewById(R.id.fl_container));
        statusView.setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onSafetyClick(View v) {
                performSearch();
            }
        });
        // MODE_DEFAULT is the picker case: the adapters' add callbacks return the tapped contact
        // to the caller and close the screen.
        mode = getIntent().getIntExtra("mode", MODE_DEFAULT);
        contactAdapter = new ContactSelectAdapter(this, mode, new ContactSelectAdapter.ContactAddListener() {
            @Override
            public void onAdd(ContactItem model) {
                returnSelectedContact(model);
            }
        });

        contactsList.setAdapter(contactAdapter);
        searchAdapter = new ContactSelectAdapter4(this, mode, new ContactSelectAdapter4.OnContactAddListener() {

            @Override
            public void onContactAdd(ContactItem model) {
                returnSelectedContact(model);
            }
        });
        searchList.setAdapter(searchAdapter);

        // One SafeClickHandler serves the search entry, back, authorization and import buttons,
        // dispatching by view id.
        SafeClickHandler guard = new SafeClickHandler();
        findViewById(R.id.ll_search).setOnClickListener(guard);
        findViewById(R.id.btn_back).setOnClickListener(guard);
        findViewById(R.id.btn_set_authorization).setOnClickListener(guard);
        // The bottom bar asks for confirmation first. Confirming starts uploadBatches on a new
        // thread, because it does a database lookup per contact and may build several batches. The
        // cancel button does nothing here.
        addAllLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ConfirmDialog confirmDialog = new ConfirmDialog(getActivity(), new ConfirmDialog.ConfirmListener() {
                    @Override
                    public void onLeftBtnClick(View view) {

                    }

                    @Override
                    public void onRightBtnClick(View view) {
                        // With no loaded contacts there is nothing to send, so only a toast is
                        // shown.
                        if (contacts.size() != 0) {
                            showLoadingDialognum("数据导入中" + importedCount + "/" + totalCount);
                            new Thread(new Runnable() {
                                @Override
                                public void run() {
                                    uploadBatches();
                                }
                            }).start();
                        } else {
                            showToast("无可导入数据");
                        }
                    }
                });
                confirmDialog.setContent(Html.fromHtml(getString(R.string.h_to_vip13)));
                confirmDialog.setLeftText(R.string.cancel);
                confirmDialog.setRightText(R.string.confirm);
                showDialogSafety(confirmDialog);
            }
        });
        // In import mode, list rows toggle a selection instead of returning a contact. The
        // singleton selection is cleared first so picks from an earlier screen do not carry over.
        if (mode == ContactsActivity.MODE_IMPORT) {
            ContactSelection.getInstance().clear();
            importButton.setVisibility(View.VISIBLE);
            addAllLayout.setVisibility(View.VISIBLE);
            importButton.setOnClickListener(guard);
            contactsList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    ContactItem item = (ContactItem) contactAdapter.getItem(position);
                    updateImportButton(item);
                }
            });
            searchList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    ContactItem item = (ContactItem) searchAdapter.getItem(position);
                    updateImportButton(item);
                }
            });
        }
        // Starts on the contact list. Loading begins here if requestPermissions returns true, and
        // otherwise from onRequestPermissionsSuccess.
        showPage(0);
        requestContactsPermission();
    }

    @Override
    protected void onDestroy() {
        // ContactSelection is a singleton that outlives this activity, so it is cleared on
        // destroy.
        ContactSelection.getInstance().clear();
        super.onDestroy();
    }

    /**
     * Permission granted later: load the full list rather than search results.
     */
    @Override
    public void onRequestPermissionsSuccess(String[] permissions) {
        searchMode = 0;
        loadContacts();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
    }

    /**
     * Toggles one contact in the shared selection and updates the import button. VIP users toggle
     * without limit. For other users the cap is left = 200 minus stored customers. With no room
     * left, an upgrade dialog appears and nothing changes. Otherwise a new pick is refused with a
     * toast once the selection holds left items, while removing a pick still works. For example,
     * 180 stored customers give left = 20: with 20 chosen, tapping a new row shows the limit
     * toast, and tapping a chosen row drops the count to 19.
     */
    private void updateImportButton(ContactItem model) {
        if (model == null) {
            return;
        }
        ContactSelection s = ContactSelection.getInstance();
        int chosen = s.getCount();
        int left = 200 - vipLimitUsed;
        if (isVip) {
            int after = s.toggle(model);
            // toggle returns the selection size after the change. A size of 0 restores the plain
            // black label; any other count is shown in red.
            if (after == 0) {
                importButton.setText(R.string.import_str);
                importButton.setTextColor(getResources().getColor(R.color.t_black));
            } else {
                importButton.setText(getString(R.string.f_import, after));
                importButton.setTextColor(getResources().getColor(R.color.t_red));
            }
            // Only the adapter of the visible page is redrawn, so that its check marks match the
            // selection.
            if (pageState == STATE_SEARCH) {
                searchAdapter.notifyDataSetChanged();
            } else {
                contactAdapter.notifyDataSetChanged();
            }
        } else if (left <= 0) {
            ConfirmDialog confirmDialog = new ConfirmDialog(getActivity(), new ConfirmDialog.ConfirmListener() {
                @Override
                public void onLeftBtnClick(View view) {

                }

                @Override
                public void onRightBtnClick(View view) {
                    startActivity(Serversgoupactivity.class);
                }
            });
            confirmDialog.setContent(Html.fromHtml(getString(R.string.h_to_vip)));
            confirmDialog.setLeftText(R.string.cancel_novip);
            confirmDialog.setRightText(R.string.geo_vip);
            showDialogSafety(confirmDialog);
        }else if (!s.isSelected(model.getTid()) && chosen == left) {
            showToast("你的批量导入上限为" + left + "个");
        } else {
            int after = s.toggle(model);
            if (after == 0) {
                importButton.setText(R.string.import_str);
                importButton.setTextColor(getResources().getColor(R.color.t_black));
            } else {
                importButton.setText(getString(R.string.f_import, after));
                importButton.setTextColor(getResources().getColor(R.color.t_red));
            }
            if (pageState == STATE_SEARCH) {
                searchAdapter.notifyDataSetChanged();
            } else {
                contactAdapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Keeps search results in step with the box. An empty box clears the results and hides the
     * status view; any other text clears the old results and filters again.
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
            // showPage(STATE_SEARCH) sets the text to empty, which lands here and wipes results
            // from a previous search.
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
     * Shows the no-data icon with the search failure message, adding the tips line only when tips
     * is non-empty.
     */
    private void showSearchError(String tips) {
        statusView.reset();
        statusView.setIcon(R.drawable.ic_no_data);
        statusView.setMessage(R.string.search_contacts_fail);
        if (!TextUtils.isEmpty(tips)) {
            statusView.setTips(tips);
        }
        statusView.show();
    }

    //批量上传联系人
    private void uploadBatches() {
        // Uploads every loaded contact on the calling worker thread. Only codes containing 7
        // upload: they reset the counters and send contacts in slices of 1000, each slice through
        // its own submitContacts call. Responses therefore come back independently and are counted
        // by batchDone. Any other code closes the loading dialog and shows an upgrade dialog on
        // the main thread instead.
        totalCount = contacts.size();
        if (vipCode.contains("7")) {
            importedCount = 0;
            importSuccessCount = 0;
            pendingCount = 0;
            batchCount = 0;
            batchDone = 0;
            // 每批 1000 条，向上取整得到批次数
            if ((double) contacts.size() / 1000 > contacts.size() / 1000) {
                // For example, 2500 contacts give 2.5 > 2, so 3 batches. Exactly 2000 give 2.0,
                // which is not greater than 2, so 2 batches.
                batchCount = contacts.size() / 1000 + 1;
            } else {
                batchCount = contacts.size() / 1000;
            }
            for (int b = 0; b < batchCount; b++) {
                JSONArray customerArray = new JSONArray();
                JSONArray contactArray = new JSONArray();
                // The inner loop always tries 1000 indexes. In the last batch, indexes past the
                // end of contacts throw and are swallowed by the outer catch, so that batch holds
                // only the remaining contacts.
                for (int j = 0; j < 1000; j++) {
                    try {
                        ContactItem item = contacts.get((b * 1000) + j);
                        String str = "";
                        try {
                            List<String> mobile = item.getMobile();
                            JSONArray mobileArray = new JSONArray();
                            for (String mobileStr : mobile) {
                                mobileArray.put(mobileStr);
                                str += mobileStr + ",";
                            }
                            JSONObject customerJson = new JSONObject();
                            JSONObject contactJson = new JSONObject();
                            // Drops the trailing comma to get the lookup key; for example, numbers
                            // 111 and 222 give "111,222," and then "111,222". loadContacts only
                            // builds contacts with at least one number, so str is not empty for
                            // those items.
                            String s = str.substring(0, str.length() - 1);
                            boolean hasCustomer;
                            hasCustomer = customerStore.hasCustomer(s);
                            // Contacts that hasCustomer reports still add an empty object to each
                            // array, so both arrays keep one entry per contact. Only new contacts
                            // carry data and raise importedCount.
                            if (!hasCustomer) {
                                // The customer object maps the contact's name to its number array
                                // and adds "tid", e.g. {"<name>":["111","222"],"tid":5}. The phone
                                // field of the contact object keeps the trailing comma.
                                customerJson.put(item.getName(), mobileArray);
                                customerJson.put("tid", item.getTid());
                                contactJson.put("name", item.getName());
                                contactJson.put("phone", str);
                                importedCount++;
                                // Posted because this runs off the main thread. importedCount is
                                // read when the runnable runs, so the text can show a later count.
                                uiHandler.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        showLoadingDialognum("数据处理中请耐心等待" + importedCount + "/" + totalCount);
                                    }
                                });
                            }
                            customerArray.put(customerJson);
                            contactArray.put(contactJson);
                        } catch (JSONException ignored) {
                        }
                    } catch (Exception e) {
                    }
                }
                // Each call enqueues its request and returns at once, so the loop does not wait
                // for earlier batches to finish.
                submitContacts(customerArray, contactArray);
            }
        } else {
            // Closes the loading dialog opened by the confirm button before the upgrade prompt.
            // The customer list is marked for refresh whether or not the user upgrades.
            dismissLoadingDialog();
            uiHandler.post(new Runnable() {
                @Override
                public void run() {
                    ConfirmDialog confirmDialog = new ConfirmDialog(getActivity(), new ConfirmDialog.ConfirmListener() {
                        @Override
                        public void onLeftBtnClick(View view) {
                            // Declining refreshes the customer list and leaves the screen. The
                            // right button opens the upgrade screen and keeps this one open.
                            CustomerFragment.setForceRefresh();
                            finish();

                        }

                        @Override
                        public void onRightBtnClick(View view) {
                            startActivity(Serversgoupactivity.class);
                        }
                    });
                    confirmDialog.setContent(Html.fromHtml(getString(R.string.h_to_vip10)));
                    confirmDialog.setLeftText(R.string.cancel_novip);
                    confirmDialog.setRightText(R.string.geo_vip);
                    CustomerFragment.setForceRefresh();
                    showDialogSafety(confirmDialog);
                }
            });
        }
    }

    /**
     * Subclass of DebouncedClickListener that dispatches by view id and ignores ids it does not
     * list.
     */
    private class SafeClickHandler extends DebouncedClickListener {

        @Override
        public void onSafetyClick(View view) {
            switch (view.getId()) {
                case R.id.ll_search:
                    showPage(STATE_SEARCH);
                    break;
                case R.id.btn_back:
                    showPage(STATE_CONTACTS);
                    break;
                case R.id.btn_set_authorization:
                    // Opens the authorization screen with REQUEST_AUTO_AUTHORIZATION;
                    // onActivityResult adds nothing beyond the superclass call.
                    startActivityForResult(AutoAuthorizationActivity.class, REQUEST_AUTO_AUTHORIZATION);
                    break;
                case R.id.btn_import:
                    importSelected();
                    break;
                default:
                    break;
            }
        }
    }

    //请求联系人权限
    private void requestContactsPermission() {
        // When requestPermissions returns true, the full list loads at once;
        // onRequestPermissionsSuccess loads it as well.
        if (requestPermissions(Manifest.permission.READ_CONTACTS)) {
            searchMode = 0;
            loadContacts();
        }
    }

    /**
     * Uploads the current selection as a single batch. Because batchCount is 1, the first
     * successful response can finish the screen. The JSON is built on the main thread, with one
     * hasCustomer lookup per selected contact, in the same shape uploadBatches builds. An empty
     * selection only shows a toast.
     */
    private void importSelected() {
        ContactSelection sel = ContactSelection.getInstance();
        if (sel.getCount() == 0) {
            showToast("请选择要导入的客户");
            return;
        }
        importedCount = 0;
        importSuccessCount = 0;
        pendingCount = 0;
        batchCount = 1;
        batchDone = 0;
        showLoadingDialog();
        List<ContactItem> selectedItems = sel.getSelectedItems();
        totalCount = selectedItems.size();
        JSONArray customerArray = new JSONArray();
        JSONArray contactArray = new JSONArray();
        for (ContactItem item : selectedItems) {
            try {
                List<String> mobile = item.getMobile();
                JSONArray mobileArray = new JSONArray();
                String str = "";
                for (String mobileStr : mobile) {
                    mobileArray.put(mobileStr);
                    str += mobileStr + ",";
                }
                JSONObject customerJson = new JSONObject();
                JSONObject contactJson = new JSONObject();
                String s = str.substring(0, str.length() - 1);
                boolean hasCustomer;
                hasCustomer = customerStore.hasCustomer(s);
                if (!hasCustomer) {
                    customerJson.put(item.getName(), mobileArray);
                    customerJson.put("tid", item.getTid());
                    contactJson.put("name", item.getName());
                    contactJson.put("phone", str);
                    uiHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            // importedCount is printed first and then incremented inside the
                            // posted runnable. For 3 new contacts the texts read 0/3, 1/3 and 2/3,
                            // and the submitting text posted next by submitContacts then shows
                            // 3/3.
                            showLoadingDialognum("数据处理中" + importedCount++ + "/" + totalCount);
                        }
                    });
                }
                customerArray.put(customerJson);
                contactArray.put(contactJson);
            } catch (JSONException ignored) {
            }
        }
        submitContacts(customerArray, contactArray);
    }

    /**
     * Runs only with a non-empty trimmed keyword. The search filters the already loaded list in
     * memory rather than querying the provider again.
     */
    private void performSearch() {
        searchKeyword = searchEditText.getText().toString().trim();
        if (TextUtils.isEmpty(searchKeyword)) {
            showToast(R.string.please_input_search_keywords);
        } else {
            searchMode = 1;
            filterContacts();
        }
    }

    /**
     * Shows a loading dialog and rebuilds the list on a new thread. Each phone row is cleaned and
     * grouped by contact id, then merged into one item per contact with all its numbers and
     * filtered through customerStore. The items are bucketed by letter tab and flattened in A–Z
     * then # order, with section indexes for the letter bar. The result goes to contacts or
     * searchResults depending on searchMode.
     */
    private void loadContacts() {
        showLoadingDialogs("");
        customerStore = new CustomerDao(this);
        new Thread(new Runnable() {
            @Override
            public void run() {
                Long curTime = System.currentTimeMillis();
                List<ContactItem> contactItemList = new ArrayList<>();
                Map<String, String> contactMap = new HashMap<>();
                Map<Integer, List<ContactItem>> contactIdMap = new HashMap<>();
                Map<String, List<ContactItem>> letterMap = new HashMap<>();
                List<String> tabs = new ArrayList<>();
                HashMap<String, Integer> letterSectionMap = new HashMap<>();
                Cursor cursor = null;
                try {
                    // Phone.CONTENT_URI yields one row per phone number, so a contact with two
                    // numbers appears twice with the same CONTACT_ID. The column indexes read
                    // below follow this projection order.
                    String[] projection = new String[]{
                            ContactsContract.CommonDataKinds.Phone.CONTACT_ID,
                            ContactsContract.CommonDataKinds.Phone.NUMBER,
                            ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME};
                    cursor = getContentResolver().query(
                            ContactsContract.CommonDataKinds.Phone.CONTENT_URI, projection, null, null, null);
                    while (cursor != null && cursor.moveToNext()) {
                        int id = cursor.getInt(0);
                        String name = cursor.getString(2);
                        String phone = cursor.getString(1);
                        // p removes every non-digit from a number; for example, "(010) 555-0100"
                        // becomes "0105550100". p2 removes ASCII and full-width punctuation from a
                        // name.
                        Pattern p = Pattern.compile("[^0-9]");
                        Pattern p2 = Pattern.compile("[-`~!@#$%^&*()+=|{}':;',\\[\\].<>/?~！@#￥%……&*（）——+|{}【】‘；：”“’。，、？_]");
                        //姓名为空 或手机为空 处理
                        if (TextUtils.isEmpty(name)) {
                            // A row is skipped when its name is empty, its name is only
                            // punctuation, its number is empty, or its number has no digits.
                            continue;
                        }
                        Matcher m2 = p2.matcher(name);
                        String name2 = m2.replaceAll("").trim();
                        if (TextUtils.isEmpty(name2)) {
                            continue;
                        }
                        if (TextUtils.isEmpty(phone)) {
                            continue;
                        }
                        Matcher matcher = p.matcher(phone);
                        String mobile = matcher.replaceAll("").trim();
                        if (TextUtils.isEmpty(mobile)) {
                            continue;
                        }
                        // The tab letter comes from the initial of the cleaned name's pinyin.
                        String pinYin = PinyinUtils.getPinyinInitial(name2);
                        String tab2 = PinyinUtils.getFirstLetterOrHash(pinYin);
                        // First pass: each row becomes an item holding one number, collected under
                        // its contact id.
                        List<ContactItem> l = contactIdMap.get(id);
                        ContactItem contactItem = new ContactItem();
                        contactItem.setFirstName(name2.substring(0, 1).toUpperCase());
                        contactItem.setTab(tab2);
                        contactItem.setMobileStr(mobile);
                        contactItem.setName(name2);
                        if (l != null) {
                            l.add(contactItem);
                        } else {
                            l = new ArrayList<>();
                            l.add(contactItem);
                            contactIdMap.put(id, l);
                        }
                    }
                    // Second pass: one merged item per contact id, with name and tab taken from
                    // its first row. HashMap order, not cursor order, decides the tid values. tid
                    // rises for every id, skipped ones included, so within one load tids are
                    // unique but may have gaps.
                    Iterator<Integer> it = contactIdMap.keySet().iterator();
                    int tid = 0;
                    while (it.hasNext()) {
                        int contactId = it.next();
                        List<String> mobile = new ArrayList<String>();
                        Iterator<ContactItem> it2 = contactIdMap.get(contactId).iterator();
                        String joinedMobiles = "";
                        while (it2.hasNext()) {
                            ContactItem contactItem = it2.next();
                            mobile.add(contactItem.getMobileStr());
                            joinedMobiles += contactItem.getMobileStr() + ",";
                        }
                        if (!mobile.isEmpty()) {
                            // The key is the comma-joined numbers without the trailing comma, the
                            // same format the import methods use. Contacts that hasCustomer
                            // reports are left out of the list.
                            boolean hasCustomer = customerStore.hasCustomer(joinedMobiles.toString().substring(0, joinedMobiles.length() - 1));
                            if (!hasCustomer) {
                                List<ContactItem> l = letterMap.get(contactIdMap.get(contactId).get(0).getTab());
                                ContactItem contactItem2 = new ContactItem();
                                contactItem2.setName(contactIdMap.get(contactId).get(0).getName());
                                contactItem2.setFirstName(contactIdMap.get(contactId).get(0).getName().substring(0, 1));
                                contactItem2.setMobile(mobile);
                                contactItem2.setTid(tid);
                                if (l != null) {
                                    l.add(contactItem2);
                                } else {
                                    l = new ArrayList<>();
                                    l.add(contactItem2);
                                    letterMap.put(contactIdMap.get(contactId).get(0).getTab(), l);
                                }
                            }
                        }
                        tid++;
                    }
                } catch (Exception e) {
                    // Any failure stops reading but keeps whatever was grouped so far. The cursor
                    // is closed in finally either way.
                    e.printStackTrace();
                } finally {
                    IoUtils.closeCursor(cursor);
                }
                // Only these 27 tab keys are read from letterMap, so an item whose tab is none of
                // them is not listed. Letters with no contacts are skipped.
                String[] tabs2 = {"A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L", "M", "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z", "#"};
                List<ContactItem> content = new ArrayList<>();
                for (String tab : tabs2) {
                    List<ContactItem> list = letterMap.get(tab);
                    if (list == null || list.isEmpty()) {
                        continue;
                    }
                    // section is the list index of the letter's first item. For example, 3
                    // contacts under A and 2 under C give A→0 and C→3, and the C items get index 3
                    // with tabIndex 0 and 1.
                    int section = content.size();
                    letterSectionMap.put(tab, section);
                    tabs.add(tab);
                    for (int i = 0; i < list.size(); i++) {
                        ContactItem item = list.get(i);
                        item.setIndex(section);
                        item.setTabIndex(i);
                        item.setTab(tab);
                        content.add(item);
                    }
                }
                Long endTime = System.currentTimeMillis();
                // The letter bar reset is posted before the message, so it runs first on the main
                // thread. contacts is replaced before the message is sent. An empty result still
                // sends the message, so the handler shows the no-data toast.
                if (searchMode == 0) {
                    if (content.size() == 0) {
                        uiHandler.sendMessage(uiHandler.obtainMessage(STATE_CONTACTS, ""));
                    } else {
                        uiHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                letterBar.reset(tabs, letterSectionMap);
                            }
                        });
                        contacts = content;
                        uiHandler.sendMessage(uiHandler.obtainMessage(STATE_CONTACTS, ""));
                    }
                } else {
                    // Search-mode result: when nothing is found the status view is set to the
                    // failure state, and searchResults is replaced either way. The literal tested
                    // below is non-empty, so that block always runs.
                    if (content.size() == 0) {
                        uiHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                statusView.reset();
                                statusView.setIcon(R.drawable.ic_no_data);
                                statusView.setMessage(R.string.search_contacts_fail);
                            }
                        });
                        if (!TextUtils.isEmpty("没有搜索到相关数据")) {
                            searchResults = new ArrayList<>();
                            uiHandler.sendMessage(uiHandler.obtainMessage(STATE_SEARCH, ""));
                        }
                    } else {
                        searchResults = content;
                        uiHandler.sendMessage(uiHandler.obtainMessage(STATE_SEARCH, ""));
                    }
                }
            }
        }).start();
    }

    /**
     * Rebuilds searchResults from contacts, keeping items whose name or comma-joined numbers
     * contain the keyword as a case-sensitive substring; for example, 555 matches a contact with
     * number 0105550100. Contacts that loadContacts left out cannot be found here.
     */
    private void filterContacts() {
        searchResults = new ArrayList<>();
        for (ContactItem item : contacts) {
            String str = "";
            for (int i = 0; i < item.getMobile().size(); i++) {
                str += item.getMobile().get(i) + ",";
            }
            if (!item.getName().contains(searchKeyword)) {
                if (!str.contains(searchKeyword)) {
                    continue;
                }
            }
            searchResults.add(item);
        }
        // With no matches, the status view shows the no-results tips and the adapter keeps
        // whatever it held. On text edits, the watcher has already cleared that content.
        if (searchResults == null || searchResults.size() == 0) {
            statusView.setTips("没有搜索到相关数据");
            statusView.show();
        } else {
            searchAdapter.setData(searchResults);
            statusView.dismiss();
        }
    }

    /**
     * Returns the contact to the caller as the "model" extra with RESULT_OK and closes the screen.
     * Since putExtra accepts it, ContactItem is Serializable or Parcelable.
     */
    private void returnSelectedContact(ContactItem contactItem) {
        Intent intent = new Intent();
        intent.putExtra("model", contactItem);
        setResult(RESULT_OK, intent);
        finish();
    }

    /**
     * Builds the customer JSON for a single contact the same way uploadBatches does, raising
     * importedCount and posting progress for a new contact. A contact that hasCustomer reports
     * yields an array with one empty object.
     */
    private JSONArray buildJsonForItem(ContactItem item) {
        JSONArray customerArray = new JSONArray();
        JSONArray contactArray = new JSONArray();
        try {
            List<String> mobile = item.getMobile();
            JSONArray mobileArray = new JSONArray();
            String str = "";
            for (String mobileStr : mobile) {
                mobileArray.put(mobileStr);
                str += mobileStr + ",";
            }
            JSONObject customerJson = new JSONObject();
            JSONObject contactJson = new JSONObject();
            String s = str.substring(0, str.length() - 1);
            boolean hasCustomer;
            hasCustomer = customerStore.hasCustomer(s);
            if (!hasCustomer) {
                customerJson.put(item.getName(), mobileArray);
                customerJson.put("tid", item.getTid());
                contactJson.put("name", item.getName());
                contactJson.put("phone", str);
                importedCount++;
                uiHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        showLoadingDialognum("数据处理中请耐心等待" + importedCount + "/" + totalCount);
                    }
                });
            }
            customerArray.put(customerJson);
            contactArray.put(contactJson);
        } catch (JSONException ignored) {
        }
        return customerArray;
    }

    // 提交联系人
    private void submitContacts(JSONArray countJson, JSONArray contactJson) {
        // Sends one batch and handles its reply on an OkHttp thread. Code 403 shows an upgrade
        // prompt. Code 200 stores each returned customer and finishes the screen after the last
        // item of the final batch. Any other code, a network failure or a parse error shows an
        // import failure toast and closes the loading dialog.
        uiHandler.post(new Runnable() {
            @Override
            public void run() {
                showLoadingDialognum("数据提交中请耐心等待" + importedCount + "/" + totalCount);
            }
        });
        // The customer array is sent as hex text. The signature is SignUtils over
        // md5(md5("content=<hex>&timestamp=<seconds>" + token)), with the token appended directly
        // after the timestamp and no separator. The timestamp is in seconds.
        String content = StringUtils.toHex(countJson.toString());
        // Whole seconds since the epoch; for example, 12345678 ms becomes 12345.
        long timestamp = System.currentTimeMillis() / 1000;
        String data = "content=" + content + "&timestamp=" + timestamp + UserSession.getInstance().getToken();
        FormBody.Builder formBuilder = new FormBody.Builder();
        formBuilder.add("content", content);
        formBuilder.add("timestamp", String.valueOf(timestamp));
        formBuilder.add("sign", SignUtils.encode(Md5Utils.md5(Md5Utils.md5(data))));
        // A fresh client is built for each batch, with 600-second connect, read and write
        // timeouts.
        OkHttpClient httpClient = new OkHttpClient.Builder()
                .connectTimeout(600, TimeUnit.SECONDS)
                .readTimeout(600, TimeUnit.SECONDS)
                .writeTimeout(600, TimeUnit.SECONDS)
                .build();
        // The token goes both into this header and, through data, into the signature.
        Request request = new Request.Builder()
                .addHeader("token", UserSession.getInstance().getToken())
                .url(HostProvider.getHost() + "/api/v1/client/addressInclude")
                .post(formBuilder.build())
                .build();
        Call call = httpClient.newCall(request);
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                uiHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        showToast("导入失败");
                        dismissLoadingDialog();
                    }
                });
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // The body can be read only once, so it is kept as a string for logging and
                // parsing. An empty body makes Gson return null; the getCode call then throws, and
                // the catch reports failure.
                String json = response.body().string();
                Log.d("ContactsActivity", "onResponse:" + json);
                Gson gson = new Gson();
                try {
                    Addallcustommodel result = gson.fromJson(json, Addallcustommodel.class);
                    if (result.getCode() == 403) {
                        uiHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                ConfirmDialog confirmDialog = new ConfirmDialog(getActivity(), new ConfirmDialog.ConfirmListener() {
                                    @Override
                                    public void onLeftBtnClick(View view) {
                                        CustomerFragment.setForceRefresh();
                                        finish();
                                    }

                                    @Override
                                    public void onRightBtnClick(View view) {
                                        startActivity(Serversgoupactivity.class);
                                    }
                                });
                                confirmDialog.setContent(Html.fromHtml(getString(R.string.h_to_vip1)));
                                confirmDialog.setLeftText(R.string.cancel_novip);
                                confirmDialog.setRightText(R.string.geo_vip);
                                showDialogSafety(confirmDialog);
                            }
                        });
                    } else if (result.getCode() == 200) {
                        Log.e(TAG, "onResponse: 数据获取成功" + result.getData().size());
                        customerModels = result.getData();
                        // Locked on the activity so that responses of concurrent batches update
                        // the shared counters one at a time.
                        synchronized (ContactsActivity.this) {
                        batchDone++;
                        // Raised by the batch size so that the per-item decrement below reaches
                        // zero at the last item; with 3 items it goes 3, 2, 1, 0.
                        pendingCount += result.getData().size();
                        for (int i = 0; i < result.getData().size(); i++) {
                            final int shuzu = i;
                            pendingCount--;
                            importSuccessCount++;
                            // Each customer is inserted on this callback thread, while its numbers
                            // are saved on a separate thread per item. shuzu fixes the index used
                            // by that thread.
                            customerStore.insertCustomer(result.getData().get(i));
                            new Thread(new Runnable() {
                                @Override
                                public void run() {
                                    customerStore.saveContactMobiles(result.getData().get(shuzu).getName(), result.getData().get(shuzu).getMobile());
                                }
                            }).start();
                            uiHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    // Progress counts stored customers against totalCount, so
                                    // contacts that were already customers never add to it.
                                    showLoadingDialognum("数据导入中" + importSuccessCount + "/" + totalCount);
                                }
                            });
                            // Within a batch, pendingCount after item i equals size − i − 1, so
                            // this check passes only at the last item of the final batch's loop.
                            if (batchDone == batchCount && pendingCount == 0) {
                                // A toast needs the main thread; this callback runs on OkHttp's.
                                uiHandler.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        dismissLoadingDialog();
                                        showToast("导入成功");
                                        // RESULT_OK without data tells the caller an import
                                        // happened, and setForceRefresh marks the customer list to
                                        // reload.
                                        setResult(RESULT_OK);
                                        CustomerFragment.setForceRefresh();
                                        finish();
                                    }
                                });
                            }
                        }
                        }
                    } else {
                        uiHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                dismissLoadingDialog();
                                showToast("导入失败");
                            }
                        });
                    }
                } catch (Exception ignored) {
                    // Gson errors and any other exception during handling, including from the
                    // database calls, end here with the same failure toast.
                    uiHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            dismissLoadingDialog();
                            showToast("导入失败");
                        }
                    });
                }
            }
        });
    }

    @Override
    public void success(ArrayList<HashMap<String, String>> task) {

    }

    @Override
    public void showErrorInfo() {

    }

    /**
     * Switches the flipper to index and keeps pageState in step. The list page redraws the list
     * adapter, ignoring any error, and hides the keyboard using the decor view's token. The search
     * page calls onRestart, focuses the box, shows the keyboard and empties the box, which makes
     * the text watcher clear earlier results.
     */
    private void showPage(int index) {
        pageState = index;
        Log.d("PAGHRE", "" + index);
        viewFlipper.setDisplayedChild(pageState);
        if (index == 0) {
            try {
                contactAdapter.notifyDataSetChanged();
            } catch (Exception e) {

            }
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            View view = getWindow().peekDecorView();
            if (view != null) {
                imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
            }
        } else {
            onRestart();
            searchEditText.requestFocus();
            InputMethodManager mInputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            mInputMethodManager.showSoftInput(searchEditText, InputMethodManager.SHOW_IMPLICIT);
            searchEditText.setText("");
        }
    }
}
