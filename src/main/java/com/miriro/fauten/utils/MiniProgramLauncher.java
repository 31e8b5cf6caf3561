/*
 * The caller fills four public string fields before calling launchMiniProgram. That method sends
 * them as selection arguments, followed by an empty fifth one, in a query to a fixed content
 * provider URI. The query itself is the request: the returned cursor, if any, is closed unread.
 */
package com.miriro.fauten.utils;

import android.app.Activity;
import android.content.ContentResolver;
import android.database.Cursor;
import android.net.Uri;

public class MiniProgramLauncher {
    public String appId;
    public String originId;
    public String queryMessage;
    public String miniProgramType;

    private final Activity activity;

    public static final String DEFAULT_VALUE = "0";

    public MiniProgramLauncher(Activity activity) {
        this.activity = activity;
    }

    public void launchMiniProgram() {
        ContentResolver contentResolver = activity.getContentResolver();
        Cursor cursor = contentResolver.query(Uri.parse("content://com.tencent.mm.sdk.comm.provider/launchWXMiniprogram"), null, null, new String[]{appId, originId, queryMessage, miniProgramType, ""}, null);
        if (cursor!=null) {
            cursor.close();
        }
    }
}
