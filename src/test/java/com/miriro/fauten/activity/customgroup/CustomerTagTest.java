/*
 * Drives the tag (custom field) flow against the test server. A customer's detail screen adds a
 * field, the tag list renames it through a dialog, and the tag's own screen lists the customers
 * that carry it. Each step is checked in the UI and also in the server's customer_custom_fields
 * table, which serverTitles reads. A rename must therefore change the stored title and keep its
 * content.
 */
package com.miriro.fauten.activity.customgroup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.widget.ListView;

import com.miriro.fauten.R;
import com.miriro.fauten.activity.customer.AddCustomTitleActivity;
import com.miriro.fauten.activity.customer.CustomerDetailActivity;
import com.miriro.fauten.activity.customer.CustomerTestCase;
import com.miriro.fauten.activity.index.IndexActivity;
import com.miriro.fauten.adapter.CustomerAdapter;
import com.miriro.fauten.dialog.TextInputDialog;
import com.miriro.fauten.http.model.Biaoqianmodel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

/** Tags (custom fields): added from a customer's detail, renamed in the tag list, and their customers. */
@RunWith(RobolectricTestRunner.class)
public class CustomerTagTest extends CustomerTestCase {

    /**
     * Reads every stored custom field as "TITLE=CONTENT", for example "展会=2024广交会". Rows are
     * ordered by cu_id so the list keeps a stable order, and the column keys are looked up in
     * upper case.
     */
    private List<String> serverTitles() {
        List<String> titles = new ArrayList<>();
        for (java.util.Map<String, Object> row : server.store().query("SELECT title, content FROM customer_custom_fields ORDER BY cu_id")) {
            titles.add(row.get("TITLE") + "=" + row.get("CONTENT"));
        }
        return titles;
    }

    @Test
    public void tagAddedToACustomerIsRenamedAndListsItsCustomers() throws Exception {
        signIn(MOBILE, PASSWORD);
        customersOnServer("张三", "13811112222", "李四", "13811113333");
        IndexActivity index = customerTab();

        click(row(index, "李四").findViewById(R.id.rl_item));
        CustomerDetailActivity detail = open(awaitStarted(index));
        tap(detail, R.id.btn_add_custom);
        AddCustomTitleActivity add = open(awaitStarted(detail));
        tap(add, R.id.btn_save);
        // Saving with an empty title must leave the screen open; it only finishes once a title and
        // content have been typed.
        assertFalse("a field without a title is refused", add.isFinishing());
        type(add, R.id.et_title, "展会");
        type(add, R.id.et_content, "2024广交会");
        tap(add, R.id.btn_save);
        await("the new field", add::isFinishing);
        // Only 李四 was given the field, so exactly one row is on the server.
        assertEquals(List.of("展会=2024广交会"), serverTitles());

        index = backToMain();
        click(listFragment(index).getView().findViewById(R.id.ll_customer_biaoqian));
        CustomeTitleActivity tags = open(awaitStarted(index));
        ListView list = tags.findViewById(R.id.swipe_menu_list_view);
        await("the tags", () -> list.getAdapter().getCount() == 1);
        // The row is drawn by the adapter itself (getView with no recycled view), so the click
        // reaches that row's own btn_Change listener.
        click(list.getAdapter().getView(0, null, list).findViewById(R.id.btn_Change));
        TextInputDialog rename = (TextInputDialog) ShadowDialog.getLatestDialog();
        ((android.widget.TextView) rename.findViewById(R.id.speackview)).setText("老客户");
        click(rename.findViewById(R.id.btn_right));
        // Waits on both the server row and the adapter's model, because the rename is stored on
        // the server and the list's item is updated separately.
        await("the rename", () -> serverTitles().equals(List.of("老客户=2024广交会"))
                && "老客户".equals(((Biaoqianmodel) list.getAdapter().getItem(0)).getName()));

        click(list.getAdapter().getView(0, null, list).findViewById(R.id.fl_item));
        CustomerBiaoqianActivity tagged = open(awaitStarted(tags));
        ListView customers = tagged.findViewById(R.id.swipe_menu_list_view);
        await("the tagged customers", () -> customers.getAdapter() != null && customers.getAdapter().getCount() > 0);
        // The list may wrap its adapter in a HeaderViewListAdapter. Unwrapping it gives the
        // CustomerAdapter, whose getItem returns customer models with names.
        CustomerAdapter adapter = (CustomerAdapter) (customers.getAdapter() instanceof android.widget.HeaderViewListAdapter
                ? ((android.widget.HeaderViewListAdapter) customers.getAdapter()).getWrappedAdapter() : customers.getAdapter());
        List<String> names = new ArrayList<>();
        for (int i = 0; i < adapter.getCount(); i++) {
            names.add(adapter.getItem(i).getName());
        }
        // Only the customer given the field is listed; 张三 is not.
        assertEquals(List.of("李四"), names);
    }
}
