/*
 * Runs one Robolectric scenario over the three customer lists reached from the customer tab's
 * header. Four customers are seeded on the server, each with a different pair of numeric
 * arguments, then downloaded. Each header list is opened and read back through its adapter. The
 * test then unmarks the single intention customer and checks both the emptied screen and the
 * server row. listOpenedBy and names carry the shared click, open and read path.
 */
package com.miriro.fauten.activity.customer;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.ListView;

import com.miriro.fauten.R;
import com.miriro.fauten.activity.index.IndexActivity;
import com.miriro.fauten.adapter.CustomerAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The lists of intended, key and important customers the customer tab's header opens.
 */
@RunWith(RobolectricTestRunner.class)
public class ImportantIntentionCustomerTest extends CustomerTestCase {

    @Test
    public void eachHeaderListShowsItsCustomersAndUnmarkingRemovesOne() throws Exception {
        signIn(MOBILE, PASSWORD);
        onServer("张三", "13811112222", 2, 1);
        onServer("李四", "13811113333", 6, 1);
        onServer("王五", "13811114444", 1, 2);
        onServer("赵六", "13811115555", 1, 1);
        download();
        IndexActivity index = customerTab();

        // Each header click starts a new screen. Only 李四 is expected in the first list and only 王五
        // in the second, so 张三 and 赵六 appear in neither.
        assertEquals(Arrays.asList("李四"), listOpenedBy(index, R.id.ll_customer_important));
        assertEquals(Arrays.asList("王五"), listOpenedBy(index, R.id.ll_customer_inport));

        click(listFragment(index).getView().findViewById(R.id.ll_customer_intention));
        ImportantIntentionCustomerActivity intention = open(awaitStarted(index));
        assertEquals(Arrays.asList("张三"), names(intention));
        ListView list = intention.findViewById(R.id.swipe_menu_list_view);
        // A fresh row is built from the adapter with no recycled view, so clicking its button runs
        // the listener the adapter attaches to each row.
        click(list.getAdapter().getView(0, null, list).findViewById(R.id.btn_intention));
        await("no intended customer left", () -> names(intention).isEmpty());
        assertEquals(View.VISIBLE, intention.findViewById(R.id.ll_empty).getVisibility());
        // The unmark is written to the server as well, where 张三's CLIENT_STATUS is expected to
        // become 1.
        assertEquals(1, serverCustomer("张三").get("CLIENT_STATUS"));
    }

    private List<String> listOpenedBy(IndexActivity index, int header) throws Exception {
        click(listFragment(index).getView().findViewById(header));
        return names(open(awaitStarted(index)));
    }

    private static List<String> names(ImportantIntentionCustomerActivity screen) {
        ListView list = screen.findViewById(R.id.swipe_menu_list_view);
        CustomerAdapter adapter = (CustomerAdapter) list.getAdapter();
        List<String> names = new ArrayList<>();
        for (int i = 0; i < adapter.getCount(); i++) {
            names.add(adapter.getItem(i).getName());
        }
        return names;
    }
}
