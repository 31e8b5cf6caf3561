/*
 * Checks IndexActivity as a signed-in user first sees it: the pager's four tabs and the schedule
 * tab's agenda. Schedules are typed into the speech dialog, toggled done, opened for change and
 * kept apart per user. The tests also cover the month task list, customer follow-ups, the unread
 * message count, and the timing of the dialog's keyboard, recognizer and highlighting. Every test
 * starts with mainScreen(), which keeps the controller that comeBack() later pauses and resumes to
 * act as a return from an opened screen. Waits go through await, and looper time is advanced by
 * hand where a delay matters.
 */
package com.miriro.fauten.activity.index;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.text.style.ForegroundColorSpan;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.miriro.fauten.R;
import com.miriro.fauten.activity.clander.CalendarListactivity;
import com.miriro.fauten.activity.customer.CustomerDetailActivity;
import com.miriro.fauten.activity.message.MessageActivitys;
import com.miriro.fauten.activity.schedule.ChangeScheduleActivity;
import com.miriro.fauten.fragment.conversation.ConversationFragment;
import com.miriro.fauten.fragment.customer.CustomerFragments;
import com.miriro.fauten.fragment.group.GroupFragment;
import com.miriro.fauten.fragment.home.HomeFragments;
import com.miriro.fauten.view.ScrollViewPager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.Calendar;

