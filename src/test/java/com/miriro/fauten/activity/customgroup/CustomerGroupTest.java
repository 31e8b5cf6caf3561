/*
 * Walks customer groups through the group screen and the customer screen's group tab against the
 * test server. It covers creating, renaming, filling and deleting a group, pinning, listing group
 * follow-ups by day, refusing a duplicate name and searching an empty picker. Groups are seeded
 * either through the app or by inserting rows directly into the server store before download pulls
 * them into the app. Row actions are reached by building adapter views and clicking their
 * children. groupTab polls the child fragments until the group tab has a view, and groupNames and
 * followups read lists back as strings for one-line assertions.
 */
package com.miriro.fauten.activity.customgroup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.miriro.fauten.R;
import com.miriro.fauten.activity.customer.CustomerTestCase;
import com.miriro.fauten.activity.index.IndexActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Map;

/** Customer groups: create, rename, add members, delete, from the customer tab's group screen. */
@RunWith(RobolectricTestRunner.class)
public class CustomerGroupTest extends CustomerTestCase {

    /**
     * Builds a fresh row with no recycled view, so clicks on its buttons run the listeners the
     * adapter sets on each row.
     */
    private static View groupRow(CustomerGroupActivity screen, int position) {
        ListView list = screen.findViewById(R.id.swipe_menu_list_view);
        return list.getAdapter().getView(position, null, list);
    }

    private CustomerGroupActivity groups(IndexActivity index) throws Exception {
        // Each call clicks the header again and opens a new group screen, so later steps see the
        // groups as they are after the previous change.
        click(listFragment(index).getView().findViewById(R.id.ll_customer_by_group));
        return open(awaitStarted(index));
    }

    private Map<String, Object> serverGroup() {
        return server.store().one("SELECT * FROM customer_groups");
    }

    @Test
    public void groupIsCreatedRenamedFilledAndDeleted() throws Exception {
        signIn(MOBILE, PASSWORD);
        customersOnServer("张三", "13811112222", "李四", "13811113333");
        IndexActivity index = customerTab();

        CustomerGroupActivity list = groups(index);
        tap(list, R.id.btn_save);
        AddGroupnameActivity create = open(awaitStarted(list));
        tap(create, R.id.btn_save);
        assertFalse("an empty name is refused", create.isFinishing());
        type(create, R.id.et_group_name, "老客户");
        tap(create, R.id.btn_save);
        await("the new group", create::isFinishing);
        // Once the screen finishes, the single group row on the server must carry the typed name.
        assertEquals("老客户", serverGroup().get("GROUP_NAME"));

        list = groups(index);
        // The first row's change button opens the same name screen that is used for creating a
        // group.
        click(groupRow(list, 0).findViewById(R.id.btn_Change));
        AddGroupnameActivity rename = open(awaitStarted(list));
        type(rename, R.id.et_group_name, "重点客户");
        tap(rename, R.id.btn_save);
        await("the rename", rename::isFinishing);
        assertEquals("重点客户", serverGroup().get("GROUP_NAME"));

        list = groups(index);
        // Clicking the row body opens the member screen, whose add button starts the picker.
        click(groupRow(list, 0).findViewById(R.id.fl_item));
        AddCustomerGroupActivity members = open(awaitStarted(list));
        tap(members, R.id.btn_add_member);
        Intent pick = awaitStarted(members);
        // The picker lists the customers once the phone allows reading contacts.
        org.robolectric.Shadows.shadowOf(org.robolectric.RuntimeEnvironment.getApplication())
                .grantPermissions("android.permission.READ_CONTACTS");
        // The permission is granted before the picker opens, so the picker already has it when it
        // is created.
        ContactsitgroupActivity contacts = open(pick);
        ListView candidates = contacts.findViewById(R.id.lv_contacts);
        await("the customers to pick from", () -> candidates.getAdapter().getCount() > 0);
        // Every candidate is scanned and only the one described as 李四 is clicked. performItemClick
        // gets the row view, its position, and the position again as id.
        for (int i = 0; i < candidates.getAdapter().getCount(); i++) {
            if ("李四".equals(describe(candidates.getAdapter().getItem(i)))) {
                candidates.performItemClick(candidates.getAdapter().getView(i, null, candidates), i, i);
            }
        }
        tap(contacts, R.id.btn_import);
        await("the members", contacts::isFinishing);
        // Importing sets 李四's group id on the server to the new group's id, while 张三 keeps group
        // id 0.
        int groupId = ((Number) serverGroup().get("GROUP_ID")).intValue();
        assertEquals(groupId, ((Number) serverCustomer("李四").get("GROUP_ID")).intValue());
        assertEquals(0, ((Number) serverCustomer("张三").get("GROUP_ID")).intValue());

        list = groups(index);
        click(groupRow(list, 0).findViewById(R.id.btn_delete));
        confirmDialog();
        // A copy that is never reassigned, because list is reassigned above and the lambda needs
        // an effectively final variable.
        CustomerGroupActivity afterDelete = list;
        // Deletion is complete when the server has no group row and the screen shows its empty
        // placeholder. The former member's group id then returns to 0.
        await("the deletion", () -> serverGroup() == null && afterDelete.findViewById(R.id.ll_empty).getVisibility() == View.VISIBLE);
        assertEquals(0, ((Number) serverCustomer("李四").get("GROUP_ID")).intValue());
    }

