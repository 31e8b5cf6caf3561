package com.miriro.fauten.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.widget.CheckBox;

import com.miriro.fauten.AppTestCase;
import com.miriro.fauten.R;
import com.miriro.fauten.activity.account.LoginActivity;
import com.miriro.fauten.activity.splash.SplashActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

/**
 * The app's start: splash, then login, and the privacy dialog of the first run.
 */
@RunWith(RobolectricTestRunner.class)
public class StartTest extends AppTestCase {

    @Test
    public void firstStartGoesFromSplashToLogin() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1600));

        splash.findViewById(R.id.btn_login_register).performClick();

        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void privacyDialogShowsOnFirstRunAndAgreeingIsKept() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        CheckBox agreement = login.findViewById(R.id.cb_agreement);
        assertFalse(agreement.isChecked());

        ShadowDialog.getLatestDialog().findViewById(R.id.btn_agree).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(agreement.isChecked());
        assertTrue(login.getSharedPreferences("app_prefs", Context.MODE_PRIVATE)
                .getBoolean("privacy_agreed", false));

        // A later start asks no more.
        ShadowDialog.reset();
        Robolectric.buildActivity(LoginActivity.class).setup();
        assertEquals(null, ShadowDialog.getLatestDialog());
    }
}
