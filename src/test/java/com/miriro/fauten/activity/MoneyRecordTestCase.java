package com.miriro.fauten.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.miriro.fauten.AppTestCase;
import com.miriro.fauten.R;
import com.miriro.fauten.activity.index.IndexActivity;
import com.miriro.fauten.view.PhotoPickerView;
import com.miriro.fauten.view.wheel.WheelView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.time.Duration;
import java.io.FileOutputStream;
import java.util.ArrayList;

/**
 * A money record list (expenses or collected payments), reached from the hub of the main screen
 * ("me" tab): record one with a photo, edit it, delete it, filter the list by date, and refuse an
 * empty amount. A subclass names its hub row, screens, empty-list message and amount sign.
 */
public abstract class MoneyRecordTestCase extends AppTestCase {
    private final String mobile;
    private final int hubRow;
    private final Class<? extends Activity> listScreen;
    private final Class<? extends Activity> editorScreen;
    private final int emptyMessage;
    private final String sign;

    protected MoneyRecordTestCase(String mobile, int hubRow, Class<? extends Activity> listScreen,
                                  Class<? extends Activity> editorScreen, int emptyMessage, String sign) {
        this.mobile = mobile;
        this.hubRow = hubRow;
        this.listScreen = listScreen;
        this.editorScreen = editorScreen;
        this.emptyMessage = emptyMessage;
        this.sign = sign;
    }

    /** Signs in, opens the main screen's "me" tab and taps the records' row there. */
    private Activity openRecords() throws Exception {
        signIn(mobile, "secret123");
        IndexActivity index = Robolectric.buildActivity(IndexActivity.class).setup().get();
        tap(index, R.id.trb_mine);
        tap(index, hubRow);
        return listScreen.cast(open(awaitStarted(index)));
    }

    /** Opens the editor the list started. */
    private Activity openEditor(Intent intent) throws Exception {
        return editorScreen.cast(open(intent));
    }

    private static ListView list(Activity screen) {
        return screen.findViewById(R.id.swipe_menu_list_view);
    }

    /** The rows the list shows (below its filter header), as "amount project". */
    private static String rows(Activity screen) {
        ListView list = list(screen);
        StringBuilder rows = new StringBuilder();
        for (int i = list.getHeaderViewsCount(); i < list.getAdapter().getCount(); i++) {
            View row = list.getAdapter().getView(i, null, list);
            rows.append(rows.length() > 0 ? "|" : "").append(text(row, R.id.tv_amount)).append(' ')
                    .append(text(row, R.id.tv_project));
        }
        return rows.toString();
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    /** The message of the status page the list screen shows in place of rows, if any. */
    private static String status(Activity screen) {
        TextView message = screen.findViewById(R.id.fl_container).findViewById(R.id.tv_message);
        return message == null ? null : message.getText().toString();
    }

    /** Picks a picture from the gallery into the screen's photo field. */
    private void pickPhoto(Activity screen) throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        File picture = new File(screen.getFilesDir(), "receipt.png");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        PhotoPickerView picker = screen.findViewById(R.id.photo_picker);
        picker.performItemClick(null, 0, 0);
        shadowOf(Looper.getMainLooper()).idle();
        click(ShadowDialog.getLatestDialog().findViewById(R.id.btn_pick_photo));
        Intent gallery = awaitStarted(screen);
        ArrayList<String> picked = new ArrayList<>();
        picked.add(picture.getAbsolutePath());
        shadowOf(screen).receiveResult(gallery, Activity.RESULT_OK, new Intent().putStringArrayListExtra("result", picked));
        await("the photo in place", () -> picker.getImageCount() == 1);
    }

    /** Saves the editor the list started, and hands its result back to the list. */
    private void save(Activity records, Intent editorIntent, Activity editor) throws Exception {
        tap(editor, R.id.btn_save);
        await("the record saved", editor::isFinishing);
        shadowOf(records).receiveResult(editorIntent, shadowOf(editor).getResultCode(), null);
    }

    @Test
    public void recordWithAPhotoThenEditAndDeleteIt() throws Exception {
        Activity records = openRecords();
        await("the empty list", () -> records.getString(emptyMessage).equals(status(records)));

        tap(records, R.id.btn_add);
        Intent addIntent = awaitStarted(records);
        Activity add = openEditor(addIntent);
        type(add, R.id.et_amount, "35.5");
        type(add, R.id.et_project, "展会");
        pickPhoto(add);
        save(records, addIntent, add);
        await("the new record", () -> (sign + "35.50 展会").equals(rows(records)));

        list(records).getAdapter().getView(1, null, list(records)).findViewById(R.id.ll_content).performClick();
        Intent editIntent = awaitStarted(records);
        Activity edit = openEditor(editIntent);
        PhotoPickerView picker = edit.findViewById(R.id.photo_picker);
        await("the stored record", () -> picker.getImageCount() == 1);
        assertEquals("35.50", text(edit.getWindow().getDecorView(), R.id.et_amount));
        type(edit, R.id.et_amount, "40");
        save(records, editIntent, edit);
        await("the changed record", () -> (sign + "40.00 展会").equals(rows(records)));

        list(records).getAdapter().getView(1, null, list(records)).findViewById(R.id.btn_delete).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        click(ShadowDialog.getLatestDialog().findViewById(R.id.btn_right));
        await("no record left", () -> rows(records).isEmpty());
    }

    @Test
    public void filterByDate() throws Exception {
        Activity records = openRecords();
        for (String project : new String[]{"去年", "今年"}) {
            tap(records, R.id.btn_add);
            Intent addIntent = awaitStarted(records);
            Activity add = openEditor(addIntent);
            type(add, R.id.et_amount, "10");
            type(add, R.id.et_project, project);
            if (project.equals("去年")) {
                moveYear(add, R.id.ll_time, -1);
            }
            save(records, addIntent, add);
        }
        String both = sign + "10.00 今年|" + sign + "10.00 去年";
        await("both records", () -> both.equals(rows(records)));

        // From this year on: the start date's wheel offers last year and this year.
        moveYear(records, R.id.ll_start_time, 1);
        tap(records, R.id.ll_query);
        await("this year's record", () -> (sign + "10.00 今年").equals(rows(records)));

        tap(records, R.id.ll_reset);
        await("both records again", () -> both.equals(rows(records)));
    }

    /** Opens the date dialog of the row, taps the year one row up or down on its wheel, and confirms. */
    private static void moveYear(Activity screen, int row, int rows) throws Exception {
        tap(screen, row);
        Dialog dialog = ShadowDialog.getLatestDialog();
        // A frame passes and the wheels are laid out; the wheel settles a moment after the tap.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        WheelView year = dialog.findViewById(R.id.wv_year);
        float y = year.getHeight() / 2f + rows * year.getHeight() / 5f;
        long now = SystemClock.uptimeMillis();
        year.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, y, 0));
        year.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 10, y, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        click(dialog.findViewById(R.id.btn_confirm));
    }

    @Test
    public void emptyOrZeroAmountIsRefused() throws Exception {
        Activity records = openRecords();
        tap(records, R.id.btn_add);
        Activity add = openEditor(awaitStarted(records));

        tap(add, R.id.btn_save);
        assertEquals("请先填写金额", ShadowToast.getTextOfLatestToast());
        ShadowToast.reset();
        type(add, R.id.et_amount, "0.00");
        tap(add, R.id.btn_save);
        assertEquals("请先填写金额", ShadowToast.getTextOfLatestToast());
        assertFalse(add.isFinishing());
    }
}
