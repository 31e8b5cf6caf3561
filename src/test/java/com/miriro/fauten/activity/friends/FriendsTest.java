/*
 * Exercises friendship between the users A and B from the conversation tab. The first test keeps
 * B's main screen and live socket connection running while A signs in, so A's request reaches B's
 * phone as a new-friend mark. B then logs in, agrees, and finds A in the friend list. The other
 * tests start from befriend, which leaves B logged in with A as a friend, or from a plain sign-in.
 * Results of started screens are handed back explicitly with returnResult before the caller is
 * checked.
 */
package com.miriro.fauten.activity.friends;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.miriro.fauten.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * Friends from the conversation tab: ask a user found by mobile, who agrees among the new
 * friends; a friend's card and the remark given to them; the ranking.
 */
@RunWith(RobolectricTestRunner.class)
public class FriendsTest extends ImTestCase {

    /**
     * Reads a TextView's text below any view: a drawn row or a screen's decor view.
     */
    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    @Test
    public void askAUserByMobileWhoAgrees() throws Exception {
        // B signs in first so that the main screen and socket service built next run under B's
        // session, and the uid read below is B's.
        signIn(B, PASSWORD);
        // B's app is on the live connection, its main screen on 首页 as a login leaves it.
        com.miriro.fauten.activity.index.IndexActivity bMain = org.robolectric.Robolectric.buildActivity(
                com.miriro.fauten.activity.index.IndexActivity.class).setup().get();
        int bUid = com.miriro.fauten.data.UserSession.getInstance().getUid();
        // Starting the socket service binds B's uid in the server's SocketHub. That binding is
        // what carries A's request to B's phone while A is signed in.
        org.robolectric.Robolectric.buildService(com.miriro.fauten.service.SocketService.class).create().startCommand(0, 1);
        await("B on the live connection", () -> stub.server.SocketHub.of(server).isBound(bUid));
        // Signing in as A switches the session, while B's main screen and connection stay alive.
        signIn(A, PASSWORD);
        FriendContactsActivity friends = friendList();
        await("the empty list", () -> friends.findViewById(R.id.rl_empty).getVisibility() == View.VISIBLE);

        AddFriendActivity add = open(menu(friends, 0));
        type(add, R.id.et_search, B);
        tap(add, R.id.btn_search);
        await("B found", () -> count(add, R.id.list_view) == 1);
        // Before the request the row's button reads 添加好友; after it, the same button reads 已邀请.
        assertEquals("添加好友", text(row(add, R.id.list_view, 0), R.id.btn_call));
        ListView results = add.findViewById(R.id.list_view);
        results.performItemClick(results.getChildAt(0), 0, 0);
        // Idles the main looper so the dialog opened by the item click exists before its name
        // field is filled.
        shadowOf(Looper.getMainLooper()).idle();
        ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.et_name)).setText("我是A");
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_right).performClick();
        await("the request sent", () -> add.getString(R.string.friend_apply_sent).equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("已邀请", text(row(add, R.id.list_view, 0), R.id.btn_call));
        // The new_friend setting is set once the request arrives over the connection. The mark on
        // B's main screen is only checked after its "me" tab is tapped.
        await("the request on B's phone", () -> com.miriro.fauten.data.AppSettings.getInstance().getBoolean("new_friend", false));
        tap(bMain, R.id.trb_mine);
        await("B's new-friend mark", () -> bMain.findViewById(R.id.iv_new_friend).getVisibility() == View.VISIBLE);

        // logIn switches the phone to B as the login screen does, so the friend list opened next
        // is B's.
        logIn(B);
        FriendContactsActivity bFriends = friendList();
        await("one request waiting", () -> "1".equals(((TextView) bFriends.findViewById(R.id.tv_new_friend_count)).getText().toString()));
        tap(bFriends, R.id.ll_new_friend);
        Intent started = awaitStarted(bFriends);
        NewFriendActivity requests = open(started);
        await("A's request", () -> count(requests, R.id.list_view) == 1);
        assertEquals(requests.getString(R.string.f_apply_to_friend, "我是A"), text(row(requests, R.id.list_view, 0), R.id.tv_msg));
        row(requests, R.id.list_view, 0).findViewById(R.id.btn_agree).performClick();
        await("no request left", () -> count(requests, R.id.list_view) == 0);
        // The request screen must finish before returnResult can hand its result back to B's
        // friend list, which then refreshes and shows A.
        requests.finish();
        returnResult(bFriends, started, requests);

        await("A among B's friends", () -> count(bFriends, R.id.swipe_menu_list_view) == 1);
        // A's mobile 13900000001 is shown masked as 139****0001.
        assertEquals("139****0001", text(row(bFriends, R.id.swipe_menu_list_view, 0), R.id.tv_nickname));
    }

    @Test
    public void friendsCardAndTheRemarkGivenToThem() throws Exception {
        // befriend ends logged in as B, so B's friend list holds A.
        befriend();
        FriendContactsActivity friends = friendList();
        await("A in the list", () -> count(friends, R.id.swipe_menu_list_view) == 1);
        row(friends, R.id.swipe_menu_list_view, 0).findViewById(R.id.iv_avatar).performClick();
        Intent started = awaitStarted(friends);
        FriendDetailActivity card = open(started);
        // Waits until the card has loaded A's masked account.
        await("A's card", () -> "139****0001".equals(text(card.getWindow().getDecorView(), R.id.tv_account)));

        tap(card, R.id.ll_remarks);
        Intent remarkScreen = awaitStarted(card);
        RemarkFriendActivity remark = open(remarkScreen);
        tap(remark, R.id.btn_save);
        // Saving with an empty remark only shows the please-input toast.
        assertEquals(remark.getString(R.string.please_input_remark), ShadowToast.getTextOfLatestToast());
        type(remark, R.id.et_remark, "老同学");
        tap(remark, R.id.btn_save);
        // Waits for the remark screen to finish and passes its result to the card, which then
        // shows the saved remark.
        returnResult(card, remarkScreen, remark);
        await("the remark on the card", () -> "老同学".equals(text(card.getWindow().getDecorView(), R.id.tv_remarks)));

        tap(card, R.id.btn_chat);
        Intent chat = awaitStarted(card);
        assertEquals(com.miriro.fauten.activity.conversation.ChatActivity.class.getName(), chat.getComponent().getClassName());
        // The chat is addressed by the chat account, "fc" followed by the mobile, which is the
        // same form ask() sends.
        assertEquals("fc" + A, chat.getStringExtra("userId"));

        card.finish();
        returnResult(friends, started, card);
        // Closing the card and returning its result makes the friend list show the remark in the
        // row's tv_message.
        await("the remark in the list", () -> "老同学".equals(text(row(friends, R.id.swipe_menu_list_view, 0), R.id.tv_message)));
    }

    @Test
    public void friendsCardShowsTheirEmail() throws Exception {
        befriend();
        // The email is written straight into the server's users table after the friendship exists,
        // so the card must load it from the server.
        server.store().update("UPDATE users SET email = ? WHERE mobile = ?", "a@example.com", A);
        FriendContactsActivity friends = friendList();
        await("A in the list", () -> count(friends, R.id.swipe_menu_list_view) == 1);
        row(friends, R.id.swipe_menu_list_view, 0).findViewById(R.id.iv_avatar).performClick();
        FriendDetailActivity card = open(awaitStarted(friends));
        await("A's card", () -> "139****0001".equals(text(card.getWindow().getDecorView(), R.id.tv_account)));
        assertEquals("a@example.com", text(card.getWindow().getDecorView(), R.id.tv_email));
    }

    @Test
    public void searchingThePhoneBookWithoutItsContacts() throws Exception {
        signIn(A, PASSWORD);
        AddFriendActivity add = open(menu(friendList(), 0));
        tap(add, R.id.ll_from_contacts);
        FriendInContactActivity contacts = open(awaitStarted(add));
        type(contacts, R.id.et_search, "张");
        // No READ_CONTACTS permission is granted here, so searching the phone book gives the
        // no-data toast.
        assertEquals("没有搜索到相关数据", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void rankingPlacesTheUserAmongFriends() throws Exception {
        befriend();
        // A keeps two customers (as the customer sync stores them), B none yet.
        for (int cid = 1; cid <= 2; cid++) {
            // INSERT … SELECT takes A's uid from users, so both customer rows (cid 1 and 2) belong
            // to A.
            server.store().update("INSERT INTO customers (uid, cid, name) SELECT uid, ?, '客户' FROM users WHERE mobile = ?", cid, A);
        }
        com.miriro.fauten.activity.index.IndexActivity index = hub();
        tap(index, R.id.ll_friend_ranking);
        FriendRankingActivity ranking = open(awaitStarted(index));
        await("both ranked", () -> count(ranking, R.id.list_view) == 2);
        // B has 0 customers against A's 2, so B ranks 2nd among friends, B's own count is 0, and A
        // is listed first with 2.
        assertEquals("2", text(ranking.getWindow().getDecorView(), R.id.tv_ranking_in_friend));
        assertEquals("0", text(ranking.getWindow().getDecorView(), R.id.tv_num));
        assertEquals("139****0001", text(row(ranking, R.id.list_view, 0), R.id.tv_name));
        assertEquals("2", text(row(ranking, R.id.list_view, 0), R.id.all_num_customers));
        assertEquals("139****0002", text(row(ranking, R.id.list_view, 1), R.id.tv_name));

        // By follow-ups nobody is ahead: the user comes first.
        tap(ranking, R.id.btn_menu);
        // The popup menu is a private field, read through reflection as the base class's menu()
        // does. Item 1 switches the ranking to follow-ups.
        java.lang.reflect.Field field = FriendRankingActivity.class.getDeclaredField("menu");
        field.setAccessible(true);
        ListView items = ((com.miriro.fauten.menu.MenuPopup) field.get(ranking)).getContentView().findViewById(R.id.lv_menu);
        items.performItemClick(items.getChildAt(1), 1, 1);
        // Neither user has any follow-ups, so B ranks 1 and is listed first.
        await("ranked by follow-ups", () -> "1".equals(text(ranking.getWindow().getDecorView(), R.id.tv_ranking_in_friend)));
        assertEquals(ranking.getString(R.string.total_num_followup), text(ranking.getWindow().getDecorView(), R.id.tv_sort_type));
        assertEquals("139****0002", text(row(ranking, R.id.list_view, 0), R.id.tv_name));
    }

    @Test
    public void numberPickedFromThePhonesContactsIsLookedUp() throws Exception {
        // B must be registered so that the number picked from the phone book finds a user.
        signIn(B, PASSWORD);
        signIn(A, PASSWORD);
        PhoneBook.install(new String[]{"1", "王五", "139-0000-0002"}, new String[]{"2", "赵六", "13700000006"});
        shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.READ_CONTACTS);
        FriendContactsActivity friends = friendList();
        AddFriendActivity add = open(menu(friends, 0));
        tap(add, R.id.ll_from_contacts);
        Intent started = awaitStarted(add);
        FriendInContactActivity contacts = open(started);
        await("the phone's contacts", () -> count(contacts, R.id.list_result) == 2);
        // The contact rows' order is not assumed; 王五's row is found by its shown name.
        View wang = null;
        for (int i = 0; i < 2; i++) {
            if ("王五".equals(text(row(contacts, R.id.list_result, i), R.id.tv_name))) {
                wang = row(contacts, R.id.list_result, i);
            }
        }
        wang.findViewById(R.id.btn_action).performClick();
        returnResult(add, started, contacts);

        // The picked number "139-0000-0002" reaches the search field without its dashes, and the
        // search then finds B.
        assertEquals("13900000002", ((TextView) add.findViewById(R.id.et_search)).getText().toString());
        await("B found", () -> count(add, R.id.list_view) == 1);
        assertEquals("添加好友", text(row(add, R.id.list_view, 0), R.id.btn_call));
    }

    @Test
    public void askingOneselfIsRefused() throws Exception {
        // Searching one's own mobile still finds A. Sending the request is what gives the refusal
        // toast, and the row's button keeps 添加好友.
        signIn(A, PASSWORD);
        AddFriendActivity add = open(menu(friendList(), 0));
        type(add, R.id.et_search, A);
        tap(add, R.id.btn_search);
        await("A found", () -> count(add, R.id.list_view) == 1);
        ListView results = add.findViewById(R.id.list_view);
        results.performItemClick(results.getChildAt(0), 0, 0);
        shadowOf(Looper.getMainLooper()).idle();
        ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.et_name)).setText("我是A");
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_right).performClick();

        await("the refusal", () -> "不能添加自己为好友".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("添加好友", text(row(add, R.id.list_view, 0), R.id.btn_call));
    }
}
