/*
 * Turns a follow-up alarm broadcast into a status-bar notification titled with the customer's name
 * and showing the follow-up text. Tapping it opens CustomerDetailActivity with the customer id
 * from "cid". On Android 8.0 and later it posts on the "new_task" channel through the notification
 * manager held by BaseActivity. Earlier versions get a custom sound and a 500 ms vibration. The
 * customer id is also the notification id, so a newer reminder for the same customer replaces the
 * older one.
 */
package com.miriro.fauten.service;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.TaskStackBuilder;
import android.content.BroadcastReceiver;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.SystemClock;
import android.os.Vibrator;

import androidx.core.app.NotificationCompat;

import com.miriro.fauten.R;
import com.miriro.fauten.activity.customer.CustomerDetailActivity;
import com.miriro.fauten.base.BaseActivity;

/**
 * 接收定时，显示跟进提醒通知
 */

public class alarmreceiver extends BroadcastReceiver {

    /**
     * 获取应用的名字
     *
     * @param context Context
     * @return 获取失败时为null
     */
    public static synchronized String getAppName(Context context) {
        // The label comes from the resource id in the application info; any failure, such as a
        // label with no resource id (0), returns null.
        try {
            PackageManager packageManager = context.getPackageManager();
            PackageInfo packageInfo = packageManager.getPackageInfo(
                    context.getPackageName(), 0);
            int labelRes = packageInfo.applicationInfo.labelRes;
            return context.getResources().getString(labelRes);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String content = intent.getStringExtra("content");
        String name = intent.getStringExtra("name");
        // A broadcast without "cid" falls back to customer id 1.
        int customerId = intent.getIntExtra("cid", 1);
        Intent intent2 = new Intent(context, CustomerDetailActivity.class);
        intent2.putExtra("id", customerId); //点击通知栏，跳转CustomerDetailActivity界面
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

        // android8.0以上用通知渠道显示
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // The uptime-based request code gives each notification its own PendingIntent, so
            // FLAG_UPDATE_CURRENT does not rewrite the extras of an earlier pending tap.
            PendingIntent contentIntent = PendingIntent.getActivity(context, (int) SystemClock.uptimeMillis(),
                    intent2, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
            Notification notification = new NotificationCompat.Builder(context, "new_task")
                    .setContentTitle("你的客户" + name + "需要跟进")
                    .setContentText(content)
                    .setWhen(System.currentTimeMillis())
                    .setSmallIcon(R.drawable.ic_launcher)
                    .setAutoCancel(true)
                    .setContentIntent(contentIntent)
                    .build();
            // BaseActivity's static notification manager must already be set before an alarm fires
            // on these versions; the local notificationManager is not used in this branch.
            BaseActivity.notificationChannelManager.notify(customerId, notification);
        }
        //Android8.0以下用Notification
        else {
            TaskStackBuilder taskStackBuilder = TaskStackBuilder.create(context);
            taskStackBuilder.addParentStack(CustomerDetailActivity.class);
            taskStackBuilder.addNextIntent(intent2);
            // The request code is derived as in the channel branch, with the same per-notification
            // effect.
            PendingIntent contentIntent = PendingIntent.getActivity(context, (int) SystemClock.uptimeMillis(),
                    intent2, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
            Notification notification = new NotificationCompat.Builder(context, "default")
                    .setSmallIcon(R.drawable.ic_launcher)
                    .setContentTitle("你的客户" + name + "需要跟进")
                    .setContentText(content)
                    .setAutoCancel(true)
                    .setPriority(NotificationCompat.PRIORITY_DEFAULT)
                    .setWhen(System.currentTimeMillis())
                    // 资源 URI 的主机部分是应用包名
                    .setSound(Uri.parse(ContentResolver.SCHEME_ANDROID_RESOURCE + "://" + context.getPackageName() + "/2131689473"))
                    .setContentIntent(contentIntent)
                    .build();
            // Reusing the customer id as notification id replaces any earlier reminder for the
            // same customer.
            notificationManager.notify(customerId, notification);
            // Any failure to vibrate is swallowed, so the notification already posted stays.
            try {
                //振动500毫秒
                Vibrator vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
                vibrator.vibrate(500);
            } catch (Exception ex) {
            }
        }
    }
}
