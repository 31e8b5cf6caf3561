/*
 * Drives the app's entry screens with Robolectric: the splash hands over to the login screen, and
 * the login screen's first-run privacy dialog writes the agreement to shared preferences so a
 * second start shows no dialog. A classpath scan checks that the package manager resolves every
 * concrete activity class. Each test builds its activities fresh and moves the main looper on by
 * hand, because Robolectric runs posted work only when told to.
 */
package com.miriro.fauten.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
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
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Modifier;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.stream.Stream;

/**
 * The app's start: splash, then login, and the privacy dialog of the first run; every screen declared.
 */
@RunWith(RobolectricTestRunner.class)
public class StartTest extends AppTestCase {

    @Test
    public void firstStartGoesFromSplashToLogin() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // Moves the paused main looper on by 1.6 seconds, so any work the splash posts with a
        // delay up to that time runs before the button is tapped.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1600));

        splash.findViewById(R.id.btn_login_register).performClick();

        // The shadow records the started intent instead of launching it, so only the target class
        // name is checked.
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void privacyDialogShowsOnFirstRunAndAgreeingIsKept() {
        // On a fresh install, building the login screen shows the privacy dialog during setup, and
        // the agreement box starts unchecked.
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        CheckBox agreement = login.findViewById(R.id.cb_agreement);
        assertFalse(agreement.isChecked());

        ShadowDialog.getLatestDialog().findViewById(R.id.btn_agree).performClick();
        // Runs what the click posted, so the box and the stored flag are updated before the
        // assertions read them.
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(agreement.isChecked());
        // The flag sits in "app_prefs" under "privacy_agreed", and this is the value a later start
        // reads.
        assertTrue(login.getSharedPreferences("app_prefs", Context.MODE_PRIVATE)
                .getBoolean("privacy_agreed", false));

        // A later start asks no more.
        ShadowDialog.reset();
        // ShadowDialog was reset just before this, so any dialog found afterwards can only come
        // from this second start on the same preferences.
        Robolectric.buildActivity(LoginActivity.class).setup();
        assertEquals(null, ShadowDialog.getLatestDialog());
    }

    /** Android starts only declared screens: each screen class of the app is in the manifest. */
    @Test
    public void everyScreenIsDeclared() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        // Finds the compiled classes through the generated R class; its parent directory is the
        // app's package root, so the walk covers that package and every subpackage.
        Path classes = Paths.get(ClassLoader.getSystemResource("com/miriro/fauten/R.class").toURI()).getParent();
        List<String> undeclared = new ArrayList<>();
        try (Stream<Path> files = Files.walk(classes)) {
            // Top-level classes (the app declares no nested screen).
            for (Path file : (Iterable<Path>) files.filter(f -> f.toString().endsWith(".class")
                    && !f.toString().contains("$"))::iterator) {
                // A path relative to the root, such as activity/splash/SplashActivity.class,
                // becomes com.miriro.fauten.activity.splash.SplashActivity.
                String name = "com.miriro.fauten." + classes.relativize(file).toString().replace(".class", "").replace('/', '.');
                // Passing false loads the class without running its static initializers, so the
                // scan starts no app code.
                Class<?> type = Class.forName(name, false, getClass().getClassLoader());
                // Only concrete Activity subclasses count, and a null resolve result means the
                // manifest declares no such activity.
                if (Activity.class.isAssignableFrom(type) && !Modifier.isAbstract(type.getModifiers())
                        && new Intent(app, type).resolveActivityInfo(app.getPackageManager(), 0) == null) {
                    undeclared.add(name);
                }
            }
        }
        // Comparing against an empty list makes a failure print the name of each undeclared
        // screen.
        assertEquals(new ArrayList<>(), undeclared);
    }
}
