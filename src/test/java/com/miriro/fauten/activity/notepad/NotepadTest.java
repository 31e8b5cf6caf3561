/*
 * Drives the notepad screens end to end under Robolectric. Each test signs in, reaches the notepad
 * list through the main screen, and works the list and its editor by taps and typing. The list
 * starts the editor, and the test passes the editor's result back by hand with receiveResult. Rows
 * are read by asking the list's adapter for fresh row views. Dictation is driven with synthetic
 * touch events on the speak button, and the main looper is idled after each one so that posted
 * work runs before the checks.
 */
package com.miriro.fauten.activity.notepad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.miriro.fauten.AppTestCase;
import com.miriro.fauten.R;
import com.miriro.fauten.activity.index.IndexActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * The notepad, reached from the hub of the main screen ("me" tab): list, add, edit and delete
 * notes, and dictate into one within the free users' daily allowance.
 */
@RunWith(RobolectricTestRunner.class)
public class NotepadTest extends AppTestCase {
    /**
     * Mobile number every test of the class signs in with; openNotepad pairs it with a fixed
     * password.
     */
    private static final String MOBILE = "13800138010";

    /** Signs in, opens the main screen's "me" tab and taps the notepad there. */
    private NotepadListActivity openNotepad() throws Exception {
        signIn(MOBILE, "secret123");
        IndexActivity index = Robolectric.buildActivity(IndexActivity.class).setup().get();
        tap(index, R.id.trb_mine);
        tap(index, R.id.ll_notepad);
        // The intent the index screen started after the two taps is turned into the list activity
        // under test.
        return open(awaitStarted(index));
    }

    private static ListView list(Activity screen) {
        return screen.findViewById(R.id.swipe_menu_list_view);
    }