/**
 * The main screen after login, its tabs, and the schedule tab's calendar agenda (HomeFragments)
 * with the screens it opens, against the server stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class IndexTest extends HomeTestCase {
    /**
     * Set by mainScreen and used by comeBack, so comeBack only works after mainScreen in the same
     * test.
     */
    private ActivityController<IndexActivity> controller;

    /** The main screen as the login leaves it. */
    private IndexActivity mainScreen() throws Exception {
        signIn(MOBILE, "secret123");
        // Started with an explicit intent for IndexActivity, as after login, and run through setup
        // to the resumed state.
        controller = Robolectric.buildActivity(IndexActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), IndexActivity.class)).setup();
        return controller.get();
    }

    private static ViewGroup agenda(IndexActivity index) {
        // Looked up on each call, so it reads the fragment's current view.
        return fragment(index, HomeFragments.class).getView().findViewById(R.id.list_group);
    }

    /** Types a schedule into the agenda's dialog and saves it, at the current time of the selected day. */
    private static void typeSchedule(IndexActivity index, String title) {
        // The add button opens the dialog; its text field gets the title and btn_right saves. The
        // wait holds until a row shows the title.
        click(fragment(index, HomeFragments.class).getView().findViewById(R.id.add_schedule));
        ((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.speackview)).setText(title);
        tapInDialog(R.id.btn_right);
        await("the schedule in the agenda", () -> shows(agenda(index), title));
    }

    /** Back on the main screen from a screen it opened. */
    private void comeBack() {
        // Pausing and resuming runs the screen's resume path again, as happens when an opened
        // screen closes.
        controller.pause().resume();
    }

    @Test
    public void mainScreenSwitchesBetweenItsTabs() throws Exception {
        IndexActivity index = mainScreen();
        ScrollViewPager pager = index.findViewById(R.id.svp_index);
        assertEquals(0, pager.getCurrentItem());
        // Tab 0, the agenda, is shown first and contains 月任务清单.
        assertTrue(texts(fragment(index, HomeFragments.class).getView()).contains("月任务清单"));

        // Each row holds a tab button, its fragment and a text that fragment shows. The row order
        // follows the pager, so row i must land on page i + 1. 138****8000 is MOBILE 13800138000
        // with its middle four digits masked.
        Object[][] tabs = {{R.id.trb_customer, CustomerFragments.class, "搜索客户"},
                {R.id.trb_group, GroupFragment.class, "团队"},
                {R.id.trb_mine, ConversationFragment.class, "138****8000"}};
        for (int i = 0; i < tabs.length; i++) {
            tap(index, (Integer) tabs[i][0]);
            assertEquals(i + 1, pager.getCurrentItem());
            @SuppressWarnings("unchecked")
            Fragment shown = fragment(index, (Class<? extends Fragment>) tabs[i][1]);
            // The selected page's fragment is told it is visible.
            assertTrue(shown.getUserVisibleHint());
            String text = (String) tabs[i][2];
            // Awaited, as the tab's text may not show at once.
            await(text + " on its tab", () -> texts(shown.getView()).contains(text));
        }
        tap(index, R.id.trb_home);
        assertEquals(0, pager.getCurrentItem());
        assertTrue(fragment(index, HomeFragments.class).getUserVisibleHint());
    }

    @Test
    public void typedScheduleIsMarkedDoneAndOpenAgainInTheAgenda() throws Exception {
        IndexActivity index = mainScreen();
        typeSchedule(index, "拜访王总");
        ViewGroup agenda = agenda(index);
        // A new schedule is open, so it sits above the 已完成 header.
        assertTrue(inOrder(agenda, "拜访王总", "已完成"));

        // item_img toggles done; the second tap below toggles it back, and the row returns above
        // the header.
        click(row(agenda, "拜访王总").findViewById(R.id.item_img));
        await("done", () -> "日程已完成".equals(ShadowToast.getTextOfLatestToast()));
        await("the schedule under 已完成", () -> inOrder(agenda, "已完成", "拜访王总"));

        click(row(agenda, "拜访王总").findViewById(R.id.item_img));
        await("open again", () -> "日程已改为未完成".equals(ShadowToast.getTextOfLatestToast()));
        await("the schedule under 今天", () -> inOrder(agenda, "拜访王总", "已完成"));
    }

    @Test
    public void scheduleWithoutContentIsRefused() throws Exception {
        IndexActivity index = mainScreen();
        click(fragment(index, HomeFragments.class).getView().findViewById(R.id.add_schedule));
        tapInDialog(R.id.btn_right);

        // Checked without await, since the refusal comes at once. 日程 would match any row whose
        // text contains it, so no row was added.
        assertEquals("请先填写日程内容", ShadowToast.getTextOfLatestToast());
        assertFalse(shows(agenda(index), "日程"));
    }

    @Test
    public void eachUserHasTheirOwnAgenda() throws Exception {
        IndexActivity first = mainScreen();
        typeSchedule(first, "拜访王总");

        // Signs in as another user before building a new main screen; the first user's schedule
        // must not reach it.
        signIn("13900139000", "secret456");
        IndexActivity second = Robolectric.buildActivity(IndexActivity.class).setup().get();
        typeSchedule(second, "电话回访李总");
        assertFalse(shows(agenda(second), "拜访王总"));
    }

    @Test
    public void agendaRowOpensItsScheduleWhichIsChanged() throws Exception {
        IndexActivity index = mainScreen();
        typeSchedule(index, "拜访王总");
        View row = row(agenda(index), "拜访王总");
        // is_read is visible while the schedule is unread and turns INVISIBLE once the row is
        // opened.
        assertEquals(View.VISIBLE, row.findViewById(R.id.is_read).getVisibility());

        click(row);
        Intent opened = awaitStarted(index);
        assertEquals(ChangeScheduleActivity.class.getName(), opened.getComponent().getClassName());
        await("marked read", () -> row(agenda(index), "拜访王总").findViewById(R.id.is_read).getVisibility() == View.INVISIBLE);

        // Opening the captured intent builds the change screen, which loads the schedule's detail.
        ChangeScheduleActivity change = open(opened);
        await("the schedule's detail", () -> "拜访王总".equals(((TextView) change.findViewById(R.id.et_title)).getText().toString()));
        type(change, R.id.et_title, "拜访王总，带上合同");
        type(change, R.id.et_content, "在公司楼下见");
        tap(change, R.id.tv_save);
        await("saved", () -> change.isFinishing());
        assertEquals("日程已保存", ShadowToast.getTextOfLatestToast());

        comeBack();
        await("the changed schedule in the agenda", () -> shows(agenda(index), "拜访王总，带上合同"));
        // The same intent opened again loads the schedule afresh, so the content shows the change
        // was stored.
        ChangeScheduleActivity again = open(opened);
        await("the saved detail", () -> "在公司楼下见".equals(((TextView) again.findViewById(R.id.et_content)).getText().toString()));
    }

    @Test
    public void customerFollowUpInTheAgendaOpensTheCustomer() throws Exception {
        IndexActivity index = mainScreen();
        // A customer whose next follow-up is today at 10:00, as the customer screens leave it.
        Calendar today = Calendar.getInstance();
        today.set(Calendar.HOUR_OF_DAY, 10);
        today.set(Calendar.MINUTE, 0);
        server.store().update("INSERT INTO customers (uid, cid, name, next_follow_time) VALUES (1, 7, '李明', ?)",
                today.getTimeInMillis() / 1000);
        // Called before comeBack, whose resume then reloads the agenda with the inserted customer.
        HomeFragments.setForceRefresh();
        comeBack();
        await("the follow-up in the agenda", () -> shows(agenda(index), "跟进客户：李明"));
        // The follow-up row carries the 跟进 label besides its title.
        assertTrue(texts(row(agenda(index), "跟进客户：李明")).contains("跟进"));

        click(row(agenda(index), "跟进客户：李明"));
        Intent opened = awaitStarted(index);
        assertEquals(CustomerDetailActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals(7, opened.getIntExtra("id", 0));
    }

    @Test
    public void monthTaskListMarksATaskDoneAndOpensIt() throws Exception {
        IndexActivity index = mainScreen();
        typeSchedule(index, "拜访王总");
        // tv_lunar opens the month task list.
        click(fragment(index, HomeFragments.class).getView().findViewById(R.id.tv_lunar));
        Intent opened = awaitStarted(index);
        assertEquals(CalendarListactivity.class.getName(), opened.getComponent().getClassName());
        CalendarListactivity tasks = open(opened);
        ListView list = tasks.findViewById(R.id.lv_task);
        await("the month's tasks", () -> shows(list, "拜访王总"));

        click(row(list, "拜访王总").findViewById(R.id.item_img));
        await("done", () -> "日程已完成".equals(ShadowToast.getTextOfLatestToast()));
        View row = row(list, "拜访王总");
        // Position 0, since the one schedule is the list's first row.
        list.performItemClick(row, 0, 0);
        Intent schedule = awaitStarted(tasks);
        assertEquals(ChangeScheduleActivity.class.getName(), schedule.getComponent().getClassName());
        ChangeScheduleActivity change = open(schedule);
        // The finish button reads mark_unfinished, so the change screen opened the schedule as
        // already done.
        await("the done schedule", () -> change.getString(R.string.mark_unfinished)
                .equals(((TextView) change.findViewById(R.id.btn_finish)).getText().toString()));
    }

    @Test
    public void messagesOfTheDayAreShownAndMarkedRead() throws Exception {
        IndexActivity index = mainScreen();
        // Remind me is the default: the reminder of a schedule whose time has come is a message.
        typeSchedule(index, "拜访王总");
        comeBack();
        TextView unread = fragment(index, HomeFragments.class).getView().findViewById(R.id.message_size);
        // message_size holds the unread count as text; once the messages are read it is emptied,
        // not set to 0.
        await("one unread message", () -> "1".equals(unread.getText().toString()));

        // btn_statistics opens the message screen.
        click(fragment(index, HomeFragments.class).getView().findViewById(R.id.btn_statistics));
        Intent opened = awaitStarted(index);
        assertEquals(MessageActivitys.class.getName(), opened.getComponent().getClassName());
        MessageActivitys messages = open(opened);
        ListView list = messages.findViewById(R.id.lv_message);
        await("the reminder", () -> shows(list, "日程提醒：拜访王总"));

        comeBack();
        await("no unread message", () -> unread.getText().toString().isEmpty());
    }

    @Test
    public void speechDialogShowsTheKeyboardFromTheMainThread() throws Exception {
        IndexActivity index = mainScreen();
        click(fragment(index, HomeFragments.class).getView().findViewById(R.id.add_schedule));
        InputMethodManager keyboard = index.getSystemService(InputMethodManager.class);
        // Real time passing on the test thread does not run the main looper, so the keyboard stays
        // hidden after 600 ms. Advancing the looper by 300 ms shows it, so the show is posted to
        // the main thread with a delay of at most 300 ms.
        Thread.sleep(600);
        assertFalse(shadowOf(keyboard).isSoftInputVisible());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        assertTrue(shadowOf(keyboard).isSoftInputVisible());
    }

    @Test
    public void microphoneAllowedAfterTheSpeakButtonIsReleasedDoesNotListen() throws Exception {
        IndexActivity index = mainScreen();
        click(fragment(index, HomeFragments.class).getView().findViewById(R.id.add_schedule));
        View speak = ShadowDialog.getLatestDialog().findViewById(R.id.specks);
        View volume = ShadowDialog.getLatestDialog().findViewById(R.id.spv_volume);
        // The speak button is pressed and released before the microphone is allowed, so the later
        // grant must not start listening. The wait on the voice log tag marks the allowance check
        // as done, after which the volume view must stay GONE.
        press(speak, MotionEvent.ACTION_DOWN);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        press(speak, MotionEvent.ACTION_UP);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        tapInDialog(R.id.btn_right);
        await("the free user's allowance", () -> !ShadowLog.getLogsForTag("voice").isEmpty());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(View.GONE, volume.getVisibility());
    }

    @Test
    public void speechDialogClosedWhileListeningCancelsTheRecognizer() throws Exception {
        IndexActivity index = mainScreen();
        // Allowed up front here, so pressing the speak button starts listening.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        click(fragment(index, HomeFragments.class).getView().findViewById(R.id.add_schedule));
        Dialog dialog = ShadowDialog.getLatestDialog();
        press(dialog.findViewById(R.id.specks), MotionEvent.ACTION_DOWN);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // The volume view shows while the recognizer listens.
        await("listening", () -> dialog.findViewById(R.id.spv_volume).getVisibility() == View.VISIBLE);
        dialog.cancel();
        // Idling runs the dialog's cancel handling, which must log cancel under the recognizer's
        // tag.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(ShadowLog.getLogsForTag("BdSpeechToText").stream().anyMatch(log -> log.msg.equals("cancel")));
    }

    @Test
    public void textEditedBeforeItsTimeKeepsTheCursorWhereTheEditWas() throws Exception {
        IndexActivity index = mainScreen();
        click(fragment(index, HomeFragments.class).getView().findViewById(R.id.add_schedule));
        EditText text = ShadowDialog.getLatestDialog().findViewById(R.id.speackview);
        // The cursor sits after 拜访. Inserting 李 there gives 拜访李王总明天下午3点 with the cursor at 3, and
        // there is still exactly one colour span.
        text.setText("拜访王总明天下午3点");
        text.setSelection(2);
        text.getText().insert(2, "李");
        assertEquals(3, text.getSelectionStart());
        assertEquals(1, text.getText().getSpans(0, text.length(), ForegroundColorSpan.class).length);
    }

    @Test
    public void scheduleTypedForTwelveTonightIsAtMidnight() throws Exception {
        IndexActivity index = mainScreen();
        click(fragment(index, HomeFragments.class).getView().findViewById(R.id.add_schedule));
        ((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.speackview)).setText("今晚十二点拜访李总");
        tapInDialog(R.id.btn_right);
        await("the schedule", () -> server.store().one("SELECT * FROM schedules") != null);
        Calendar midnight = Calendar.getInstance();
        midnight.add(Calendar.DAY_OF_MONTH, 1);
        midnight.set(Calendar.HOUR_OF_DAY, 0);
        midnight.set(Calendar.MINUTE, 0);
        midnight.set(Calendar.SECOND, 0);
        assertEquals(midnight.getTimeInMillis() / 1000, ((Number) server.store().one("SELECT * FROM schedules").get("START_TIME")).longValue());
    }

    private static void press(View view, int action) {
        long now = SystemClock.uptimeMillis();
        // Sends one touch event at (10, 10) with down time and event time both now; idling
        // afterwards runs whatever the touch handler posted.
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, action, 10, 10, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }
}
