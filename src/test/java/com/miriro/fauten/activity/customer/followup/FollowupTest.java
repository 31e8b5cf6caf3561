/*
 * Exercises follow-ups: writing one from a customer's detail screen, the reminder alarm the submit
 * leads to, and the followed-up list. The list checks cover its date filter, day clamping in the
 * date dialog, keeping the filter across a stop and restart, and display under a non-default time
 * zone. Tests reach screens by clicking views and opening the intent each click starts. followed
 * reads a list back as name:content strings. followedUpInSeptember2020AndToday seeds one old
 * follow-up directly into the server store and writes a second through the app, so filter checks
 * have one entry inside today and one outside.
 */
package com.miriro.fauten.activity.customer.followup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Dialog;
import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.miriro.fauten.R;
import com.miriro.fauten.activity.customer.CustomerDetailActivity;
import com.miriro.fauten.activity.customer.CustomerTestCase;
import com.miriro.fauten.activity.customer.FollowupCustomerActivity;
import com.miriro.fauten.activity.index.IndexActivity;
import com.miriro.fauten.http.model.FollowupCustomerItem;
import com.miriro.fauten.service.LocalService;
import com.miriro.fauten.view.wheel.WheelView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;
import java.util.TimeZone;

/**
 * Adding a follow-up from a customer's detail screen, its reminder, and the list of followed-up
 * customers.
 */
@RunWith(RobolectricTestRunner.class)
public class FollowupTest extends CustomerTestCase {

