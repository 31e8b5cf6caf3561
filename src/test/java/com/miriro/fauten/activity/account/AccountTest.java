/*
 * Runs the login screen's account flows against the test server. Registering and resetting a
 * password both go from the login screen to the code screen, then to the set-password screen, and
 * then back to login; a successful login opens the main screen. loginScreen accepts the agreement
 * either in the first-run dialog or with the checkbox, because only the first start in a test
 * shows that dialog. The new-device test clears the push registration preferences, so the next
 * login gets another registration id and the app asks for confirmation.
 */
package com.miriro.fauten.activity.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.miriro.fauten.AppTestCase;
import com.miriro.fauten.R;
import com.miriro.fauten.activity.index.IndexActivity;
import com.miriro.fauten.activity.splash.SplashActivity;
import com.miriro.fauten.data.AppSettings;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

/**
 * The account jobs from the login screen, against the server stand-in: register and recover a
 * password by SMS code, log in (with the new-device confirmation), and the stored login.
 */
@RunWith(RobolectricTestRunner.class)
public class AccountTest extends AppTestCase {
    /**
     * Most tests register this number first through setPasswordBySms, so server state builds up
     * within one test.
     */
    private static final String MOBILE = "13800138000";

    /** The login screen with the agreement accepted: in the first run's dialog, later by its box. */
    private LoginActivity loginScreen() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // The dialog shows only while no agreement is stored; checking isShowing keeps an old,
        // closed dialog from being mistaken for a new one.
        if (ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()) {
            ShadowDialog.getLatestDialog().findViewById(R.id.btn_agree).performClick();
        } else {
            // Once the agreement is stored no dialog appears, so the box is ticked by hand.
            tap(login, R.id.cb_agreement);
        }
        return login;
    }

    /** From the login screen's register (step 1) or forgot-password (step 2) link to the login screen again. */
    private void setPasswordBySms(int link, String password) throws Exception {
        LoginActivity login = loginScreen();
        type(login, R.id.et_account, MOBILE);
        // The link picks which flow the code screen serves; both flows then pass through the same
        // code and password screens.
        tap(login, link);
        IdentifyCodeActivity identify = open(awaitStarted(login));

        // The base class's helper taps the code button for this number and gives back the code
        // that is typed next.
        String code = requestSmsCode(identify, R.id.btn_get_identify_code, MOBILE);
        // The fourth digit submits the code by itself.
        type(identify, R.id.et_identify_code, code);
        // The code screen opens the set-password screen on its own, so no button is tapped here.
        SetPasswordActivity setPassword = open(awaitStarted(identify));

        type(setPassword, R.id.et_password, password);
        type(setPassword, R.id.et_password_confirm, password);
        tap(setPassword, R.id.btn_confirm);
        // A finished flow starts the login screen again rather than the main screen.
        Intent back = awaitStarted(setPassword);
        assertEquals(LoginActivity.class.getName(), back.getComponent().getClassName());
    }

    /** Logs in on the login screen and gives the screen it opened. */
    private Intent logIn(String password) {
        // The base class's logIn gives the intent of the screen the login opened; the main screen
        // means success.
        return logIn(MOBILE, password);
    }

    @Test
    public void registerBySmsCodeThenLogIn() throws Exception {
        setPasswordBySms(R.id.btn_register, "secret123");

        // After registration the number is stored as the last login account.
        assertEquals(MOBILE, AppSettings.getInstance().getString(AppSettings.LAST_LOGIN_ACCOUNT, null));
        assertEquals(IndexActivity.class.getName(), logIn("secret123").getComponent().getClassName());
    }

    @Test
    public void recoverForgottenPassword() throws Exception {
        setPasswordBySms(R.id.btn_register, "secret123");
        // The account is registered first so that the forgot-password flow has an account to
        // reset.
        setPasswordBySms(R.id.btn_forgot_password, "newsecret9");

        assertEquals(IndexActivity.class.getName(), logIn("newsecret9").getComponent().getClassName());
    }

    @Test
    public void wrongPasswordOrEmptyFieldKeepsTheLoginScreen() throws Exception {
        setPasswordBySms(R.id.btn_register, "secret123");
        LoginActivity login = loginScreen();
        // Clears the account field, since it may hold the account stored at registration.
        type(login, R.id.et_account, "");

        tap(login, R.id.btn_login);
        // Fields are checked in order, account first and then password, each with its own toast.
        assertEquals(login.getString(R.string.please_input_right_account), ShadowToast.getTextOfLatestToast());

        type(login, R.id.et_account, MOBILE);
        tap(login, R.id.btn_login);
        assertEquals(login.getString(R.string.please_input_password), ShadowToast.getTextOfLatestToast());

        type(login, R.id.et_password, "wrongpass");
        tap(login, R.id.btn_login);
        // A wrong password only fails at the server, so its toast arrives later and is awaited; a
        // further second then passes to show that no screen starts after it.
        await("the server's answer", () -> "密码错误".equals(ShadowToast.getTextOfLatestToast()));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(null, shadowOf(login).getNextStartedActivity());
    }

    @Test
    public void loginFromANewDeviceAsksToConfirm() throws Exception {
        setPasswordBySms(R.id.btn_register, "secret123");
        // This first login ties the current push registration id to the account.
        logIn("secret123");
        // Another phone: the push service gives it another registration id.
        RuntimeEnvironment.getApplication().getSharedPreferences("jpush_stand_in", Context.MODE_PRIVATE)
                .edit().clear().commit();
        LoginActivity login = loginScreen();
        type(login, R.id.et_account, MOBILE);
        type(login, R.id.et_password, "secret123");
        tap(login, R.id.btn_login);

        // Checking for btn_right tells the confirm dialog apart from an earlier dialog that may
        // still be the latest one.
        await("the confirm dialog", () -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(R.id.btn_right) != null);
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_right).performClick();

        assertEquals(IndexActivity.class.getName(), awaitStarted(login).getComponent().getClassName());
    }

    @Test
    public void laterStartWithStoredLoginGoesToMainScreen() throws Exception {
        signIn(MOBILE, "secret123");
        // signIn leaves a non-empty token in the settings, and the splash is expected to act on
        // it.
        assertTrue(AppSettings.getInstance().getString(AppSettings.TOKEN, "").length() > 0);

        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // Nothing is tapped: with a stored login the splash moves on by itself, so the test waits
        // for the start.
        Intent next = awaitStarted(splash);
        assertNotNull(next);
        assertEquals(IndexActivity.class.getName(), next.getComponent().getClassName());
    }
}
