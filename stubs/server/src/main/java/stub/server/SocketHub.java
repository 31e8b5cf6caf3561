/*
 * Part of the app server stand-in (see AppServer): the live connection. A websocket endpoint on a
 * free port of its own (ws://127.0.0.1:<port>, the app's setting -Dfauten.socket points at it)
 * speaking the app's protocol: the app sends {"type":"bind","uid":N} once connected, and the
 * server then sends that user's notices over the connection, such as {"type":"IMFriend"} when
 * someone asks to be their friend (other parts of the server call notifyUser).
 */
package stub.server;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.java_websocket.WebSocket;
import org.java_websocket.handshake.ClientHandshake;
import org.java_websocket.server.WebSocketServer;

import java.net.InetSocketAddress;
import java.util.Collections;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

public class SocketHub extends WebSocketServer {
    private static final Map<AppServer, SocketHub> HUBS = Collections.synchronizedMap(new WeakHashMap<>());

    private final AppServer server;
    private final CountDownLatch started = new CountDownLatch(1);
    /** The user each open connection is bound to. */
    private final Map<WebSocket, Integer> bound = new ConcurrentHashMap<>();

    SocketHub(AppServer server) {
        super(new InetSocketAddress("127.0.0.1", 0));
        this.server = server;
        setDaemon(true);
        setReuseAddr(true);
    }

    /** Starts the endpoint and waits until it listens. */
    void register() throws InterruptedException {
        start();
        if (!started.await(10, TimeUnit.SECONDS)) {
            throw new IllegalStateException("websocket endpoint did not start");
        }
        HUBS.put(server, this);
        server.log("Live connection at " + url() + " (point the app at it with -Dfauten.socket=" + url() + ")");
    }

    /** The hub of that server. */
    public static SocketHub of(AppServer server) {
        return HUBS.get(server);
    }

    /** Sends a notice {"type": type} to every connection of the user; gives how many got it. */
    public static int notifyUser(AppServer server, int uid, String type) {
        SocketHub hub = of(server);
        if (hub == null) {
            return 0;
        }
        JsonObject notice = new JsonObject();
        notice.addProperty("type", type);
        return hub.send(uid, notice.toString());
    }

    public String url() {
        return "ws://127.0.0.1:" + getPort();
    }

    /** Whether a connection is bound to the user now. */
    public boolean isBound(int uid) {
        return bound.containsValue(uid);
    }

    public int send(int uid, String message) {
        int sent = 0;
        for (Map.Entry<WebSocket, Integer> entry : bound.entrySet()) {
            if (entry.getValue() == uid && entry.getKey().isOpen()) {
                entry.getKey().send(message);
                sent++;
            }
        }
        return sent;
    }

    /** Stops the hub of that server (when the server stops). */
    public static void stop(AppServer server) {
        SocketHub hub = HUBS.remove(server);
        if (hub != null) {
            try {
                hub.stop(1000);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
    }

    @Override
    public void onStart() {
        started.countDown();
    }

    @Override
    public void onOpen(WebSocket conn, ClientHandshake handshake) {
    }

    @Override
    public void onMessage(WebSocket conn, String message) {
        JsonObject body;
        try {
            body = JsonParser.parseString(message).getAsJsonObject();
        } catch (RuntimeException e) {
            server.log("socket: not a JSON object: " + message);
            return;
        }
        String type = body.has("type") ? body.get("type").getAsString() : "";
        if ("bind".equals(type) && body.has("uid")) {
            int uid = body.get("uid").getAsInt();
            bound.put(conn, uid);
            server.log("socket: bound user " + uid);
        }
    }

    @Override
    public void onClose(WebSocket conn, int code, String reason, boolean remote) {
        bound.remove(conn);
    }

    @Override
    public void onError(WebSocket conn, Exception ex) {
        if (conn != null) {
            bound.remove(conn);
        }
        server.log("socket: " + ex);
    }
}