    /** The group tab of the customer screen, with its groups loaded. */
    private static com.miriro.fauten.fragment.customer.classify.CustomergroupFragment groupTab(IndexActivity index) {
        click(customerFragments(index).getView().findViewById(R.id.my_group));
        // A one-slot array lets the polling lambda hand out the fragment it finds. The last
        // matching fragment that has a view wins.
        com.miriro.fauten.fragment.customer.classify.CustomergroupFragment[] tab = new com.miriro.fauten.fragment.customer.classify.CustomergroupFragment[1];
        await("the group tab", () -> {
            for (androidx.fragment.app.Fragment fragment : customerFragments(index).getChildFragmentManager().getFragments()) {
                if (fragment instanceof com.miriro.fauten.fragment.customer.classify.CustomergroupFragment && fragment.getView() != null) {
                    tab[0] = (com.miriro.fauten.fragment.customer.classify.CustomergroupFragment) fragment;
                }
            }
            return tab[0] != null;
        });
        return tab[0];
    }

    private static java.util.List<String> groupNames(android.widget.ExpandableListView list) {
        java.util.List<String> names = new java.util.ArrayList<>();
        // Group names are collected in adapter order, both to assert that order and to find a
        // group's position by name.
        for (int i = 0; i < list.getExpandableListAdapter().getGroupCount(); i++) {
            names.add(((com.miriro.fauten.fragment.customer.model.Grouplist) list.getExpandableListAdapter().getGroup(i)).getGroupname());
        }
        return names;
    }

    @Test
    public void pinnedGroupComesFirst() throws Exception {
        signIn(MOBILE, PASSWORD);
        int uid = ((Number) server.store().one("SELECT uid FROM users WHERE mobile = ?", MOBILE).get("UID")).intValue();
        onServer("张三", "13811112222", 1, 1);
        // Two groups are seeded: 甲组 with update_time 2 and 乙组 with update_time 1. The test looks
        // 乙组 up by name instead of assuming its position.
        server.store().update("INSERT INTO customer_groups (uid, group_id, group_name, update_time) VALUES (?, 1, '甲组', 2), (?, 2, '乙组', 1)", uid, uid);
        download();
        IndexActivity index = customerTab();

        android.widget.ExpandableListView list = groupTab(index).getView().findViewById(R.id.expandablelist);
        await("the groups", () -> list.getExpandableListAdapter() != null && list.getExpandableListAdapter().getGroupCount() == 2);
        int second = groupNames(list).indexOf("乙组");
        // Its showviews control opens a menu, and item 4 pins the group. That must set TOP to 1 on
        // the server and move 乙组 to the front of the list.
        click(list.getExpandableListAdapter().getGroupView(second, false, null, list).findViewById(R.id.showviews));
        pickMenuItem(4);
        await("the pin", () -> ((Number) server.store().one("SELECT * FROM customer_groups WHERE group_id = 2").get("TOP")).intValue() == 1);
        await("the new order", () -> groupNames(list).get(0).equals("乙组"));
    }

