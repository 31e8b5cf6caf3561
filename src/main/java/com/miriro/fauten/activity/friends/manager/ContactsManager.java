/*
 * Keeps the phone's address book in step with the server and loads the user's friend list,
 * reporting progress and results to a ContactsListener. syncContacts either fetches friends
 * straight away or, when the contacts_had_upload setting is unset or the fetch answers NO_DATA,
 * checks the contacts permission, sends ImportContactsRequest and then starts the diff. The diff
 * task reads the phone book into the contacts_local table and compares it name by name with
 * contacts_host. uploadDiff then posts the keep, install and delete sets before fetching friends
 * again. importStarted, reset on every syncContacts, lets the fetch fall back to importing at most
 * once.
 */
package com.miriro.fauten.activity.friends.manager;

import android.app.Activity;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.AsyncTask;
import android.provider.ContactsContract;
import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.NonNull;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.ixdevo.http.callback.HttpCallback;
import com.ixdevo.http.callback.SimpleHttpCallback;
import com.ixdevo.utils.GsonUtils;
import com.ixdevo.utils.PermissionUtils;
import com.ixdevo.utils.StringUtils;
import com.ixdevo.utils.io.IoUtils;
import com.ixdevo.utils.log.LogUtils;
import com.miriro.fauten.R;
import com.miriro.fauten.activity.friends.model.Contact;
import com.miriro.fauten.activity.friends.model.FriendContact;
import com.miriro.fauten.activity.friends.request.AddressListRequest;
import com.miriro.fauten.activity.friends.request.ImportContactsRequest;
import com.miriro.fauten.data.AppSettings;
import com.miriro.fauten.data.ContactsDbHelper;
import com.miriro.fauten.http.AppRequestBuilder;
import com.miriro.fauten.http.utils.ErrorCode;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.regex.Pattern;

public class ContactsManager {
    private Activity activity;
    private ContactsListener listener;
    /**
     * Set when importContacts runs and cleared by syncContacts; fetchFriends reads it so a NO_DATA
     * answer after an import ends in an error instead of another import.
     */
    private boolean importStarted;

    private static final String TAG = "ContactsManager";

    public interface ContactsListener {
        void onContactsFound(List<FriendContact> list);

        void onContactsLoaded(Contact contact);

        void onDismissLoadingDialog();

        void onError(String str);

        void onSearchResult(String str);

        void onShowLoadingDialog();
    }

    /**
     * Does the phone-book read and the diff in doInBackground, then onPostExecute passes the three
     * encoded sets to uploadDiff.
     */
    private class ContactDiffTask extends AsyncTask<Integer, Void, String[]> {
        private ContactDiffTask() {
        }

