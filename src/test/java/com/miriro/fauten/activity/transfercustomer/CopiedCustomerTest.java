/*
 * Copies a customer from A to B, a fellow team member, with TransferRequest, then checks that B's
 * customer tab shows a copies banner which, when tapped, saves the copy into the phone's customer
 * database. Users, the team and A's customer are written straight into the server's store tables.
 * The request is sent from a main screen built while A is signed in. logIn(B) then switches the
 * phone to B before a second main screen is built for the banner checks.
 */
package com.miriro.fauten.activity.transfercustomer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.view.View;

import androidx.fragment.app.Fragment;

import com.ixdevo.http.callback.SimpleHttpCallback;
import com.miriro.fauten.R;
import com.miriro.fauten.activity.friends.ImTestCase;
import com.miriro.fauten.activity.index.IndexActivity;
import com.miriro.fauten.database.CustomerDao;
import com.miriro.fauten.fragment.customer.CustomerFragments;
import com.miriro.fauten.http.team.TransferRequest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** A copies a customer to B, a member of his team; B's customer tab offers it and saves it on the phone. */
@RunWith(RobolectricTestRunner.class)
public class CopiedCustomerTest extends ImTestCase {

    @Test
    public void copiedCustomerIsReceivedOnTheCustomerTab() throws Exception {
        // Both users get registered; A, signed in last, is the user the copy request is sent as.
        signIn(B, PASSWORD);
        signIn(A, PASSWORD);
        server.store().update("INSERT INTO teams (id, name) VALUES (1, '销售部')");
        // The INSERT ... SELECT puts every user the store holds into team 1, so A and B end up in
        // the same team.
        server.store().update("INSERT INTO team_members (team_id, uid, role) SELECT 1, uid, 'member' FROM users");
        server.store().update("INSERT INTO customers (uid, cid, name, mobile) VALUES ((SELECT uid FROM users WHERE mobile = ?), 1, '王五', '13811112222')", A);
        // B's uid is kept as a string, the form TransferRequest takes here; it is parsed back to
        // an int for the server check below.
        String b = String.valueOf(((Number) server.store().one("SELECT uid FROM users WHERE mobile = ?", B).get("UID")).intValue());

        IndexActivity main = Robolectric.buildActivity(IndexActivity.class).setup().get();
        // A one-slot array lets the callback write the answer while await polls it; null means no
        // answer yet.
        String[] answer = new String[1];
        new TransferRequest(main, "1", b, "1", new SimpleHttpCallback<String, Void>() {
            @Override
            public void onSuccess(String resp, Void extra, String msg) {
                answer[0] = msg;
            }

            @Override
            public void onFail(String code, String msg) {
                // The prefix makes a failure show the server's message in the assertEquals below,
                // instead of matching by chance.
                answer[0] = "failed: " + msg;
            }
        }).execute();
        await("the copy", () -> answer[0] != null);
        assertEquals("拷贝成功", answer[0]);

        logIn(B);
        // A fresh main screen is built after logIn(B), so the customer tab loads B's data and not
        // A's.
        IndexActivity index = Robolectric.buildActivity(IndexActivity.class).setup().get();
        tap(index, R.id.trb_customer);
        View[] banner = new View[1];
        // The assignment inside the condition keeps the banner view once found; banner() returns
        // null until the customer fragment has a view.
        await("the copies banner", () -> (banner[0] = banner(index)) != null && banner[0].getVisibility() == View.VISIBLE);
        // The local count taken before the tap lets the await below expect exactly one more row.
        int before = new CustomerDao(null).getCustomerCount();
        banner[0].performClick();
        await("the copy saved on the phone", () -> new CustomerDao(null).getCustomerCount() == before + 1);
        // The server also holds the copied customer under B's uid, not only the phone.
        assertNotNull(server.store().one("SELECT * FROM customers WHERE name = '王五' AND uid = ?", Integer.parseInt(b)));
        // Nothing more waits: the banner goes.
        await("the banner hidden", () -> banner[0].getVisibility() == View.GONE);
    }

    /**
     * Returns the copy banner of the first CustomerFragments that has a view, or null while none
     * does.
     */
    private static View banner(IndexActivity index) {
        for (Fragment fragment : index.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof CustomerFragments && fragment.getView() != null) {
                return fragment.getView().findViewById(R.id.ll_copy_nner);
            }
        }
        return null;
    }
}
