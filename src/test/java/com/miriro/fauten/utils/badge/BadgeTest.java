/*
 * Checks through Robolectric that the home screen broadcasts the launcher badge count. It signs
 * in, opens IndexActivity and expects a count of 0, then creates a schedule due now over the HTTP
 * layer. It then opens the home screen again and expects a count of 2, addressed to this package
 * and to SplashActivity. Each asynchronous step is waited on with await until its condition holds.
 */
package com.miriro.fauten.utils.badge;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import com.ixdevo.http.callback.SimpleHttpCallback;
import com.miriro.fauten.AppTestCase;
import com.miriro.fauten.activity.index.IndexActivity;
import com.miriro.fauten.activity.splash.SplashActivity;
import com.miriro.fauten.http.schedule.CreateVisiting;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The launcher badge: the home tab shows the day's unread count on the app's icon.
 */
@RunWith(RobolectricTestRunner.class)
public class BadgeTest extends AppTestCase {

    private static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /**
     * Keeps the last badge broadcast the application has sent, so the newest count wins; gives
     * null when none has been sent since the last clear.
     */
    private static Intent lastBadge() {
        Intent badge = null;
        for (Intent intent : shadowOf(app()).getBroadcastIntents()) {
            if (BadgeUtils.ACTION_BADGE_COUNT_UPDATE.equals(intent.getAction())) {
                badge = intent;
            }
        }
        return badge;
    }

    @Test
    public void theHomeTabPutsTheUnreadCountOnTheLauncherIcon() throws Exception {
        signIn("13800138004", "secret123");
        IndexActivity index = Robolectric.buildActivity(IndexActivity.class).setup().get();
        await("the first badge", () -> lastBadge() != null);
        assertEquals(0, lastBadge().getIntExtra("badge_count", -1));

        // A schedule due now: an unread item of the day's agenda, and its reminder notice.
        String[] created = new String[1];
        // The due time is passed in whole seconds, as epoch milliseconds divided by 1000, so the
        // schedule falls due now.
        new CreateVisiting(index, "拜访王总", System.currentTimeMillis() / 1000, new SimpleHttpCallback<String, Void>() {
            @Override
            public void onSuccess(String id, Void extra, String msg) {
                created[0] = id;
            }

            @Override
            public void onFail(String code, String msg) {
                created[0] = "failed: " + msg;
            }
        }).execute();
        await("the schedule", () -> created[0] != null);
        // Checks that the creation succeeded, and not only that the callback ran.
        assertEquals(false, created[0].startsWith("failed"));
        // Clearing the recorded broadcasts keeps the earlier 0 badge from satisfying the next
        // await at once.
        shadowOf(app()).clearBroadcastIntents();
        Robolectric.buildActivity(IndexActivity.class).setup();

        await("the badge", () -> lastBadge() != null);
        Intent badge = lastBadge();
        assertEquals(2, badge.getIntExtra("badge_count", -1));
        assertEquals(app().getPackageName(), badge.getStringExtra("badge_count_package_name"));
        assertEquals(SplashActivity.class.getName(), badge.getStringExtra("badge_count_class_name"));
    }
}
