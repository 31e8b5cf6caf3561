/*
 * Part of the app server stand-in (see AppServer): customer groups. The tables are CustomerApi's
 * (customer_groups; a customer's group is customers.group_id). The app keeps its groups in its
 * local database too and writes a change there once the server has accepted it.
 * Also the call records the app reports after a call to a customer (call_records: uid, cid,
 * name, phone, dial_time in epoch seconds, duration in seconds (the app sends it as "time")).
 * And the import of phone contacts as customers (v1/client/addressInclude), into CustomerApi's
 * customers table under its free limit.
 */
package stub.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

class CustomerGroupApi {
    private static final int MAX_NAME_LENGTH = 20;

    private final AppServer server;
    private final Store store;

    CustomerGroupApi(AppServer server) {
        this.server = server;
        this.store = server.store();
        store.ddl("CREATE TABLE IF NOT EXISTS call_records (id INT AUTO_INCREMENT PRIMARY KEY, uid INT, cid INT,"
                + " name VARCHAR(128) DEFAULT '', phone VARCHAR(32) DEFAULT '', dial_time BIGINT DEFAULT 0, duration INT DEFAULT 0)");
    }

    void register() {
        server.endpoint("v1/client/addClientGroup", this::add);
        server.endpoint("v1/client/editClientGroup", this::edit);
        server.endpoint("v1/client/delClientGroup", this::delete);
        server.endpoint("v2/Client/setClientGroupTop", this::pin);
        server.endpoint("v1/system/add_call_records", this::addCallRecord);
        server.endpoint("v1/client/addressInclude", this::importContacts);
    }

    /**
     * content is the hex of a JSON array of {"<name>": ["<mobile>", ...], "tid": ...} (empty objects
     * for contacts the phone already has as customers). Answers the new customers (id, name,
     * mobile); 403 when they would pass the free limit.
     */
    private synchronized Reply importContacts(Call call) {
        int uid = call.uid();
        String hex = call.param("content", "");
        if (hex.isEmpty() || hex.length() % 2 != 0) {
            return Reply.fail(400, "参数错误");
        }
        byte[] bytes = new byte[hex.length() / 2];
        for (int i = 0; i < bytes.length; i++) {
            bytes[i] = (byte) Integer.parseInt(hex.substring(2 * i, 2 * i + 2), 16);
        }
        JsonArray contacts = JsonParser.parseString(new String(bytes, StandardCharsets.UTF_8)).getAsJsonArray();
        List<String[]> adding = new ArrayList<>();
        for (JsonElement element : contacts) {
            for (Map.Entry<String, JsonElement> entry : element.getAsJsonObject().entrySet()) {
                if (entry.getKey().equals("tid") || !entry.getValue().isJsonArray()) {
                    continue;
                }
                List<String> mobiles = new ArrayList<>();
                for (JsonElement mobile : entry.getValue().getAsJsonArray()) {
                    mobiles.add(mobile.getAsString().replace(" ", "").replace("-", ""));
                }
                adding.add(new String[]{entry.getKey(), String.join(",", mobiles)});
            }
        }
        int count = ((Number) store.one("SELECT COUNT(*) AS n FROM customers WHERE uid = ?", uid).get("N")).intValue();
        if (!CustomerApi.isVip(store, uid) && count + adding.size() > CustomerApi.FREE_LIMIT) {
            return Reply.fail(403, "免费用户最多保存" + CustomerApi.FREE_LIMIT + "个客户");
        }
        long now = System.currentTimeMillis() / 1000;
        List<Map<String, Object>> added = new ArrayList<>();
        for (String[] customer : adding) {
            int cid = CustomerApi.nextCid(store, uid);
            store.update("INSERT INTO customers (uid, cid, name, mobile, create_time, update_time, contact)"
                    + " VALUES (?, ?, ?, ?, ?, ?, ?)", uid, cid, customer[0], customer[1], now, now, now);
            Map<String, Object> item = new LinkedHashMap<>();
            item.put("id", cid);
            item.put("name", customer[0]);
            item.put("mobile", customer[1]);
            added.add(item);
        }
        return Reply.ok("导入成功", added);
    }

