/*
 * Schedules a follow-up reminder alarm for each saved follow-up whose next follow time lies ahead.
 * On each start it reads the follow-ups from CustomerDao, converts each next-follow value (seconds
 * since the epoch) into a delay from now, and sets an exact wakeup alarm. The alarm broadcasts to
 * alarmreceiver with the follow-up's content, uid and user name. Each follow-up's gid serves as
 * the PendingIntent request code.
 */
package com.miriro.fauten.service;

import android.annotation.SuppressLint;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import android.util.Log;

import androidx.annotation.Nullable;

import com.miriro.fauten.callback.ListCallback;
import com.miriro.fauten.database.CustomerDao;
import com.miriro.fauten.http.model.FollowupItem;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;

public class LocalService extends Service implements ListCallback {

    CustomerDao followupStore;

    /** Sets the reminder alarms at each start: the main screen's, and a saved follow-up's. */
    @SuppressLint("NewApi")
    @Override
    public int onStartCommand(Intent startIntent, int flags, int startId) {
        followupStore = new CustomerDao(this);
        List<FollowupItem> list = followupStore.getFollowups();
        if (list.size() != 0) {
            for (int i = 0; i < list.size(); i++) {
                if (list.get(i).getNextFollow() != null) {
                    try {
                        //下次跟进时间为空和下次跟进时间为0
                        if (list.get(i).getNextFollow().equals("") || list.get(i).getNextFollow().equals("0")) {
                            continue;
                        }
                        String str=list.get(i).getNextFollow();
                        // Single-character values such as "5" are also skipped.
                        if (str.length()<2){
                            continue;
                        }
                        Long delat;
                        Long date = System.currentTimeMillis() / 1000;
                        // The delay is the next follow time minus now, both in seconds, e.g. now +
                        // 3600 gives a delay of 3600 and an alarm one hour ahead. Non-numeric
                        // values, or values beyond int range, throw and are caught below, so that
                        // item is skipped.
                        delat = Integer.parseInt(list.get(i).getNextFollow()) - date;
                        // Past times are dropped; a delay of exactly 0 still schedules an alarm
                        // for now.
                        if (delat < 0) {
                            continue;
                        }
                        Intent intent = new Intent(this, alarmreceiver.class);

                        intent.putExtra("content", list.get(i).getContent());
                        intent.putExtra("cid", list.get(i).getUid());
                        intent.putExtra("name", list.get(i).getUserName());

                        Calendar ca2 = Calendar.getInstance();
                        ca2.setTimeInMillis(System.currentTimeMillis());
                        ca2.add(Calendar.SECOND, delat.intValue());
                        // The gid request code gives each follow-up its own alarm, and
                        // FLAG_UPDATE_CURRENT makes a later start replace that follow-up's extras
                        // instead of adding a duplicate.
                        PendingIntent pi2 = PendingIntent.getBroadcast(this, list.get(i).getGid(), intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
                        ((AlarmManager) getSystemService(Context.ALARM_SERVICE)).setExact(AlarmManager.RTC_WAKEUP, ca2.getTimeInMillis(), pi2);
                    } catch (Exception e) {
                        // A failure on one item is logged, and the loop goes on with the next one.
                        Log.w("LocalService", "Could not schedule follow-up reminder", e);
                    }
                }
            }
        }
        return super.onStartCommand(startIntent, flags, startId);
    }

    @SuppressLint("NewApi")
    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void showErrorInfo() {
    }

    @Override
    public void success(ArrayList<HashMap<String, String>> list) {
    }
}
