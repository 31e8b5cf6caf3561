/*
 * Part of the app server stand-in (see AppServer): customer groups. The tables are CustomerApi's
 * (customer_groups; a customer's group is customers.group_id). The app keeps its groups in its
 * local database too and writes a change there once the server has accepted it.
 */
package stub.server;

import java.util.Map;

class CustomerGroupApi {
    private static final int MAX_NAME_LENGTH = 20;

    private final AppServer server;
    private final Store store;

    CustomerGroupApi(AppServer server) {
        this.server = server;
        this.store = server.store();
    }

    void register() {
        server.endpoint("v1/client/addClientGroup", this::add);
        server.endpoint("v1/client/editClientGroup", this::edit);
        server.endpoint("v1/client/delClientGroup", this::delete);
        server.endpoint("v2/Client/setClientGroupTop", this::pin);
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
        if (store.update("UPDATE customer_groups SET top = 1, update_time = ? WHERE uid = ? AND group_id = ?", now, uid, groupId) == 0) {
            return Reply.fail(400, "分组不存在");
        }
        return Reply.ok("置顶成功", "");
    }
}