    @Test
    public void groupFollowupsListOnlyTheGroupsCustomersWithinTheDays() throws Exception {
        signIn(MOBILE, PASSWORD);
        int uid = ((Number) server.store().one("SELECT uid FROM users WHERE mobile = ?", MOBILE).get("UID")).intValue();
        int zhang = onServer("张三", "13811112222", 1, 1);
        int li = onServer("李四", "13811113333", 1, 1);
        int wang = onServer("王五", "13811114444", 1, 1);
        server.store().update("INSERT INTO customer_groups (uid, group_id, group_name, update_time) VALUES (?, 1, '甲组', 1)", uid);
        // 李四 and 王五 join group 1, and 张三 stays outside it.
        server.store().update("UPDATE customers SET group_id = 1 WHERE cid IN (?, ?)", li, wang);
        // Seconds since the epoch, the same unit as the fixed create_time below.
        long today = System.currentTimeMillis() / 1000;
        // Three follow-ups are seeded: one today for 张三 outside the group, one today for 李四, and
        // an old one for 王五. The group's list must skip 张三 and show the newer entry first.
        server.store().update("INSERT INTO customer_followups (uid, gid, cid, content, create_time) VALUES"
                + " (?, 1, ?, '组外', ?), (?, 2, ?, '今天回访', ?), (?, 3, ?, '初次拜访', 1600000000)",
                uid, zhang, today, uid, li, today, uid, wang);
        download();
        IndexActivity index = customerTab();

        android.widget.ExpandableListView list = groupTab(index).getView().findViewById(R.id.expandablelist);
        await("the groups", () -> list.getExpandableListAdapter() != null && list.getExpandableListAdapter().getGroupCount() == 1);
        click(list.getExpandableListAdapter().getGroupView(0, false, null, list).findViewById(R.id.showviews));
        // Menu item 0 of the group opens its follow-up screen.
        pickMenuItem(0);
        com.miriro.fauten.fragment.customer.classify.Groupfollowactivity follow = open(awaitStarted(index));
        assertEquals(java.util.List.of("李四:今天回访", "王五:初次拜访"), followups(follow));
        // Start and end dates are each set to today through their date dialogs, so the query keeps
        // only 李四's follow-up from today.
        for (int id : new int[]{R.id.rl_start_time, R.id.rl_end_time}) {
            tap(follow, id);
            com.miriro.fauten.dialog.DateDialog dialog = (com.miriro.fauten.dialog.DateDialog) org.robolectric.shadows.ShadowDialog.getLatestDialog();
            dialog.setTodayMillis(System.currentTimeMillis());
            click(dialog.findViewById(R.id.btn_confirm));
        }
        tap(follow, R.id.ll_query);
        assertEquals(java.util.List.of("李四:今天回访"), followups(follow));
    }

    private static java.util.List<String> followups(android.app.Activity screen) {
        // Reads the list the same way as the other follow-up list, as name:content strings. It
        // takes any Activity because the group follow-up screen is a different class.
        ListView list = screen.findViewById(R.id.lv_customers);
        java.util.List<String> items = new java.util.ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            Object item = list.getAdapter().getItem(i);
            if (item instanceof com.miriro.fauten.http.model.FollowupCustomerItem) {
                items.add(((com.miriro.fauten.http.model.FollowupCustomerItem) item).getName() + ":"
                        + ((com.miriro.fauten.http.model.FollowupCustomerItem) item).getContent());
            }
        }
        return items;
    }

    @Test
    public void secondGroupOfTheSameNameIsRefused() throws Exception {
        signIn(MOBILE, PASSWORD);
        customersOnServer("张三", "13811112222");
        IndexActivity index = customerTab();
        // The same name is created twice. The first attempt must finish, and the second must stay
        // open after the server's duplicate-name toast.
        for (int attempt = 0; attempt < 2; attempt++) {
            CustomerGroupActivity list = groups(index);
            tap(list, R.id.btn_save);
            AddGroupnameActivity create = open(awaitStarted(list));
            type(create, R.id.et_group_name, "老客户");
            tap(create, R.id.btn_save);
            // Either outcome ends the wait, so the assertion below decides which one happened.
            await("the server's answer", () -> create.isFinishing()
                    || "分组名称已存在".equals(org.robolectric.shadows.ShadowToast.getTextOfLatestToast()));
            assertEquals(attempt == 0, create.isFinishing());
        }
        // Exactly one group exists, both on the server and in the local database.
        assertEquals(1, server.store().query("SELECT * FROM customer_groups").size());
        assertEquals(1, new com.miriro.fauten.database.CustomerDao(null).getGroups().size());
    }

    @Test
    public void pickerSearchWithNoCustomersFindsNothing() throws Exception {
        signIn(MOBILE, PASSWORD);
        org.robolectric.Shadows.shadowOf(org.robolectric.RuntimeEnvironment.getApplication())
                .grantPermissions("android.permission.READ_CONTACTS");
        ContactsitgroupActivity contacts = open(new Intent(org.robolectric.RuntimeEnvironment.getApplication(), ContactsitgroupActivity.class));
        // The search runs on the keyboard's search action. With no customers downloaded, the
        // empty-result toast is expected.
        type(contacts, R.id.et_search, "张三");
        ((android.widget.TextView) contacts.findViewById(R.id.et_search)).onEditorAction(android.view.inputmethod.EditorInfo.IME_ACTION_SEARCH);
        settle();
        assertEquals("没有搜索到相关数据", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
    }

    private static String describe(Object item) {
        // Contact items are described by their name, and any other item by its string form.
        if (item instanceof com.miriro.fauten.http.model.ContactItem) {
            return ((com.miriro.fauten.http.model.ContactItem) item).getName();
        }
        return String.valueOf(item);
    }
}
