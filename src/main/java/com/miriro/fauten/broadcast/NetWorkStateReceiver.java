/*
 * Reports connectivity once per broadcast to a NetworkCallback set through setCallback. Below API
 * 21 it reads the Wi-Fi and mobile NetworkInfo and shows a toast naming which of the two are
 * connected. It then stores the result in the static connected flag and passes it on. From API 21
 * it checks every network instead and shows no toast. Each UpdateUI call sits in a try block that
 * drops its exceptions, including the one thrown when no callback has been set.
 */
package com.miriro.fauten.broadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkInfo;
import android.widget.Toast;

public class NetWorkStateReceiver extends BroadcastReceiver {
    /**
     * Static, so all instances share it and it outlives any one receiver. Only the pre-API-21 path
     * writes it.
     */
    private static boolean connected = false;
    /**
     * Package-private and null until setCallback runs. Each call replaces the previous listener.
     */
    NetworkCallback listener;

    public void setCallback(NetworkCallback listener){
        this.listener = listener;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        System.out.println("网络状态发生变化");

        //检测API是不是小于21
        if(android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.LOLLIPOP){
            // The four branches below cover every Wi-Fi and mobile pairing. connected is true when
            // at least one of the two is connected, and a null mobile info counts as disconnected.
            ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);

            //获取WIFI网络连接状态
            NetworkInfo wifiInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
            //获取移动数据连接状态
            NetworkInfo mobileInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
            //判断WIFI和移动数据的连接状态
            if(wifiInfo.isConnected()&&mobileInfo != null&&mobileInfo.isConnected()){
                connected = true;
                Toast.makeText(context, "WIFI已连接,移动数据已连接", Toast.LENGTH_SHORT).show();
            }else if(wifiInfo.isConnected()&&(mobileInfo == null||!mobileInfo.isConnected())){
                connected = true;
                Toast.makeText(context, "WIFI已连接,移动数据已断开", Toast.LENGTH_SHORT).show();
            }else if(!wifiInfo.isConnected()&&mobileInfo != null&&mobileInfo.isConnected()){
                Toast.makeText(context, "WIFI已断开,移动数据已连接", Toast.LENGTH_SHORT).show();
                connected = true;
            }else{
                connected = false;
                Toast.makeText(context, "WIFI已断开,移动数据已断开", Toast.LENGTH_SHORT).show();
            }
            // The callback runs after the toast and receives the same state the toast announced.
            try{
                listener.UpdateUI(connected);
            }catch(Exception e){
            }

        }else{
            System.out.println("API level 大于23");
            /*获取ConnectivityManager*/
            ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);

            /*获取所有网络连接的信息*/
            Network[] networks = connectivityManager.getAllNetworks();
            StringBuilder sb = new StringBuilder();

            //通过循环将网络信息逐个取出来
            if (networks != null) {
                // Each network whose info can be read is checked, and UpdateUI is sent once with
                // whether any of them is connected.
                boolean anyConnected = false;
                for (int i=0; i < networks.length; i++){
                    //获取ConnectivityManager对象对应的NetworkInfo对象
                    NetworkInfo networkInfo = null;
                    // A failure reading one network skips only that network and keeps anyConnected
                    // as found so far.
                    try {
                        networkInfo = connectivityManager.getNetworkInfo(networks[i]);
                        sb.append(networkInfo.getTypeName() + " connect is " +networkInfo.isConnected());
                        if (networkInfo.isConnected()) {
                            anyConnected = true;
                        }
                    } catch (Exception e) {
                    }
                }
                try{
                    listener.UpdateUI(anyConnected);
                }catch (Exception e){
                }
            } else {
                // UpdateUI(false) is sent here when the network array is null. An empty array
                // reports false after the loop.
                try{
                    listener.UpdateUI(false);
                }catch (Exception e){
                }
            }

        }
    }
}
