package com.miriro.fauten.activity.customer;

import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.PopupWindow;

import androidx.fragment.app.Fragment;

import com.miriro.fauten.AppTestCase;
import com.miriro.fauten.R;
import com.miriro.fauten.activity.customer.add.AddCustomerActivity;
import com.miriro.fauten.activity.dialog.SqchangedialogActivity;
import com.miriro.fauten.activity.index.IndexActivity;
import com.miriro.fauten.adapter.CustomerAdapter;
import com.miriro.fauten.database.CustomerDao;
import com.miriro.fauten.fragment.customer.CustomerFragments;
import com.miriro.fauten.fragment.customer.classify.CustomerFragment;
import com.miriro.fauten.http.model.CustomerItem;
import com.miriro.fauten.view.dynamic.IDynamicView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Reaching the customer screens as a user does: the main screen's customer tab, its list, menus
 * and row actions, over the app's local customer database.
 */
public abstract class CustomerTestCase extends AppTestCase {
    protected static final String MOBILE = "13700000001";
    protected static final String PASSWORD = "secret123";

    private ActivityController<IndexActivity> main;

    /** The main screen, as the login leaves it, switched to the customer tab with its list loaded. */
    protected IndexActivity customerTab() {
        main = Robolectric.buildActivity(IndexActivity.class).setup();
        IndexActivity index = main.get();
        tap(index, R.id.trb_customer);
        await("the customer list", () -> listFragment(index) != null && listFragment(index).getView() != null
                && !isLoading(index));
        return index;
    }

    /** Back on the main screen from a screen it opened: it is shown (resumed) again. */
    protected IndexActivity backToMain() {
        main.pause().stop().restart().start().resume();
        settle();
        IndexActivity index = main.get();
        await("the customer list", () -> !isLoading(index));
        return index;
    }

    private static boolean isLoading(IndexActivity index) {
        return ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(R.id.btn_right) == null;
    }

    protected static CustomerFragments customerFragments(IndexActivity index) {
        for (Fragment fragment : index.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof CustomerFragments) {
                return (CustomerFragments) fragment;
            }
        }
        return null;
    }

    /** The "all customers" list of the customer tab. */
    protected static CustomerFragment listFragment(IndexActivity index) {
        CustomerFragments tab = customerFragments(index);
        if (tab == null || !tab.isAdded()) {
            return null;
        }
        for (Fragment fragment : tab.getChildFragmentManager().getFragments()) {
            if (fragment instanceof CustomerFragment) {
                return (CustomerFragment) fragment;
            }
        }
        return null;
    }

    protected static ListView customerListView(IndexActivity index) {
        return listFragment(index).getView().findViewById(R.id.swipe_menu_list_view);
    }

    /** The customers the list shows, in order. */
    protected static List<CustomerItem> shownCustomers(IndexActivity index) {
        CustomerAdapter adapter = adapter(index);
        List<CustomerItem> items = new ArrayList<>();
        for (int i = 0; i < adapter.getCount(); i++) {
            items.add(adapter.getItem(i));
        }
        return items;
    }

    protected static List<String> shownNames(IndexActivity index) {
        List<String> names = new ArrayList<>();
        for (CustomerItem item : shownCustomers(index)) {
            names.add(item.getName());
        }
        return names;
    }

    protected static CustomerAdapter adapter(IndexActivity index) {
        ListView list = customerListView(index);
        android.widget.ListAdapter adapter = list.getAdapter();
        if (adapter instanceof android.widget.HeaderViewListAdapter) {
            adapter = ((android.widget.HeaderViewListAdapter) adapter).getWrappedAdapter();
        }
        return (CustomerAdapter) adapter;
    }

    /** The row of the customer of that name, as the list binds it. */
    protected static View row(IndexActivity index, String name) {
        CustomerAdapter adapter = adapter(index);
        for (int i = 0; i < adapter.getCount(); i++) {
            if (name.equals(adapter.getItem(i).getName())) {
                return adapter.getView(i, null, customerListView(index));
            }
        }
        throw new AssertionError("no row for " + name + " in " + shownNames(index));
    }

    /**
     * Customers the signed-in user already has on the server (name, mobile pairs), brought to the
     * phone by the download screen a login opens.
     */
    protected void customersOnServer(String... nameMobile) throws Exception {
        for (int i = 0; i + 1 < nameMobile.length; i += 2) {
            onServer(nameMobile[i], nameMobile[i + 1], 1, 1);
        }
        download();
    }

    /** A customer of the signed-in user on the server, with its stage and grade; gives its cid. */
    protected int onServer(String name, String mobile, int status, int grade) {
        int uid = ((Number) server.store().one("SELECT uid FROM users WHERE mobile = ?", MOBILE).get("UID")).intValue();
        int cid = ((Number) server.store().one("SELECT COUNT(*) AS n FROM customers").get("N")).intValue() + 1;
        server.store().update("INSERT INTO customers (uid, cid, name, mobile, client_status, client_grade, create_time, contact)"
                + " VALUES (?, ?, ?, ?, ?, ?, ?, ?)", uid, cid, name, mobile, status, grade, 1_600_000_000L + cid, 1_600_000_000L + cid);
        return cid;
    }

    /** The download screen a login opens, run to its end. */
    protected void download() throws Exception {
        int before = new CustomerDao(null).getCustomerCount();
        SqchangedialogActivity download = open(new Intent(RuntimeEnvironment.getApplication(), SqchangedialogActivity.class));
        await("the download", download::isFinishing);
        assertNotEquals(before, new CustomerDao(null).getCustomerCount());
    }

    /** The customer as the server keeps it, or null. */
    protected Map<String, Object> serverCustomer(String name) {
        return server.store().one("SELECT * FROM customers WHERE name = ?", name);
    }

    /** Adds a customer through the customer tab's menu and the add screen; gives the detail screen's intent. */
    protected Intent addCustomer(IndexActivity index, String name, String mobile) throws Exception {
        click(customerFragments(index).getView().findViewById(R.id.btn_menu));
        pickMenuItem(0);
        AddCustomerActivity add = open(awaitStarted(index));
        await("the add form", () -> field(add, "name") != null);
        fillMobile(add, mobile);
        field(add, "name").setContent(name);
        tap(add, R.id.btn_save);
        return awaitStarted(add);
    }

    protected static void fillMobile(Activity form, String mobile) {
        ViewGroup mobiles = form.findViewById(R.id.ll_container1);
        ((IDynamicView) mobiles.getChildAt(0)).setContent(mobile);
    }

    /** A field of an add or edit form, by its key, or null. */
    protected static IDynamicView field(Activity form, String key) {
        for (int container : new int[]{R.id.ll_container2, R.id.ll_container3}) {
            ViewGroup group = form.findViewById(container);
            for (int i = 0; i < group.getChildCount(); i++) {
                View child = group.getChildAt(i);
                if (child instanceof IDynamicView && key.equals(((IDynamicView) child).getKey())) {
                    return (IDynamicView) child;
                }
            }
        }
        return null;
    }

    /** Picks an item of the popup menu shown last. */
    protected static void pickMenuItem(int item) {
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertNotNull(popup);
        ListView menu = popup.getContentView().findViewById(R.id.lv_menu);
        View view = menu.getAdapter().getView(item, null, menu);
        menu.performItemClick(view, item, menu.getAdapter().getItemId(item));
        settle();
    }

    /** Taps the right (confirm) button of the dialog shown last. */
    protected static void confirmDialog() {
        await("a dialog", () -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(R.id.btn_right) != null);
        click(ShadowDialog.getLatestDialog().findViewById(R.id.btn_right));
    }
}
