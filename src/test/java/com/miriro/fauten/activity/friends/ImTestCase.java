package com.miriro.fauten.activity.friends;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;

import com.hyphenate.chat.EMClient;
import com.ixdevo.http.callback.SimpleHttpCallback;
import com.miriro.fauten.AppTestCase;
import com.miriro.fauten.R;
import com.miriro.fauten.activity.index.IndexActivity;
import com.miriro.fauten.http.AppRequestBuilder;
import com.miriro.fauten.menu.MenuPopup;

import org.junit.Before;
import org.robolectric.Robolectric;

import java.lang.reflect.Field;

/**
 * Two users of the conversation tab: A and B. A later login (logIn) switches the phone to the
 * other user, as the login screen does.
 */
public abstract class ImTestCase extends AppTestCase {
    protected static final String A = "13900000001";
    protected static final String B = "13900000002";
    protected static final String PASSWORD = "secret123";

    /** The chat stand-in keeps its signed-in user for the whole run: each test starts with none. */
    @Before
    public void signOutOfChat() {
        EMClient.getInstance().logout(true);
    }

    /** Logs a registered user in on the login screen. */
    protected void logIn(String mobile) {
        logIn(mobile, PASSWORD);
    }

    /** The main screen on its "me" tab, which holds the conversations and the hub. */
    protected IndexActivity hub() {
        IndexActivity index = Robolectric.buildActivity(IndexActivity.class).setup().get();
        tap(index, R.id.trb_mine);
        return index;
    }

    /** The friend list, from the hub. */
    protected FriendContactsActivity friendList() throws Exception {
        IndexActivity index = hub();
        tap(index, R.id.ll_friend_contacts);
        return open(awaitStarted(index));
    }

    /** Makes A and B friends: A asks through the app's request, B asks back, which agrees. */
    protected void befriend() throws Exception {
        signIn(B, PASSWORD);
        signIn(A, PASSWORD);
        ask(B);
        logIn(B);
        ask(A);
    }

    private void ask(String mobile) {
        Activity screen = Robolectric.buildActivity(AddFriendActivity.class).setup().get();
        String[] answer = new String[1];
        new AppRequestBuilder<String, Void>(screen).setUrl("v1/Im/add_friend")
                .addParam("account", "fc" + mobile).addParam("msg", "hi").setRespType(String.class)
                .setListener(new SimpleHttpCallback<String, Void>() {
                    @Override
                    public void onSuccess(String resp, Void extra, String msg) {
                        answer[0] = msg;
                    }

                    @Override
                    public void onFail(String code, String msg) {
                        answer[0] = "failed: " + msg;
                    }
                }).build().execute();
        await("the friend request", () -> answer[0] != null);
        assertEquals(false, answer[0].startsWith("failed"));
    }

    /** Taps the item of the friend list's menu (0 add a friend, 1 start a discussion group). */
    protected static Intent menu(FriendContactsActivity friends, int item) throws Exception {
        tap(friends, R.id.btn_menu);
        Field field = FriendContactsActivity.class.getDeclaredField("menu");
        field.setAccessible(true);
        ListView items = ((MenuPopup) field.get(friends)).getContentView().findViewById(R.id.lv_menu);
        items.performItemClick(items.getChildAt(item), item, item);
        shadowOf(Looper.getMainLooper()).idle();
        return awaitStarted(friends);
    }

    /** The view of a row of the list, as the list's adapter draws it. */
    protected static View row(Activity screen, int listId, int position) {
        ListView list = screen.findViewById(listId);
        return list.getAdapter().getView(position, null, list);
    }

    protected static int count(Activity screen, int listId) {
        ListView list = screen.findViewById(listId);
        return list.getAdapter() == null ? 0 : list.getAdapter().getCount();
    }

    /** Hands the result the started screen finished with back to the screen that started it. */
    protected static void returnResult(Activity caller, Intent started, Activity screen) {
        await("the screen to finish", screen::isFinishing);
        shadowOf(caller).receiveResult(started, shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
        shadowOf(Looper.getMainLooper()).idle();
    }
}
