/*
 * Tests a team's statistics and member ranking, a team VIP feature reached through the hub that
 * the team menu opens. One test seeds the server store with customers and a follow-up for the
 * captain and a member, then reads the statistics page and both ranking orders. The other shows
 * that a free captain gets the team VIP offer instead, and that it leads to Serversgoupactivity.
 * The private helpers find hub pages, read their texts and write store rows by the user's uid.
 */
package com.miriro.fauten.fragment.group;

import static org.junit.Assert.assertEquals;

import android.text.Html;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.miriro.fauten.R;
import com.miriro.fauten.activity.index.IndexActivity;
import com.miriro.fauten.activity.team.MygroupMessageactivity;
import com.miriro.fauten.activity.team.TeamTestCase;
import com.miriro.fauten.activity.vip.Serversgoupactivity;
import com.miriro.fauten.http.task.team.model.Teaminfolhbmodel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/**
 * A team's statistics and ranking of its members: a team VIP feature; a free captain is offered
 * team VIP instead.
 */
@RunWith(RobolectricTestRunner.class)
public class TeamStatisticsTest extends TeamTestCase {

    @Test
    public void statisticsAndRankingCountTheMembersCustomers() throws Exception {
        teamWithAddedMember("销售一部");
        // The captain bought team VIP.
        server.store().update("UPDATE users SET serve = ? WHERE mobile = ?", "7,6,2,4", CAPTAIN);
        // Creation times are in seconds, matching the store's other timestamps.
        long now = System.currentTimeMillis() / 1000;
        // Three customers in all: the captain's cid 1 and 2, with statuses 1 and 8, and the
        // member's cid 1, with status 2. The only follow-up row belongs to the member.
        customer(CAPTAIN, 1, "张三", 1, now);
        customer(CAPTAIN, 2, "李四", 8, now);
        customer(MEMBER, 1, "王五", 2, now);
        server.store().update("INSERT INTO customer_followups (uid, gid, cid, content, create_time) VALUES (?, 1, 1, ?, ?)",
                uid(MEMBER), "电话沟通", now);

        MygroupMessageactivity hub = hub(backToMain());
        Fragment statistics = page(hub, CustomerTongjiFragment.class);
        // The total is 3, the customers of both users together.
        await("the statistics", () -> "3".equals(text(statistics, R.id.all_customernum)));
        assertEquals("1", text(statistics, R.id.all_flollcustomernum));
        assertEquals("1", text(statistics, R.id.all_finishcustomernum));

        tap(hub, R.id.my_tem_but);
        Fragment ranking = page(hub, CustomerankFragment.class);
        ListView rows = awaitRows(ranking.getView().findViewById(R.id.lv_ranking), 2);
        // The captain leads the default ranking with 2 customers, against the member's 1.
        assertEquals(uid(CAPTAIN), ((Teaminfolhbmodel) rows.getAdapter().getItem(0)).getUid());
        assertEquals(2, ((Teaminfolhbmodel) rows.getAdapter().getItem(0)).getClientNum());

        click(ranking.getView().findViewById(R.id.tv_sort_followups));
        // Sorting by follow-ups puts the member first, the only user with a follow-up row.
        await("the follow-up ranking", () -> ((Teaminfolhbmodel) rows.getAdapter().getItem(0)).getUid() == uid(MEMBER));
    }

    @Test
    public void freeCaptainIsOfferedTeamVip() throws Exception {
        signIn(CAPTAIN, PASSWORD);
        IndexActivity index = teamTab();
        createTeam(index, "销售一部");
        MygroupMessageactivity hub = hub(backToMain());

        await("the offer", () -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(R.id.btn_right) != null);
        TextView offer = ShadowDialog.getLatestDialog().findViewById(R.id.tv_message);
        // The offer's text is the h_to_vip7 string rendered from HTML to plain text.
        assertEquals(Html.fromHtml(hub.getString(R.string.h_to_vip7)).toString(), offer.getText().toString());
        click(ShadowDialog.getLatestDialog().findViewById(R.id.btn_right));
        assertEquals(Serversgoupactivity.class.getName(), awaitStarted(hub).getComponent().getClassName());
        // Taking up the offer opens the upgrade screen, but leaves the captain's SERVE value on
        // the server unchanged at "1".
        assertEquals("1", user(CAPTAIN).get("SERVE"));
    }

    private MygroupMessageactivity hub(IndexActivity index) throws Exception {
        awaitTeams(index, 1);
        // Uses the menu on the first team; the activity that menu starts is opened as the hub.
        teamMenu(index, 0, 3);
        return open(awaitStarted(index));
    }

    /**
     * Returns the first fragment of the given type in the hub; fails if there is none.
     */
    private static Fragment page(MygroupMessageactivity hub, Class<?> type) {
        for (Fragment fragment : hub.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(fragment)) {
                return fragment;
            }
        }
        throw new AssertionError("no " + type.getSimpleName());
    }

    private static String text(Fragment fragment, int id) {
        return ((TextView) fragment.getView().findViewById(id)).getText().toString();
    }

    private int uid(String mobile) {
        // Reads the user's numeric UID column from the store row.
        return ((Number) user(mobile).get("UID")).intValue();
    }

    private void customer(String mobile, int cid, String name, int status, long created) {
        // The mobile is built from the cid: cid 2 gives "13700000002". The captain's and the
        // member's cid 1 therefore share a number.
        server.store().update("INSERT INTO customers (uid, cid, name, mobile, client_status, create_time) VALUES (?, ?, ?, ?, ?, ?)",
                uid(mobile), cid, name, "1370000000" + cid, status, created);
    }
}
