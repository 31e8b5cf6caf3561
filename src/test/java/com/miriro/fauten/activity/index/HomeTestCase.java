package com.miriro.fauten.activity.index;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.ViewFlipper;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.miriro.fauten.AppTestCase;
import com.miriro.fauten.R;
import com.miriro.fauten.activity.schedule.AddScheduleActivity;
import com.miriro.fauten.fragment.home.HomeFragment;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * For the tests of the main screen and the schedules: the signed-in user's dashboard, and finding
 * and tapping what the home screens show.
 */
public abstract class HomeTestCase extends AppTestCase {
    protected static final String MOBILE = "13800138000";
    /** The main screen, once open. */
    protected ActivityController<IndexActivity> dashboardController;
    /** The dashboard tab's view, once open: the other tabs have views of the same ids. */
    protected View board;

    /** The signed-in user's main screen on its dashboard tab, once loaded. */
    protected IndexActivity dashboard() throws Exception {
        signIn(MOBILE, "secret123");
        dashboardController = Robolectric.buildActivity(IndexActivity.class).setup();
        IndexActivity host = dashboardController.get();
        tap(host, R.id.trb_dashboard);
        board = fragment(host, HomeFragment.class).getView();
        // The cached entries show at once; page 0 of the flipper is the failed load's.
        await("the server's answer", () -> board.<ViewFlipper>findViewById(R.id.view_flipper).getDisplayedChild() != 0);
        return host;
    }

    /** Taps a view of the dashboard. */
    protected static void tap(View root, int id) {
        click(root.findViewById(id));
    }

    protected static void type(View root, int id, String text) {
        root.<TextView>findViewById(id).setText(text);
    }

    /** Adds a schedule on the add screen the dashboard opens, and comes back to the dashboard. */
    protected void addSchedule(IndexActivity host, String title, int typeIndex) throws Exception {
        tap(board, R.id.btn_add_schedule);
        AddScheduleActivity add = open(awaitScreen(host, AddScheduleActivity.class));
        type(add, R.id.et_title, title);
        tap(add, R.id.ll_type);
        ListView types = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        types.performItemClick(types.getChildAt(typeIndex), typeIndex, typeIndex);
        tap(add, R.id.tv_save);
        await("saved", add::isFinishing);
        dashboardController.pause().resume();
    }

    /** The fragment of that type the activity hosts. */
    @SuppressWarnings("unchecked")
    public static <T extends Fragment> T fragment(FragmentActivity activity, Class<T> type) {
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(fragment)) {
                return (T) fragment;
            }
        }
        throw new AssertionError("no " + type.getSimpleName());
    }

    /** The texts shown in a view and its children, in layout order. */
    public static List<String> texts(View view) {
        List<String> texts = new ArrayList<>();
        collect(view, texts);
        return texts;
    }

    private static void collect(View view, List<String> texts) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            texts.add(((TextView) view).getText().toString().trim());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }

    /** Whether the view shows both texts, the first before the second. */
    public static boolean inOrder(ViewGroup list, String first, String second) {
        layOut(list);
        List<String> texts = texts(list);
        return texts.contains(first) && texts.contains(second) && texts.indexOf(first) < texts.indexOf(second);
    }

    /** The row (a direct child of the list) that shows the text. */
    public static View row(ViewGroup list, String text) {
        layOut(list);
        for (int i = 0; i < list.getChildCount(); i++) {
            View child = list.getChildAt(i);
            for (String shown : texts(child)) {
                if (shown.contains(text)) {
                    return child;
                }
            }
        }
        return null;
    }

    /** A list lays out its rows when it is laid out, here on a tall screen. */
    private static void layOut(ViewGroup list) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 4000);
    }

    public static boolean shows(ViewGroup list, String text) {
        return row(list, text) != null;
    }

    /** Taps a view of the screen's latest dialog. */
    public static void tapInDialog(int id) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertNotNull(dialog);
        click(dialog.findViewById(id));
    }

    /** The next screen the activity opens, past the one-off screens the dashboard may open first. */
    public static Intent awaitScreen(Activity activity, Class<? extends Activity> type) {
        Intent[] next = new Intent[1];
        await(type.getSimpleName(), () -> {
            Intent intent = shadowOf(activity).getNextStartedActivity();
            if (intent != null && intent.getComponent().getClassName().equals(type.getName())) {
                next[0] = intent;
            }
            return next[0] != null;
        });
        return next[0];
    }
}
