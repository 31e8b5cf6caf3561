package com.miriro.fauten.activity.team;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.TextView;

import com.miriro.fauten.R;
import com.miriro.fauten.activity.customer.ContactInfoActivitys;
import com.miriro.fauten.activity.customer.FollowupCustomerActivitys;
import com.miriro.fauten.activity.index.IndexActivity;
import com.miriro.fauten.http.model.ContactItem;
import com.miriro.fauten.http.model.CustomerItem;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/**
 * Collaboration: a member shares customers with the team, sees and ends his shares; the captain
 * sees a member's shared customers, other members only when the team lets them.
 */
@RunWith(RobolectricTestRunner.class)
public class TeamCollaborationTest extends TeamTestCase {

    @Test
    public void memberSharesACustomerAndTheCaptainSeesIt() throws Exception {
        teamWithMember("销售一部");
        customersOnServer(MEMBER, "王五", "13700000005", "赵六", "13700000006");
        share(backToMain(), "王五");

        // Another member may not look at them while the team does not allow it.
        ExpandableListView list = awaitTeams(backToMain(), 1);
        open(memberCustomers(list, 0));
        await("the refusal", () -> "队长未开放成员间查看客户".equals(ShadowToast.getTextOfLatestToast()));

        // The captain has a customer of his own under the same id as the member's.
        server.store().update("INSERT INTO customers (uid, cid, name) VALUES (?, 1, '李四')", user(CAPTAIN).get("UID"));
        logIn(CAPTAIN);
        IndexActivity index = teamTab();
        ExpandableListView teams = awaitTeams(index, 1);
        await("the member's share shown", () -> teams.getExpandableListAdapter().getChildrenCount(0) == 2);
        FollowupCustomerActivitys shared = open(memberCustomers(teams, 1));
        ListView rows = awaitRows(shared.findViewById(R.id.lv_customers), 1);
        assertEquals("王五", ((CustomerItem) rows.getAdapter().getItem(0)).getName());
        click(rowView(rows, 0, R.id.rl_item));
        ContactInfoActivitys detail = open(awaitStarted(shared));
        await("the member's customer", () -> "王五".equals(((TextView) detail.findViewById(R.id.tv_name)).getText().toString()));
    }

    @Test
    public void memberEndsSharingACustomer() throws Exception {
        teamWithMember("销售一部");
        customersOnServer(MEMBER, "王五", "13700000005");
        share(backToMain(), "王五");

        MygroupSetActivity settings = teamSettings(backToMain(), 0);
        tap(settings, R.id.coordination_follow_yes);
        ContactsfollwyesActivity mine = open(awaitStarted(settings));
        ListView rows = awaitRows(mine.findViewById(R.id.lv_contacts), 1);
        assertEquals("王五", ((ContactItem) rows.getAdapter().getItem(0)).getName());
        clickItem(rows, 0);
        tap(mine, R.id.btn_import);

        await("the share ended", mine::isFinishing);
        assertNull(server.store().one("SELECT ac_id FROM team_accredit"));
    }

    /** Shares one of the member's customers through the team's menu ("协同跟进"). */
    private void share(IndexActivity index, String name) throws Exception {
        awaitTeams(index, 1);
        teamMenu(index, 0, 4);
        ContactsfollwActivity pick = open(awaitStarted(index));
        ListView mine = awaitRows(pick.findViewById(R.id.lv_contacts), countLocal());
        for (int i = 0; i < mine.getAdapter().getCount(); i++) {
            if (name.equals(((ContactItem) mine.getAdapter().getItem(i)).getName())) {
                clickItem(mine, i);
            }
        }
        tap(pick, R.id.btn_import);
        await("the customer shared", pick::isFinishing);
    }

    private static int countLocal() {
        return (int) new com.miriro.fauten.database.CustomerDao(null).getCustomerCount();
    }

    /** Taps a member in the team list: the screen of his shared customers. */
    private android.content.Intent memberCustomers(ExpandableListView list, int member) {
        list.expandGroup(0);
        settle();
        int flat = list.getFlatListPosition(ExpandableListView.getPackedPositionForChild(0, member));
        list.performItemClick(list.getExpandableListAdapter().getChildView(0, member, false, null, list), flat, 0);
        settle();
        return awaitStarted(mainScreen());
    }
}
