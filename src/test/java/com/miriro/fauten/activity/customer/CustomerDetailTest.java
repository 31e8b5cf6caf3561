/*
 * Opens the customer detail screen three ways and checks the name it shows. From the list a row
 * click starts it directly. The keyword search instead returns RESULT_OK to the main screen, which
 * then starts the detail. The search by creation date first lists only customers created today.
 */
package com.miriro.fauten.activity.customer;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.miriro.fauten.R;
import com.miriro.fauten.activity.customer.search.SearchCustomerByTimeActivity;
import com.miriro.fauten.activity.index.IndexActivity;
import com.miriro.fauten.adapter.CustomerAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * A customer's detail screen, opened from the list, from the keyword search and from the search
 * by creation date.
 */
@RunWith(RobolectricTestRunner.class)
public class CustomerDetailTest extends CustomerTestCase {

    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    @Test
    public void detailOpensFromTheListAndFromTheKeywordSearch() throws Exception {
        signIn(MOBILE, PASSWORD);
        customersOnServer("张三", "13811112222", "李四", "13811113333");
        IndexActivity index = customerTab();

        click(row(index, "李四").findViewById(R.id.rl_item));
        Intent fromList = awaitStarted(index);
        CustomerDetailActivity detail = open(fromList);
        assertEquals("李四", text(detail, R.id.tv_name));
        assertEquals("13811113333", text(detail, R.id.tv_mobile));

        click(listFragment(index).getView().findViewById(R.id.ll_search));
        Intent searchIntent = awaitStarted(index);
        SearchCustomerActivity search = open(searchIntent);
        // The keyword "1111222" occurs in 张三's 13811112222 but not in 李四's 13811113333, so exactly
        // one result is expected.
        type(search, R.id.et_search, "1111222");
        CustomerAdapter results = (CustomerAdapter) ((ListView) search.findViewById(R.id.swipe_menu_list_view)).getAdapter();
        assertEquals(1, results.getCount());
        click(results.getView(0, null, null).findViewById(R.id.rl_item));
        ShadowActivity shadow = shadowOf(search);
        assertEquals(Activity.RESULT_OK, shadow.getResultCode());
        // The search screen's result is passed back to the main screen by hand, and the main
        // screen starts the detail from it.
        shadowOf(index).receiveResult(searchIntent, Activity.RESULT_OK, shadow.getResultIntent());
        detail = open(awaitStarted(index));
        assertEquals("张三", text(detail, R.id.tv_name));
    }

    @Test
    public void searchByCreationDateListsOnlyTheChosenDays() throws Exception {
        signIn(MOBILE, PASSWORD);
        // Created in 2020 on the server.
        customersOnServer("张三", "13811112222");
        IndexActivity index = customerTab();
        // 李四 is added through the add form now, so only it falls inside the initial range of
        // today, while 张三 has a 2020 time.
        addCustomer(index, "李四", "13811113333");
        index = backToMain();

        click(listFragment(index).getView().findViewById(R.id.ll_customer_by_time));
        SearchCustomerByTimeActivity byTime = open(awaitStarted(index));
        ListView list = byTime.findViewById(R.id.swipe_menu_list_view);
        // The range starts as today.
        await("today's customers", () -> names(list).equals(List.of("李四")));

        // Position 1 of the list's own adapter, which also counts header views, is the row for 李四,
        // as the detail check below confirms.
        View row = list.getAdapter().getView(1, null, list);
        click(row.findViewById(R.id.rl_item));
        CustomerDetailActivity detail = open(awaitStarted(byTime));
        assertEquals("李四", text(detail, R.id.tv_name));
    }

    /**
     * Returns an empty list while no adapter is set yet, so the await keeps polling; once set, the
     * adapter is taken to be a header wrapper around a CustomerAdapter.
     */
    private static List<String> names(ListView list) {
        List<String> names = new ArrayList<>();
        android.widget.ListAdapter adapter = list.getAdapter();
        if (adapter == null) {
            return names;
        }
        CustomerAdapter customers = (CustomerAdapter) ((android.widget.HeaderViewListAdapter) adapter).getWrappedAdapter();
        for (int i = 0; i < customers.getCount(); i++) {
            names.add(customers.getItem(i).getName());
        }
        return names;
    }
}
