/*
 * Keeps a WebSocket connection to the chat server and relays its events into the app. A start
 * without a "msg" extra schedules run() on the main thread after 5 seconds. run() builds a new
 * socket whenever no open one is held. On open the socket sends a bind message carrying the user's
 * uid. A message containing "IMFriend" sets the new_friend setting and posts a sticky event. Close
 * and error callbacks schedule another run(). A start with a "msg" extra only sends that text over
 * the current socket, if there is one.
 */
package com.miriro.fauten.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import androidx.annotation.Nullable;

import com.google.gson.JsonObject;
import com.ixdevo.utils.MainThread;
import com.ixdevo.utils.log.LogUtils;
import com.miriro.fauten.data.AppSettings;
import com.miriro.fauten.data.UserSession;
import com.miriro.fauten.http.HostProvider;
import com.miriro.fauten.im.ImEvent;

import org.java_websocket.client.WebSocketClient;
import org.java_websocket.enums.ReadyState;
import org.java_websocket.handshake.ServerHandshake;

import java.lang.ref.WeakReference;
import java.net.URI;

import org.greenrobot.eventbus.EventBus;

public class SocketService extends Service implements Runnable {

    private static final String logTag = "SocketService";
    private static final String testUrl = "ws://203.0.113.10:8484";
    private static final String prodUrl = "wss://chat-server.example:8282";
    /**
     * The number of null messages received since the counter was last reset; at this count a
     * reconnect is scheduled.
     */
    private static final int maxPingMisses = 10;

    private WeakReference<WebSocketClient> socketRef;
    private int missedPings;

    @Override
    public void onCreate() {
        super.onCreate();
        LogUtils.info(logTag, "onCreate");
    }

    @Override
    public void onDestroy() {
        closeSocket();
        LogUtils.info(logTag, "onDestroy");
        super.onDestroy();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        LogUtils.info(logTag, "onStartCommand");
        if (intent != null && intent.hasExtra("msg")) {
            // Sending never schedules a reconnect; if no socket is held, the message is dropped.
            sendMessage(intent.getStringExtra("msg"));
        } else {
            scheduleReconnect();
        }
        return super.onStartCommand(intent, flags, startId);
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void run() {
        // The counter resets here and in onOpen, so null messages count toward a reconnect only
        // since the last check or connection.
        missedPings = 0;
        LogUtils.info(logTag, "checkSocket");
        // A socket is rebuilt when the reference is missing, cleared, or not in the OPEN state; an
        // open socket is left alone.
        if (socketRef == null || socketRef.get() == null
                || !socketRef.get().isOpen() || !socketRef.get().getReadyState().equals(ReadyState.OPEN)) {
            if (socketRef != null && socketRef.get() != null) {
                // The old socket's later onClose finds that socketRef now points to the new
                // socket, so it schedules no second reconnect.
                socketRef.get().close();
            }
            initSocket();
        }
    }

    private void closeSocket() {
        LogUtils.info(logTag, "close");
        // Removing the pending run() first keeps a queued check from reopening the socket after
        // shutdown.
        MainThread.removeCallbacks(this);
        if (socketRef != null && socketRef.get() != null) {
            WebSocketClient socket = socketRef.get();
            // The reference is cleared before close, so this socket's onClose fails its identity
            // check and schedules no reconnect.
            socketRef = null;
            socket.close();
        }
    }

    private void initSocket() {
        LogUtils.info(logTag, "initSocket");
        try {
            WebSocketClient socket = new WebSocketClient(new URI(socketUrl())) {

                @Override
                public void onOpen(ServerHandshake handshakeData) {
                    LogUtils.info(logTag, "socket connect");
                    missedPings = 0;
                    JsonObject body = new JsonObject();
                    body.addProperty("type", "bind");
                    body.addProperty("uid", UserSession.getInstance().getUid());
                    // Binding runs on every connect, including reconnects, so the server relearns
                    // the uid each time.
                    sendMessage(body.toString());
                }

                @Override
                public void onMessage(String msg) {
                    LogUtils.info(logTag, "socket message: " + msg);
                    if (msg != null) {
                        // Any message whose text contains "ping" counts as a heartbeat and resets
                        // the counter.
                        if (msg.contains("ping")) {
                            missedPings = 0;
                        }
                        if (msg.contains("IMFriend")) {
                            AppSettings.getInstance().putBoolean("new_friend", true);
                            EventBus.getDefault().postSticky(ImEvent.NEW_FRIEND);
                        }
                    } else {
                        // After 10 null messages with no ping in between, each further null
                        // message reschedules the check until run() resets the counter.
                        missedPings++;
                    }
                    if (missedPings >= maxPingMisses) {
                        scheduleReconnect();
                    }
                }

                @Override
                public void onClose(int code, String reason, boolean remote) {
                    LogUtils.info(logTag, "socket close");
                    // Only the socket currently held may trigger a reconnect; closes of replaced
                    // or deliberately closed sockets are ignored.
                    if (socketRef != null && socketRef.get() == this) {
                        socketRef = null;
                        scheduleReconnect();
                    }
                }

                @Override
                public void onError(Exception ex) {
                    LogUtils.info(logTag, "socket error", ex);
                    // If onClose also fires, the second scheduleReconnect replaces this one, so
                    // one run() stays pending.
                    scheduleReconnect();
                }
            };
            socketRef = new WeakReference<>(socket);
            // connect() returns at once; the outcome arrives later through onOpen or onError.
            socket.connect();
        } catch (Exception ex) {
            LogUtils.info(logTag, "socket init error", ex);
            scheduleReconnect();
        }
    }

    /**
     * The setting "fauten.socket" points the connection at another server, such as the stand-in on
     * this machine.
     */
    private static String socketUrl() {
        // A non-empty system property overrides the URL chosen by environment; an empty one falls
        // back to it.
        String url = System.getProperty("fauten.socket");
        if (url != null && !url.isEmpty()) {
            return url;
        }
        return HostProvider.getEnv() == HostProvider.TEST ? testUrl : prodUrl;
    }

    private void scheduleReconnect() {
        // Removing before posting keeps at most one pending run() of this service queued.
        MainThread.removeCallbacks(this);
        MainThread.postDelayed(this, 5000);
    }

    private void sendMessage(String msg) {
        if (socketRef != null && socketRef.get() != null) {
            LogUtils.info(logTag, "sendSocketMsg: " + msg);
            socketRef.get().send(msg);
        }
    }
}
