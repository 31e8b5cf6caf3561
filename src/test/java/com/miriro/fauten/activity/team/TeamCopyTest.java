/*
 * Drives the copy flow end to end under Robolectric: the member, set up by the base class's team
 * helpers, opens item 5 of the first team's menu, supplies the nickname the app asks for, ticks
 * one customer on the copy screen and sends it. The test then checks the server store for exactly
 * one copy row addressed to the captain, and signs in as the captain to read each member row's
 * transfer label.
 */
package com.miriro.fauten.activity.team;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Dialog;
import android.view.View;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ListView;

import com.miriro.fauten.R;
import com.miriro.fauten.activity.index.IndexActivity;
import com.miriro.fauten.http.model.ContactItem;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.Map;

/**
 * A member copies customers of his to the team's captain through the team's menu ("复制客户给队长").
 */
@RunWith(RobolectricTestRunner.class)
public class TeamCopyTest extends TeamTestCase {

    @Test
    public void memberCopiesACustomerToTheCaptain() throws Exception {
        teamWithMember("销售一部");
        customersOnServer(MEMBER, "王五", "13700000005", "赵六", "13700000006");
        IndexActivity index = backToMain();
        awaitTeams(index, 1);
        teamMenu(index, 0, 5);
        // Without a nickname the app asks for one first.
        await("the nickname dialog", () -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        Dialog nickname = ShadowDialog.getLatestDialog();
        ((EditText) nickname.findViewById(R.id.speackview)).setText("小王");
        click(nickname.findViewById(R.id.btn_right));

        ContactscopyActivity copy = open(awaitStarted(index));
        // No picker is shown: the captain's UID reaches the copy screen as the string extra
        // "uids", and String.valueOf turns the store's UID into that text form for the comparison.
        assertEquals(String.valueOf(user(CAPTAIN).get("UID")), copy.getIntent().getStringExtra("uids"));
        ListView mine = awaitRows(copy.findViewById(R.id.lv_contacts), 2);
        // Rows are matched by name rather than by position, so only 王五 is ticked whatever order
        // the two server customers load in.
        for (int i = 0; i < mine.getAdapter().getCount(); i++) {
            if ("王五".equals(((ContactItem) mine.getAdapter().getItem(i)).getName())) {
                clickItem(mine, i);
            }
        }
        tap(copy, R.id.btn_import);
        await("the copy sent", copy::isFinishing);

        Map<String, Object> copied = server.store().one("SELECT * FROM copies WHERE to_uid = ?", user(CAPTAIN).get("UID"));
        assertNotNull(copied);
        assertEquals("王五", copied.get("NAME"));
        assertEquals(user(MEMBER).get("UID"), copied.get("FROM_UID"));
        // A count of one shows that the unticked 赵六 was not copied along with 王五.
        assertEquals(1, ((Number) server.store().one("SELECT COUNT(*) AS n FROM copies").get("N")).intValue());

        // The captain's team list marks the member (转移).
        logIn(CAPTAIN);
        ExpandableListView teams = awaitTeams(teamTab(), 1);
        await("the members", () -> teams.getExpandableListAdapter().getChildrenCount(0) == 2);
        assertEquals(View.INVISIBLE, transferLabel(teams, 0));
        assertEquals(View.VISIBLE, transferLabel(teams, 1));
    }

    /**
     * Builds a fresh child view from the adapter, passing no view to reuse, and reads the
     * visibility of its tv_names1 label, so the result does not depend on whether the list has
     * laid the row out.
     */
    private static int transferLabel(ExpandableListView teams, int member) {
        return teams.getExpandableListAdapter().getChildView(0, member, false, null, teams).findViewById(R.id.tv_names1).getVisibility();
    }
}
