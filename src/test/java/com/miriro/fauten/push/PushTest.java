/*
 * Sends the app the broadcasts that the two push SDKs send and checks how the manifest's receivers
 * react. The JPush receiver starts IndexActivity only when a notification is opened, and signing
 * in stores the user's uid as the alias. For Xiaomi, kept() reads the MIpushsever receiver's
 * private fields by reflection after each message, so the test checks what the receiver stored.
 */
package com.miriro.fauten.push;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.miriro.fauten.AppTestCase;
import com.miriro.fauten.activity.index.IndexActivity;
import com.miriro.fauten.data.UserSession;
import com.miriro.fauten.push.xiaomi.MIpushsever;
import com.xiaomi.mipush.sdk.MiPushCommandMessage;
import com.xiaomi.mipush.sdk.MiPushMessage;
import com.xiaomi.mipush.sdk.PushMessageReceiver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;

import java.lang.reflect.Field;
import java.util.Arrays;

import cn.jpush.android.api.JPushInterface;

/**
 * Push: the JPush receiver opens the main screen from a notification, signing in sets the push
 * alias, and the Xiaomi receiver keeps what the Xiaomi push service hands it. The receivers are
 * the manifest's; the broadcasts are the ones the push SDKs send.
 */
@RunWith(RobolectricTestRunner.class)
public class PushTest extends AppTestCase {

    private static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /** A broadcast as the JPush SDK sends it to the app's receiver. */
    private static void jpushBroadcast(String action) {
        // The category is the app's package name, and the notification id travels as an extra; the
        // looper is idled so the receiver runs.
        app().sendBroadcast(new Intent(action).addCategory(app().getPackageName())
                .putExtra(JPushInterface.EXTRA_NOTIFICATION_ID, 7));
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void openingAPushNotificationOpensTheMainScreen() {
        jpushBroadcast(JPushInterface.ACTION_NOTIFICATION_RECEIVED);
        // Merely receiving a notification starts nothing.
        assertNull(shadowOf(app()).getNextStartedActivity());

        jpushBroadcast(JPushInterface.ACTION_NOTIFICATION_OPENED);
        Intent started = shadowOf(app()).getNextStartedActivity();
        assertEquals(IndexActivity.class.getName(), started.getComponent().getClassName());
        // A receiver starts activities from a non-activity context, which is why the NEW_TASK flag
        // must be set.
        assertTrue((started.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
    }

    @Test
    public void signingInSetsThePushAlias() throws Exception {
        signIn("13800138001", "secret123");

        // Reads the alias stored in this preferences file; it must be the signed-in uid as a
        // string.
        String alias = app().getSharedPreferences("jpush_stand_in", Context.MODE_PRIVATE).getString("alias", null);
        assertEquals(String.valueOf(UserSession.getInstance().getUid()), alias);
    }

    /** A broadcast as the Xiaomi push service sends it to the app's receiver. */
    private static void xiaomiBroadcast(String action, java.io.Serializable message) {
        // The broadcast is sent to the app's package only, with the message as a serializable
        // extra.
        app().sendBroadcast(new Intent(action).setPackage(app().getPackageName())
                .putExtra(PushMessageReceiver.EXTRA_MESSAGE, message));
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static Object kept(String field) throws Exception {
        // Searches the registered receivers for the MIpushsever instance and reads the named
        // private field from it; fails if none is registered.
        for (ShadowApplication.Wrapper wrapper : shadowOf(app()).getRegisteredReceivers()) {
            BroadcastReceiver receiver = wrapper.getBroadcastReceiver();
            if (receiver instanceof MIpushsever) {
                Field f = MIpushsever.class.getDeclaredField(field);
                f.setAccessible(true);
                return f.get(receiver);
            }
        }
        throw new AssertionError("MIpushsever is not registered");
    }

    @Test
    public void xiaomiReceiverKeepsWhatItReceives() throws Exception {
        MiPushCommandMessage register = new MiPushCommandMessage();
        // A successful register command stores its first argument, "reg-1", as regId.
        register.setCommand("register");
        register.setCommandArguments(Arrays.asList("reg-1"));
        xiaomiBroadcast(PushMessageReceiver.ACTION_RECEIVE_MESSAGE, register);
        assertEquals("reg-1", kept("regId"));

        // A failed command changes nothing.
        MiPushCommandMessage alias = new MiPushCommandMessage();
        alias.setCommand("set-alias");
        alias.setCommandArguments(Arrays.asList("42"));
        // An error with a result code leaves the alias unset.
        alias.setResultCode(70000004L);
        xiaomiBroadcast(PushMessageReceiver.ACTION_ERROR, alias);
        assertNull(kept("alias"));

        MiPushMessage message = new MiPushMessage();
        message.setContent("客户张三需要跟进");
        message.setTopic("all");
        message.setAlias("42");
        // The message carries both a topic and an alias, so only the topic is stored.
        xiaomiBroadcast(PushMessageReceiver.ACTION_MESSAGE_ARRIVED, message);
        assertEquals("客户张三需要跟进", kept("content"));
        // The topic names the message's group when it has one; the alias is kept only without it.
        assertEquals("all", kept("topic"));
        assertNull(kept("alias"));

        MiPushMessage passThrough = new MiPushMessage();
        passThrough.setContent("{\"type\":\"IMFriend\"}");
        passThrough.setAlias("42");
        passThrough.setPassThrough(1);
        // A pass-through message with an alias and no topic stores both its content and its alias.
        xiaomiBroadcast(PushMessageReceiver.ACTION_RECEIVE_MESSAGE, passThrough);
        assertEquals("{\"type\":\"IMFriend\"}", kept("content"));
        assertEquals("42", kept("alias"));
    }
}
