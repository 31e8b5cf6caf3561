/*
 * On each broadcast, finds a connected network and posts its NetworkInfo to the default EventBus.
 * From API 21 it scans every network and posts only the first connected one; earlier versions
 * check just the active network. Nothing is posted when nothing is connected, so subscribers never
 * get a disconnected event from here.
 */
package com.miriro.fauten.broadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkInfo;
import android.os.Build;

import org.greenrobot.eventbus.EventBus;

public class NetBroadcastReceiver extends BroadcastReceiver {
    private void notifyNetworkInfo(NetworkInfo info) {
        EventBus.getDefault().post(info);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);

        if(cm!=null) {
            if(Build.VERSION.SDK_INT>=21) {
                Network[] all = cm.getAllNetworks();
                // A null network list ends the handler without posting anything.
                if(all==null) return;
                for(Network network : all) {
                    NetworkInfo info = cm.getNetworkInfo(network);
                    if(info!=null && info.isConnected()) {
                        notifyNetworkInfo(info);
                        return;
                    }
                }
            } else {
                NetworkInfo info = cm.getActiveNetworkInfo();
                if(info!=null && info.isConnected()) {
                    notifyNetworkInfo(info);
                }
            }

        }
    }
}
