/*
 * Drives the dashboard tab through HomeTestCase's helpers. All tests but the cache one open it
 * with dashboard(), which sets board to the tab's view. They then act on it and await the views, a
 * toast or the server's store. Schedules are added with addSchedule, which comes back by pausing
 * and resuming the dashboard.
 */
package com.miriro.fauten.activity.index;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.ViewFlipper;

import com.miriro.fauten.R;
import com.miriro.fauten.activity.message.MessageActivity;
import com.miriro.fauten.activity.reward.NewUserRewardActivity;
import com.miriro.fauten.fragment.home.HomeFragment;
import com.miriro.fauten.http.model.ScheduleItem;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.Calendar;
import java.util.Map;

/**
 * The dashboard (HomeFragment: today's schedules by type, the message center, voice schedules,
 * the new-user reward) and the screens it opens, against the server stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class HomeDashboardTest extends HomeTestCase {
    /**
     * Reads the model behind a cell of board's type grid through its adapter, not the cell's drawn
     * text.
     */
    private ScheduleItem cell(IndexActivity host, int position) {
        return (ScheduleItem) ((GridView) board.findViewById(R.id.gv_schedule)).getAdapter().getItem(position);
    }

    @Test
    public void dashboardShowsTodaysSchedulesByTypeAndTheMessageCenter() throws Exception {
        IndexActivity host = dashboard();
        ViewFlipper flipper = board.findViewById(R.id.view_flipper);
        // With no schedule yet the flipper is on page 1; after the add below it is awaited on page
        // 2, the grid.
        assertEquals(1, flipper.getDisplayedChild());
        ListView messages = board.findViewById(R.id.lv_message);
        assertTrue(texts(row(messages, "日程提醒")).contains("暂无消息"));
        // The follow-up reminders come from the customers kept on the phone.
        assertTrue(texts(row(messages, "今日客户跟进提醒")).contains("今日没有客户需要跟进"));

        // typeIndex 1 picks the second entry of the type dialog; below, it is counted in grid cell
        // 1, titled 电话, while cell 0 stays at 0.
        addSchedule(host, "电话回访李总", 1);

        await("today's schedules by type", () -> flipper.getDisplayedChild() == 2);
        assertEquals("电话", cell(host, 1).getTitle());
        assertEquals(1, cell(host, 1).getNum());
        assertEquals(0, cell(host, 0).getNum());
        await("the reminder in the message center", () -> texts(row(messages, "日程提醒")).toString().contains("电话回访李总"));
    }

    @Test
    public void cachedEntriesShowWhileTheServerCannotBeReached() throws Exception {
        signIn(MOBILE, "secret123");
        // A port on the local machine that is not expected to answer, so the dashboard's loads
        // fail; it is set after signIn so signing in still works.
        System.setProperty("fauten.host", "http://127.0.0.1:1");
        // Built by hand because dashboard() waits for the flipper to leave page 0, the page a
        // failed load keeps.
        IndexActivity host = Robolectric.buildActivity(IndexActivity.class).setup().get();
        tap(host, R.id.trb_dashboard);
        ListView messages = fragment(host, HomeFragment.class).getView().findViewById(R.id.lv_message);
        await("the cached entries", () -> inOrder(messages, "日程提醒", "系统消息"));
        assertTrue(texts(row(messages, "今日客户跟进提醒")).contains("今日没有客户需要跟进"));
    }

    @Test
    public void messagesOfAKindAreListedAndRead() throws Exception {
        IndexActivity host = dashboard();
        addSchedule(host, "电话回访李总", 1);
        ListView messages = board.findViewById(R.id.lv_message);
        // The bracketed number is the unread count for that kind.
        await("one unread reminder", () -> shows(messages, "日程提醒(1)"));

        View reminders = row(messages, "日程提醒(1)");
        // The child index serves as the position, since layOut's tall size puts the first row at
        // child 0.
        messages.performItemClick(reminders, messages.indexOfChild(reminders), 0);
        Intent opened = awaitScreen(host, MessageActivity.class);
        // Kind 1 is the reminders; 0, the fallback for a missing extra, would fail.
        assertEquals(1, opened.getIntExtra("type", 0));
        MessageActivity kind = open(opened);
        await("the reminder", () -> shows(kind.findViewById(R.id.lv_message), "日程提醒：电话回访李总"));

        // Read: the next load shows no unread count.
        tap(board, R.id.btn_reload);
        // The title still matches but nothing with a bracket after it does, so the count is gone.
        await("no unread reminder", () -> shows(messages, "日程提醒") && !shows(messages, "日程提醒("));
    }

    @Test
    public void voiceScheduleIsCreatedAtTheTimeItNames() throws Exception {
        IndexActivity host = dashboard();
        // The recognizer's words land in the text field; here they are typed.
        type(board, R.id.et_speech, "拜访王总");
        tap(board, R.id.iv_speech_create);
        await("refused", () -> ShadowToast.getTextOfLatestToast() != null
                && ShadowToast.getTextOfLatestToast().startsWith("未识别到日程时间"));

        type(board, R.id.et_speech, "明天上午九点拜访王总");
        tap(board, R.id.iv_speech_create);
        await("created", () -> board.<android.widget.EditText>findViewById(R.id.et_speech).getText().length() == 0);

        // Tomorrow at 09:00:00 local time. The milliseconds left over from now (e.g. .350 at
        // 15:42:07.350) are dropped by the division by 1000, matching the stored seconds.
        Calendar tomorrowNine = Calendar.getInstance();
        tomorrowNine.add(Calendar.DAY_OF_MONTH, 1);
        tomorrowNine.set(Calendar.HOUR_OF_DAY, 9);
        tomorrowNine.set(Calendar.MINUTE, 0);
        tomorrowNine.set(Calendar.SECOND, 0);
        // The whole text, time words included, is stored as the title.
        Map<String, Object> schedule = server.store().one("SELECT * FROM schedules WHERE title = ?", "明天上午九点拜访王总");
        assertNotNull(schedule);
        assertEquals(tomorrowNine.getTimeInMillis() / 1000, ((Number) schedule.get("START_TIME")).longValue());
    }

    @Test
    public void newUserRewardIsClaimedOnceItsTaskIsDone() throws Exception {
        IndexActivity host = dashboard();
        assertEquals(View.VISIBLE, board.findViewById(R.id.btn_reward).getVisibility());
        tap(board, R.id.btn_reward);
        NewUserRewardActivity rewards = open(awaitScreen(host, NewUserRewardActivity.class));
        ListView list = rewards.findViewById(R.id.lv_reward);
        await("the tasks", () -> shows(list, "新建一个日程"));

        // Claiming before any schedule exists is refused with a toast naming the task.
        click(row(list, "新建一个日程").findViewById(R.id.btn_complete));
        await("refused", () -> "请先完成任务：在首页新建你的第一个日程".equals(ShadowToast.getTextOfLatestToast()));

        addSchedule(host, "电话回访李总", 1);
        click(row(list, "新建一个日程").findViewById(R.id.btn_complete));
        await("claimed", () -> "领取成功，获得10积分".equals(ShadowToast.getTextOfLatestToast()));
        await("shown as received", () -> !row(list, "新建一个日程").findViewById(R.id.btn_complete).isEnabled());
    }
}