    /** The contents of the rows the list shows. */
    private static String rows(Activity screen) {
        ListView list = list(screen);
        StringBuilder rows = new StringBuilder();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // Each row is built straight from the adapter with no recycled view, so the text
            // follows the adapter's current data even before the list lays out. Rows are joined
            // with "|", so two notes read "周五交报价|拜访张总".
            View row = list.getAdapter().getView(i, null, list);
            rows.append(rows.length() > 0 ? "|" : "").append(((TextView) row.findViewById(R.id.tv_content)).getText());
        }
        return rows.toString();
    }

    /** Types the text into the editor the list started, saves, and hands the result back to the list. */
    private void save(NotepadListActivity notepads, Intent editorIntent, AddNotepadActivity editor, String text) {
        type(editor, R.id.et_content, text);
        tap(editor, R.id.btn_save);
        // The editor finishing shows that it accepted the text. The list then receives the
        // editor's result code through this receiveResult call, with no data intent.
        await("the note saved", editor::isFinishing);
        shadowOf(notepads).receiveResult(editorIntent, shadowOf(editor).getResultCode(), null);
    }

    /** Taps the add button of the list and saves a note with the text. */
    private void add(NotepadListActivity notepads, String text) throws Exception {
        tap(notepads, R.id.btn_add);
        Intent editorIntent = awaitStarted(notepads);
        save(notepads, editorIntent, open(editorIntent), text);
    }

    @Test
    public void addEditAndDeleteNotes() throws Exception {
        NotepadListActivity notepads = openNotepad();
        await("the empty list", () -> notepads.getString(R.string.no_notepad).equals(status(notepads)));

        add(notepads, "拜访张总");
        await("the new note", () -> "拜访张总".equals(rows(notepads)));
        add(notepads, "周五交报价");
        // The newest note is expected first in adapter order.
        await("both notes, newest first", () -> "周五交报价|拜访张总".equals(rows(notepads)));

        // With the newest note first, index 1 is the older note 拜访张总, and clicking its content
        // area opens the editor on it.
        list(notepads).getAdapter().getView(1, null, list(notepads)).findViewById(R.id.ll_content).performClick();
        Intent editorIntent = awaitStarted(notepads);
        AddNotepadActivity editor = open(editorIntent);
        // The editor must come pre-filled with the chosen note's text.
        assertEquals("拜访张总", ((TextView) editor.findViewById(R.id.et_content)).getText().toString());
        save(notepads, editorIntent, editor, "拜访张总，带合同");
        // The edited note keeps its place, still second after 周五交报价.
        await("the edited note", () -> "周五交报价|拜访张总，带合同".equals(rows(notepads)));

        // Index 0 is now 周五交报价, so deleting it leaves only the edited note.
        list(notepads).getAdapter().getView(0, null, list(notepads)).findViewById(R.id.btn_delete).performClick();
        // Idling lets the confirm dialog show before it is fetched as the latest dialog.
        shadowOf(Looper.getMainLooper()).idle();
        // The delete is expected only after btn_right of that dialog is clicked.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_right).performClick();
        await("the note deleted", () -> "拜访张总，带合同".equals(rows(notepads)));
    }

    /** The message of the status page the list screen shows in place of rows, if any. */
    private static String status(Activity screen) {
        // The lookup stays inside fl_container, so a tv_message elsewhere on the screen is not
        // taken for the status; null means no status page is shown.
        TextView message = screen.findViewById(R.id.fl_container).findViewById(R.id.tv_message);
        return message == null ? null : message.getText().toString();
    }

    @Test
    public void emptyNoteIsRefused() throws Exception {
        NotepadListActivity notepads = openNotepad();
        tap(notepads, R.id.btn_add);
        AddNotepadActivity add = open(awaitStarted(notepads));
        // The empty text is typed explicitly, so the save tap meets an empty field.
        type(add, R.id.et_content, "");
        tap(add, R.id.btn_save);

        assertEquals(add.getString(R.string.please_input_content), ShadowToast.getTextOfLatestToast());
        // The editor staying open shows the save was refused, not only warned about.
        assertFalse(add.isFinishing());
    }

    @Test
    public void freeUserDictatesUntilTheDailyAllowanceIsUsed() throws Exception {
        NotepadListActivity notepads = openNotepad();
        // RECORD_AUDIO is granted before the editor opens, so the speak presses are not stopped by
        // a missing permission.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        tap(notepads, R.id.btn_add);
        AddNotepadActivity add = open(awaitStarted(notepads));
        View speak = add.findViewById(R.id.btn_speak);
        View volume = add.findViewById(R.id.spv_volume);

        // Five press-and-release rounds are the free allowance this test expects. Each round must
        // show the volume view while pressed and hide it on release.
        for (int i = 0; i < 5; i++) {
            press(speak, MotionEvent.ACTION_DOWN);
            await("the recognizer listening", () -> volume.getVisibility() == View.VISIBLE);
            press(speak, MotionEvent.ACTION_UP);
            assertEquals(View.GONE, volume.getVisibility());
        }
        // The sixth press must not start listening: a dialog with free_count_over appears and the
        // volume view stays hidden.
        press(speak, MotionEvent.ACTION_DOWN);
        await("the allowance used up", () -> {
            Dialog dialog = ShadowDialog.getLatestDialog();
            // The dialog is checked for showing and for a tv_message before its text is read,
            // because the latest dialog may be another kind.
            return dialog != null && dialog.isShowing() && dialog.findViewById(R.id.tv_message) != null
                    && add.getString(R.string.free_count_over).equals(
                    ((TextView) dialog.findViewById(R.id.tv_message)).getText().toString());
        });
        assertEquals(View.GONE, volume.getVisibility());
    }

    private static void press(View view, int action) {
        long now = SystemClock.uptimeMillis();
        // Down time and event time are both now, at point (10,10) inside the view with no meta
        // state.
        MotionEvent event = MotionEvent.obtain(now, now, action, 10, 10, 0);
        view.dispatchTouchEvent(event);
        // Idling runs what the touch handling posted before the caller checks the volume view.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
