/*
 * Exercises the customer tab's list and row actions. Customers come either from store, which
 * writes straight into the local database, or from the server via a download. Sorting and
 * filtering go through popups, found with popup(). Row marks are checked both in the list and in
 * the server's table. The row menu's save action writes into the Contacts provider registered
 * under the contacts authority, and deleting a tag is checked on the server and in each customer's
 * titles.
 */
package com.miriro.fauten.activity.customer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.ClipboardManager;
import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.ContactsContract;
import android.view.View;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.miriro.fauten.R;
import com.miriro.fauten.activity.customgroup.CustomeTitleActivity;
import com.miriro.fauten.activity.index.IndexActivity;
import com.miriro.fauten.callback.ListCallback;
import com.miriro.fauten.database.CustomerDao;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

/**
 * The customer tab's list: browsing by letter, sorting and filtering, and the actions of a row.
 */
@RunWith(RobolectricTestRunner.class)
public class CustomerListTest extends CustomerTestCase {

    /**
     * An empty callback lets store build a CustomerDao whose results nothing needs to handle.
     */
    private static final ListCallback NO_CALLBACK = new ListCallback() {
        @Override
        public void success(ArrayList<HashMap<String, String>> result) {
        }

        @Override
        public void showErrorInfo() {
        }
    };

    /** Stores a customer as the add screen does; contact is the creation time in seconds. */
    private static int store(String name, String mobile, int status, long contact) {
        // Values go in as strings under the form's keys, and the dao stores them in the
        // "clientmessage" table with the mobile passed apart; the stored customer's id is
        // returned.
        HashMap<String, Object> data = new HashMap<>();
        data.put("name", name);
        data.put("clientStatus", String.valueOf(status));
        data.put("contact", String.valueOf(contact));
        return new CustomerDao(NO_CALLBACK).addCustomer(RuntimeEnvironment.getApplication(), "clientmessage", data, mobile).getId();
    }

    @Test
    public void customersAreListedByLetterSortedByCreationAndFiltered() throws Exception {
        signIn(MOBILE, PASSWORD);
        store("王五", "13800000003", 1, 1_600_000_300L);
        store("李四", "13800000002", 2, 1_600_000_100L);
        store("张三", "13800000001", 1, 1_600_000_200L);
        IndexActivity index = customerTab();
        // By letter the names order as 李四 (L), 王五 (W) and 张三 (Z), so the first row's tab is "L".
        assertEquals(Arrays.asList("李四", "王五", "张三"), shownNames(index));
        assertEquals("L", shownCustomers(index).get(0).getTab());
        assertEquals(View.VISIBLE, listFragment(index).getView().findViewById(R.id.letter_bar).getVisibility());

        click(listFragment(index).getView().findViewById(R.id.ll_soft));
        click(popup().getContentView().findViewById(R.id.ll_sort2));
        // Sorting by creation puts the newest first: 300, 200 and 100 give 王五, 张三, 李四.
        await("the list by creation", () -> shownNames(index).equals(Arrays.asList("王五", "张三", "李四")));
        // The letter bar is only for the letter order and is hidden once the list is sorted by
        // creation.
        assertEquals(View.GONE, listFragment(index).getView().findViewById(R.id.letter_bar).getVisibility());

        // Filter on the second stage, 意向客户.
        click(listFragment(index).getView().findViewById(R.id.ll_filter));
        ListView stages = popup().getContentView().findViewById(R.id.lv_filters);
        // Only 李四 was stored with status 2, so picking the second stage must leave it alone.
        stages.performItemClick(stages.getAdapter().getView(1, null, stages), 1, 1);
        click(popup().getContentView().findViewById(R.id.btn_confirm));
        await("the filtered list", () -> shownNames(index).equals(Arrays.asList("李四")));
        // The count text is built from the same string resource with one active filter.
        assertEquals(listFragment(index).getString(R.string.f_filter_count, 1),
                ((TextView) listFragment(index).getView().findViewById(R.id.tv_filter_count)).getText().toString());

        click(listFragment(index).getView().findViewById(R.id.ll_filter));
        click(popup().getContentView().findViewById(R.id.btn_reset));
        // Resetting the filter brings back all three stored customers.
        await("the whole list again", () -> shownNames(index).size() == 3);
    }

    @Test
    public void rowMarksAreSentToTheServerAndKeptLocally() throws Exception {
        signIn(MOBILE, PASSWORD);
        customersOnServer("张三", "13811112222");
        IndexActivity index = customerTab();
        IndexActivity shown = index;

        click(row(index, "张三").findViewById(R.id.btn_intention));
        // Intention sets status 2, key customer sets status 6 and important sets grade 2; each
        // step is awaited in the list and then read back from the server's columns.
        await("marked as intended", () -> shownCustomers(shown).get(0).getClientStatus() == 2);
        assertEquals(2, serverCustomer("张三").get("CLIENT_STATUS"));
        click(row(index, "张三").findViewById(R.id.btn_important));
        await("marked as key customer", () -> shownCustomers(shown).get(0).getClientStatus() == 6);
        assertEquals(6, serverCustomer("张三").get("CLIENT_STATUS"));
        click(row(index, "张三").findViewById(R.id.btn_importants));
        await("marked as important", () -> shownCustomers(shown).get(0).getClientGrade() == 2);
        assertEquals(2, serverCustomer("张三").get("CLIENT_GRADE"));
        // The important counter counts the one customer with grade 2.
        assertEquals("1", ((TextView) listFragment(index).getView().findViewById(R.id.tv_import_count)).getText().toString());

        // Marking again takes it back.
        click(row(index, "张三").findViewById(R.id.btn_importants));
        // A second tap on important sets grade 1 again, on the phone and on the server.
        await("no longer important", () -> shownCustomers(shown).get(0).getClientGrade() == 1);
        assertEquals(1, serverCustomer("张三").get("CLIENT_GRADE"));
    }

