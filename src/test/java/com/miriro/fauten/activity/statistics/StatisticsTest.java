/*
 * Checks the statistics screen against customers and follow-ups stored with the StatisticsTestCase
 * helpers and then synced. Counts are read from text views, and per-day points from the first data
 * set of each line chart. Each chart carries seven points, with index 6 being today, as the x-axis
 * label check confirms.
 */
package com.miriro.fauten.activity.statistics;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.widget.TextView;

import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;
import com.miriro.fauten.R;
import com.miriro.fauten.activity.index.IndexActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.LocalDate;
import java.time.format.DateTimeFormatter;

/**
 * The statistics screen from the customer tab: the last seven days of the user's customers and
 * follow-ups, as counts and as the points handed to the two line charts; only the user's own.
 */
@RunWith(RobolectricTestRunner.class)
public class StatisticsTest extends StatisticsTestCase {

    private static String text(StatisticsActivity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    private static float point(StatisticsActivity screen, int chart, int day) {
        ILineDataSet points = ((LineChart) screen.findViewById(chart)).getData().getDataSetByIndex(0);
        // Every chart must hold exactly seven points, one per day, from index 0 six days ago to
        // index 6 today.
        assertEquals(7, points.getEntryCount());
        return points.getEntryForIndex(day).getY();
    }

    @Test
    public void customersAndFollowupsOfTheLastSevenDaysAreCountedAndCharted() throws Exception {
        signIn(MOBILE, PASSWORD);
        // 张三 at stage 8 is the one successful customer counted below; 李四 at stage 1 is not.
        int deal = customer("张三", "13811112222", "北京市朝阳区", 8);
        int lead = customer("李四", "13811113333", "", 1);
        // Made two days ago with the next one due yesterday, never made: one follow-up not done.
        followup(101, lead, 1, 2, -1);
        // This follow-up is made today with the next one due in three days, so it counts as added
        // but not as undone.
        followup(102, deal, 8, 0, 3);
        IndexActivity index = customerTab();
        sync(index);

        StatisticsActivity screen = openStatistics(index);
        await("the statistics", () -> text(screen, R.id.tv_client_title).length() > 0);
        // Both customers were made today: two are added, which also shows as point 2 at index 6
        // and 0 at index 5.
        assertEquals("2", text(screen, R.id.tv_add_client));
        assertEquals("1", text(screen, R.id.tv_suc_client));
        assertEquals("2", text(screen, R.id.tv_add_follow));
        assertEquals("1", text(screen, R.id.tv_err_follow));
        assertEquals("近7日新增客户", text(screen, R.id.tv_client_title));
        assertEquals(2f, point(screen, R.id.line_chart_client, 6), 0f);
        assertEquals(0f, point(screen, R.id.line_chart_client, 5), 0f);
        // Follow-ups are charted by the day they were made: index 4 for the one two days ago,
        // index 6 for today's.
        assertEquals(1f, point(screen, R.id.line_chart_follow, 4), 0f);
        assertEquals(1f, point(screen, R.id.line_chart_follow, 6), 0f);
        LineChart chart = screen.findViewById(R.id.line_chart_follow);
        // The x-axis label at index 6 is today's date in MM-dd form.
        assertEquals(LocalDate.now().format(DateTimeFormatter.ofPattern("MM-dd")),
                chart.getXAxis().getValueFormatter().getFormattedValue(6f, chart.getXAxis()));
    }

    @Test
    public void anotherUsersCustomersAreNeitherCountedNorMapped() throws Exception {
        signIn(MOBILE, PASSWORD);
        customer("张三", "13811112222", "北京市朝阳区", 8);
        IndexActivity index = customerTab();
        sync(index);

        // A second user signing in must see none of the first user's synced customer.
        signIn("13700000002", PASSWORD);
        index = customerTab();
        StatisticsActivity screen = openStatistics(index);
        await("the statistics", () -> text(screen, R.id.tv_client_title).length() > 0);
        assertEquals("0", text(screen, R.id.tv_add_client));
        assertEquals("0", text(screen, R.id.tv_suc_client));
        assertEquals(0f, point(screen, R.id.line_chart_client, 6), 0f);

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        tap(screen, R.id.btn_customer_map);
        open(awaitStarted(screen));
        // The map for that user finds no addresses and says so by toast.
        await("the empty map", () -> "没有找到客户地址".equals(ShadowToast.getTextOfLatestToast()));
    }
}
