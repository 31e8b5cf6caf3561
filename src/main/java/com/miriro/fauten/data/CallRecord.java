/*
 * Tracks one outgoing call placed from the app and reports it to the server once the phone's call
 * log shows that it happened. recordCall stores the contact and number, then starts dialling. A
 * later uploadCallRecord reads the newest call-log entry and posts it only when that entry's
 * number matches and its duration is above zero. The pending call lives in an unsynchronized
 * singleton; reset clears it, and a successful upload calls reset so the same call is not sent
 * twice.
 */
package com.miriro.fauten.data;

import android.Manifest;
import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.provider.CallLog;
import android.text.TextUtils;

import androidx.core.content.ContextCompat;

import com.ixdevo.http.callback.HttpCallback;
import com.ixdevo.utils.ActivityRouter;
import com.ixdevo.utils.io.IoUtils;
import com.miriro.fauten.http.AppRequestBuilder;

import java.io.Serializable;

public class CallRecord {
    private String phone;
    private String contactName;
    /**
     * -1 means no call is pending; uploadCallRecord does nothing in that state.
     */
    private int contactId;

    /**
     * Created on the first getInstance call, with no locking.
     */
    private static CallRecord instance;

    private CallRecord() {
        reset();
    }

    public static CallRecord getInstance() {
        if (instance == null) {
            instance = new CallRecord();
        }
        return instance;
    }

    public void recordCall(Activity activity,
                           int contactId,
                           String callNumber,
                           String contactName) {
        // Reset first so that no field from an earlier call survives.
        reset();
        this.contactId = contactId;
        this.phone = callNumber;
        this.contactName = contactName;
        ActivityRouter.call(activity, phone);
    }

    public void reset() {
        phone = null;
        contactName = null;
        contactId = -1;
    }

    public void uploadCallRecord(Activity activity) {
        // Only true after recordCall and before the next reset.
        if (this.contactId != -1) {
            final CallInfo lastCall = queryLastCall(activity);
            if (lastCall != null) {
                final AppRequestBuilder<String, Void> builder = new AppRequestBuilder<>(activity);
                // The call-log date is in milliseconds and is sent in seconds by integer division,
                // so 90,500 ms becomes 90. time is the call-log duration passed through unchanged.
                builder.setUrl("v1/system/add_call_records")
                        .addParam("dial_time", lastCall.date / 1000)
                        .addParam("time", lastCall.duration)
                        .addParam("name", contactName)
                        .addParam("cid", contactId)
                        .addParam("phone", phone)
                        .setListener(new HttpCallback<String, Void>() {
                            @Override
                            public void onSuccess(String resp, Void ctx, String msg) {
                                // The pending call is cleared only on success. After a failure it
                                // stays set, so a later uploadCallRecord can post it again if the
                                // call log still matches.
                                CallRecord.this.reset();
                            }

                            @Override
                            public void onFail(Void ctx, String msg, String extra) {

                            }
                        }).build().execute();
            }
        }
    }

    /**
     * Returns the date and duration of the newest call-log entry. It returns null when
     * READ_CALL_LOG is not granted, when the log is empty, when the newest number differs from the
     * stored phone, or when the duration is zero.
     */
    private CallInfo queryLastCall(Context context) {
        CallInfo info = null;
        ContentResolver resolver = context.getContentResolver();
        Uri contentUri = CallLog.Calls.CONTENT_URI;
        String[] projection = new String[]{CallLog.Calls.NUMBER, CallLog.Calls.DATE,
                CallLog.Calls.DURATION};
        // Newest first, so moveToFirst lands on the latest call.
        String sortOrder = "date desc";
        int readCallLogPermission = ContextCompat.checkSelfPermission(context,
                Manifest.permission.READ_CALL_LOG);
        if (readCallLogPermission == PackageManager.PERMISSION_GRANTED) {
            Cursor cursor = resolver.query(contentUri, projection, null, null, sortOrder);
            if (cursor != null && cursor.moveToFirst()) {
                final String number = cursor.getString(cursor.getColumnIndex(CallLog.Calls.NUMBER));
                final long date = cursor.getLong(cursor.getColumnIndex(CallLog.Calls.DATE));
                final int duration = cursor.getInt(cursor.getColumnIndex(CallLog.Calls.DURATION));
                // The strings must match exactly, so the same number stored with other formatting
                // will not match. Calls logged with zero seconds are dropped.
                if (TextUtils.equals(number, phone) && duration > 0) {
                    info = new CallInfo();
                    info.date = date;
                    info.duration = duration;
                }
            }
            // The cursor is closed on every path after the query, including when no row matched.
            IoUtils.closeCursor(cursor);
        }
        return info;
    }

    /**
     * Carries only the two values the upload needs: the date in milliseconds and the duration.
     */
    private class CallInfo implements Serializable{
        long date;
        int duration;
    }
}
