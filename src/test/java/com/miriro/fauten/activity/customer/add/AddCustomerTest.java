/*
 * Drives the add-customer flow against the test server. It covers opening the form from the
 * customer tab's menu, the two required-field checks, picking an area from server-supplied
 * provinces and cities, and the customer count at which the menu leads to another screen. Each
 * test signs in and reaches the form through btn_menu and menu item 0. pickArea waits for the area
 * dialog, turns its wheel and confirms; it is called once per level, province first.
 */
package com.miriro.fauten.activity.customer.add;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.miriro.fauten.R;
import com.miriro.fauten.activity.customer.CustomerDetailActivity;
import com.miriro.fauten.activity.customer.CustomerTestCase;
import com.miriro.fauten.activity.index.IndexActivity;
import com.miriro.fauten.activity.vip.Serversgoupactivity;
import com.miriro.fauten.database.CustomerDao;
import com.miriro.fauten.dialog.AreaPickerDialog;
import com.miriro.fauten.view.wheel.WheelView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * Adding a customer from the customer tab: the form, its checks, and the free plan's cap.
 */
@RunWith(RobolectricTestRunner.class)
public class AddCustomerTest extends CustomerTestCase {

    @Test
    public void addedCustomerOpensItsDetailAndJoinsTheList() throws Exception {
        signIn(MOBILE, PASSWORD);
        IndexActivity index = customerTab();
        // With no customers yet, the list fragment shows its empty placeholder.
        assertEquals(View.VISIBLE, listFragment(index).getView().findViewById(R.id.ll_empty).getVisibility());

        // addCustomer fills and saves the form and returns the intent the save started, which must
        // target the detail screen.
        Intent detail = addCustomer(index, "张三", "13811112222");
        assertEquals(CustomerDetailActivity.class.getName(), detail.getComponent().getClassName());
        CustomerDetailActivity screen = open(detail);
        assertEquals("张三", ((TextView) screen.findViewById(R.id.tv_name)).getText().toString());
        assertEquals("13811112222", ((TextView) screen.findViewById(R.id.tv_mobile)).getText().toString());

        // Back on the main screen the list is shown again, and the new name must be among its
        // rows.
        index = backToMain();
        assertTrue(shownNames(index).contains("张三"));
    }

    @Test
    public void aMissingMobileOrNameIsRefused() throws Exception {
        signIn(MOBILE, PASSWORD);
        IndexActivity index = customerTab();
        click(customerFragments(index).getView().findViewById(R.id.btn_menu));
        pickMenuItem(0);
        AddCustomerActivity add = open(awaitStarted(index));
        // The form's fields are looked up by key, and the test polls until the name field resolves
        // before filling anything.
        await("the add form", () -> field(add, "name") != null);

        field(add, "name").setContent("张三");
        tap(add, R.id.btn_save);
        // With a name but no mobile, the save is refused with the mobile prompt.
        assertEquals(add.getString(R.string.please_input_at_least_one_mobile), ShadowToast.getTextOfLatestToast());

        field(add, "name").setContent("");
        fillMobile(add, "13811112222");
        tap(add, R.id.btn_save);
        // With a mobile but an emptied name, the name prompt shows instead, the form stays open
        // and no customer reaches the local database.
        assertEquals(add.getString(R.string.please_input_customer_name), ShadowToast.getTextOfLatestToast());
        assertFalse(add.isFinishing());
        assertEquals(0, new CustomerDao(null).getCustomerCount());
    }

    @Test
    public void theAreaIsPickedFromTheServersProvincesAndCities() throws Exception {
        signIn(MOBILE, PASSWORD);
        IndexActivity index = customerTab();
        click(customerFragments(index).getView().findViewById(R.id.btn_menu));
        pickMenuItem(0);
        AddCustomerActivity add = open(awaitStarted(index));
        await("the add form", () -> field(add, "address") != null);
        fillMobile(add, "13811112222");
        field(add, "name").setContent("张三");

        click((View) field(add, "address"));
        // Position 2 of the first picker and then position 0 of the next are expected to give the
        // address 河北省石家庄市. Each call acts on whichever area picker is latest and showing.
        pickArea(2);
        pickArea(0);
        tap(add, R.id.btn_save);
        CustomerDetailActivity detail = open(awaitStarted(add));
        assertEquals("河北省石家庄市", ((TextView) detail.findViewById(R.id.tv_address)).getText().toString());
    }

    /** Picks the area at that position of the area picker the server's list fills. */
    private static void pickArea(int position) {
        // Both conditions are polled: the latest dialog must be an area picker and must be on
        // screen before its wheel is set.
        await("the area picker", () -> ShadowDialog.getLatestDialog() instanceof AreaPickerDialog
                && ShadowDialog.getLatestDialog().isShowing());
        AreaPickerDialog picker = (AreaPickerDialog) ShadowDialog.getLatestDialog();
        WheelView wheel = picker.findViewById(R.id.wv_items);
        wheel.setSelection(position);
        click(picker.findViewById(R.id.btn_confirm));
    }

    @Test
    public void aFreeUserWithTwoHundredCustomersIsOfferedThePlanInstead() throws Exception {
        signIn(MOBILE, PASSWORD);
        for (int i = 0; i < 200; i++) {
            // Mobiles run from 13000000000 to 13000000199, giving 200 distinct customers.
            onServer("客户" + i, String.valueOf(13000000000L + i), 1, 1);
        }
        download();
        IndexActivity index = customerTab();

        click(customerFragments(index).getView().findViewById(R.id.btn_menu));
        pickMenuItem(0);
        // At this count the add item shows a dialog, and confirming it starts Serversgoupactivity
        // instead of the add form.
        confirmDialog();
        assertEquals(Serversgoupactivity.class.getName(), awaitStarted(index).getComponent().getClassName());
    }
}
