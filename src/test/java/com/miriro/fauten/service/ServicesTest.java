package com.miriro.fauten.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.miriro.fauten.AppTestCase;
import com.miriro.fauten.R;
import com.miriro.fauten.activity.customer.CustomerDetailActivity;
import com.miriro.fauten.activity.index.IndexActivity;
import com.miriro.fauten.data.AppSettings;
import com.miriro.fauten.data.UserSession;
import com.miriro.fauten.database.CustomerDao;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowAlarmManager;

import stub.server.SocketHub;

/**
 * What the main screen starts in the background for the signed-in user: follow-up reminders
 * (LocalService sets the alarms, alarmreceiver posts the notification), the live connection to the
 * server (SocketService) and the keep-alive service (Myservers).
 */
@RunWith(RobolectricTestRunner.class)
public class ServicesTest extends AppTestCase {
    private static final String MOBILE = "13800138002";

    @After
    public void clearSocketSetting() {
        System.clearProperty("fauten.socket");
    }

    private static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    private ActivityController<IndexActivity> mainScreen() throws Exception {
        signIn(MOBILE, "secret123");
        return Robolectric.buildActivity(IndexActivity.class).setup();
    }

    /** The intent the app started the service with, as Android would hand it to the service. */
    private static Intent startedService(Class<? extends Service> type) {
        Intent intent;
        while ((intent = shadowOf(app()).getNextStartedService()) != null) {
            if (intent.getComponent().getClassName().equals(type.getName())) {
                return intent;
            }
        }
        throw new AssertionError(type.getSimpleName() + " was not started");
    }

    @Test
    public void aFollowupDueLaterRemindsAndOpensTheCustomer() throws Exception {
        signIn(MOBILE, "secret123");
        // Follow-ups stored on the device, as the follow-up screen and the sync store them.
        CustomerDao store = new CustomerDao(null);
        long now = System.currentTimeMillis() / 1000;
        // A new follow-up's id is the second it was made, as the follow-up screen gives it.
        store.saveCustomer(String.valueOf(now), "7", 1, "回访报价", String.valueOf(now), "1", String.valueOf(now + 3600), "");
        // Past or unset next follow-ups get no reminder.
        store.saveCustomer(String.valueOf(now - 1), "8", 1, "上周回访", String.valueOf(now - 7200), "1", String.valueOf(now - 3600), "");
        store.saveCustomer(String.valueOf(now - 2), "9", 1, "不再跟进", String.valueOf(now), "1", "0", "");

        Robolectric.buildActivity(IndexActivity.class).setup();
        Robolectric.buildService(LocalService.class, startedService(LocalService.class)).create().startCommand(0, 1);

        ShadowAlarmManager alarms = shadowOf(app().getSystemService(AlarmManager.class));
        assertEquals(1, alarms.getScheduledAlarms().size());
        ShadowAlarmManager.ScheduledAlarm alarm = alarms.getNextScheduledAlarm();
        // Robolectric's clock runs ahead of the real one while the test waits for the server.
        assertEquals((now + 3600) * 1000, alarm.getTriggerAtMs(), 5 * 60 * 1000);

        alarm.operation.send();
        shadowOf(Looper.getMainLooper()).idle();
        Notification reminder = shadowOf(app().getSystemService(NotificationManager.class)).getNotification(7);
        assertEquals("new_task", reminder.getChannelId());
        assertEquals("回访报价", reminder.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        Intent tap = shadowOf(reminder.contentIntent).getSavedIntent();
        assertEquals(CustomerDetailActivity.class.getName(), tap.getComponent().getClassName());
        assertEquals(7, tap.getIntExtra("id", -1));
    }

    @Test
    public void theLiveConnectionBindsTheUserAndRaisesANewFriend() throws Exception {
        SocketHub hub = SocketHub.of(server);
        // The server can't be reached at first: the service tries again.
        System.setProperty("fauten.socket", "ws://127.0.0.1:1");
        ActivityController<IndexActivity> main = mainScreen();
        IndexActivity index = main.get();
        int uid = UserSession.getInstance().getUid();
        tap(index, R.id.trb_mine);
        ServiceController<SocketService> socket = Robolectric.buildService(SocketService.class,
                startedService(SocketService.class)).create().startCommand(0, 1);
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(6));
        System.setProperty("fauten.socket", hub.url());
        await("the user bound on the live connection", () -> hub.isBound(uid));

        SocketHub.notifyUser(server, uid, "IMFriend");
        View dot = index.findViewById(R.id.iv_new_friend);
        await("the new-friend mark on the conversation tab", () -> dot.getVisibility() == View.VISIBLE);
        assertTrue(AppSettings.getInstance().getBoolean(AppSettings.NEW_FRIEND, false));

        // Leaving the main screen ends the connection.
        main.destroy();
        assertEquals(SocketService.class.getName(), shadowOf(app()).getNextStoppedService().getComponent().getClassName());
        socket.destroy();
        await("the connection closed", () -> !hub.isBound(uid));
    }

    @Test
    public void theKeepAliveServiceStartsAgainWhenStopped() throws Exception {
        mainScreen();
        Intent start = startedService(Myservers.class);
        ServiceController<Myservers> keepAlive = Robolectric.buildService(Myservers.class, start).create();
        assertEquals(Service.START_STICKY, keepAlive.get().onStartCommand(start, 0, 1));

        keepAlive.destroy();
        assertEquals(Myservers.class.getName(), shadowOf(app()).getNextStartedService().getComponent().getClassName());
    }
}
