/*
 * Checks the files screen reached from the hub. Two documents written into the public downloads
 * folder appear in its list, and a text document's action dialog offers a single entry. An Excel
 * workbook's second entry uploads it, after which a success toast shows and the server's documents
 * table holds its name. actionsOf finds a row by its shown file name and returns the shadow of the
 * dialog that tapping the row opens.
 */
package com.miriro.fauten.activity.files;

import static org.junit.Assert.assertEquals;

import android.os.Environment;
import android.widget.ListView;

import com.miriro.fauten.R;
import com.miriro.fauten.activity.mine.MineTestCase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * The files screen from the hub: the phone's documents, and an Excel one uploaded to the server.
 */
@RunWith(RobolectricTestRunner.class)
public class FilesTest extends MineTestCase {

    /** An Excel workbook (a zip, as .xlsx files are) in the phone's downloads. */
    private static File workbook(File dir) throws Exception {
        // The downloads folder may not exist yet in the test's file system. The zip gets one
        // minimal entry, so the file is a valid zip under the .xlsx name.
        dir.mkdirs();
        File file = new File(dir, "客户名单.xlsx");
        try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(file))) {
            zip.putNextEntry(new ZipEntry("xl/workbook.xml"));
            zip.write("<workbook/>".getBytes(StandardCharsets.UTF_8));
            zip.closeEntry();
        }
        return file;
    }

    /**
     * Compares each row's tv_file_name text and taps the first row that matches. If no row shows
     * the name, it fails with "no " followed by the name.
     */
    private static ShadowAlertDialog actionsOf(FilesActivity files, ListView list, String name) {
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (name.equals(text(row(list, i), R.id.tv_file_name))) {
                tapRow(list, i);
                return org.robolectric.Shadows.shadowOf((android.app.AlertDialog) ShadowDialog.getLatestDialog());
            }
        }
        throw new AssertionError("no " + name);
    }

    @Test
    public void excelDocumentIsUploaded() throws Exception {
        File downloads = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
        workbook(downloads);
        Files.write(new File(downloads, "会议纪要.txt").toPath(), "纪要".getBytes(StandardCharsets.UTF_8));
        signIn(MOBILE, PASSWORD);
        FilesActivity files = fromHub(hub(), R.id.ll_files);
        ListView list = files.findViewById(R.id.lv_files);
        // Only the two files written above are there, so the wait is for exactly 2 rows.
        await("the documents", () -> list.getAdapter().getCount() == 2);

        // A text document can only be opened.
        assertEquals(1, actionsOf(files, list, "会议纪要.txt").getItems().length);
        // Closing this dialog makes the dialog opened by the next row tap the latest one.
        ShadowDialog.getLatestDialog().dismiss();

        ShadowAlertDialog actions = actionsOf(files, list, "客户名单.xlsx");
        // Checks that the entry at index 1 is labelled as the upload action before it is clicked.
        assertEquals(files.getString(R.string.file_upload), actions.getItems()[1].toString());
        actions.clickOnItem(1);
        await("the upload", () -> files.getString(R.string.file_upload_success).equals(ShadowToast.getTextOfLatestToast()));
        // Reads the single documents row; its name must be the workbook's file name.
        assertEquals("客户名单.xlsx", server.store().one("SELECT name FROM documents").get("NAME"));
    }
}