    @Test
    public void rowMenuCallsCopiesAndSavesToContactsAndDeleteRemovesTheCustomer() throws Exception {
        signIn(MOBILE, PASSWORD);
        customersOnServer("张三", "13811112222", "李四", "13811113333");
        IndexActivity index = customerTab();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE,
                Manifest.permission.READ_CONTACTS, Manifest.permission.WRITE_CONTACTS);
        // Registering this provider under the contacts authority makes the save-to-contacts action
        // write into it, where the test can read the values.
        Contacts contacts = Robolectric.setupContentProvider(Contacts.class, ContactsContract.AUTHORITY);

        click(row(index, "张三").findViewById(R.id.btn_call));
        pickMenuItem(0);
        // Menu item 0 of the call button starts a call intent to the row's mobile.
        Intent call = awaitStarted(index);
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:13811112222", call.getDataString());

        click(row(index, "张三").findViewById(R.id.btn_call));
        // Item 1 copies the mobile to the clipboard and shows a toast.
        pickMenuItem(1);
        ClipboardManager clipboard = (ClipboardManager) index.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("13811112222", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals("复制成功", ShadowToast.getTextOfLatestToast());

        click(row(index, "张三").findViewById(R.id.btn_call));
        pickMenuItem(2);
        assertEquals(index.getString(R.string.save_success), ShadowToast.getTextOfLatestToast());
        // Item 2 saves the contact; the name is inserted before the number.
        assertEquals(Arrays.asList("张三", "13811112222"), contacts.values);

        click(row(index, "张三").findViewById(R.id.btn_delete));
        confirmDialog();
        IndexActivity shown = index;
        await("the customer gone", () -> shownNames(shown).equals(Arrays.asList("李四")));
        assertNull(serverCustomer("张三"));
        // After the delete only 李四 is left in the local database.
        assertEquals(1, new CustomerDao(null).getCustomerCount());
    }

    @Test
    public void deletingATagFromTheTagListRemovesItFromEveryCustomer() throws Exception {
        signIn(MOBILE, PASSWORD);
        int uid = ((Number) server.store().one("SELECT uid FROM users").get("UID")).intValue();
        int zhang = onServer("张三", "13811112222", 1, 1);
        int li = onServer("李四", "13811113333", 1, 1);
        // 张三 gets the tag 老客户, and 李四 gets 老客户 and 展会; three rows and two distinct titles.
        server.store().update("INSERT INTO customer_custom_fields (uid, cu_id, cid, title, content) VALUES (?, 1, ?, '老客户', ''),"
                + " (?, 2, ?, '老客户', ''), (?, 3, ?, '展会', '')", uid, zhang, uid, li, uid, li);
        download();
        IndexActivity index = customerTab();
        // The first shown row is 李四 (L before Z), so both of its tags are listed.
        assertEquals(Arrays.asList("老客户", "展会"), shownCustomers(index).get(0).getTitle());

        click(listFragment(index).getView().findViewById(R.id.ll_customer_biaoqian));
        CustomeTitleActivity tags = open(awaitStarted(index));
        ListView list = tags.findViewById(R.id.swipe_menu_list_view);
        // The tag list shows each title once, so the three rows give two entries.
        assertEquals(2, list.getAdapter().getCount());
        click(list.getAdapter().getView(0, null, list).findViewById(R.id.btn_delete));
        confirmDialog();
        await("the tag gone", () -> list.getAdapter().getCount() == 1);

        // Deleting 老客户 removes it for both customers, leaving only 李四's 展会 row on the server.
        assertEquals(1, ((Number) server.store().one("SELECT COUNT(*) AS n FROM customer_custom_fields").get("N")).intValue());
        index = backToMain();
        assertEquals(Arrays.asList("展会"), shownCustomers(index).get(0).getTitle());
        // 张三 had only the deleted tag, so its titles end up empty.
        assertTrue(shownCustomers(index).get(1).getTitle().isEmpty());
    }

    /** The phone's contacts: keeps the names and numbers written to it. */
    public static class Contacts extends ContentProvider {
        final List<String> values = new ArrayList<>();
        private long id;

        @Override
        public Uri insert(Uri uri, ContentValues row) {
            String type = row.getAsString(ContactsContract.Data.MIMETYPE);
            if (ContactsContract.CommonDataKinds.StructuredName.CONTENT_ITEM_TYPE.equals(type)) {
                values.add(row.getAsString(ContactsContract.CommonDataKinds.StructuredName.GIVEN_NAME));
            } else if (ContactsContract.CommonDataKinds.Phone.CONTENT_ITEM_TYPE.equals(type)) {
                values.add(row.getAsString(ContactsContract.CommonDataKinds.Phone.NUMBER));
            }
            // Each insert gets a new id, 1 for the first and 2 for the second, appended to the
            // given URI.
            return ContentUris.withAppendedId(uri, ++id);
        }

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
            return null;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues row, String selection, String[] args) {
            return 0;
        }
    }

    /**
     * The popup shown last for the app, read right after the click that opened it.
     */
    private static PopupWindow popup() {
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }
}
