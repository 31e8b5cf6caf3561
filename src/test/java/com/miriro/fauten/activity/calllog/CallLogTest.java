/*
 * Checks call reporting from start to finish. A ContentProvider registered under the call-log
 * authority serves rows from a static list, and the customer detail screen places the call.
 * Pausing and then resuming that screen makes the app read the log and write the newest call to
 * the server's call_records table. The call-log screen then lists only calls whose numbers belong
 * to customers. The static row list outlives a single test, so the test clears it first.
 */
package com.miriro.fauten.activity.calllog;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.CallLog;
import android.widget.ListView;

import com.miriro.fauten.R;
import com.miriro.fauten.activity.calllog.model.CallLogInfos;
import com.miriro.fauten.activity.customer.CustomerDetailActivity;
import com.miriro.fauten.activity.customer.CustomerTestCase;
import com.miriro.fauten.activity.index.IndexActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/** A call to a customer is reported to the server, and the call log lists the calls to customers. */
@RunWith(RobolectricTestRunner.class)
public class CallLogTest extends CustomerTestCase {

    /** The phone's call log, newest call first. */
    public static class Calls extends ContentProvider {
        /**
         * Each row holds a number, a date in milliseconds and a duration in seconds; the list is
         * static because Robolectric creates the provider instance itself.
         */
        static final List<Object[]> rows = new ArrayList<>();

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
            // Builds the cursor from the columns the app asks for, so any projection works.
            MatrixCursor cursor = new MatrixCursor(projection);
            for (Object[] row : rows) {
                Object[] values = new Object[projection.length];
                for (int i = 0; i < projection.length; i++) {
                    // Columns other than number, date and duration get OUTGOING_TYPE, so the type
                    // column reads as an outgoing call.
                    values[i] = projection[i].equals(CallLog.Calls.NUMBER) ? row[0]
                            : projection[i].equals(CallLog.Calls.DATE) ? row[1]
                            : projection[i].equals(CallLog.Calls.DURATION) ? row[2] : CallLog.Calls.OUTGOING_TYPE;
                }
                cursor.addRow(values);
            }
            return cursor;
        }

        @Override
        public boolean onCreate() {
            // Returning true marks the provider as ready; it needs no setup because its rows live
            // in the static list.
            return true;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        /**
         * The app only reads the log here, so write calls change nothing and return null or 0.
         */
        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    @Test
    public void callToACustomerIsReportedAndListed() throws Exception {
        // Cleared first because the static list keeps rows from any earlier test.
        Calls.rows.clear();
        // Registers the provider under CallLog.AUTHORITY, so queries on CallLog.Calls URIs reach
        // it.
        Robolectric.setupContentProvider(Calls.class, CallLog.AUTHORITY);
        // Grants the call and call-log permissions before the screens need them.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                android.Manifest.permission.CALL_PHONE, android.Manifest.permission.READ_CALL_LOG);
        signIn(MOBILE, PASSWORD);
        // Two customers are created, and only the second one is called.
        customersOnServer("张三", "13811112222", "李四", "13811113333");
        IndexActivity index = customerTab();

        click(row(index, "李四").findViewById(R.id.rl_item));
        Intent detailIntent = awaitStarted(index);
        org.robolectric.android.controller.ActivityController<CustomerDetailActivity> detail =
                Robolectric.buildActivity(CustomerDetailActivity.class, detailIntent).setup();
        tap(detail.get(), R.id.btn_call);
        // The shadow records the call intent instead of dialing; the row added next plays the part
        // of the dialer's result.
        assertEquals(Intent.ACTION_CALL, awaitStarted(detail.get()).getAction());
        // The dialer: a 95-second call, then back to the app.
        Calls.rows.add(new Object[]{"13811113333", 1_700_000_000_000L, 95});
        // Pause and then resume is what coming back from the dialer looks like to the screen, and
        // the log is read after it.
        detail.pause().resume();
        await("the call record", () -> server.store().one("SELECT * FROM call_records") != null);
        Map<String, Object> record = server.store().one("SELECT * FROM call_records");
        assertEquals("13811113333", record.get("PHONE"));
        assertEquals(95, ((Number) record.get("DURATION")).intValue());
        // The log's date is in milliseconds and the server keeps seconds: 1_700_000_000_000 / 1000
        // = 1_700_000_000.
        assertEquals(1_700_000_000L, ((Number) record.get("DIAL_TIME")).longValue());

        // An older call to a number that no customer has.
        Calls.rows.add(new Object[]{"13900000000", 1_600_000_000_000L, 30});
        click(customerFragments(index).getView().findViewById(R.id.btn_menu));
        // The third menu item (index 2) of the customer tab opens the call log.
        pickMenuItem(2);
        CallLogActivity log = open(awaitStarted(index));
        ListView list = log.findViewById(R.id.lv_call_log);
        // There is one row only, because the unmatched number is left out, and the matched call
        // shows the customer's name.
        assertEquals(1, list.getAdapter().getCount());
        assertEquals("李四", ((CallLogInfos) list.getAdapter().getItem(0)).getName());
    }
}