    /**
     * Reads every adapter entry, keeping only follow-up items and formatting each as name:content
     * so a whole list can be compared in one assertion. Entries of other types are skipped.
     */
    private static List<String> followed(FollowupCustomerActivity screen) {
        ListView list = screen.findViewById(R.id.lv_customers);
        List<String> names = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            Object item = list.getAdapter().getItem(i);
            if (item instanceof FollowupCustomerItem) {
                names.add(((FollowupCustomerItem) item).getName() + ":" + ((FollowupCustomerItem) item).getContent());
            }
        }
        return names;
    }

    @Test
    public void followupAddedFromTheDetailShowsInTheFollowupList() throws Exception {
        signIn(MOBILE, PASSWORD);
        customersOnServer("张三", "13811112222", "李四", "13811113333");
        IndexActivity index = customerTab();

        click(listFragment(index).getView().findViewById(R.id.ll_customer_followup_status));
        FollowupCustomerActivity before = open(awaitStarted(index));
        // Before any follow-up is written, the followed-up list holds no follow-up items.
        assertTrue(followed(before).isEmpty());

        click(row(index, "李四").findViewById(R.id.rl_item));
        CustomerDetailActivity detail = open(awaitStarted(index));
        tap(detail, R.id.btn_add_followup);
        AddFollowupActivity add = open(awaitStarted(detail));
        tap(add, R.id.btn_submit);
        assertFalse("an empty follow-up is refused", add.isFinishing());
        type(add, R.id.et_content, "电话沟通，下周见面");
        // The reminder service runs (the main screen started it); the next follow-up a year on.
        ServiceController<LocalService> reminders = Robolectric.buildService(LocalService.class).create().startCommand(0, 1);
        tap(add, R.id.ll_next_followup_time);
        ((WheelView) ShadowDialog.getLatestDialog().findViewById(R.id.wv_year)).setSelection(1);
        click(ShadowDialog.getLatestDialog().findViewById(R.id.btn_confirm));
        // Earlier started services are cleared so that the next started service read after
        // submitting is the one the submit itself requested.
        shadowOf(add.getApplication()).clearStartedServices();
        tap(add, R.id.btn_submit);
        assertTrue(add.isFinishing());
        // The submit asks LocalService to start again. Its intent is handed to the already created
        // service as a second start command with start id 2, and exactly one alarm must then be
        // scheduled.
        Intent again = shadowOf(add.getApplication()).getNextStartedService();
        assertEquals(LocalService.class.getName(), again.getComponent().getClassName());
        reminders.withIntent(again).startCommand(0, 2);
        assertEquals(1, shadowOf(add.getSystemService(AlarmManager.class)).getScheduledAlarms().size());

        click(listFragment(index).getView().findViewById(R.id.ll_customer_followup_status));
        FollowupCustomerActivity after = open(awaitStarted(index));
        // Reopening the list now shows 李四 with the typed content.
        assertEquals(List.of("李四:电话沟通，下周见面"), followed(after));
    }

    /** Picks today in the date dialog shown last. */
    private static void pickToday() {
        // The dialog's today is set to the current time before confirming, so the picked day is
        // today.
        com.miriro.fauten.dialog.DateDialog dialog = (com.miriro.fauten.dialog.DateDialog) org.robolectric.shadows.ShadowDialog.getLatestDialog();
        dialog.setTodayMillis(System.currentTimeMillis());
        click(dialog.findViewById(R.id.btn_confirm));
    }

    /** Writes a follow-up of the named customer from his detail, as the user does. */
    private static AddFollowupActivity followUpInTheApp(IndexActivity index, String name, String content) throws Exception {
        // Opens the detail through the list row, then the add screen, types the content and
        // submits. The returned screen lets callers check isFinishing.
        click(row(index, name).findViewById(R.id.rl_item));
        CustomerDetailActivity detail = open(awaitStarted(index));
        tap(detail, R.id.btn_add_followup);
        AddFollowupActivity add = open(awaitStarted(detail));
        type(add, R.id.et_content, content);
        tap(add, R.id.btn_submit);
        return add;
    }

    /** 张三 followed up in September 2020 (on the server), 李四 today (in the app). */
    private IndexActivity followedUpInSeptember2020AndToday() throws Exception {
        signIn(MOBILE, PASSWORD);
        // The user's id is read back from the server store, whose rows come keyed by upper-case
        // column names, as every read in these tests uses.
        int uid = ((Number) server.store().one("SELECT uid FROM users WHERE mobile = ?", MOBILE).get("UID")).intValue();
        // onServer returns the new customer's id, which is used as the cid of the seeded
        // follow-up.
        int old = onServer("张三", "13811112222", 1, 1);
        // Followed up in September 2020.
        server.store().update("INSERT INTO customer_followups (uid, gid, cid, content, create_time) VALUES (?, 1, ?, '初次拜访', 1600000000)", uid, old);
        onServer("李四", "13811113333", 1, 1);
        download();
        IndexActivity index = customerTab();
        // 李四's follow-up is written through the app during the test, which the today filter later
        // relies on.
        followUpInTheApp(index, "李四", "今天回访");
        return index;
    }

    @Test
    public void followupListKeepsToTheChosenDays() throws Exception {
        IndexActivity index = followedUpInSeptember2020AndToday();

        click(listFragment(index).getView().findViewById(R.id.ll_customer_followup_status));
        FollowupCustomerActivity screen = open(awaitStarted(index));
        // Unfiltered, both entries show, with the newer one first.
        assertEquals(List.of("李四:今天回访", "张三:初次拜访"), followed(screen));
        tap(screen, R.id.rl_start_time);
        pickToday();
        tap(screen, R.id.rl_end_time);
        pickToday();
        tap(screen, R.id.ll_query);
        // With start and end both set to today, only the follow-up written in the app remains.
        assertEquals(List.of("李四:今天回访"), followed(screen));
        tap(screen, R.id.ll_reset);
        // Reset drops the date bounds and both entries return.
        assertEquals(2, followed(screen).size());
    }

    @Test
    public void startDayOfTheThirtyFirstStaysInAShorterMonth() throws Exception {
        signIn(MOBILE, PASSWORD);
        IndexActivity index = customerTab();
        click(listFragment(index).getView().findViewById(R.id.ll_customer_followup_status));
        FollowupCustomerActivity screen = open(awaitStarted(index));
        tap(screen, R.id.rl_start_time);
        Dialog dialog = ShadowDialog.getLatestDialog();
        // 2023-01-31, then February.
        ((WheelView) dialog.findViewById(R.id.wv_year)).setSelection(2023 - 1900);
        ((WheelView) dialog.findViewById(R.id.wv_month)).setSelection(0);
        ((WheelView) dialog.findViewById(R.id.wv_day)).setSelection(30);
        ((WheelView) dialog.findViewById(R.id.wv_month)).setSelection(1);
        // Year position 123 is 2023 because the wheel starts at 1900, and day position 30 is the
        // 31st. Switching to February after picking the 31st must clamp the day, so the confirmed
        // start reads 2023-02-28.
        click(dialog.findViewById(R.id.btn_confirm));
        assertEquals("2023-02-28", ((TextView) screen.findViewById(R.id.tv_start_time)).getText().toString());
    }

    @Test
    public void chosenDaysStayWhenTheListComesBack() throws Exception {
        IndexActivity index = followedUpInSeptember2020AndToday();

        click(listFragment(index).getView().findViewById(R.id.ll_customer_followup_status));
        // The list screen is built through an ActivityController from the started intent, rather
        // than with open, so the test can drive its lifecycle later.
        ActivityController<FollowupCustomerActivity> controller = Robolectric.buildActivity(FollowupCustomerActivity.class, awaitStarted(index)).setup();
        FollowupCustomerActivity screen = controller.get();
        tap(screen, R.id.rl_start_time);
        pickToday();
        tap(screen, R.id.rl_end_time);
        pickToday();
        tap(screen, R.id.ll_query);
        // A full pause, stop, restart, start and resume cycle must keep the today filter instead
        // of showing the unfiltered list.
        controller.pause().stop().restart().start().resume();
        assertEquals(List.of("李四:今天回访"), followed(screen));
    }

    @Test
    public void aFollowupWithoutANextTimeShowsItNotSetInAnyTimeZone() throws Exception {
        // The JVM default zone is changed for this test only and restored in finally, since other
        // tests in the same run read the default.
        TimeZone zone = TimeZone.getDefault();
        TimeZone.setDefault(TimeZone.getTimeZone("Europe/Berlin"));
        try {
            signIn(MOBILE, PASSWORD);
            customersOnServer("李四", "13811113333");
            IndexActivity index = customerTab();
            // The follow-up is written without touching its next-time field.
            assertTrue(followUpInTheApp(index, "李四", "今天回访").isFinishing());

            click(row(index, "李四").findViewById(R.id.rl_item));
            CustomerDetailActivity again = open(awaitStarted(index));
            TextView next = again.findViewById(R.id.ll_followup_container).findViewById(R.id.tv_next_time);
            // With no next time chosen, the detail must show the not-set text under Europe/Berlin
            // as well.
            assertEquals("下次跟进：未设置", next.getText().toString());
        } finally {
            TimeZone.setDefault(zone);
        }
    }
}
