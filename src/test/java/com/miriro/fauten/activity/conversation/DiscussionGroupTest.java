/*
 * Follows a discussion group from creation to renaming, using two accounts set up by the IM base
 * class. befriend links the accounts, and the friend list's menu opens friend selection.
 * Confirming a selection with a name starts a group chat. The group then shows in the group list
 * and in its detail screen's members, and, after logging in as A, in A's list under the new name.
 * name() fills in the name dialog used both when creating and when renaming.
 */
package com.miriro.fauten.activity.conversation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.GridView;
import android.widget.TextView;

import com.miriro.fauten.R;
import com.miriro.fauten.activity.friends.FriendContactsActivity;
import com.miriro.fauten.activity.friends.ImTestCase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * Discussion groups from the friend list: start one with chosen friends, find it among the
 * groups, see its members and rename it; the other member sees it too.
 */
@RunWith(RobolectricTestRunner.class)
public class DiscussionGroupTest extends ImTestCase {

    /**
     * Fills in the latest dialog's name field and confirms with its right button; idle runs what
     * the confirm posted, so the next step sees the result.
     */
    private static void name(String name) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((TextView) dialog.findViewById(R.id.et_name)).setText(name);
        dialog.findViewById(R.id.btn_right).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static String text(android.view.View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    @Test
    public void startAGroupWithAFriendAndRenameIt() throws Exception {
        befriend();
        FriendContactsActivity friends = friendList();
        // Menu item 1 of the friend list opens friend selection.
        SelectFriendsActivity select = open(menu(friends, 1));
        // Exactly one friend can be chosen, the one linked by befriend.
        await("the friends to choose from", () -> count(select, R.id.list_view) == 1);
        tap(select, R.id.btn_confirm);
        // Confirming with nobody selected shows only a toast and stays on the screen.
        assertEquals(select.getString(R.string.please_select_friends), ShadowToast.getTextOfLatestToast());

        row(select, R.id.list_view, 0).findViewById(R.id.ll_item).performClick();
        tap(select, R.id.btn_confirm);
        // Confirming the selection brings up the name dialog, and the name given there becomes the
        // group chat's title.
        name("项目组");
        Intent chat = awaitStarted(select);
        assertEquals(ChatActivity.class.getName(), chat.getComponent().getClassName());
        // A missing extra would read as 0, so this shows the chat was started as a group.
        assertEquals(ChatActivity.CHATTYPE_GROUP, chat.getIntExtra("chatType", 0));

        tap(friends, R.id.ll_discussion_group);
        DiscussionGroupActivity groups = open(awaitStarted(friends));
        await("the new group", () -> count(groups, R.id.swipe_menu_list_view) == 1);
        assertEquals("项目组", text(row(groups, R.id.swipe_menu_list_view, 0), R.id.tv_nickname));

        row(groups, R.id.swipe_menu_list_view, 0).findViewById(R.id.rl_item).performClick();
        ChatActivity groupChat = open(awaitStarted(groups));
        assertEquals("项目组", text(groupChat.getWindow().getDecorView(), R.id.tv_title));
        tap(groupChat, R.id.btn_detail);
        DiscussionDetailActivity detail = open(awaitStarted(groupChat));
        GridView members = detail.findViewById(R.id.grid_members);
        // Member cells show a masked mobile number, so the loop compares each cell's text until
        // A's appears.
        await("A among the members", () -> {
            for (int i = 0; i < members.getAdapter().getCount(); i++) {
                if ("139****0001".equals(text(members.getAdapter().getView(i, null, members), R.id.tv_nickname))) {
                    return true;
                }
            }
            return false;
        });

        tap(detail, R.id.ll_group_name);
        name("新项目组");
        // The detail screen shows the new name only after the rename goes through, hence the
        // await.
        await("the new name", () -> "新项目组".equals(text(detail.getWindow().getDecorView(), R.id.tv_group_name)));

        // Switching to A checks the group from the other member's side, with the rename already
        // applied.
        logIn(A);
        FriendContactsActivity aFriends = friendList();
        tap(aFriends, R.id.ll_discussion_group);
        DiscussionGroupActivity aGroups = open(awaitStarted(aFriends));
        await("the group A was put in", () -> count(aGroups, R.id.swipe_menu_list_view) == 1);
        assertTrue("新项目组".equals(text(row(aGroups, R.id.swipe_menu_list_view, 0), R.id.tv_nickname)));
    }
}
