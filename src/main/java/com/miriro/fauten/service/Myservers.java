/*
 * Keeps itself alive: START_STICKY asks the system to recreate it after it is killed, and
 * onDestroy immediately starts a new instance of itself.
 */
package com.miriro.fauten.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import androidx.annotation.Nullable;

public class Myservers extends Service {

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    /*
     * 服务被销毁时重新启动自身
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        Intent intent = new Intent();
        intent.setClass(this, Myservers.class);
        startService(intent);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        return Service.START_STICKY;
    }
}