    /** Keeps one finished call to a customer. */
    private Reply addCallRecord(Call call) {
        String phone = call.param("phone", "").trim();
        if (phone.isEmpty()) {
            return Reply.fail(400, "参数错误");
        }
        store.update("INSERT INTO call_records (uid, cid, name, phone, dial_time, duration) VALUES (?, ?, ?, ?, ?, ?)",
                call.uid(), call.intParam("cid", 0), call.param("name", ""), phone,
                Long.parseLong(call.param("dial_time", "0").matches("\\d+") ? call.param("dial_time", "0") : "0"),
                call.intParam("time", 0));
        return Reply.ok("ok", "");
    }

    private static String checkName(String name) {
        if (name.isEmpty()) {
            return "请输入分组名称";
        }
        return name.length() > MAX_NAME_LENGTH ? "分组名称过长" : null;
    }

    /** Creates an empty group; answers its id, which the app keeps as the local group's id too. */
    private synchronized Reply add(Call call) {
        int uid = call.uid();
        String name = call.param("group_name", "").trim();
        String problem = checkName(name);
        if (problem != null) {
            return Reply.fail(400, problem);
        }
        if (store.one("SELECT group_id FROM customer_groups WHERE uid = ? AND group_name = ?", uid, name) != null) {
            return Reply.fail(400, "分组名称已存在");
        }
        // Above every id the user has, and above the local ids the app may have given before an upload.
        Map<String, Object> row = store.one("SELECT COALESCE(MAX(group_id), 0) + 1 AS next FROM customer_groups WHERE uid = ?", uid);
        int groupId = Math.max(((Number) row.get("NEXT")).intValue(), 1);
        store.update("INSERT INTO customer_groups (uid, group_id, group_name, update_time) VALUES (?, ?, ?, ?)",
                uid, groupId, name, System.currentTimeMillis() / 1000);
        return Reply.ok("添加成功", String.valueOf(groupId));
    }

    /** Renames the group and makes group_content (customer ids, comma-separated) its members. */
    private Reply edit(Call call) {
        int uid = call.uid();
        int groupId = call.intParam("group_id", 0);
        String name = call.param("group_name", "").trim();
        String problem = checkName(name);
        if (problem != null) {
            return Reply.fail(400, problem);
        }
        if (store.one("SELECT group_id FROM customer_groups WHERE uid = ? AND group_id = ?", uid, groupId) == null) {
            return Reply.fail(400, "分组不存在");
        }
        store.update("UPDATE customer_groups SET group_name = ?, update_time = ? WHERE uid = ? AND group_id = ?",
                name, System.currentTimeMillis() / 1000, uid, groupId);
        store.update("UPDATE customers SET group_id = 0 WHERE uid = ? AND group_id = ?", uid, groupId);
        for (String cid : call.param("group_content", "").split(",")) {
            if (cid.trim().matches("\\d+")) {
                store.update("UPDATE customers SET group_id = ? WHERE uid = ? AND cid = ?", groupId, uid, Integer.parseInt(cid.trim()));
            }
        }
        return Reply.ok("修改成功", "");
    }

    /** Deletes the group; its customers stay, in no group. */
    private Reply delete(Call call) {
        int uid = call.uid();
        int groupId = call.intParam("group_id", 0);
        store.update("DELETE FROM customer_groups WHERE uid = ? AND group_id = ?", uid, groupId);
        store.update("UPDATE customers SET group_id = 0 WHERE uid = ? AND group_id = ?", uid, groupId);
        return Reply.ok("删除成功", "");
    }

    /** Pins the group: the most recently pinned group comes first. */
    private Reply pin(Call call) {
        int uid = call.uid();
        int groupId = call.intParam("group_id", 0);
        long now = System.currentTimeMillis() / 1000;
        if (store.update("UPDATE customer_groups SET \"TOP\" = 1, update_time = ? WHERE uid = ? AND group_id = ?", now, uid, groupId) == 0) {
            return Reply.fail(400, "分组不存在");
        }
        return Reply.ok("置顶成功", "");
    }
}
