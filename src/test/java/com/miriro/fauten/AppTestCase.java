package com.miriro.fauten;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.ixdevo.http.callback.SimpleHttpCallback;
import com.miriro.fauten.activity.account.LoginActivity;
import com.miriro.fauten.activity.dialog.SqchangedialogActivity;
import com.miriro.fauten.http.AppRequestBuilder;
import com.miriro.fauten.http.verify.GetCodeRequest;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.rules.TemporaryFolder;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import stub.server.AppServer;

/**
 * Runs the app against the server stand-in, started on a free port of this machine for each test.
 * The app's singletons are cleared first, since Robolectric keeps static state from test to test.
 */
public abstract class AppTestCase {
    private static final String[] SINGLETONS = {
            "com.miriro.fauten.data.UserSession", "com.miriro.fauten.data.AppSettings",
            "com.miriro.fauten.cache.CacheStore", "com.miriro.fauten.im.ImUserDatabase",
            "com.miriro.fauten.data.ContactsDbHelper", "com.miriro.fauten.data.CallRecord"};

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();
    protected AppServer server;

    @Before
    public void startServer() throws Exception {
        for (String name : SINGLETONS) {
            Class<?> type;
            try {
                type = Class.forName(name);
            } catch (ClassNotFoundException notInTheBuild) {
                continue;
            }
            for (Field field : type.getDeclaredFields()) {
                if (java.lang.reflect.Modifier.isStatic(field.getModifiers()) && field.getType().getName().equals(name)) {
                    field.setAccessible(true);
                    field.set(null, null);
                }
            }
        }
        // Each test's app has its own database file; the customer DAO's shared handle must not outlive it.
        Field database = Class.forName("com.miriro.fauten.database.CustomerDao").getDeclaredField("database");
        database.setAccessible(true);
        database.set(null, null);
        server = AppServer.start(0, folder.newFolder("server"));
        System.setProperty("fauten.host", server.baseUrl());
        System.setProperty("fauten.socket", stub.server.SocketHub.of(server).url());
    }

    @After
    public void stopServer() {
        System.clearProperty("fauten.host");
        System.clearProperty("fauten.socket");
        if (server != null) {
            server.stop();
        }
    }

    /**
     * A registered user signed in through the login screen, as the app leaves it after a login
     * (session, plan and settings stored, the user's data downloaded). Registration goes through the app's own requests.
     */
    protected void signIn(String mobile, String password) throws Exception {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        String[] failure = new String[1];
        int sent = smsCount(mobile);
        new GetCodeRequest(login, mobile, 1, new SimpleHttpCallback<String, Void>() {
            @Override
            public void onSuccess(String resp, Void extra, String msg) {
            }

            @Override
            public void onFail(String code, String msg) {
                failure[0] = msg;
            }
        }).execute2();
        await("an SMS code", () -> failure[0] != null || smsCount(mobile) > sent);
        boolean[] registered = new boolean[1];
        new AppRequestBuilder<Void, Void>(login).setUrl("v1/user/register")
                .addParam("mobile", mobile).addParam("password", password).addParam("code", smsCode(mobile))
                .setListener(new SimpleHttpCallback<Void, Void>() {
                    @Override
                    public void onSuccess(Void resp, Void extra, String msg) {
                        registered[0] = true;
                    }

                    @Override
                    public void onFail(String code, String msg) {
                        failure[0] = msg;
                    }
                }).build().execute();
        await("registration", () -> failure[0] != null || registered[0]);
        if (failure[0] != null) {
            fail(failure[0]);
        }
        downloaded(logIn(login, mobile, password));
    }

    /**
     * Logs a registered user in on the login screen, and gives the screen it opened; the user's data
     * downloaded, as the main screen opens the download after a login.
     */
    protected static Intent logIn(String mobile, String password) {
        return downloaded(logInOnly(mobile, password));
    }

    /** Logs in on the login screen alone (the download after the login not run), and gives the screen it opened. */
    protected static Intent logInOnly(String mobile, String password) {
        return logIn(Robolectric.buildActivity(LoginActivity.class).setup().get(), mobile, password);
    }

    /** Runs the download of the user's data (SqchangedialogActivity) to its end. */
    private static Intent downloaded(Intent next) {
        try {
            Activity download = open(new Intent(RuntimeEnvironment.getApplication(), SqchangedialogActivity.class));
            await("the download after the login", download::isFinishing);
        } catch (Exception e) {
            throw new AssertionError(e);
        }
        return next;
    }

    private static Intent logIn(LoginActivity login, String mobile, String password) {
        // The first run asks in the privacy dialog; later runs by the agreement box.
        if (ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(R.id.btn_agree) != null) {
            ShadowDialog.getLatestDialog().findViewById(R.id.btn_agree).performClick();
        } else {
            tap(login, R.id.cb_agreement);
        }
        type(login, R.id.et_account, mobile);
        type(login, R.id.et_password, password);
        tap(login, R.id.btn_login);
        return awaitStarted(login);
    }

    /** Lets the main thread run, and time pass, until the condition holds (the server answers on other threads). */
    protected static void await(String what, BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10_000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                fail("timed out waiting for " + what);
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Waits until the activity starts another screen, and gives its intent. */
    protected static Intent awaitStarted(Activity activity) {
        Intent[] next = new Intent[1];
        await("a screen started by " + activity.getClass().getSimpleName(),
                () -> (next[0] = shadowOf(activity).getNextStartedActivity()) != null);
        return next[0];
    }

    /** Opens the screen that the intent names, as Android would. */
    @SuppressWarnings("unchecked")
    protected static <T extends Activity> T open(Intent intent) throws Exception {
        Class<T> type = (Class<T>) Class.forName(intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    protected static void type(Activity activity, int id, String text) {
        TextView view = activity.findViewById(id);
        view.setText(text);
    }

    protected static void tap(Activity activity, int id) {
        click(activity.findViewById(id));
    }

    /** Taps a view, past the app's double-tap guard. */
    protected static void click(View view) {
        assertNotNull(view);
        view.performClick();
        settle();
    }

    /** Lets the main thread run, and passes the app's double-tap guard (real time), so the next tap counts. */
    protected static void settle() {
        shadowOf(Looper.getMainLooper()).idle();
        try {
            Thread.sleep(210);
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
    }

    /** Taps the view that asks for an SMS code, and gives the new code once the server has sent it. */
    protected String requestSmsCode(Activity activity, int id, String mobile) throws Exception {
        int before = smsCount(mobile);
        tap(activity, id);
        await("an SMS code", () -> smsCount(mobile) > before);
        return smsCode(mobile);
    }

    private int smsCount(String mobile) {
        try {
            File log = new File(server.dataDir(), "sms.txt");
            return !log.exists() ? 0 : (int) Files.readAllLines(log.toPath(), StandardCharsets.UTF_8).stream()
                    .filter(line -> line.startsWith(mobile + " ")).count();
        } catch (java.io.IOException e) {
            throw new AssertionError(e);
        }
    }

    /** The last SMS code the server's text-message stand-in sent to the mobile, read from its log. */
    protected String smsCode(String mobile) throws Exception {
        File log = new File(server.dataDir(), "sms.txt");
        String code = null;
        if (log.exists()) {
            List<String> lines = Files.readAllLines(log.toPath(), StandardCharsets.UTF_8);
            Pattern pattern = Pattern.compile("^" + mobile + " \\D*(\\d{4})");
            for (String line : lines) {
                Matcher matcher = pattern.matcher(line);
                if (matcher.find()) {
                    code = matcher.group(1);
                }
            }
        }
        return code;
    }
}
