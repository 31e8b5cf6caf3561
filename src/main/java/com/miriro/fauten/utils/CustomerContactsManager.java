/*
 * Builds the same A to Z and # grouped list from customers queried through CustomerDao and reports
 * it through CustomerCallback. A load runs on a new thread, turns each CustomerItem into a
 * ContactItem by splitting its comma-joined numbers, groups the items by their stored tab and
 * keeps the full list in allContacts. searchContacts then filters that in-memory list on the
 * caller's thread instead of querying again. Results from a load are delivered from the worker
 * thread.
 */
package com.miriro.fauten.utils;

import android.app.Activity;
import android.os.AsyncTask;
import android.util.Log;

import androidx.annotation.NonNull;

import com.ixdevo.utils.PermissionUtils;
import com.miriro.fauten.R;
import com.miriro.fauten.callback.ListCallback;
import com.miriro.fauten.data.AppSettings;
import com.miriro.fauten.database.CustomerDao;
import com.miriro.fauten.http.model.ContactItem;
import com.miriro.fauten.http.model.ContactResult;
import com.miriro.fauten.http.model.CustomerItem;
import com.miriro.fauten.http.model.CustomerResults;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.Executors;

public class CustomerContactsManager implements ListCallback {
    private static final String TAG = "ContactsManagers";
    final String[] indexLetters = {"A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L", "M", "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z", "#"};
    /**
     * Recreated on every load, with this manager as its ListCallback.
     */
    CustomerDao uploader;
    /**
     * The last non-empty full-mode result; searches filter it and find nothing until a load has
     * filled it.
     */
    List<ContactItem> allContacts;
    /**
     * Rebuilt on every search.
     */
    List<ContactItem> filteredContacts;
    private Activity activity;
    private CustomerCallback callback;
    private int mode = 0;
    private String keyword = "";

    public CustomerContactsManager(@NonNull Activity activity, @NonNull CustomerCallback callback) {
        this.activity = activity;
        this.callback = callback;
    }

    private void markUploaded() {
        AppSettings.getInstance().putBoolean("contacts_had_upload", true);
    }

    /**
     * The DAO query and grouping run on a new thread, so every callback below is made from that
     * thread.
     */
    private void loadContacts() {
        uploader = new CustomerDao(this);

        new Thread(new Runnable() {
            @Override
            public void run() {
                CustomerResults customerResults = uploader.queryCustomers("");

                HashMap<String, List<ContactItem>> contactMap = new HashMap<>();
                List<String> tabs = new ArrayList<>();
                HashMap<String, Integer> tabPosMap = new HashMap<>();
                // Tid counter; in search mode only keyword matches advance it.
                int index = 0;
                for (CustomerItem item : customerResults.getCustomers()) {
                    if (mode == 0) {
                        List<ContactItem> itemList = contactMap.get(item.getTab());
                        ContactItem contactItem = new ContactItem();
                        contactItem.setFirstName(item.getFirstName());

                        List<String> list = new ArrayList<String>();
                        // Splits the stored numbers on commas, so "123,456" becomes two entries
                        // and a string without a comma gives one.
                        String[] mobiles = item.getMobile().split(",");
                        for (int i = 0; i < mobiles.length; i++) {
                            list.add(mobiles[i]);
                        }
                        contactItem.setMobile(list);
                        contactItem.setName(item.getName());
                        contactItem.setTid(index);
                        contactItem.setUid(item.getCid());
                        contactItem.setTab(item.getTab());
                        // Joined as duty/company, for example "Manager/Acme", which filterContacts
                        // also searches; the search branch below leaves it unset.
                        contactItem.setCompanyduty(item.getDuty() + "/" + item.getCompany());
                        if (itemList != null) {
                            itemList.add(contactItem);
                        } else {
                            itemList = new ArrayList<>();
                            itemList.add(contactItem);
                            contactMap.put(item.getTab(), itemList);
                        }
                    } else {
                        // Keeps a customer only when its name or raw number string contains the
                        // keyword.
                        if (!item.getName().contains(keyword) && !item.getMobile().contains(keyword)) {
                            continue;
                        }
                        List<ContactItem> itemList = contactMap.get(item.getTab());
                        ContactItem contactItem = new ContactItem();
                        contactItem.setFirstName(item.getFirstName());

                        List<String> list = new ArrayList<String>();
                        String[] mobiles = item.getMobile().split(",");
                        for (int i = 0; i < mobiles.length; i++) {
                            list.add(mobiles[i]);
                        }
                        contactItem.setMobile(list);
                        contactItem.setName(item.getName());
                        contactItem.setTid(index);
                        contactItem.setUid(item.getCid());
                        contactItem.setTab(item.getTab());
                        if (itemList != null) {
                            itemList.add(contactItem);
                        } else {
                            itemList = new ArrayList<>();
                            itemList.add(contactItem);
                            contactMap.put(item.getTab(), itemList);
                        }
                    }
                    index++;
                }

                final String[] INDEXLETTERS = {"A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L", "M", "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z", "#"};
                List<ContactItem> items = new ArrayList<>();
                // Emits buckets in A to Z then # order, so a customer whose tab is outside this
                // set is dropped; each item gets its tab's start position and its place within the
                // tab, just as in ContactsManager.
                for (String tab : INDEXLETTERS) {
                    List<ContactItem> list = contactMap.get(tab);
                    if (list != null && !list.isEmpty()) {
                        int tabIndex = 0;
                        index = items.size();
                        tabPosMap.put(tab, index);
                        tabs.add(tab);
                        for (ContactItem contactItem : list) {
                            contactItem.setIndex(index);
                            contactItem.setTabIndex(tabIndex++);
                            contactItem.setTab(tab);
                            items.add(contactItem);
                        }
                    }
                }

                // The dialog is dismissed before any outcome, including an empty one.
                callback.onDismissLoadingDialog();
                if (mode == 0) {
                    if (items.size() == 0) {
                        callback.showError("没有找到相关数据");
                        return;
                    }
                    allContacts = new ArrayList<>();
                    // Stored so later searches can filter without querying again.
                    allContacts = items;
                    callback.showContactResult(new ContactResult(items, tabPosMap, tabs));
                } else {
                    if (items.size() == 0) {
                        callback.showMessage("没有搜索到相关数据");
                        return;
                    }
                    callback.showContacts(items);
                }
            }
        }).start();
    }

