/*
 * Drives the collaboration screens for two friends, A and B, from ImTestCase. UI taps are mixed
 * with direct reads and writes of the server's store, which set up customers and follow-ups and
 * check saved rows. authorizeFirstFriend makes A's auto-authorization for his first friend through
 * the settings and the friend chooser. customersAuthorizedToB then logs in as B and follows the
 * tab of authorizations given to him to A's customer list. Lists inside fragments are found by
 * polling the fragment manager, and results of screens started for a result are passed back with
 * returnResult.
 */
package com.miriro.fauten.activity.synergismfollowup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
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
import com.miriro.fauten.activity.synergismfollowup.fragment.AuthorizationToMeFragment;
import com.miriro.fauten.activity.synergismfollowup.fragment.MyAuthorizationFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/**
 * A lets his friend B see his customers through the auto-authorization settings; B sees them, A
 * closes the authorization.
 */
@RunWith(RobolectricTestRunner.class)
public class SynergismFollowupTest extends ImTestCase {

    @Test
    public void autoAuthorizationLetsAFriendSeeTheCustomers() throws Exception {
        // Every test starts with A and B befriended and then acts as A.
        befriend();
        logIn(A);
        customer(A, 1, "张三");
        authorizeFirstFriend();

        // The settings come back with B in them.
        AutoAuthorizationActivity settings = Robolectric.buildActivity(AutoAuthorizationActivity.class).setup().get();
        TextView friends = settings.findViewById(R.id.tv_friends);
        await("the settings", () -> friends.getText().length() > 0);

        customersAuthorizedToB();
    }

    /** B, logged in, opens the one authorization given to him: A's customer, listed. */
    private AuthorizationCustomerActivity customersAuthorizedToB() throws Exception {
        logIn(B);
        SynergismFollowupActivity screen = Robolectric.buildActivity(SynergismFollowupActivity.class).setup().get();
        // The second tab holds AuthorizationToMeFragment, the authorizations given to the
        // logged-in user.
        tap(screen, R.id.btn_tab2);
        ListView toMe = list(screen, AuthorizationToMeFragment.class, R.id.list_view);
        // Exactly one authorization, A's, is expected.
        await("the authorizations to B", () -> toMe.getAdapter().getCount() == 1);
        toMe.performItemClick(toMe.getAdapter().getView(0, null, toMe), 0, 0);
        AuthorizationCustomerActivity customers = open(awaitStarted(screen));
        ListView list = customers.findViewById(R.id.lv_contacts);
        // The one customer A stored before authorizing must be listed.
        await("A's customers", () -> list.getAdapter().getCount() == 1);
        return customers;
    }

    @Test
    public void closingAnAuthorization() throws Exception {
        befriend();
        logIn(A);
        authorizeFirstFriend();

        SynergismFollowupActivity screen = Robolectric.buildActivity(SynergismFollowupActivity.class).setup().get();
        // The adapter of A's own authorization list may still be unset, hence the null check.
        ListView mine = list(screen, MyAuthorizationFragment.class, R.id.swipe_menu_list_view);
        await("A's authorizations", () -> mine.getAdapter() != null && mine.getAdapter().getCount() == 1);
        mine.getAdapter().getView(0, null, mine).findViewById(R.id.btn_close).performClick();
        // The first question confirms closing; after it is answered, the accredits row is gone.
        android.app.Dialog first = question(null);
        first.findViewById(R.id.btn_right).performClick();
        // An automatic one asks again whether to leave B out of the settings too.
        android.app.Dialog second = question(first);
        // The authorization row must already be gone before the second question is answered.
        assertNull(server.store().one("SELECT * FROM accredits"));
        second.findViewById(R.id.btn_right).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Answering the second question also removes B from the accredit_auto table.
        await("the settings emptied", () -> server.store().one("SELECT * FROM accredit_auto") == null);
        await("the empty list", () -> mine.getAdapter().getCount() == 0);
    }

