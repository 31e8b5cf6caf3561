/*
 * Each test builds a team through the base class helpers, opens the first team's settings screen
 * with teamSettings and taps a control. It then checks the result in the server store through
 * team() and role(), and where the flow closes screens it waits for them to finish. Roles are
 * compared as stored strings: 队长 for the captain, 队员 for a member and 管理员 for an admin.
 */
package com.miriro.fauten.activity.team;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import com.miriro.fauten.R;
import com.miriro.fauten.activity.index.IndexActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/**
 * A team's settings screen: rename and code, disband, leave, remove members, admins, handing over
 * the captaincy, and whether members may see each other's customers.
 */
@RunWith(RobolectricTestRunner.class)
public class TeamSettingsTest extends TeamTestCase {

    @Test
    public void captainRenamesTheTeamAndCopiesItsCode() throws Exception {
        signIn(CAPTAIN, PASSWORD);
        IndexActivity index = teamTab();
        createTeam(index, "销售一部");
        MygroupSetActivity settings = teamSettings(backToMain(), 0);
        String code = (String) team("销售一部").get("CODE");
        // The code label ends with the code after some prefix text, so the wait uses endsWith
        // rather than equality.
        await("the team's code", () -> ((TextView) settings.findViewById(R.id.group_code1)).getText().toString().endsWith(code));

        // Tapping the code label puts the bare code on the clipboard as the first item of the
        // primary clip.
        tap(settings, R.id.group_code1);
        ClipboardManager clipboard = (ClipboardManager) settings.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals(code, clipboard.getPrimaryClip().getItemAt(0).getText().toString());

        tap(settings, R.id.group_name_change);
        AddmyGroupnameActivity rename = open(awaitStarted(settings));
        assertEquals("销售一部", ((TextView) rename.findViewById(R.id.et_team_name)).getText().toString());
        // A name made only of spaces is refused with the team_input_name toast, and the toast is
        // read at once, without waiting.
        type(rename, R.id.et_team_name, "  ");
        tap(rename, R.id.btn_save);
        assertEquals(rename.getString(R.string.team_input_name), ShadowToast.getTextOfLatestToast());
        type(rename, R.id.et_team_name, "华东大区");
        tap(rename, R.id.btn_save);
        // The rename shows once the store finds the team under its new name.
        await("the new name", () -> team("华东大区") != null);
    }

    @Test
    public void captainDisbandsTheTeam() throws Exception {
        teamWithAddedMember("销售一部");
        MygroupSetActivity settings = teamSettings(backToMain(), 0);

        // exit_groups is the disband control; the member's leave test below uses exit_group.
        clickAndConfirm(settings.findViewById(R.id.exit_groups));

        await("the settings closed", () -> settings.isFinishing());
        assertNull(team("销售一部"));
        // Disbanding also drops the member's role, and afterwards the team list shows no teams.
        assertNull(role("销售一部", MEMBER));
        awaitTeams(backToMain(), 0);
    }

    @Test
    public void memberLeavesTheTeam() throws Exception {
        teamWithMember("销售一部");
        MygroupSetActivity settings = teamSettings(backToMain(), 0);

        clickAndConfirm(settings.findViewById(R.id.exit_group));

        await("the settings closed", () -> settings.isFinishing());
        assertNull(role("销售一部", MEMBER));
        // Leaving removes only the member; the captain keeps the 队长 role.
        assertEquals("队长", role("销售一部", CAPTAIN));
        awaitTeams(backToMain(), 0);
    }

    @Test
    public void captainRemovesAMember() throws Exception {
        teamWithAddedMember("销售一部");
        MygroupSetActivity settings = teamSettings(backToMain(), 0);
        tap(settings, R.id.remove_group_name);
        ContactsremovepeopleActivity remove = open(awaitStarted(settings));
        // Submitting with nothing ticked is refused with a toast.
        tap(remove, R.id.btn_import);
        assertEquals("请选择需要移除的成员", ShadowToast.getTextOfLatestToast());

        // The captain is not listed.
        ListView members = awaitRows(remove.findViewById(R.id.lv_contacts), 1);
        clickItem(members, 0);
        tap(remove, R.id.btn_import);

        await("the member removed", () -> role("销售一部", MEMBER) == null);
        // The list reloads after the removal, so awaitLoaded comes before the empty-count check.
        awaitLoaded();
        assertEquals(0, members.getAdapter().getCount());

        // The removed member is no longer picked, so removing again asks for a pick.
        assertEquals(remove.getString(R.string.import_str3), ((TextView) remove.findViewById(R.id.btn_import)).getText().toString());
        tap(remove, R.id.btn_import);
        assertEquals("请选择需要移除的成员", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void captainMakesAMemberAdminAndTakesItBack() throws Exception {
        teamWithAddedMember("销售一部");
        MygroupSetActivity settings = teamSettings(backToMain(), 0);
        tap(settings, R.id.add_admin);
        TeamAddadminActivity admins = open(awaitStarted(settings));
        ListView members = awaitRows(admins.findViewById(R.id.lv_contacts), 1);

        // btn_add grants admin and btn_add1 revokes it; the second click is made only once the
        // reloaded row shows 管理员.
        click(rowView(members, 0, R.id.btn_add));
        await("an admin", () -> "管理员".equals(role("销售一部", MEMBER)));
        await("the list reloaded", () -> ((com.miriro.fauten.adapter.ContactSelectAdapter3) members.getAdapter())
                .getItem(0).getAdmin().equals("管理员"));

        click(rowView(members, 0, R.id.btn_add1));
        await("a member again", () -> "队员".equals(role("销售一部", MEMBER)));
    }

    @Test
    public void captainHandsTheTeamOver() throws Exception {
        teamWithAddedMember("销售一部");
        MygroupSetActivity settings = teamSettings(backToMain(), 0);
        tap(settings, R.id.change_captain);
        ContactschangecanpticActivity change = open(awaitStarted(settings));
        ListView members = awaitRows(change.findViewById(R.id.lv_contacts), 1);

        // Confirming the handover closes both the picker and the settings screen, and the two
        // roles swap.
        clickAndConfirm(rowView(members, 0, R.id.btn_add));

        await("the screens closed", () -> change.isFinishing() && settings.isFinishing());
        assertEquals("队长", role("销售一部", MEMBER));
        assertEquals("队员", role("销售一部", CAPTAIN));
    }

    @Test
    public void captainLetsMembersSeeEachOthersCustomers() throws Exception {
        signIn(CAPTAIN, PASSWORD);
        IndexActivity index = teamTab();
        createTeam(index, "销售一部");
        MygroupSetActivity settings = teamSettings(backToMain(), 0);
        tap(settings, R.id.set_admin);
        TeamSetingActivity lock = open(awaitStarted(settings));
        CheckBox look = lock.findViewById(R.id.cb_lock);
        // The checkbox state is read only after loading, and it starts unchecked for a new team.
        awaitLoaded();
        assertFalse(look.isChecked());

        // The press state a real touch leaves is set before the click.
        look.setPressed(true);
        click(look);
        // The stored LOOK flag goes from its unchecked state to 1.
        await("the setting saved", () -> ((Number) team("销售一部").get("LOOK")).intValue() == 1);
        assertTrue(look.isChecked());
    }
}
