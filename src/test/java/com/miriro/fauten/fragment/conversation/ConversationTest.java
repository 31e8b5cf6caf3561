/*
 * UI tests for the main screen's "me" tab, run against the stub server through ImTestCase helpers
 * such as logIn, hub, open, awaitStarted and await. One flow chats between users A and B in both
 * directions. Others check the hub's account details, binding a customer representative by code,
 * that taps made before the account loads start nothing, and where every hub link leads. Server
 * answers arrive asynchronously, so the checks poll with await. The view helpers always search
 * inside the ConversationFragment, because other tabs reuse the same ids.
 */
package com.miriro.fauten.fragment.conversation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.miriro.fauten.R;
import com.miriro.fauten.activity.conversation.ChatActivity;
import com.miriro.fauten.activity.friends.FriendContactsActivity;
import com.miriro.fauten.activity.friends.ImTestCase;
import com.miriro.fauten.activity.index.IndexActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

/**
 * The "me" tab: the conversations (messages reach the friend, whose list and chat show them) and
 * the hub with the account and the customer representative.
 */
@RunWith(RobolectricTestRunner.class)
public class ConversationTest extends ImTestCase {

    /** The tab's own view (the main screen's other tabs use some of the same ids). */
    private static View tab(IndexActivity index) {
        // Returns the view of the first ConversationFragment among the activity's fragments.
        for (Fragment fragment : index.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof ConversationFragment) {
                return fragment.getView();
            }
        }
        throw new AssertionError("no conversation tab");
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    /** The conversation rows, after the list's header. */
    private static View conversation(IndexActivity index, int position) {
        ListView list = tab(index).findViewById(R.id.swipe_menu_list_view);
        // Adapter positions count the header views, so the row index is shifted past them. A null
        // convertView makes the adapter build a fresh row.
        return list.getAdapter().getView(list.getHeaderViewsCount() + position, null, list);
    }

    private static int conversations(IndexActivity index) {
        ListView list = tab(index).findViewById(R.id.swipe_menu_list_view);
        // Header views are subtracted, so an empty conversation list counts as 0.
        return list.getAdapter().getCount() - list.getHeaderViewsCount();
    }

    @Test
    public void messagesReachTheOtherUser() throws Exception {
        // Making A and B friends first puts B in A's contact list.
        befriend();
        logIn(A);
        IndexActivity index = hub();
        await("no conversation yet", () -> tab(index).findViewById(R.id.rl_empty).getVisibility() == View.VISIBLE);

        tap(index, R.id.ll_friend_contacts);
        FriendContactsActivity friends = open(awaitStarted(index));
        await("B in the list", () -> count(friends, R.id.swipe_menu_list_view) == 1);
        row(friends, R.id.swipe_menu_list_view, 0).findViewById(R.id.rl_item).performClick();
        Intent withB = awaitStarted(friends);
        ChatActivity chat = open(withB);
        tap(chat, R.id.btn_send);
        // Sending with an empty input only shows the toast; the later count of 2 proves that
        // nothing was sent.
        assertEquals(chat.getString(R.string.im_input_message), ShadowToast.getTextOfLatestToast());
        type(chat, R.id.et_message, "下午三点开会");
        tap(chat, R.id.btn_send);
        type(chat, R.id.et_message, "记得带合同");
        tap(chat, R.id.btn_send);
        await("both sent", () -> count(chat, R.id.list_messages) == 2);
        // The sender's own messages appear in tv_content_right; on the receiving side they appear
        // in tv_content_left.
        assertEquals("记得带合同", text(row(chat, R.id.list_messages, 1), R.id.tv_content_right));

        // B's phone: A's conversation with the last message, and both messages received.
        logIn(B);
        IndexActivity inbox = hub();
        await("the conversation in the list", () -> conversations(inbox) == 1);
        assertEquals("记得带合同", text(conversation(inbox, 0), R.id.tv_message));
        // Awaited separately, because the friend's masked name can arrive after the last message.
        await("the friend's name on it", () -> "139****0001".equals(text(conversation(inbox, 0), R.id.tv_nickname)));
        assertEquals(View.GONE, tab(inbox).findViewById(R.id.rl_empty).getVisibility());
        conversation(inbox, 0).findViewById(R.id.rl_item).performClick();
        ChatActivity withA = open(awaitStarted(inbox));
        await("A's messages", () -> count(withA, R.id.list_messages) == 2);
        assertEquals("下午三点开会", text(row(withA, R.id.list_messages, 0), R.id.tv_content_left));
        assertEquals("记得带合同", text(row(withA, R.id.list_messages, 1), R.id.tv_content_left));
        type(withA, R.id.et_message, "好的");
        tap(withA, R.id.btn_send);
        await("the answer sent", () -> count(withA, R.id.list_messages) == 3);

        logIn(A);
        // Reopens the same intent that first opened A's chat with B, now as A again.
        ChatActivity again = open(withB);
        await("B's answer", () -> count(again, R.id.list_messages) == 3);
        assertEquals("好的", text(row(again, R.id.list_messages, 2), R.id.tv_content_left));
    }

    @Test
    public void hubShowsTheAccount() throws Exception {
        signIn(A, PASSWORD);
        IndexActivity index = hub();
        await("the account", () -> "139****0001".equals(text(tab(index), R.id.tv_account)));
        assertEquals(index.getString(R.string.free_user), text(tab(index), R.id.tv_service_type));
        assertEquals(index.getString(R.string.fauten_account_not_set), text(tab(index), R.id.tv_fauten_account));
    }