    @Test
    public void replyingToAnAuthorizedCustomersFollowup() throws Exception {
        befriend();
        logIn(A);
        customer(A, 1, "张三");
        // A's follow-up is stored with user_name 自己, which the detail screen must not show.
        server.store().update("INSERT INTO customer_followups (uid, gid, cid, content, follow_mode, user_name, create_time) VALUES"
                + " ((SELECT uid FROM users WHERE mobile = ?), 1, 1, '约了下周面谈', '1', '自己', 1600000000)", A);
        authorizeFirstFriend();
        // B has a customer and a follow-up of his own under the same ids.
        customer(B, 1, "李四");
        server.store().update("INSERT INTO customer_followups (uid, gid, cid, content) VALUES"
                + " ((SELECT uid FROM users WHERE mobile = ?), 1, 1, '自己的跟进')", B);

        // B opens A's customer from the authorizations given to him: A's detail, with its follow-up.
        AuthorizationCustomerActivity customers = customersAuthorizedToB();
        ListView list = customers.findViewById(R.id.lv_contacts);
        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
        SynergismCustomerDetailActivity detail = open(awaitStarted(customers));
        TextView name = detail.findViewById(R.id.tv_name);
        await("A's customer", () -> "张三".equals(name.getText().toString()));
        // Each follow-up becomes one child view of this container.
        android.view.ViewGroup followups = detail.findViewById(R.id.ll_followup_container);
        await("the follow-up", () -> followups.getChildCount() == 1);
        // Written by A, under A's nickname rather than the "自己" his phone stored.
        assertEquals("139****0001", ((TextView) followups.getChildAt(0).findViewById(R.id.tv_name)).getText().toString());

        // Its reply button opens the reply screen; the reply is kept and shows under the follow-up.
        followups.getChildAt(0).findViewById(R.id.btn_edit).performClick();
        Intent started = awaitStarted(detail);
        ReplyFollowupActivity reply = open(started);
        type(reply, R.id.et_content, "我下周一起去");
        tap(reply, R.id.btn_reply);
        // The reply screen's result goes back to the detail screen that started it.
        returnResult(detail, started, reply);
        // The reply must be stored under gid 1 and B's uid.
        assertNotNull(server.store().one("SELECT * FROM follow_replies WHERE gid = 1 AND content = '我下周一起去'"
                + " AND uid = (SELECT uid FROM users WHERE mobile = ?)", B));
        await("the reply under the follow-up", () -> {
            // The child count is checked first, so the poll returns false instead of failing when
            // the container does not hold exactly one child.
            ListView replies = followups.getChildCount() == 1 ? followups.getChildAt(0).findViewById(R.id.list_view) : null;
            return replies != null && replies.getAdapter() != null && replies.getAdapter().getCount() == 1;
        });
        ListView replies = followups.getChildAt(0).findViewById(R.id.list_view);
        assertEquals("我下周一起去", ((TextView) replies.getAdapter().getView(0, null, replies).findViewById(R.id.tv_content)).getText().toString());
    }

    /** Through the collaboration screen's auto-authorization settings: the first friend, saved. */
    private void authorizeFirstFriend() throws Exception {
        SynergismFollowupActivity screen = Robolectric.buildActivity(SynergismFollowupActivity.class).setup().get();
        tap(screen, R.id.btn_auto_authorization);
        AutoAuthorizationActivity settings = open(awaitStarted(screen));
        tap(settings, R.id.ll_friend);
        Intent started = awaitStarted(settings);
        Activity choose = open(started);
        ListView friendList = choose.findViewById(R.id.list_result);
        await("the friends", () -> friendList.getAdapter().getCount() > 0);
        // Clicking the first row's ll_item selects that friend before btn_confirm.
        friendList.getAdapter().getView(0, null, friendList).findViewById(R.id.ll_item).performClick();
        tap(choose, R.id.btn_confirm);
        // The chooser's result goes to the settings screen, which is then saved and must finish.
        returnResult(settings, started, choose);
        tap(settings, R.id.btn_save);
        await("the settings saved", settings::isFinishing);
        // Saving the settings must also leave a row in accredits.
        assertNotNull(server.store().one("SELECT * FROM accredits"));
    }

    /** The question dialog showing, other than the one given. */
    private static android.app.Dialog question(android.app.Dialog other) {
        android.app.Dialog[] found = new android.app.Dialog[1];
        await("a question", () -> {
            android.app.Dialog latest = ShadowDialog.getLatestDialog();
            // A dialog qualifies only if it is the latest, differs from other, is showing and has
            // a btn_right; passing null as other accepts any such dialog.
            found[0] = latest != null && latest != other && latest.isShowing() && latest.findViewById(R.id.btn_right) != null ? latest : null;
            return found[0] != null;
        });
        return found[0];
    }

    private ListView list(FragmentActivity screen, Class<? extends Fragment> type, int id) {
        ListView[] found = new ListView[1];
        await("the tab's list", () -> {
            for (Fragment fragment : screen.getSupportFragmentManager().getFragments()) {
                if (type.isInstance(fragment) && fragment.getView() != null) {
                    // If several fragments match, the last one with a view wins; the wait repeats
                    // until a list is found.
                    found[0] = fragment.getView().findViewById(id);
                }
            }
            return found[0] != null;
        });
        return found[0];
    }

    private void customer(String mobile, int cid, String name) {
        server.store().update("INSERT INTO customers (uid, cid, name, mobile, create_time) VALUES"
                + " ((SELECT uid FROM users WHERE mobile = ?), ?, ?, ?, ?)", mobile, cid, name, "1380000000" + cid, 1_600_000_000L);
    }
}
