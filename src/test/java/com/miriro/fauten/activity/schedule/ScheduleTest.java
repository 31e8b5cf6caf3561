/*
 * Exercises schedules and recurring reminders from the dashboard of the index screen, through the
 * inherited board view and dashboard(). The schedule tests add items, follow the type grid to the
 * list of one kind and complete an item there. The reminder test walks from the board's message
 * list through the message kind screen to the reminder list. Each add or edit screen is handed
 * back to that list by submit before its rows are checked.
 */
package com.miriro.fauten.activity.schedule;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;

import com.miriro.fauten.R;
import com.miriro.fauten.activity.duplication.AddDuplicationActivity;
import com.miriro.fauten.activity.duplication.DuplicationListActivity;
import com.miriro.fauten.activity.index.IndexActivity;
import com.miriro.fauten.activity.index.HomeTestCase;
import com.miriro.fauten.activity.message.MessageActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/**
 * Schedules added and listed from the dashboard, and the recurring reminders, against the server
 * stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class ScheduleTest extends HomeTestCase {

    @Test
    public void scheduleWithoutTitleIsRefused() throws Exception {
        IndexActivity host = dashboard();
        tap(board, R.id.btn_add_schedule);
        AddScheduleActivity add = open(awaitScreen(host, AddScheduleActivity.class));
        // Saving with no title typed must raise the input_schedule_title toast and leave the
        // screen open.
        tap(add, R.id.tv_save);

        assertEquals(add.getString(R.string.input_schedule_title), ShadowToast.getTextOfLatestToast());
        assertFalse(add.isFinishing());
    }

    @Test
    public void todaysSchedulesOfATypeAreListedAndCompleted() throws Exception {
        IndexActivity host = dashboard();
        // The two schedules are added with last arguments 1 and 0, so the list opened from one
        // grid cell can be shown to leave the other out.
        addSchedule(host, "电话回访李总", 1);
        addSchedule(host, "拜访王总", 0);
        GridView grid = board.findViewById(R.id.gv_schedule);
        // The grid is expected to hold 8 cells once its adapter is set; only the count is checked
        // here.
        await("today's schedules by type", () -> grid.getAdapter() != null && grid.getAdapter().getCount() == 8);

        // Grid position 1 is the cell the following checks tie to the kind of 电话回访李总.
        grid.performItemClick(grid.getChildAt(1), 1, 1);
        Intent opened = awaitScreen(host, ScheduleActivity.class);
        ScheduleActivity list = open(opened);
        ListView schedules = list.findViewById(R.id.lv_schedule);
        await("the calls of today", () -> shows(schedules, "电话回访李总"));
        // No wait is needed for the absence, because the call's row has already shown up.
        assertFalse(shows(schedules, "拜访王总"));

        View row = row(schedules, "电话回访李总");
        // The row is clicked before btn_complete is tapped. The toast and the emptied list then
        // show that this one schedule was completed.
        schedules.performItemClick(row, 0, 0);
        tap(list, R.id.btn_complete);
        await("completed", () -> "日程已完成".equals(ShadowToast.getTextOfLatestToast()));
        // Once completed, the list of the kind shows the no_schedule text inside fl_container in
        // place of rows.
        await("no open call left", () -> texts(list.findViewById(R.id.fl_container)).contains(list.getString(R.string.no_schedule)));
    }

    /** The recurring reminders' message kind leads to their list. */
    private DuplicationListActivity reminders(IndexActivity host) throws Exception {
        ListView messages = board.findViewById(R.id.lv_message);
        View repeats = row(messages, "重复提醒");
        // The 重复提醒 row is clicked with its position among the list's child views.
        messages.performItemClick(repeats, messages.indexOfChild(repeats), 0);
        MessageActivity kind = open(awaitScreen(host, MessageActivity.class));
        // The right title-bar button of the message kind screen leads to the reminder list.
        tap(kind, R.id.tv_title_bar_right);
        return open(awaitScreen(kind, DuplicationListActivity.class));
    }

    /** Saves on the reminder screen and hands its result back to the list, as Android would. */
    private static void submit(AddDuplicationActivity add, DuplicationListActivity list) {
        tap(add, R.id.btn_submit);
        await("saved", add::isFinishing);
        // The intent is taken from the list's started-for-result queue, so the reminder screen
        // must have been started by the list for a result. The add screen's result code goes back
        // with no data.
        shadowOf(list).receiveResult(shadowOf(list).getNextStartedActivityForResult().intent,
                shadowOf(add).getResultCode(), null);
    }

    @Test
    public void recurringReminderIsAddedChangedPutOnTopAndDeleted() throws Exception {
        IndexActivity host = dashboard();
        DuplicationListActivity list = reminders(host);
        await("none yet", () -> texts(list.findViewById(R.id.fl_container)).contains(list.getString(R.string.no_duplication)));

        tap(list, R.id.btn_add);
        // peek leaves the intent queued, so submit can later take it with
        // getNextStartedActivityForResult.
        AddDuplicationActivity add = open(shadowOf(list).peekNextStartedActivityForResult().intent);
        // Submitting before typing must be refused with the please_input_content toast.
        tap(add, R.id.btn_submit);
        assertEquals(add.getString(R.string.please_input_content), ShadowToast.getTextOfLatestToast());
        type(add, R.id.et_content, "交房租");
        submit(add, list);
        ListView rows = list.findViewById(R.id.swipe_menu_list_view);
        await("the new reminder", () -> shows(rows, "交房租"));
        // A reminder saved without choosing a repeat shows 每年 in its row.
        assertTrue(texts(row(rows, "交房租")).toString().contains("每年"));
        tap(list, R.id.btn_add);
        AddDuplicationActivity second = open(shadowOf(list).peekNextStartedActivityForResult().intent);
        type(second, R.id.et_content, "周报");
        submit(second, list);
        // The later reminder must come before the earlier one.
        await("the newest first", () -> inOrder(rows, "周报", "交房租"));

        View rent = row(rows, "交房租");
        rent.findViewById(R.id.ll_content).performClick();
        Intent edit = shadowOf(list).peekNextStartedActivityForResult().intent;
        AddDuplicationActivity change = open(edit);
        await("its content", () -> "交房租".equals(((EditText) change.findViewById(R.id.et_content)).getText().toString()));
        type(change, R.id.et_content, "交房租和水电");
        submit(change, list);
        await("changed", () -> shows(rows, "交房租和水电"));

        // Putting 交房租和水电 on top moves it above the newer 周报.
        click(row(rows, "交房租和水电").findViewById(R.id.btn_set_top));
        await("on top", () -> inOrder(rows, "交房租和水电", "周报"));
        click(row(rows, "周报").findViewById(R.id.btn_delete));
        // No dialog is answered before the row is expected gone; the other reminder must remain.
        await("deleted", () -> !shows(rows, "周报"));
        assertTrue(shows(rows, "交房租和水电"));
    }
}
