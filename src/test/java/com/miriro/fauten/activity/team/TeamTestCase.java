package com.miriro.fauten.activity.team;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.PopupWindow;

import androidx.fragment.app.Fragment;

import com.miriro.fauten.AppTestCase;
import com.miriro.fauten.R;
import com.miriro.fauten.activity.dialog.SqchangedialogActivity;
import com.miriro.fauten.activity.friends.AddFriendActivity;
import com.miriro.fauten.activity.index.IndexActivity;
import com.miriro.fauten.fragment.group.GroupFragment;
import com.miriro.fauten.http.model.Teamlistmodel;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

/**
 * Reaching the team screens as a user does: the main screen's team tab, its menus and lists.
 */
public abstract class TeamTestCase extends AppTestCase {
    protected static final String CAPTAIN = "13900000001";
    protected static final String MEMBER = "13900000002";
    protected static final String PASSWORD = "secret123";

    private ActivityController<IndexActivity> main;

    /** The main screen, as the login leaves it, switched to the team tab. */
    protected IndexActivity teamTab() {
        main = Robolectric.buildActivity(IndexActivity.class).setup();
        IndexActivity index = main.get();
        tap(index, R.id.trb_group);
        return index;
    }

    /** The main screen as it is. */
    protected IndexActivity mainScreen() {
        return main.get();
    }

    /** Back on the main screen from a screen it opened: it is shown (resumed) again. */
    protected IndexActivity backToMain() {
        main.pause().stop().restart().start().resume();
        settle();
        return main.get();
    }

