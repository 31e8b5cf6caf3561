/*
 * Tests the team tab through TeamTestCase helpers: a captain's created teams are listed, one team
 * is moved to the top through the team menu, and tapping a member's call button starts a phone
 * call. awaitTeams and await poll, because the team list fills from the server asynchronously.
 */
package com.miriro.fauten.fragment.group;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.miriro.fauten.R;
import com.miriro.fauten.activity.index.IndexActivity;
import com.miriro.fauten.activity.team.TeamTestCase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The team tab: the user's teams with their members, pinning one, calling a member.
 */
@RunWith(RobolectricTestRunner.class)
public class GroupFragmentTest extends TeamTestCase {

    @Test
    public void createdTeamsAreListedAndThePinnedOneComesFirst() throws Exception {
        signIn(CAPTAIN, PASSWORD);
        IndexActivity index = teamTab();
        // An unchanging copy for the lambda, because index is reassigned below; shown at 490 is
        // the same kind of copy.
        IndexActivity empty = index;
        await("the empty team list", () -> groupFragment(empty).getView().findViewById(R.id.ll_empty).getVisibility() == View.VISIBLE);

        createTeam(index, "销售一部");
        createTeam(index, "销售二部");
        index = backToMain();
        ExpandableListView list = awaitTeams(index, 2);
        assertEquals("销售一部", groupName(list, 0));

        // Uses the menu on the team at position 1, 销售二部, the second one created; afterwards it
        // must be listed first.
        teamMenu(index, 1, 7);
        IndexActivity shown = index;
        await("the pinned team on top", () -> "销售二部".equals(groupName(teamList(shown), 0)));
    }

    @Test
    public void tappingAMembersPhoneCallsThem() throws Exception {
        teamWithAddedMember("销售一部");
        // The permission is granted before the tap, so a direct ACTION_CALL intent is expected.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
        IndexActivity index = backToMain();
        ExpandableListView list = awaitTeams(index, 1);
        // The captain first, then the member.
        await("the member listed", () -> list.getExpandableListAdapter().getChildrenCount(0) == 2);
        // Child 1 of the first team is the added member; child 0 is the captain.
        View member = list.getExpandableListAdapter().getChildView(0, 1, false, null, list);

        click(member.findViewById(R.id.btn_call));

        Intent call = awaitStarted(index);
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:" + MEMBER, call.getDataString());
    }

    /**
     * The group row's text has a suffix in parentheses that is cut off, as in "销售一部(…)" giving
     * "销售一部". The text must contain '('.
     */
    private static String groupName(ExpandableListView list, int position) {
        View row = list.getExpandableListAdapter().getGroupView(position, false, null, list);
        String text = ((TextView) row.findViewById(R.id.group_name)).getText().toString();
        return text.substring(0, text.indexOf('('));
    }
}