    /**
     * Joins each item's numbers with trailing commas and keeps items whose name, joined numbers or
     * duty/company contain the keyword; an empty keyword keeps all. Hits keep the index and
     * tabIndex from the full list, since they are not regrouped.
     */
    private void filterContacts() {
        filteredContacts = new ArrayList<>();
        for (ContactItem contactItem : allContacts != null ? allContacts : new ArrayList<ContactItem>()) {
            String mobileStr = "";
            for (int i = 0; i < contactItem.getMobile().size(); i++) {
                mobileStr += contactItem.getMobile().get(i) + ",";
            }
            if (contactItem.getName().contains(keyword) || mobileStr.contains(keyword) || contactItem.getCompanyduty().contains(keyword)) {
                filteredContacts.add(contactItem);
            }
        }

        // An empty result is passed on as an empty list, unlike the message path in loadContacts,
        // and the dialog is dismissed after the results are shown.
        callback.showContacts(filteredContacts);
        callback.onDismissLoadingDialog();
    }

    private class SyncCustomersTask extends AsyncTask<Integer, Void, String[]> {

        @Override
        protected String[] doInBackground(Integer... arrays) {
            loadContacts();
            return null;
        }

        @Override
        protected void onPostExecute(String[] params) {
            Log.e(TAG, "同步通讯录onPostExecute: " + params);
        }
    }

    private void startSyncTask() {
        Executors.newCachedThreadPool().execute(new Runnable() {

            @Override
            public void run() {
                new SyncCustomersTask();
            }
        });
    }

    /**
     * With the permission it shows the dialog and starts a load; without it the dialog is
     * dismissed and the get_contacts_fail_msgs string is reported.
     */
    private void checkPermissionAndLoad() {
        if (PermissionUtils.checkPermissions(activity, new String[]{"android.permission.READ_CONTACTS"})) {
            callback.onShowLoadingDialog();
            loadContacts();
        } else {
            callback.onDismissLoadingDialog();
            callback.showError(activity.getString(R.string.get_contacts_fail_msgs));
        }
    }

    /**
     * Reads the same contacts_had_upload flag as ContactsManager, defaulting to false.
     */
    private boolean isUploaded() {
        return AppSettings.getInstance().getBoolean("contacts_had_upload", false);
    }

    /**
     * Runs synchronously on the caller's thread against the last loaded list.
     */
    public void searchContacts(String word) {
        callback.onShowLoadingDialog();
        keyword = word;
        mode = 1;
        filterContacts();
    }

    /**
     * Resets to full mode; when the flag is unset the load waits on the permission check,
     * otherwise it starts at once with the dialog shown.
     */
    public void loadAllContacts() {
        mode = 0;

        if (!isUploaded()) {
            checkPermissionAndLoad();
        } else {
            callback.onShowLoadingDialog();
            loadContacts();
        }
    }

    @Override
    public void success(ArrayList<HashMap<String, String>> result) {

    }

    @Override
    public void showErrorInfo() {

    }

    /**
     * Same contract as ContactsManager.ContactsCallback; showContacts may receive an empty search
     * list.
     */
    public interface CustomerCallback {

        void onShowLoadingDialog();

        void onDismissLoadingDialog();

        void showContactResult(ContactResult result);

        void showContacts(List<ContactItem> result);

        void showError(String msg);

        void showMessage(String msg);
    }
}
