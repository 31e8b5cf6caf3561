/*
 * Tests the customer transfer screens against the server's store with three cases: a full
 * hand-over from A to friend B and B's accept, an accept refused once B is at the free plan's
 * customer limit, and the form's check for an empty selection. The helpers seed customers with
 * SQL, read COUNT results through a column aliased n, and find a tab's list by its fragment type.
 * They also drive TransferActivity through its customer picker and friend picker, each of which
 * hands its choice back through returnResult before the form is submitted.
 */
package com.miriro.fauten.activity.transfercustomer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.miriro.fauten.R;
import com.miriro.fauten.activity.friends.ImTestCase;
import com.miriro.fauten.activity.transfercustomer.fragment.MyTransferFragment;
import com.miriro.fauten.activity.transfercustomer.fragment.TransferToMeFragment;
import com.miriro.fauten.database.CustomerDao;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

/** A hands customers to his friend B on the transfer screens; B accepts them and they become his, no longer A's. */
@RunWith(RobolectricTestRunner.class)
public class TransferCustomerTest extends ImTestCase {

    @Test
    public void transferToAFriendWhoAcceptsIt() throws Exception {
        befriend();
        logIn(A);
        // The two customers get cids 1 and 2; the helper derives their mobiles from the cid, e.g.
        // cid 2 gives 13800000002.
        customer(A, 1, "张三");
        customer(A, 2, "李四");
        // The follow-up belongs to cid 2, the customer that is handed over, so the accept can be
        // checked to carry it along.
        server.store().update("INSERT INTO customer_followups (uid, gid, cid, content) VALUES"
                + " ((SELECT uid FROM users WHERE mobile = ?), 1, 2, '约了下周面谈')", A);

        TransferCustomerActivity records = Robolectric.buildActivity(TransferCustomerActivity.class).setup().get();
        // Picks customer row 0 and friend row 0; the assert below expects that customer row to be
        // the one with cid 2.
        transfer(records, 0, 0);
        // accepted = 0 is a transfer that is still waiting for B.
        assertEquals(1, count("SELECT COUNT(*) AS n FROM transfers WHERE name = '李四' AND accepted = 0"));

        // A's records: one row for B, with one customer, not yet accepted.
        records = Robolectric.buildActivity(TransferCustomerActivity.class).setup().get();
        // The records screen opens on A's own transfers, so this list is there without a tab tap.
        ListView mine = list(records, MyTransferFragment.class);
        await("A's transfer records", () -> mine.getAdapter().getCount() == 1);
        // getView with a null convertView draws a new row, so its text can be read without the
        // list being laid out.
        View row = mine.getAdapter().getView(0, null, mine);
        assertTrue(((TextView) row.findViewById(R.id.tv_message)).getText().toString().contains("李四"));
        // The row opens the customers handed to B.
        mine.performItemClick(row, 0, 0);
        TransferedCustomerActivity handed = open(awaitStarted(records));
        ListView handedList = handed.findViewById(R.id.lv_contacts);
        await("the customers handed to B", () -> handedList.getAdapter().getCount() == 1);

        logIn(B);
        TransferCustomerActivity hers = Robolectric.buildActivity(TransferCustomerActivity.class).setup().get();
        // The second tab switches the screen to the transfers addressed to the signed-in user.
        tap(hers, R.id.btn_tab2);
        ListView toMe = list(hers, TransferToMeFragment.class);
        await("B's records", () -> toMe.getAdapter() != null && toMe.getAdapter().getCount() == 1);
        toMe.getAdapter().getView(0, null, toMe).findViewById(R.id.btn_accept).performClick();
        // Runs the work the click posted on the main looper before polling starts.
        shadowOf(Looper.getMainLooper()).idle();
        // The accept button turns disabled once the accept has gone through, so it serves as the
        // completion signal.
        await("the accept", () -> !((View) toMe.getAdapter().getView(0, null, toMe).findViewById(R.id.btn_accept)).isEnabled());
        Map<String, Object> copy = server.store().one("SELECT * FROM customers WHERE name = ? AND uid = (SELECT uid FROM users WHERE mobile = ?)", "李四", B);
        assertNotNull(copy);
        // 李四 went to B with his follow-up, and A's next download leaves him out.
        assertNotNull(server.store().one("SELECT * FROM customer_followups WHERE uid = ? AND cid = ?", copy.get("UID"), copy.get("CID")));
        logIn(A);
        // Two customers were seeded for A and one was handed over, which leaves one on the phone.
        assertEquals(1, new CustomerDao(null).getCustomerCount());
    }