    protected static GroupFragment groupFragment(IndexActivity index) {
        for (Fragment fragment : index.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof GroupFragment) {
                return (GroupFragment) fragment;
            }
        }
        throw new AssertionError("no team tab");
    }

    protected static ExpandableListView teamList(IndexActivity index) {
        return groupFragment(index).getView().findViewById(R.id.expandablelist);
    }

    /** Waits until the team tab lists this many teams. */
    protected static ExpandableListView awaitTeams(IndexActivity index, int count) {
        await(count + " teams", () -> teamList(index).getExpandableListAdapter() != null
                && teamList(index).getExpandableListAdapter().getGroupCount() == count);
        return teamList(index);
    }

    /** Opens a team's menu (the captain's or the member's) and picks an item of it. */
    protected static void teamMenu(IndexActivity index, int team, int item) {
        ExpandableListView list = teamList(index);
        View row = list.getExpandableListAdapter().getGroupView(team, false, null, list);
        click(row.findViewById(R.id.showviews));
        pickMenuItem(item);
    }

    /** Picks an item of the popup menu shown last. */
    protected static void pickMenuItem(int item) {
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertNotNull(popup);
        ListView menu = popup.getContentView().findViewById(R.id.lv_menu);
        clickItem(menu, item);
    }

    protected static void clickItem(AdapterView<?> list, int position) {
        View view = list.getAdapter().getView(position, null, list);
        list.performItemClick(view, position, list.getAdapter().getItemId(position));
        settle();
    }

    /** Taps the view, then the right (confirm) button of the dialog it opens. */
    protected static void clickAndConfirm(View view) {
        Dialog before = ShadowDialog.getLatestDialog();
        click(view);
        await("a dialog", () -> ShadowDialog.getLatestDialog() != before && ShadowDialog.getLatestDialog().isShowing());
        click(ShadowDialog.getLatestDialog().findViewById(R.id.btn_right));
    }

    /** The team's settings screen, through the team's menu, its statistics screen and its menu button. */
    protected MygroupSetActivity teamSettings(IndexActivity index, int team) throws Exception {
        awaitTeams(index, team + 1);
        boolean captain = "队长".equals(((Teamlistmodel) teamList(index).getExpandableListAdapter().getGroup(team)).getAdmin());
        teamMenu(index, team, captain ? 3 : 1);
        MygroupMessageactivity hub = open(awaitStarted(index));
        tap(hub, R.id.btn_menu);
        return open(awaitStarted(hub));
    }

    /** Waits until no loading dialog shows: the screen has its answers. */
    protected static void awaitLoaded() {
        await("the loading done", () -> {
            for (Dialog dialog : ShadowDialog.getShownDialogs()) {
                if (dialog.isShowing() && dialog.getClass().getSimpleName().contains("LoadingDialog")) {
                    return false;
                }
            }
            return true;
        });
    }

    /** Waits until the list shows this many rows. */
    protected static ListView awaitRows(ListView list, int count) {
        await(count + " rows", () -> list.getAdapter() != null && list.getAdapter().getCount() == count);
        return list;
    }

    /** A view inside one row of a list, as the adapter draws it. */
    protected static View rowView(ListView list, int position, int id) {
        return list.getAdapter().getView(position, null, list).findViewById(id);
    }

    /** A team as the server keeps it. */
    protected Map<String, Object> team(String name) {
        return server.store().one("SELECT * FROM teams WHERE name = ?", name);
    }

    protected Map<String, Object> user(String mobile) {
        return server.store().one("SELECT * FROM users WHERE mobile = ?", mobile);
    }

    /** The user's role in the team as the server keeps it, or null. */
    protected String role(String teamName, String mobile) {
        Map<String, Object> row = server.store().one("SELECT m.role FROM team_members m JOIN teams t ON t.id = m.team_id"
                + " JOIN users u ON u.uid = m.uid WHERE t.name = ? AND u.mobile = ?", teamName, mobile);
        return row == null ? null : (String) row.get("ROLE");
    }

    /** A user registered before logs in again on the login screen. */
    protected void logIn(String mobile) {
        logIn(mobile, PASSWORD);
    }

    /** Joins the team of the code through the team tab's "add" menu and the join screen. */
    protected void joinTeam(IndexActivity index, String code) throws Exception {
        click(groupFragment(index).getView().findViewById(R.id.btn_menu));
        pickMenuItem(1);
        IntoGroupnameActivity join = open(awaitStarted(index));
        type(join, R.id.et_code, code);
        tap(join, R.id.btn_search);
        await("the team found", () -> join.findViewById(R.id.ll_team_info).getVisibility() == View.VISIBLE);
        tap(join, R.id.btn_join);
        await("the team joined", () -> join.isFinishing());
    }

    /** A team of the captain with the member in it, each signed in through the app. */
    protected String teamWithMember(String name) throws Exception {
        signIn(CAPTAIN, PASSWORD);
        createTeam(teamTab(), name);
        String code = (String) team(name).get("CODE");
        signIn(MEMBER, PASSWORD);
        joinTeam(teamTab(), code);
        return code;
    }

    /** A team of the captain, who added the member to it; the captain is signed in. */
    protected void teamWithAddedMember(String name) throws Exception {
        signIn(MEMBER, PASSWORD);
        signIn(CAPTAIN, PASSWORD);
        IndexActivity index = teamTab();
        createTeam(index, name);
        addMember(backToMain(), 0, MEMBER);
    }

    /** Adds a user to a team through the team's menu and the add-member screen. */
    protected AddFriendActivity addMember(IndexActivity index, int team, String mobile) throws Exception {
        awaitTeams(index, team + 1);
        boolean captain = "队长".equals(((Teamlistmodel) teamList(index).getExpandableListAdapter().getGroup(team)).getAdmin());
        teamMenu(index, team, captain ? 5 : 3);
        AddFriendActivity add = open(awaitStarted(index));
        type(add, R.id.et_search, mobile);
        tap(add, R.id.btn_search);
        ListView found = awaitRows(add.findViewById(R.id.list_view), 1);
        clickItem(found, 0);
        await("the member added", () -> add.getString(R.string.add_success).equals(ShadowToast.getTextOfLatestToast()));
        return add;
    }

    /**
     * Customers the signed-in user already has on the server (name, mobile pairs), brought to the
     * phone by the app's download screen.
     */
    protected void customersOnServer(String mobile, String... nameMobile) throws Exception {
        int uid = ((Number) user(mobile).get("UID")).intValue();
        long now = System.currentTimeMillis() / 1000;
        for (int i = 0; i + 1 < nameMobile.length; i += 2) {
            server.store().update("INSERT INTO customers (uid, cid, name, mobile, create_time, contact) VALUES (?, ?, ?, ?, ?, ?)",
                    uid, i / 2 + 1, nameMobile[i], nameMobile[i + 1], now, now);
        }
        SqchangedialogActivity download = open(new Intent(RuntimeEnvironment.getApplication(), SqchangedialogActivity.class));
        await("the download", download::isFinishing);
    }

    /** Creates a team through the team tab's "add" menu and the name screen. */
    protected void createTeam(IndexActivity index, String name) throws Exception {
        click(groupFragment(index).getView().findViewById(R.id.btn_menu));
        pickMenuItem(0);
        AddmyGroupnameActivity create = open(awaitStarted(index));
        type(create, R.id.et_team_name, name);
        tap(create, R.id.btn_save);
        await("the team created", () -> create.isFinishing());
    }
}
