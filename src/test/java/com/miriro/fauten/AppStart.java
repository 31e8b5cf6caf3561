/*
 * Walks the app from its launcher activity through the screens it opens, in one Robolectric test.
 * Each screen is built and set up, the main looper's clock is advanced three seconds to run what
 * falls due, and the window is drawn at 1080 by 1920 into a PNG under target/screens. The intent
 * that screen started, if any, becomes the next screen. When a screen starts nothing, the view
 * named by the start.taps entry at that screen's index is clicked to get one. The walk stops after
 * eight screens or when no next screen comes.
 */
package com.miriro.fauten;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.List;

/**
 * Starts the app as Android would: the manifest's Application (Robolectric creates it), then the
 * launcher activity, then every screen that one opens by itself, and saves a PNG of each screen
 * shown. Run by the README's start command, not by the test suite (its name matches no test
 * pattern). {@code -Dstart.taps=id1,id2} taps those views, one per screen, to go on.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

    @Test
    public void start() throws Exception {
        File out = new File("target/screens");
        out.mkdirs();
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        List<ResolveInfo> launchers = RuntimeEnvironment.getApplication().getPackageManager()
                .queryIntentActivities(launch, 0);
        // The first activity that answers the launcher intent is taken, and its package and class
        // are set so the intent names one component.
        launch.setClassName(launchers.get(0).activityInfo.packageName, launchers.get(0).activityInfo.name);
        // With no property, the split gives one empty entry, so no screen taps anything.
        String[] taps = System.getProperty("start.taps", "").split(",");

        Intent next = launch;
        // At most eight screens are visited, which also ends a chain of screens that keep opening
        // each other.
        for (int screen = 0; next != null && screen < 8; screen++) {
            Class<? extends Activity> type = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
            Activity activity = Robolectric.buildActivity(type, next).setup().get();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
            File png = new File(out, screen + "-" + type.getSimpleName() + ".png");
            save(activity.getWindow().getDecorView(), png);
            System.out.println("screen " + screen + ": " + type.getName() + " -> " + png.getAbsolutePath());

            ShadowActivity shadow = shadowOf(activity);
            // getNextStartedActivity takes the intent off the shadow's queue of started
            // activities, so the same intent is not seen twice.
            next = shadow.getNextStartedActivity();
            if (next == null && screen < taps.length && !taps[screen].isEmpty()) {
                // The tap entry is looked up as the name of an id resource in the app's package.
                int id = activity.getResources().getIdentifier(taps[screen], "id", activity.getPackageName());
                activity.findViewById(id).performClick();
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
                next = shadow.getNextStartedActivity();
            }
        }
    }

    private static void save(View root, File file) throws Exception {
        int width = 1080;
        int height = 1920;
        // Exact measure specs force the decor view to the fixed size whatever the emulated display
        // is, so every PNG is 1080 by 1920.
        root.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, width, height);
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        try (FileOutputStream stream = new FileOutputStream(file)) {
            // PNG is lossless, so the quality value 100 has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
        }
    }
}
