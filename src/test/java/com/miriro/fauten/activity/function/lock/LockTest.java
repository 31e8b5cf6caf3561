/*
 * Tests the app lock from the settings screen. A user who has bought a plan enters a 6-digit PIN
 * twice. A mismatch shows a toast and stores nothing, while a match stores lock_password and
 * returns to the main screen. Leaving and returning to the app is simulated by calling onStop on
 * every started screen and then onStart on the main screen, which starts the lock screen. A user
 * without a plan gets a dialog instead, and the lock stays off.
 */
package com.miriro.fauten.activity.function.lock;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.widget.CheckBox;

import com.miriro.fauten.R;
import com.miriro.fauten.activity.index.IndexActivity;
import com.miriro.fauten.activity.mine.MineTestCase;
import com.miriro.fauten.activity.mine.SettingsActivity;
import com.miriro.fauten.data.AppSettings;
import com.miriro.fauten.data.UserSession;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Method;
import java.time.Duration;
import java.util.LinkedHashSet;
import java.util.Set;

/**
 * The app lock: a VIP user sets a 6-digit PIN in the settings, and the lock screen asks for it when
 * the app comes back from the background. A free user's plan does not allow it.
 */
@RunWith(RobolectricTestRunner.class)
public class LockTest extends MineTestCase {

    /** The app's screens that are started (seen by the app's own lifecycle callbacks too). */
    private final Set<Activity> started = new LinkedHashSet<>();

    /**
     * Screens are added on start and removed on stop, so the set holds the screens currently
     * started, in start order. The callbacks only see screens started after this call, so it runs
     * first in the test.
     */
    private void trackScreens() {
        RuntimeEnvironment.getApplication().registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityStarted(Activity activity) {
                started.add(activity);
            }

            @Override
            public void onActivityStopped(Activity activity) {
                started.remove(activity);
            }

            @Override
            public void onActivityCreated(Activity activity, Bundle state) {
            }

            @Override
            public void onActivityResumed(Activity activity) {
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle state) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
            }
        });
    }

    /** Runs a life-cycle step of a screen, as Android does when the app leaves or comes back. */
    private static void lifecycle(Activity activity, String step) throws Exception {
        // getDeclaredMethod looks only at methods declared on Activity, such as the protected
        // onStop and onStart, hence setAccessible. The invoke still dispatches to the app's
        // overrides. Idling afterwards runs any work those steps post.
        Method method = Activity.class.getDeclaredMethod(step);
        method.setAccessible(true);
        method.invoke(activity);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void typePin(LockSettingsActivity screen, String pin) {
        type(screen, R.id.et_password, pin);
        // Advances the main looper by 200 ms after each entry, so the screen's delayed handling of
        // a full PIN runs before the next entry.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
    }

    private static void tapPin(LockActivity lock, String pin) {
        // Indexed by digit: for '5', '5' - '0' = 5 selects btn_pwd5.
        int[] keys = {R.id.btn_pwd0, R.id.btn_pwd1, R.id.btn_pwd2, R.id.btn_pwd3, R.id.btn_pwd4,
                R.id.btn_pwd5, R.id.btn_pwd6, R.id.btn_pwd7, R.id.btn_pwd8, R.id.btn_pwd9};
        for (char digit : pin.toCharArray()) {
            // ButterKnife takes one tap per turn of the main loop.
            lock.findViewById(keys[digit - '0']).performClick();
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Test
    public void vipUserLocksTheAppWithAPin() throws Exception {
        trackScreens();
        signIn(MOBILE, PASSWORD);
        IndexActivity index = hub();
        buyAndPay(index);
        // The purchase reaches the session asynchronously, so this waits until the session's serve
        // contains "7".
        await("the plan in the session", () -> UserSession.getInstance().getUserInfo().getServe().contains("7"));

        SettingsActivity settings = fromHub(index, R.id.ll_settings);
        tap(settings, R.id.cb_lock);
        LockSettingsActivity pinScreen = open(awaitStarted(settings));
        typePin(pinScreen, "123456");
        typePin(pinScreen, "654321");
        assertEquals(pinScreen.getString(R.string.password_is_not_same), ShadowToast.getTextOfLatestToast());
        // After the mismatch no PIN is stored.
        assertEquals("", AppSettings.getInstance().getString("lock_password", ""));
        typePin(pinScreen, "123456");
        typePin(pinScreen, "123456");
        assertEquals("123456", AppSettings.getInstance().getString("lock_password", ""));
        assertEquals(IndexActivity.class.getName(), awaitStarted(pinScreen).getComponent().getClassName());

        // The app goes to the background, and comes back.
        for (Activity screen : new java.util.ArrayList<>(started)) {
            // Iterates a copy, because each onStop removes the screen from started through the
            // callbacks.
            lifecycle(screen, "onStop");
        }
        // Starting the main screen again counts as the return to the foreground, and it is
        // expected to start the lock screen.
        lifecycle(index, "onStart");
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(LockActivity.class.getName(), next.getComponent().getClassName());

        LockActivity lock = open(next);
        tapPin(lock, "111111");
        assertEquals(lock.getString(R.string.password_error), ShadowToast.getTextOfLatestToast());
        lock.onBackPressed();
        // Back on the lock screen does not close it.
        assertFalse(lock.isFinishing());
        tapPin(lock, "123456");
        assertEquals(lock.getString(R.string.password_right), text(lock, R.id.tv_tips));
        // After the right PIN, the lock screen finishes after a short delay, which here is within
        // 300 ms of main-looper time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        assertEquals(true, lock.isFinishing());
    }

    @Test
    public void freeUsersPlanDoesNotAllowTheLock() throws Exception {
        signIn(MOBILE, PASSWORD);
        SettingsActivity settings = fromHub(hub(), R.id.ll_settings);
        tap(settings, R.id.cb_lock);
        // Without a plan, tapping the lock switch shows the disable tips in a dialog. After that
        // the switch stays unchecked, no screen starts and no PIN is stored.
        assertEquals(settings.getString(R.string.lock_disable_tips), text(inDialog(R.id.tv_message).getRootView(), R.id.tv_message));
        click(inDialog(R.id.btn_known));
        assertFalse(((CheckBox) settings.findViewById(R.id.cb_lock)).isChecked());
        assertEquals(null, shadowOf(settings).getNextStartedActivity());
        assertEquals("", AppSettings.getInstance().getString("lock_password", ""));
    }
}