    /** Types the code in the hub's representative dialog and submits it. */
    private static void submitCode(IndexActivity index, String code) {
        // The main looper is idled after the tap so the dialog is showing, and again after
        // submitting so the click's handlers run.
        tab(index).findViewById(R.id.add_fws).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((TextView) dialog.findViewById(R.id.speackview)).setText(code);
        dialog.findViewById(R.id.btn_right).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void bindACustomerRepresentativeByCode() throws Exception {
        signIn(B, PASSWORD);
        // B is a representative: the operator gave B the code.
        server.store().update("INSERT INTO agencies (uid, agency_code, created) SELECT uid, 'FT0002', 0 FROM users WHERE mobile = ?", B);
        signIn(A, PASSWORD);
        IndexActivity index = hub();
        await("the add state", () -> "添加客户代表".equals(text(tab(index), R.id.add_fws)));

        // An unknown code is refused with a toast, and the button keeps its add label.
        submitCode(index, "FT9999");
        await("the refusal", () -> "客户代表工号不存在".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("添加客户代表", text(tab(index), R.id.add_fws));

        submitCode(index, "FT0002");
        await("the representative bound", () -> "联系客户代表".equals(text(tab(index), R.id.add_fws)));
        // The contact dialog shows the representative once the account info has them.
        await("the representative in the account info", () -> {
            // Each poll opens the contact dialog, reads the code only if that view exists, and
            // dismisses the dialog, so the next poll gets a fresh one.
            tab(index).findViewById(R.id.add_fws).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            Dialog dialog = ShadowDialog.getLatestDialog();
            boolean shown = dialog.isShowing() && dialog.findViewById(R.id.code) != null
                    && "FT0002".equals(text(dialog.getWindow().getDecorView(), R.id.code));
            dialog.dismiss();
            return shown;
        });
    }

    /** Taps a view of the tab and gives the name of the screen it opened. */
    private static String opened(IndexActivity index, View view) {
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The short class name is relative to the package, so the links table compares strings
        // such as ".activity.mine.SettingsActivity".
        String name = awaitStarted(index).getComponent().getShortClassName();
        settle();
        return name;
    }

    /** Waits for the dialog with the confirm button and taps that (past the tap guard of the tap that showed it). */
    private static void confirmDialog() {
        shadowOf(Looper.getMainLooper()).idle();
        // The dialog must be showing and must have its confirm button before it is tapped.
        await("the dialog", () -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(R.id.btn_right) != null);
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_right).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void hubTappedBeforeTheAccountArrivesStaysUp() throws Exception {
        signIn(A, PASSWORD);
        // Set after signing in, so the hub's later requests go to a local port where none are
        // expected to be answered, and the account info does not arrive.
        System.setProperty("fauten.host", "http://127.0.0.1:1");
        IndexActivity index = hub();
        click(tab(index).findViewById(R.id.goto_daili));
        click(tab(index).findViewById(R.id.ll_synergetic_followup));
        // The real-time sleep leaves the failing requests time to finish. The looper is then idled
        // for a second so any late handler runs before the check.
        Thread.sleep(500);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertNull(shadowOf(index).getNextStartedActivity());
    }

    @Test
    public void hubLinksOpenTheirScreens() throws Exception {
        signIn(A, PASSWORD);
        IndexActivity index = hub();
        // Pairs of a hub view id and the short name of the screen its tap must open; three links
        // share WebActivitys.
        Object[][] links = {
                {R.id.iv_avatar, ".activity.mine.UserInfoActivity"}, {R.id.iv_identify, ".activity.mine.IdentifyActivity"},
                {R.id.ll_settings, ".activity.mine.SettingsActivity"}, {R.id.ll_notepad, ".activity.notepad.NotepadListActivity"},
                {R.id.ll_consume_record, ".activity.consume.ConsumeListActivity"}, {R.id.ll_income, ".activity.income.IncomeListActivity"},
                {R.id.ll_files, ".activity.files.FilesActivity"}, {R.id.ll_my_order, ".activity.mine.order.MyOrderActivity"},
                {R.id.ll_my_red_bag, ".activity.mine.MyRedBagActivity"}, {R.id.ll_service_upgrade, ".activity.vip.Serversgoupactivity"},
                {R.id.ll_service_upgrades, ".activity.mine.tucao.MyTucaoActivity"}, {R.id.ll_use_help, ".activity.function.WebActivitys"},
                {R.id.ll_recommend_reward, ".activity.function.WebActivitys"}, {R.id.ll_soft_feature, ".activity.function.WebActivitys"}};
        for (Object[] link : links) {
            // The id is stored as Object, so it is cast back to Integer for findViewById.
            assertEquals(link[1], opened(index, tab(index).findViewById((Integer) link[0])));
        }

        // A free user who is no representative yet is offered the upgrade first.
        tab(index).findViewById(R.id.goto_daili).performClick();
        // For a free user, confirming the offer leads to the upgrade screen instead of the
        // representative screen.
        confirmDialog();
        assertEquals(".activity.vip.Serversgoupactivity", awaitStarted(index).getComponent().getShortClassName());
        // Shared follow-ups need a verified identity: the dialog leads to the verification.
        Thread.sleep(210);
        // The pause above lets real time pass after the previous tap, so this tap is not dropped
        // by the tap guard.
        tab(index).findViewById(R.id.ll_synergetic_followup).performClick();
        confirmDialog();
        assertEquals(".activity.mine.IdentifyActivity", awaitStarted(index).getComponent().getShortClassName());
    }
}
