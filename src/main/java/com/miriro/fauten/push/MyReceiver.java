/*
 * Handles push broadcasts: a notification-opened action brings up IndexActivity, and every other
 * action is only logged, together with a text dump of its extras built by dumpBundle. dumpBundle
 * reads the notification id as an int and the connection flag as a boolean, expands the JSON extra
 * string into one line per inner key, and prints any other key through the generic getter.
 */
package com.miriro.fauten.push;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.ixdevo.utils.log.LogDispatcher;
import com.miriro.fauten.activity.index.IndexActivity;

import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 自定义接收器
 */
public class MyReceiver extends BroadcastReceiver {
    private static final String logTag = "JIGUANG-Example";

    /**
     * 解析收到的信息
     */
    private static String dumpBundle(Bundle extra) {
        StringBuilder sb = new StringBuilder();
        for (String key : extra.keySet()) {
            if (key.equals("cn.jpush.android.NOTIFICATION_ID")) {
                // The notification id is stored as an int, so it is read with getInt rather than
                // the generic get.
                sb.append("\nkey:" + key + ", value:" + extra.getInt(key));
            } else if (key.equals("cn.jpush.android.CONNECTION_CHANGE")) {
                sb.append("\nkey:" + key + ", value:" + extra.getBoolean(key));
            } else if (key.equals("cn.jpush.android.EXTRA")) {
                // A missing or empty extra string adds nothing to the dump; it is only logged, and
                // the loop moves on to the next key.
                if (TextUtils.isEmpty(extra.getString("cn.jpush.android.EXTRA"))) {
                    LogDispatcher.info(logTag, "This message has no Extra data");
                    continue;
                }

                try {
                    // If the JSON cannot be parsed, only this key's lines are lost: the error is
                    // logged and the other keys are still appended.
                    JSONObject json = new JSONObject(extra.getString("cn.jpush.android.EXTRA"));
                    Iterator<String> it = json.keys();

                    while (it.hasNext()) {
                        String myKey = it.next();
                        // Each inner pair repeats the outer key, e.g. {"a":"1"} gives
                        // "key:cn.jpush.android.EXTRA, value: [a - 1]".
                        sb.append("\nkey:" + key + ", value: [" +
                                myKey + " - " + json.optString(myKey) + "]");
                    }
                } catch (JSONException e) {
                    LogDispatcher.error(logTag, "Get message extra JSON error!");
                }
            } else {
                sb.append("\nkey:" + key + ", value:" + extra.get(key));
            }
        }
        return sb.toString();
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        try {
            Bundle bundle = intent.getExtras();
            if ("cn.jpush.android.intent.NOTIFICATION_OPENED".equals(intent.getAction())) {
                LogDispatcher.debug(logTag, "[MyReceiver] 用户点击打开了通知");

                // 打开首页
                Intent i = new Intent(context, IndexActivity.class);
                // A receiver's context is not an Activity, so NEW_TASK is needed to start one, and
                // CLEAR_TOP removes any activities above an existing IndexActivity.
                i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                context.startActivity(i);
            } else {
                // A null bundle makes dumpBundle throw on keySet; the outer catch only prints the
                // stack trace.
                LogDispatcher.debug(logTag, "[MyReceiver] " + intent.getAction() + "  " + dumpBundle(bundle));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

}