    @Test
    public void acceptingBeyondTheFreeLimitOffersVip() throws Exception {
        befriend();
        // B, signed in, keeps the free plan's 200 customers; A has handed him one more.
        server.store().update("INSERT INTO customers (uid, cid, name) SELECT (SELECT uid FROM users WHERE mobile = ?), x, 'c' || x"
                + " FROM SYSTEM_RANGE(1, 200)", B);
        server.store().update("INSERT INTO transfers (from_uid, to_uid, cid, name, created) VALUES"
                + " ((SELECT uid FROM users WHERE mobile = ?), (SELECT uid FROM users WHERE mobile = ?), 1, '李四', 0)", A, B);

        TransferCustomerActivity hers = Robolectric.buildActivity(TransferCustomerActivity.class).setup().get();
        tap(hers, R.id.btn_tab2);
        ListView toMe = list(hers, TransferToMeFragment.class);
        await("B's records", () -> toMe.getAdapter() != null && toMe.getAdapter().getCount() == 1);
        toMe.getAdapter().getView(0, null, toMe).findViewById(R.id.btn_accept).performClick();
        // The btn_right check tells the buy question apart from dialogs without that button, such
        // as a loading one.
        await("the buy-VIP question", () -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(R.id.btn_right) != null);
        assertEquals(hers.getString(R.string.go_to_buy),
                ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.btn_right)).getText().toString());
        // The refused accept changes nothing: the transfer is still pending and the customers
        // table still has exactly B's 200 rows.
        assertEquals(1, count("SELECT COUNT(*) AS n FROM transfers WHERE accepted = 0"));
        assertEquals(200, count("SELECT COUNT(*) AS n FROM customers"));
    }

    @Test
    public void transferNeedsACustomerAndARecipient() throws Exception {
        signIn(A, PASSWORD);
        TransferActivity transfer = Robolectric.buildActivity(TransferActivity.class).setup().get();
        // Submitting with neither a customer nor a friend chosen only shows a toast and leaves the
        // form open.
        tap(transfer, R.id.btn_complete);
        assertEquals(transfer.getString(R.string.please_select_which_customer_to_transfer), ShadowToast.getTextOfLatestToast());
        assertFalse(transfer.isFinishing());
    }

    /** From the records screen: picks the customer and the friend at those rows, and submits. */
    private void transfer(Activity records, int customerRow, int friendRow) throws Exception {
        tap(records, R.id.btn_transfer);
        TransferActivity transfer = open(awaitStarted(records));

        tap(transfer, R.id.ll_customer);
        // The started intent is kept so returnResult can deliver the picker's answer to the
        // request that opened it.
        Intent started = awaitStarted(transfer);
        Activity customers = open(started);
        ListView customerList = customers.findViewById(R.id.list_result);
        await("the customers", () -> customerList.getAdapter().getCount() > customerRow);
        // The tap goes to the row's ll_item view, the one the picker listens on, rather than to
        // the list's item click.
        customerList.getAdapter().getView(customerRow, null, customerList).findViewById(R.id.ll_item).performClick();
        tap(customers, R.id.btn_confirm);
        returnResult(transfer, started, customers);

        tap(transfer, R.id.ll_friend);
        started = awaitStarted(transfer);
        Activity friends = open(started);
        ListView friendList = friends.findViewById(R.id.list_result);
        await("the friends", () -> friendList.getAdapter().getCount() > friendRow);
        friendList.getAdapter().getView(friendRow, null, friendList).findViewById(R.id.ll_item).performClick();
        tap(friends, R.id.btn_confirm);
        returnResult(transfer, started, friends);

        tap(transfer, R.id.btn_complete);
        // The form finishing is the only sign the submit was accepted.
        await("the transfer", transfer::isFinishing);
    }

    /**
     * Polls until a fragment of the given type has a view holding list_view; if several match, the
     * last one wins.
     */
    private ListView list(FragmentActivity screen, Class<? extends Fragment> type) {
        ListView[] found = new ListView[1];
        await("the tab's list", () -> {
            for (Fragment fragment : screen.getSupportFragmentManager().getFragments()) {
                if (type.isInstance(fragment) && fragment.getView() != null) {
                    found[0] = fragment.getView().findViewById(R.id.list_view);
                }
            }
            return found[0] != null;
        });
        return found[0];
    }

    private void customer(String mobile, int cid, String name) {
        // The fixed create_time keeps the seeded rows the same from run to run.
        server.store().update("INSERT INTO customers (uid, cid, name, mobile, create_time) VALUES"
                + " ((SELECT uid FROM users WHERE mobile = ?), ?, ?, ?, ?)", mobile, cid, name, "1380000000" + cid, 1_600_000_000L);
    }

    /**
     * The store returns column names in upper case, so the query must alias its count as n for the
     * "N" lookup to find it.
     */
    private int count(String sql) {
        return ((Number) server.store().one(sql).get("N")).intValue();
    }
}
