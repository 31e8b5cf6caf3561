/*
 * Part of the app server stand-in (see AppServer): the envelope the app reads, {"code": 200 on
 * success, "msg", "data", "extra"}.
 */
package stub.server;

import com.google.gson.Gson;
import com.google.gson.JsonObject;

public class Reply {
    private static final Gson GSON = new Gson();
    private final int code;
    private final String msg;
    private final Object data;
    private final Object extra;

    private Reply(int code, String msg, Object data, Object extra) {
        this.code = code;
        this.msg = msg;
        this.data = data;
        this.extra = extra;
    }

    public static Reply ok(String msg, Object data) {
        return new Reply(200, msg, data, null);
    }

    public static Reply ok(String msg, Object data, Object extra) {
        return new Reply(200, msg, data, extra);
    }

    public static Reply fail(int code, String msg) {
        return new Reply(code, msg, null, null);
    }

    public int code() {
        return code;
    }

    String toJson() {
        JsonObject root = new JsonObject();
        root.addProperty("code", code);
        root.addProperty("msg", msg);
        if (data instanceof String) {
            root.addProperty("data", (String) data);
        } else if (data != null) {
            root.add("data", GSON.toJsonTree(data));
        }
        if (extra instanceof String) {
            root.addProperty("extra", (String) extra);
        } else if (extra != null) {
            root.add("extra", GSON.toJsonTree(extra));
        }
        return GSON.toJson(root);
    }
}
