/*
 * Exercises the team pool against the test server's store. Customers enter the pool through
 * putInPool, which opens item 1 of the first team's menu, ticks one customer by name and waits for
 * the screen to finish. Later steps open other menu items (0 for the pool list, 2 for handing out)
 * and check the store's team_pool, customers and pool_deliveries tables.
 */
package com.miriro.fauten.activity.team;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.app.Dialog;
import android.view.ViewGroup;
import android.widget.ListView;

import com.miriro.fauten.R;
import com.miriro.fauten.activity.index.IndexActivity;
import com.miriro.fauten.http.model.ContactItem;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

/**
 * The team pool: a member puts customers in it, the captain lists it, takes one out, and hands
 * one to a member, whose customer it becomes.
 */
@RunWith(RobolectricTestRunner.class)
public class TeamPoolTest extends TeamTestCase {

    @Test
    public void captainPutsCustomersInThePoolAndTakesOneOut() throws Exception {
        signIn(CAPTAIN, PASSWORD);
        customersOnServer(CAPTAIN, "张三", "13700000001", "李四", "13700000002");
        IndexActivity index = teamTab();
        createTeam(index, "销售一部");
        putInPool(backToMain(), "张三");
        // One already in the pool is not offered again.
        ContactspublicActivity add = poolAddScreen(backToMain());
        // With 张三 pooled, only 李四 is offered, so one row is expected.
        ListView offered = awaitRows(add.findViewById(R.id.lv_contacts), 1);
        assertEquals("李四", ((ContactItem) offered.getAdapter().getItem(0)).getName());
        add.finish();

        teamMenu(backToMain(), 0, 0);
        ContactsHaisetlistActivity pool = open(awaitStarted(mainScreen()));
        ListView rows = awaitRows(pool.findViewById(R.id.lv_contacts), 1);
        ContactItem inPool = (ContactItem) rows.getAdapter().getItem(0);
        assertEquals("张三", inPool.getName());
        // The pool row records who put the customer in: the captain's nickname from the store.
        assertEquals(user(CAPTAIN).get("NICK_NAME"), inPool.getuName());

        clickAndConfirm(rowView(rows, 0, R.id.btn_delete));
        // All three must hold together: the store row is gone, a toast has appeared, and the list
        // has reloaded with no rows.
        await("the pool emptied", () -> server.store().one("SELECT id FROM team_pool") == null
                && ShadowToast.getTextOfLatestToast() != null && rows.getAdapter().getCount() == 0);
    }

    @Test
    public void captainHandsAPoolCustomerToAMember() throws Exception {
        teamWithAddedMember("销售一部");
        customersOnServer(CAPTAIN, "张三", "13700000001");
        putInPool(backToMain(), "张三");

        teamMenu(backToMain(), 0, 2);
        // The picker of members who can receive customers: only the member.
        Dialog picker = ShadowDialog.getLatestDialog();
        // The picker's bar is reached by walking the dialog's content view to its first child,
        // then to that child's first child; the bar's third child is clicked to start the dispense
        // screen for the member.
        ViewGroup bar = (ViewGroup) ((ViewGroup) ((ViewGroup) picker.findViewById(android.R.id.content)).getChildAt(0)).getChildAt(0);
        click(bar.getChildAt(2));
        ContactsdispenseActivity dispense = open(awaitStarted(mainScreen()));
        // The chosen member's UID reaches the dispense screen as the string extra "uid".
        assertEquals(String.valueOf(user(MEMBER).get("UID")), dispense.getIntent().getStringExtra("uid"));
        ListView rows = awaitRows(dispense.findViewById(R.id.lv_contacts), 1);
        clickItem(rows, 0);
        tap(dispense, R.id.btn_import);
        await("the customer handed over", dispense::isFinishing);

        Map<String, Object> theirs = server.store().one("SELECT * FROM customers WHERE uid = ?", user(MEMBER).get("UID"));
        assertNotNull(theirs);
        assertEquals("张三", theirs.get("NAME"));
        // Handing out removes the customer from the pool and gives the member a customers row of
        // his own.
        assertNull(server.store().one("SELECT id FROM team_pool"));
        // Waiting for the member's phone to ask for it.
        assertNotNull(server.store().one("SELECT id FROM pool_deliveries WHERE uid = ? AND delivered = FALSE", user(MEMBER).get("UID")));
    }

    private void putInPool(IndexActivity index, String name) throws Exception {
        ContactspublicActivity add = poolAddScreen(index);
        // Rows offered equal local customers minus pooled ones: with 张三 and 李四 local and none
        // pooled this expects 2, and after 张三 is pooled the add screen shows 1.
        ListView mine = awaitRows(add.findViewById(R.id.lv_contacts), (int) localCount());
        for (int i = 0; i < mine.getAdapter().getCount(); i++) {
            if (name.equals(((ContactItem) mine.getAdapter().getItem(i)).getName())) {
                clickItem(mine, i);
            }
        }
        tap(add, R.id.btn_import);
        await("the customer in the pool", add::isFinishing);
    }

    private ContactspublicActivity poolAddScreen(IndexActivity index) throws Exception {
        awaitTeams(index, 1);
        teamMenu(index, 0, 1);
        return open(awaitStarted(index));
    }

    /**
     * Counts local customers through CustomerDao and subtracts the server's team_pool row count;
     * the difference is the row count putInPool waits for.
     */
    private long localCount() {
        return new com.miriro.fauten.database.CustomerDao(null).getCustomerCount()
                - ((Number) server.store().one("SELECT COUNT(*) AS n FROM team_pool").get("N")).longValue();
    }
}
