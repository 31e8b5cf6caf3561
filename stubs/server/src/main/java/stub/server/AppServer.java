/*
 * Stand-in for the app's own server, which can't be had here: a small working replacement that
 * answers the app's calls at /api/<path> on stored data (an embedded H2 database in a folder of
 * its own) and serves uploaded files back at /files/<name>.
 *
 * Start: java stub.server.AppServer [port] [data-folder]  (see the README), or in-process from
 * tests with AppServer.start(0, folder).
 */
package stub.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.Executors;

public class AppServer {
    private final HttpServer http;
    private final Store store;
    private final File dataDir;
    private final Map<String, Endpoint> endpoints = new HashMap<>();
    private final Map<String, Endpoint> publicEndpoints = new HashMap<>();
    private final java.util.Set<String> unsigned = new java.util.HashSet<>();

    /** One call of the app's API. */
    public interface Endpoint {
        Reply handle(Call call) throws Exception;
    }

    private AppServer(int port, File dataDir) throws Exception {
        this.dataDir = dataDir;
        dataDir.mkdirs();
        new File(dataDir, "files").mkdirs();
        store = new Store(new File(dataDir, "db"));
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        http.setExecutor(Executors.newFixedThreadPool(4));
        http.createContext("/api/", this::serveApi);
        http.createContext("/files/", this::serveFile);
        new AccountApi(this).register();
        new CustomerGroupApi(this).register();
        new TransferApi(this).register();
        new StatsApi(this).register();
        new MineApi(this).register();
        new HomeApi(this).register(); new ScheduleApi(this).register();
        new CustomerApi(this).register();
        new TeamApi(this).register();
        new ImApi(this).register();
        new SocketHub(this).register();
        new NotesApi(this).register(); new MoneyApi(this).register();
    }

    public static AppServer start(int port, File dataDir) throws Exception {
        AppServer server = new AppServer(port, dataDir);
        server.http.start();
        return server;
    }

    public static void main(String[] args) throws Exception {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
        File dir = new File(args.length > 1 ? args[1] : "target/server-data");
        AppServer server = start(port, dir);
        System.out.println("App server stand-in at " + server.baseUrl() + " (data in " + dir.getAbsolutePath() + ")");
        System.out.println("Point the app at it with -Dfauten.host=" + server.baseUrl());
    }

    public void stop() {
        SocketHub.stop(this);
        http.stop(0);
        store.close();
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + http.getAddress().getPort();
    }

    public Store store() {
        return store;
    }

    public File dataDir() {
        return dataDir;
    }

    /** A call any visitor may make; every other call needs a signed-in user's token. */
    void publicEndpoint(String path, Endpoint endpoint) {
        publicEndpoints.put(path.toLowerCase(Locale.ROOT), endpoint);
    }

    /**
     * A call the app posts outside its signed requests (a plain upload with its token in the form):
     * no "sign" to check, and the endpoint finds the user itself.
     */
    void unsignedEndpoint(String path, Endpoint endpoint) {
        publicEndpoint(path, endpoint);
        unsigned.add(path.toLowerCase(Locale.ROOT));
    }

    void endpoint(String path, Endpoint endpoint) {
        endpoints.put(path.toLowerCase(Locale.ROOT), endpoint);
    }

    /** Writes a line to the server's log (standard output and log.txt in the data folder). */
    public synchronized void log(String line) {
        System.out.println("[server] " + line);
        try {
            Files.write(new File(dataDir, "log.txt").toPath(), (line + "\n").getBytes(StandardCharsets.UTF_8),
                    java.nio.file.StandardOpenOption.CREATE, java.nio.file.StandardOpenOption.APPEND);
        } catch (IOException e) {
            System.out.println("[server] log: " + e);
        }
    }

    private void serveApi(HttpExchange exchange) throws IOException {
        Reply reply;
        try {
            Call call = Call.read(exchange, store);
            String path = exchange.getRequestURI().getPath().substring("/api/".length()).toLowerCase(Locale.ROOT);
            Endpoint open = publicEndpoints.get(path);
            Endpoint guarded = endpoints.get(path);
            if (open == null && guarded == null) {
                reply = Reply.fail(404, "接口不存在: " + path);
            } else if (!unsigned.contains(path) && !call.signatureValid()) {
                reply = Reply.fail(400, "签名错误");
            } else if (open != null) {
                reply = open.handle(call);
            } else {
                reply = call.authenticate();
                if (reply == null) {
                    reply = guarded.handle(call);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            reply = Reply.fail(500, "服务器错误: " + e.getMessage());
        }
        byte[] body = reply.toJson().getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private void serveFile(HttpExchange exchange) throws IOException {
        String name = new File(exchange.getRequestURI().getPath()).getName();
        File file = new File(new File(dataDir, "files"), name);
        if (!file.isFile()) {
            exchange.sendResponseHeaders(404, -1);
            exchange.close();
            return;
        }
        byte[] body = Files.readAllBytes(file.toPath());
        String type = Files.probeContentType(file.toPath());
        exchange.getResponseHeaders().set("Content-Type", type == null ? "application/octet-stream" : type);
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    /**
     * Keeps an uploaded file under a new name and gives the path the app stores ("files/name"),
     * which the app turns into host + "/files/name".
     */
    public String saveFile(Call.Upload upload) throws IOException {
        String extension = "";
        int dot = upload.fileName.lastIndexOf('.');
        if (dot >= 0) {
            extension = upload.fileName.substring(dot);
        }
        String name = java.util.UUID.randomUUID().toString().replace("-", "") + extension;
        Files.write(new File(new File(dataDir, "files"), name).toPath(), upload.data);
        return "files/" + name;
    }
}
