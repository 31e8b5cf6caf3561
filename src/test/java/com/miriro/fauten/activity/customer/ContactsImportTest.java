/*
 * Drives the contacts screen in its two uses: from the customer tab's menu it imports the picked
 * phone contacts as customers, and from the add form's mobile picker it hands one contact back as
 * an activity result. Each test installs a fake phone book and grants the contacts permission
 * before signing in. The first test checks the server's customers table and the local list; the
 * second checks the add form's fields.
 */
package com.miriro.fauten.activity.customer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.widget.ListView;

import com.miriro.fauten.R;
import com.miriro.fauten.activity.friends.PhoneBook;
import com.miriro.fauten.activity.index.IndexActivity;
import com.miriro.fauten.http.model.ContactItem;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Phone contacts picked on the import screen become customers, on the server and on the phone. */
@RunWith(RobolectricTestRunner.class)
public class ContactsImportTest extends CustomerTestCase {

    @Test
    public void pickedContactsAreImportedAsCustomers() throws Exception {
        // Two entries are installed, so the list count of 2 awaited below shows the screen has
        // read all of them.
        PhoneBook.install(new String[]{"1", "王五", "13900001111"}, new String[]{"2", "赵六", "13900002222"});
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.READ_CONTACTS);
        signIn(MOBILE, PASSWORD);
        // One server customer is needed because download() asserts that the local count changes,
        // which would fail with nothing to download.
        customersOnServer("张三", "13811112222");
        IndexActivity index = customerTab();

        click(customerFragments(index).getView().findViewById(R.id.btn_menu));
        pickMenuItem(1);
        ContactsActivity contacts = open(awaitStarted(index));
        ListView list = contacts.findViewById(R.id.lv_contacts);
        await("the phone's contacts", () -> list.getAdapter().getCount() == 2);
        tap(contacts, R.id.btn_import);
        // Importing with no selection must leave the server with only the customer stored by
        // customersOnServer.
        assertEquals("nothing picked, nothing sent", 1, server.store().query("SELECT * FROM customers").size());
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // The contact is picked by name rather than by position, so the adapter's order does
            // not matter; 赵六 stays unpicked.
            if ("王五".equals(((ContactItem) list.getAdapter().getItem(i)).getName())) {
                list.performItemClick(list.getAdapter().getView(i, null, list), i, i);
            }
        }
        tap(contacts, R.id.btn_import);
        // Both the server row and the finishing screen are awaited, so the main screen is resumed
        // only after the import is done.
        await("the import", () -> serverCustomer("王五") != null && contacts.isFinishing());
        assertEquals("13900001111", serverCustomer("王五").get("MOBILE"));
        assertNull(serverCustomer("赵六"));
        // Resuming the main screen reloads its list, which is how the new local customer becomes
        // visible as a row.
        index = backToMain();
        assertNotNull(row(index, "王五"));
    }

    @Test
    public void contactPickedOnTheAddFormFillsItsNameAndMobile() throws Exception {
        PhoneBook.install(new String[]{"1", "王五", "13900001111"});
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.READ_CONTACTS);
        signIn(MOBILE, PASSWORD);
        customersOnServer("张三", "13811112222");
        IndexActivity index = customerTab();

        click(customerFragments(index).getView().findViewById(R.id.btn_menu));
        // Menu item 0 opens the add form, as addCustomer does; item 1 above opened the import
        // screen.
        pickMenuItem(0);
        com.miriro.fauten.activity.customer.add.AddCustomerActivity add = open(awaitStarted(index));
        await("the add form", () -> field(add, "name") != null);
        android.view.ViewGroup mobiles = add.findViewById(R.id.ll_container1);
        // The first mobile row's select button opens the same contacts screen, this time as a
        // picker.
        click(mobiles.getChildAt(0).findViewById(R.id.btn_select_mobile));
        android.content.Intent pickIntent = awaitStarted(add);
        ContactsActivity pick = open(pickIntent);
        ListView list = pick.findViewById(R.id.lv_contacts);
        await("the phone's contacts", () -> list.getAdapter().getCount() == 1);
        // In picker mode the row's add button sets RESULT_OK and a result intent instead of
        // importing anything.
        click(list.getAdapter().getView(0, null, list).findViewById(R.id.btn_add));
        org.robolectric.shadows.ShadowActivity shadow = shadowOf(pick);
        assertEquals(android.app.Activity.RESULT_OK, shadow.getResultCode());
        // The picker's result is delivered to the add form by hand, with the code and intent the
        // picker set.
        shadowOf(add).receiveResult(pickIntent, shadow.getResultCode(), shadow.getResultIntent());
        assertEquals("王五", field(add, "name").getContent());
        // One picked contact fills both the name field and the first mobile row.
        assertEquals("13900001111", ((com.miriro.fauten.view.dynamic.IDynamicView) mobiles.getChildAt(0)).getContent());
    }
}
