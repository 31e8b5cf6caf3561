/*
 * Reads the device address book, cleans each contact's name and phone numbers, and groups the
 * contacts under A to Z and # letter tabs for display through ContactsCallback. Contacts with no
 * new numbers, or whose joined number string CustomerDao already reports, are dropped. The mode
 * and keyword fields, set by loadAllContacts and searchContacts, choose between the full grouped
 * result and a keyword-filtered list. They are read during loading, so a change made while a
 * background pass runs affects the rest of that pass.
 */
package com.miriro.fauten.utils;

import android.app.Activity;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.AsyncTask;
import android.provider.ContactsContract;
import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.NonNull;

import com.google.gson.reflect.TypeToken;
import com.ixdevo.utils.GsonUtils;
import com.ixdevo.utils.PermissionUtils;
import com.ixdevo.utils.io.IoUtils;
import com.miriro.fauten.R;
import com.miriro.fauten.callback.ListCallback;
import com.miriro.fauten.data.AppSettings;
import com.miriro.fauten.data.ContactsDbHelper;
import com.miriro.fauten.database.CustomerDao;
import com.miriro.fauten.pinyin.PinyinUtils;
import com.miriro.fauten.http.model.ContactItem;
import com.miriro.fauten.http.model.ContactResult;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ContactsManager implements ListCallback {
    private static final String TAG = "ContactsManager";
    final String[] indexLetters = {"A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L", "M", "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z", "#"};
    /**
     * Recreated on every load, with this manager as its ListCallback.
     */
    CustomerDao uploader;
    private Activity activity;
    private ContactsCallback callback;
    /**
     * 0 means full list, 1 means keyword search; it stays 1 after a search until loadAllContacts
     * resets it.
     */
    private int mode = 0;
    /**
     * Substring matched against the cleaned name and the comma-joined numbers; an empty keyword
     * matches every contact.
     */
    private String keyword = "";

    public ContactsManager(@NonNull Activity activity, @NonNull ContactsCallback callback) {
        this.activity = activity;
        this.callback = callback;
    }

    /**
     * A fresh cached pool runs a worker that starts SyncContactsTask, which runs loadContacts
     * again in the background, so callbacks from that pass come from the task's background thread.
     */
    private void startSyncTask() {
        Executors.newCachedThreadPool().execute(new Runnable() {

            @Override
            public void run() {
                new SyncContactsTask().execute();
            }
        });
    }

    private void checkPermissionAndLoad() {
        // With the permission, contacts load synchronously on the calling thread and a second
        // background pass is then scheduled; without it the dialog is dismissed and the failure
        // string is reported.
        if (PermissionUtils.checkPermissions(activity, new String[]{"android.permission.READ_CONTACTS"})) {
            loadContacts();
            startSyncTask();
        } else {
            callback.onDismissLoadingDialog();
            callback.showError(activity.getString(R.string.get_contacts_fail_msg));
        }
    }

    /**
     * Reads the contacts_had_upload flag, which defaults to false; when it is set, loadAllContacts
     * skips the permission check.
     */
    private boolean isUploaded() {
        return AppSettings.getInstance().getBoolean("contacts_had_upload", false);
    }

    private void markUploaded() {
        AppSettings.getInstance().putBoolean("contacts_had_upload", true);
    }

    /**
     * Queries every contact, then runs a per-contact phone query, filters and buckets the results,
     * flattens them in tab order and reports through the callback.
     */
    private void loadContacts() {
        uploader = new CustomerDao(this);

        HashMap<String, List<String>> mobileMap = new HashMap<>();
        HashMap<String, List<ContactItem>> contactMap = new HashMap<>();
        List<String> tabs = new ArrayList<>();
        // Maps each non-empty tab to the position of its first item in the flattened list.
        HashMap<String, Integer> tabPosMap = new HashMap<>();
        Cursor cursor = null;
        try {
            final String[] PROJECTION = {ContactsContract.Contacts._ID, ContactsContract.Contacts.DISPLAY_NAME};
            cursor = activity.getContentResolver().query(ContactsContract.Contacts.CONTENT_URI, null, null, null, null);

            // Tid counter; it advances for every contact that passes the number and customer
            // checks, including search-mode contacts that miss the keyword, so search-mode tids
            // can have gaps.
            int index = 0;
            while (cursor != null && cursor.moveToNext()) {
                String contactId = cursor.getString(cursor.getColumnIndex(ContactsContract.Contacts._ID));
                String name = cursor.getString(cursor.getColumnIndex(ContactsContract.Contacts.DISPLAY_NAME));

                final String[] PROJECTION_NUMBER = {ContactsContract.CommonDataKinds.Phone.NUMBER};
                final String PHONE_CONTACT_ID = ContactsContract.CommonDataKinds.Phone.CONTACT_ID;
                final Pattern pattern = Pattern.compile("[^0-9]");
                final Pattern nameComp = Pattern.compile("[-`~!@#$%^&*()+=|{}':;',\\[\\].<>/?~！@#￥%……&*（）——+|{}【】‘；：”“’。，、？_]");
                if (TextUtils.isEmpty(name)) {
                    continue;
                }
                // Removes ASCII and full-width punctuation and trims, so "张-三" becomes "张三"; a
                // name made only of such characters is skipped.
                name = nameComp.matcher(name).replaceAll("").trim();
                if (TextUtils.isEmpty(name)) {
                    continue;
                }
                // Keyed by cleaned name, so contacts sharing a name share one number list, and a
                // number already stored under that name is not collected again.
                List<String> list = mobileMap.get(name);//联系人电话信息
                if (list == null) {
                    list = new ArrayList<String>();
                }

                // Selects this contact's phone rows by putting the contact id into the selection
                // string.
                Cursor mobiles = activity.getContentResolver().query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, null, PHONE_CONTACT_ID + "=" + contactId, null, null);
                String mobileStr = "";
                if (mobiles != null && mobiles.moveToNext()) {
                    do {
                        String mobile = mobiles.getString(mobiles.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));
                        if (TextUtils.isEmpty(mobile)) {
                            continue;
                        }
                        Matcher matcher = pattern.matcher(mobile);
                        // Keeps digits only, so "+1 (555) 010-99" becomes "155501099".
                        mobile = matcher.replaceAll("").trim();
                        if (TextUtils.isEmpty(mobile)) {
                            continue;
                        }
                        if (!list.contains(mobile)) {
                            list.add(mobile);
                            // Collects only numbers new to this name, so mobileStr can be empty
                            // even when the shared list is not.
                            mobileStr += mobile + ",";
                        }
                    } while (mobiles.moveToNext());
                }
                IoUtils.closeCursor(mobiles);

                // A later contact whose numbers all duplicate an earlier same-name contact lands
                // here with an empty mobileStr and is skipped.
                if (list.isEmpty() || mobileStr.isEmpty()) {
                    continue;
                }

                // Drops the trailing comma and asks the DAO about the whole joined string, for
                // example "123,456", not about each number alone.
                if (uploader.hasCustomer(mobileStr.substring(0, mobileStr.length() - 1))) {
                    continue;
                }

                // Full mode adds every remaining contact; search mode adds only contacts whose
                // name or joined numbers contain the keyword.
                if (mode == 0) {
                    List<ContactItem> itemList = contactMap.get(PinyinUtils.getFirstLetterOrHash(PinyinUtils.getPinyinInitial(name)));
                    ContactItem item = new ContactItem();
                    // The first character of the cleaned name, uppercased.
                    item.setFirstName(name.substring(0, 1).toUpperCase());
                    item.setMobile(list);
                    item.setName(name);
                    item.setTid(index);
                    item.setTab(PinyinUtils.getFirstLetterOrHash(PinyinUtils.getPinyinInitial(name)));
                    if (itemList != null) {
                        itemList.add(item);
                    } else {
                        itemList = new ArrayList<>();
                        itemList.add(item);
                        contactMap.put(PinyinUtils.getFirstLetterOrHash(PinyinUtils.getPinyinInitial(name)), itemList);
                    }
                    // Stores the number list under the name so later same-name contacts merge into
                    // it.
                    mobileMap.put(name, list);
                } else {
                    if (name.contains(keyword) || mobileStr.contains(keyword)) {
                        List<ContactItem> itemList = contactMap.get(PinyinUtils.getFirstLetterOrHash(PinyinUtils.getPinyinInitial(name)));
                        ContactItem item = new ContactItem();
                        item.setFirstName(name.substring(0, 1).toUpperCase());
                        item.setMobile(list);
                        item.setName(name);
                        item.setTid(index);
                        item.setTab(PinyinUtils.getFirstLetterOrHash(PinyinUtils.getPinyinInitial(name)));
                        if (itemList != null) {
                            itemList.add(item);
                        } else {
                            itemList = new ArrayList<>();
                            itemList.add(item);
                            contactMap.put(PinyinUtils.getFirstLetterOrHash(PinyinUtils.getPinyinInitial(name)), itemList);
                        }
                        mobileMap.put(name, list);
                    }
                }
                index++;
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            IoUtils.closeCursor(cursor);
        }

        // Walks the buckets in A to Z then # order; a bucket under any other key is never emitted.
        final String[] INDEXLETTERS = {"A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L", "M", "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z", "#"};
        List<ContactItem> items = new ArrayList<>();
        int index = 0;
        for (String tab : INDEXLETTERS) {
            List<ContactItem> list = contactMap.get(tab);
            if (list != null && !list.isEmpty()) {
                int tabIndex = 0;
                // Each item records its tab's starting position and its place within the tab: if A
                // holds 2 items and C holds 3, A maps to 0 and C to 2, and C's items get index 2
                // with tabIndex 0, 1 and 2.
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

        // An empty full load is reported as an error, but an empty search only as a message;
        // neither path dismisses the loading dialog.
        if (mode == 0) {
            if (items.size() == 0) {
                callback.showError("没有找到相关数据");
                return;
            }

            callback.showContactResult(new ContactResult(items, tabPosMap, tabs));
        } else {
            if (items.size() == 0) {
                callback.showMessage("没有搜索到相关数据");
                return;
            }

            callback.showContacts(items);
        }
    }

    /**
     * Runs loadContacts off the calling thread; onPostExecute receives the null from
     * doInBackground and logs it.
     */
    private class SyncContactsTask extends AsyncTask<Integer, Void, String[]> {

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

    /**
     * Loads synchronously on the caller's thread and queries the provider again, without a
     * permission check.
     */
    public void searchContacts(String word) {
        keyword = word;
        mode = 1;

        loadContacts();
    }

    private HashMap<String, List<String>> loadContactsFromTable(String tableName) {
        HashMap<String, List<String>> mobileMap = new HashMap<>();
        String sql = "select name,mobile" + " from "
                + tableName + "";
        SQLiteDatabase db = ContactsDbHelper.getInstance().getReadableDatabase();
        Cursor cussor = db.rawQuery(sql, null);

        if (cussor != null && cussor.moveToFirst()) {
            do {
                try {
                    String name = cussor.getString(0);
                    List<String> mobileList = GsonUtils.fromJson(cussor.getString(1), (new TypeToken<List<String>>() {
                    }).getType());
                    List<String> mobiles = mobileMap.get(name);
                    if (mobiles == null) {
                        mobileMap.put(name, mobileList);
                    } else {
                        if (mobileList != null) {
                            mobiles.addAll(mobileList);
                            mobileMap.put(name, mobiles);
                        }
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            } while (cussor.moveToNext());
        }

        IoUtils.closeCursor(cussor);
        IoUtils.closeQuietly(db);
        return mobileMap;
    }

    /**
     * Resets to full mode; when the upload flag is unset it goes through the permission gate,
     * otherwise it starts only the background pass.
     */
    public void loadAllContacts() {
        mode = 0;

        if (!isUploaded()) {
            checkPermissionAndLoad();
        } else {
            startSyncTask();
        }
    }

    @Override
    public void success(ArrayList<HashMap<String, String>> result) {

    }

    @Override
    public void showErrorInfo() {

    }

    /**
     * Receives results: showContactResult gets the grouped full list, showContacts a search hit
     * list, showError a failed or empty full load, and showMessage an empty search.
     */
    public interface ContactsCallback {

        void onShowLoadingDialog();

        void onDismissLoadingDialog();

        void showContactResult(ContactResult result);

        void showContacts(List<ContactItem> result);

        void showError(String msg);

        void showMessage(String msg);
    }
}