        @Override
        protected String[] doInBackground(Integer... v) {
            JsonObject content = null;
            // contacts_local must be rewritten before it is loaded, so the diff compares the host
            // table with the phone book as read now.
            ContactsManager.this.readPhoneContacts();
            Gson gson = new Gson();
            // Both tables map a name to its mobiles; the maps and lists returned are built fresh,
            // and the diff empties them as it consumes them.
            HashMap<String, List<String>> hostUserNames = ContactsManager.this.loadLocalContacts("contacts_host");
            HashMap<String, List<String>> localUserNames = ContactsManager.this.loadLocalContacts("contacts_local");
            JsonObject install = null;
            JsonObject delete = null;
            // For each name in contacts_host, its local list is removed from localUserNames, so
            // after this loop localUserNames holds only names new on the phone.
            for (Map.Entry<String, List<String>> entry : hostUserNames.entrySet()) {
                Log.i(TAG, "----- " +  entry.getKey());

                List<String> hostMobiles = (List<String>) entry.getValue();
                List<String> localMobiles = (List<String>) localUserNames.remove(entry.getKey());

                Log.i(TAG, "hostMobiles: " + hostMobiles);
                Log.i(TAG, "localMobiles: " + localMobiles);
                try {
                    List<String> keepMobiles = new ArrayList();
                    List<String> installMobiles = new ArrayList();
                    if (localMobiles != null) {
                        // Each local mobile found in the host list is kept and removed from it;
                        // one not found goes to install. Whatever stays in hostMobiles afterwards
                        // is gone from the phone and goes to delete. Example: host [1, 2] and
                        // local [2, 3] give keep [2], install [3] and delete [1].
                        while (!localMobiles.isEmpty()) {
                            String mobile = (String) localMobiles.remove(0);
                            if (hostMobiles.remove(mobile)) {
                                keepMobiles.add(mobile);
                                Log.i(TAG, "keep " + (String) entry.getKey() + " : " + mobile);
                            } else {
                                installMobiles.add(mobile);
                                Log.i(TAG, "install " + (String) entry.getKey() + " : " + mobile);
                            }
                        }
                        // If a name has any new mobile, its kept mobiles join the install list, so
                        // the name is sent whole under install; in the example install becomes [3,
                        // 2] and keep is empty.
                        if (installMobiles.size() > 0) {
                            installMobiles.addAll(keepMobiles);
                            keepMobiles.clear();
                        }
                    }
                    // When the name is missing on the phone, localMobiles is null, nothing was
                    // removed and every host mobile is deleted.
                    List<String> deleteMobiles = new ArrayList(hostMobiles);
                    if (!deleteMobiles.isEmpty()) {
                        Log.i(TAG, "delete " + (String) entry.getKey() + " : " + deleteMobiles);
                        if (delete == null) {
                            delete = new JsonObject();
                        }
                        delete.add((String) entry.getKey(), gson.toJsonTree(deleteMobiles));
                    }
                    if (!keepMobiles.isEmpty()) {
                        if (content == null) {
                            content = new JsonObject();
                        }
                        content.add((String) entry.getKey(), gson.toJsonTree(keepMobiles));
                    }
                    if (!installMobiles.isEmpty()) {
                        if (install == null) {
                            install = new JsonObject();
                        }
                        install.add((String) entry.getKey(), gson.toJsonTree(installMobiles));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            hostUserNames.clear();
            // Names only on the phone are installed with all their mobiles.
            if (!localUserNames.isEmpty()) {
                for (Map.Entry<String, List<String>> entry : localUserNames.entrySet()) {
                    if (install == null) {
                        install = new JsonObject();
                    }
                    Log.i(TAG, "install " + (String) entry.getKey() + " : " + entry.getValue());
                    install.add((String) entry.getKey(), gson.toJsonTree(entry.getValue()));
                }
            }
            localUserNames.clear();
            // Slot 0 is content (kept), 1 is install and 2 is delete; each is its JSON object run
            // through StringUtils.toHex, or null when no name fell into it.
            String[] diffCodes = new String[3];
            diffCodes[0] = content == null ? null : StringUtils.toHex(content.toString());
            diffCodes[1] = install == null ? null : StringUtils.toHex(install.toString());
            diffCodes[2] = delete == null ? null : StringUtils.toHex(delete.toString());
            LogUtils.info(TAG, diffCodes[0]);
            LogUtils.info(TAG, diffCodes[1]);
            LogUtils.info(TAG, diffCodes[2]);
            return diffCodes;
        }

        @Override
        protected void onPostExecute(String[] diff) {
            ContactsManager.this.uploadDiff(diff);
        }
    }

    public ContactsManager(@NonNull Activity activity2, @NonNull ContactsListener listener2) {
        activity = activity2;
        listener = listener2;
    }

    // Reads the phone book and rewrites the contacts_local table with what was read, unless the read fails.
    private void readPhoneContacts() {
        HashMap<String, List<String>> contacts = new HashMap<>();
        Cursor cursor = null;
        boolean readAll = false;
        try {
            cursor = activity.getContentResolver().query(ContactsContract.Contacts.CONTENT_URI, new String[]{"_id", "display_name"}, null, null, null);
            if (cursor != null && cursor.moveToFirst()) {
                String[] PHONES_PROJECTION = {"data1"};
                // pattern keeps digits only; pattern2 removes ASCII and full-width punctuation
                // from names.
                Pattern pattern = Pattern.compile("[^0-9]");
                Pattern pattern2 = Pattern.compile("[-`~!@#$%^&*()+=|{}':;',\\[\\].<>/?~！@#￥%……&*（）——+|{}【】‘；：”“’。，、？_]");
                do {
                    Long id = cursor.getLong(0);
                    String name = cursor.getString(1);
                    if (!TextUtils.isEmpty(name)) {
                        // Names are cleaned before use as keys, so two phone-book entries whose
                        // names differ only in punctuation share one mobile list: "Anna." and
                        // "Anna" both map to "Anna".
                        String name2 = pattern2.matcher(name).replaceAll("").trim();
                        if (!TextUtils.isEmpty(name2)) {
                            List<String> phones = (List) contacts.get(name2);
                            if (phones == null) {
                                phones = new ArrayList<>();
                            }
                            // One phone query per contact, filtered by its _id.
                            Cursor cursorPhones = activity.getContentResolver().query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, PHONES_PROJECTION, "contact_id=" + id, null, null);
                            if (cursorPhones != null && cursorPhones.moveToFirst()) {
                                do {
                                    String mobile = cursorPhones.getString(0);
                                    if (!TextUtils.isEmpty(mobile)) {
                                        // Mobiles keep digits only and are stored once per name:
                                        // "(010) 123-45" becomes "01012345".
                                        String mobile2 = pattern.matcher(mobile).replaceAll("").trim();
                                        if (!TextUtils.isEmpty(mobile2) && !phones.contains(mobile2)) {
                                            phones.add(mobile2);
                                        }
                                    }
                                } while (cursorPhones.moveToNext());
                            }
                            IoUtils.closeCursor(cursorPhones);
                            // A name with no usable mobile is left out of the map.
                            if (!phones.isEmpty()) {
                                contacts.put(name2, phones);
                            }
                        }
                    }
                } while (cursor.moveToNext());
            }
            readAll = true;
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            IoUtils.closeCursor(cursor);
            // Runs in finally; after an exception the table keeps its earlier rows.
            Iterator<Map.Entry<String, List<String>>> it = contacts.entrySet().iterator();
            // All rows are replaced inside one transaction; each row is a cleaned name with its
            // mobiles as a JSON array.
            SQLiteDatabase sqLiteDatabase = ContactsDbHelper.getInstance().getWritableDatabase();
            sqLiteDatabase.beginTransaction();
            if (readAll) {
                sqLiteDatabase.delete("contacts_local", null, null);
                while (it.hasNext()) {
                    Map.Entry<String, List<String>> entry = it.next();
                    ContentValues values = new ContentValues();
                    values.put("name", (String) entry.getKey());
                    values.put("mobile", GsonUtils.toJson(entry.getValue()));
                    sqLiteDatabase.insert("contacts_local", null, values);
                }
            }
            sqLiteDatabase.setTransactionSuccessful();
            sqLiteDatabase.endTransaction();
            IoUtils.closeQuietly(sqLiteDatabase);
            contacts.clear();
        }
    }

    private void startSync() {
        Executors.newCachedThreadPool().execute(new Runnable() {
            @Override
            public void run() {
                new ContactDiffTask().execute();        //同步到服务器
            }
        });
    }

    /**
     * Searches the server address list by name; success also sets contacts_had_upload, and a
     * failure message goes to onSearchResult rather than onError.
     */
    public void searchFriends(final String str) {
        this.listener.onShowLoadingDialog();
        new AddressListRequest(this.activity, str, new SimpleHttpCallback<Contact, Void>() {
            @Override
            public void onSuccess(Contact data, Void data2, String message) {
                markUploaded();
                listener.onDismissLoadingDialog();
                listener.onContactsFound(data.getContacts());
            }

            @Override
            public void onFail(String code, String msg) {
                listener.onDismissLoadingDialog();
                listener.onSearchResult(msg);
            }
        }).execute();
    }

    /**
     * Entry point for loading friends: before any upload is recorded it imports first; afterwards
     * it fetches directly and lets fetchFriends fall back to the import.
     */
    public void syncContacts() {
        importStarted = false;
        if (!hasUploaded()) {
            checkPermissionAndImport();
        } else {
            this.listener.onShowLoadingDialog();
            fetchFriends();
        }
    }

    private void checkPermissionAndImport() {
        // Without READ_CONTACTS nothing is imported; the loading dialog is dismissed and
        // get_contacts_fail_msg is reported.
        if (PermissionUtils.checkPermissions(activity, new String[]{"android.permission.READ_CONTACTS"})) {
            importContacts();
        } else {
            this.listener.onDismissLoadingDialog();
            this.listener.onError(this.activity.getString(R.string.get_contacts_fail_msg));
        }
    }

    private void importContacts() {
        importStarted = true;
        this.listener.onShowLoadingDialog();
        new ImportContactsRequest(this.activity, new SimpleHttpCallback<Void, Void>() {
            @Override
            public void onSuccess(Void data, Void data2, String message) {
                ContactsManager.this.startSync();
            }

            @Override
            public void onFail(String code, String msg) {
                // NO_DATA from the import is treated like success and still starts the diff; any
                // other code ends the sync with an error.
                if (ErrorCode.NO_DATA.is(code)) {
                    ContactsManager.this.startSync();
                    return;
                }
                ContactsManager.this.listener.onDismissLoadingDialog();
                ContactsManager.this.listener.onError(msg);
            }
        }).execute();
    }

    private void fetchFriends() {
        new AddressListRequest(this.activity, new SimpleHttpCallback<Contact, Void>() {
            @Override
            public void onSuccess(Contact data, Void data2, String msg) {
                // A successful fetch sets contacts_had_upload, so later syncs skip the import.
                ContactsManager.this.markUploaded();
                ContactsManager.this.listener.onDismissLoadingDialog();
                ContactsManager.this.listener.onContactsLoaded(data);
            }

            @Override
            public void onFail(String code, String msg) {
                // NO_DATA on fetch falls back to the import path once per sync, which ends in
                // another fetch after the upload.
                if (ErrorCode.NO_DATA.is(code) && !ContactsManager.this.importStarted) {
                    ContactsManager.this.checkPermissionAndImport();
                    return;
                }
                ContactsManager.this.listener.onDismissLoadingDialog();
                ContactsManager.this.listener.onError(msg);
            }
        }).execute();
    }

    /**
     * Read from AppSettings under contacts_had_upload with default false; only markUploaded sets
     * it, after a successful fetch or search.
     */
    private boolean hasUploaded() {
        return AppSettings.getInstance().getBoolean("contacts_had_upload", false);
    }

    private void markUploaded() {
        AppSettings.getInstance().putBoolean("contacts_had_upload", true);
    }

    /**
     * Reads every row of the given table into a map from name to mobiles; rows sharing a name have
     * their lists joined, and a row that throws while being read or parsed is skipped.
     */
    private HashMap<String, List<String>> loadLocalContacts(final String tableName) {
        HashMap<String, List<String>> contacts = new HashMap<>();
        String sql = "select name,mobile from " + tableName;
        SQLiteDatabase sqLiteDatabase = ContactsDbHelper.getInstance().getReadableDatabase();
        Cursor cursor = sqLiteDatabase.rawQuery(sql, null);
        if (cursor != null && cursor.moveToFirst()) {
            do {
                try {
                    String name = cursor.getString(0);
                    List<String> mobiles = (List) GsonUtils.fromJson(cursor.getString(1), new TypeToken<List<String>>() {
                    }.getType());
                    // A name seen before gets the new mobiles appended to its existing list; a
                    // null list from a later row is ignored.
                    List<String> oldMobiles = (List) contacts.get(name);
                    if (oldMobiles == null) {
                        contacts.put(name, mobiles);
                    } else if (mobiles != null) {
                        oldMobiles.addAll(mobiles);
                        contacts.put(name, oldMobiles);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } while (cursor.moveToNext());
        }
        IoUtils.closeCursor(cursor);
        IoUtils.closeQuietly(sqLiteDatabase);
        return contacts;
    }

    /**
     * Posts the three encoded sets as content, install and delete to import_address_list; on
     * success friends are fetched again, and on failure the dialog closes with the error.
     */
    private void uploadDiff(String[] diff) {
        new AppRequestBuilder<String, Void>(this.activity)
                .setUrl("v1/system/import_address_list")
                .addParam("content", diff[0])
                .addParam("install", diff[1])
                .addParam("delete", diff[2])
                .setListener(new HttpCallback<String, Void>() {
                    @Override
                    public void onFail(Void data, String code, String msg) {
                        listener.onDismissLoadingDialog();
                        listener.onError(msg);
                    }

                    @Override
                    public void onSuccess(String s, Void data, String msg) {
                        ContactsManager.this.fetchFriends();
                    }
                }).build().execute();
    }
}
