/*
 * Part of the app server stand-in (see AppServer): passing customers between colleagues (friends).
 *
 * Transfer: a user hands some of his customers (v1/Transfer/transfer) to one or more friends; each
 * recipient sees the transfer under "to me" (v1/transfer/my_transfer type 1) and accepts everything
 * one sender handed him (v1/transfer/accept_transfer), which moves those customers, with their pages
 * and follow-ups, from the sender to him (new cids, the follow-ups' ids past his own). A user without
 * unlimited customers (CustomerApi.isVip) can't accept beyond CustomerApi.FREE_LIMIT: code 0, which
 * the app answers with its buy-VIP prompt.
 *
 * Authorization: a user lets friends see and follow up all his customers. The auto-authorization
 * settings (v1/client/accredit_config) name the friends; each of them gets an authorization
 * (status 1 while he is in the settings). Either side lists them (v1/client/my_accredit type 0
 * given, 1 received), the giver closes one (v1/client/close_accredit; no=1 also takes the friend
 * out of the settings), and the customers are listed by v1/client/accredit_client.
 *
 * Tables:
 *   transfers       (id) from_uid, to_uid, cid (the sender's), snapshot of the customer (name,
 *                   mobile, company, duty, client_status, client_grade, client_source), created
 *                   (epoch seconds), accepted 0/1, new_cid (the recipient's cid for it once accepted)
 *   accredits       (uid, to_uid) uid lets to_uid see his customers since created
 *   accredit_auto   (uid, to_uid) uid's auto-authorization settings
 *   copies          (id) a copy of from_uid's customer cid (snapshot of its fields) for to_uid, a
 *                   member of a team of his (v2/Transfer/transfer); accepted 1 once the copy became
 *                   a customer of to_uid and went to his phone (v2/Transfer/acceptTransfer)
 *   follow_replies  (id) a reply by uid to the follow-up gid of owner_uid's customer (one the
 *                   user sees, CustomerApi.visibleOwner): content, image (the ids of its photos in
 *                   uploaded_images, comma-separated), created
 *
 * Replies (v1/follow/reply_follow) come back under their follow-up in the follow-ups of a customer
 * (v1/follow/follow_list), which the collaborator's customer detail shows, under the owner's name.
 */
package stub.server;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

class TransferApi {
    private static final String LETTERS = "ABCDEFGHIJKLMNOPQRSTUVWXYZ#";

    private final AppServer server;
    private final Store store;

    TransferApi(AppServer server) {
        this.server = server;
        this.store = server.store();
        store.ddl("CREATE TABLE IF NOT EXISTS transfers (id INT AUTO_INCREMENT PRIMARY KEY, from_uid INT, to_uid INT,"
                + " cid INT, name VARCHAR(128) DEFAULT '', mobile VARCHAR(255) DEFAULT '', company VARCHAR(255) DEFAULT '',"
                + " duty VARCHAR(128) DEFAULT '', client_status INT DEFAULT 1, client_grade INT DEFAULT 1,"
                + " client_source INT DEFAULT 8, created BIGINT, accepted INT DEFAULT 0, new_cid INT DEFAULT 0)");
        store.ddl("CREATE TABLE IF NOT EXISTS accredits (uid INT, to_uid INT, created BIGINT, PRIMARY KEY (uid, to_uid))");
        store.ddl("CREATE TABLE IF NOT EXISTS follow_replies (id INT AUTO_INCREMENT PRIMARY KEY, owner_uid INT, gid INT,"
                + " uid INT, content VARCHAR(4096), image VARCHAR(1024) DEFAULT '', created BIGINT)");
        store.ddl("CREATE TABLE IF NOT EXISTS copies (id INT AUTO_INCREMENT PRIMARY KEY, from_uid INT, to_uid INT, cid INT,"
                + " name VARCHAR(128) DEFAULT '', mobile VARCHAR(255) DEFAULT '', company VARCHAR(255) DEFAULT '',"
                + " duty VARCHAR(128) DEFAULT '', email VARCHAR(128) DEFAULT '', qq VARCHAR(32) DEFAULT '',"
                + " wx VARCHAR(64) DEFAULT '', address VARCHAR(255) DEFAULT '', client_status INT DEFAULT 1,"
                + " client_source INT DEFAULT 8, client_grade INT DEFAULT 1, created BIGINT, accepted INT DEFAULT 0)");
        store.ddl("CREATE TABLE IF NOT EXISTS accredit_auto (uid INT, to_uid INT, PRIMARY KEY (uid, to_uid))");
    }

    void register() {
        server.endpoint("v1/Transfer/transfer", this::transfer);
        server.endpoint("v1/transfer/my_transfer", this::myTransfer);
        server.endpoint("v1/transfer/accept_transfer", this::acceptTransfer);
        server.endpoint("v1/transfer/transfer_client", this::transferClient);
        server.endpoint("v1/client/accredit_config", this::saveAutoConfig);
        server.endpoint("v1/client/get_accredit_config", this::autoConfig);
        server.endpoint("v1/client/my_accredit", this::myAccredit);
        server.endpoint("v1/client/close_accredit", this::closeAccredit);
        server.endpoint("v1/client/accredit_client", this::accreditClient);
        server.endpoint("v1/follow/reply_follow", this::replyFollow);
        server.endpoint("v1/follow/follow_list", this::followList);
        server.endpoint("v2/Transfer/transfer", this::copy);
        server.endpoint("v2/Transfer/myTransfer", this::copyCount);
        server.endpoint("v2/Transfer/acceptTransfer", this::acceptCopies);
    }

    // ---- transfer ----

    private Reply transfer(Call call) {
        int uid = call.uid();
        List<Integer> to = ids(call.param("uids", ""));
        List<Integer> cids = ids(call.param("clientids", ""));
        if (cids.isEmpty()) {
            return Reply.fail(400, "请选择要移交的客户");
        }
        if (to.isEmpty()) {
            return Reply.fail(400, "请选择移交人");
        }
        for (int friend : to) {
            if (friend == uid || !isFriend(uid, friend)) {
                return Reply.fail(400, "只能移交给好友");
            }
        }
        List<Map<String, Object>> customers = new ArrayList<>();
        for (int cid : cids) {
            Map<String, Object> row = store.one("SELECT * FROM customers WHERE uid = ? AND cid = ?", uid, cid);
            if (row == null) {
                return Reply.fail(400, "客户不存在");
            }
            customers.add(row);
        }
        long now = System.currentTimeMillis() / 1000;
        for (int friend : to) {
            for (Map<String, Object> c : customers) {
                store.update("INSERT INTO transfers (from_uid, to_uid, cid, name, mobile, company, duty, client_status,"
                                + " client_grade, client_source, created) VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)",
                        uid, friend, c.get("CID"), c.get("NAME"), c.get("MOBILE"), c.get("COMPANY"), c.get("DUTY"),
                        c.get("CLIENT_STATUS"), c.get("CLIENT_GRADE"), c.get("CLIENT_SOURCE"), now);
            }
        }
        return Reply.ok("移交成功", "");
    }

    /** type 0: what I handed to others, one row per recipient; 1: what others handed me, one row per sender. */
    private Reply myTransfer(Call call) {
        int uid = call.uid();
        boolean toMe = call.intParam("type", 0) == 1;
        String mine = toMe ? "to_uid" : "from_uid";
        String other = toMe ? "from_uid" : "to_uid";
        List<Map<String, Object>> rows = store.query("SELECT " + other + " AS other, name, accepted, created FROM transfers"
                + " WHERE " + mine + " = ? ORDER BY created DESC, id DESC", uid);
        Map<Integer, Map<String, Object>> byUser = new LinkedHashMap<>();
        for (Map<String, Object> row : rows) {
            int otherUid = ((Number) row.get("OTHER")).intValue();
            Map<String, Object> item = byUser.get(otherUid);
            if (item == null) {
                item = user(otherUid);
                item.put("name", "");
                item.put("createTime", time(((Number) row.get("CREATED")).longValue()));
                item.put("num", 0);
                item.put("type", 1);
                byUser.put(otherUid, item);
            }
            String names = (String) item.get("name");
            item.put("name", names.isEmpty() ? row.get("NAME") : names + "," + row.get("NAME"));
            item.put("num", (Integer) item.get("num") + 1);
            if (((Number) row.get("ACCEPTED")).intValue() == 0) {
                item.put("type", 0);
            }
        }
        if (byUser.isEmpty()) {
            return Reply.fail(0, "暂无数据");
        }
        return Reply.ok("ok", new ArrayList<>(byUser.values()));
    }

    /** Accepts everything the sender (uid) handed the user and not yet accepted: those customers become the user's. */
    private Reply acceptTransfer(Call call) {
        int uid = call.uid();
        int from = call.intParam("uid", 0);
        List<Map<String, Object>> pending = store.query("SELECT * FROM transfers WHERE from_uid = ? AND to_uid = ?"
                + " AND accepted = 0 ORDER BY id", from, uid);
        if (pending.isEmpty()) {
            return Reply.fail(400, "没有待接收的客户");
        }
        int owned = ((Number) store.one("SELECT COUNT(*) AS n FROM customers WHERE uid = ?", uid).get("N")).intValue();
        if (!CustomerApi.isVip(store, uid) && owned + pending.size() > CustomerApi.FREE_LIMIT) {
            return Reply.fail(0, "免费版最多可保存" + CustomerApi.FREE_LIMIT + "位客户");
        }
        long now = System.currentTimeMillis() / 1000;
        for (Map<String, Object> t : pending) {
            int cid = CustomerApi.nextCid(store, uid);
            Object old = t.get("CID");
            // The sender's customer moves to the user under a new cid, with its pages and follow-ups (their
            // pictures and replies) under ids past the user's own; one the sender no longer has comes as handed.
            if (store.update("UPDATE customers SET uid = ?, cid = ?, group_id = 0 WHERE uid = ? AND cid = ?",
                    uid, cid, from, old) == 0) {
                store.update("INSERT INTO customers (uid, cid, name, mobile, company, duty, client_status, client_grade,"
                                + " client_source, create_time, update_time) VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)",
                        uid, cid, t.get("NAME"), t.get("MOBILE"), t.get("COMPANY"), t.get("DUTY"), t.get("CLIENT_STATUS"),
                        t.get("CLIENT_GRADE"), t.get("CLIENT_SOURCE"), now, now);
            }
            int gids = top("customer_followups", "gid", uid);
            store.update("UPDATE follow_replies SET owner_uid = ?, gid = gid + ? WHERE owner_uid = ? AND gid IN"
                    + " (SELECT gid FROM customer_followups WHERE uid = ? AND cid = ?)", uid, gids, from, from, old);
            store.update("UPDATE customer_followups SET uid = ?, cid = ?, gid = gid + ? WHERE uid = ? AND cid = ?",
                    uid, cid, gids, from, old);
            store.update("UPDATE customer_followup_images SET uid = ?, cid = ?, gid = gid + ?, id = id + ? WHERE uid = ? AND cid = ?",
                    uid, cid, gids, top("customer_followup_images", "id", uid), from, old);
            store.update("UPDATE customer_company_images SET uid = ?, cid = ?, id = id + ? WHERE uid = ? AND cid = ?",
                    uid, cid, top("customer_company_images", "id", uid), from, old);
            store.update("UPDATE customer_custom_fields SET uid = ?, cid = ?, cu_id = cu_id + ? WHERE uid = ? AND cid = ?",
                    uid, cid, top("customer_custom_fields", "cu_id", uid), from, old);
            for (String table : new String[]{"customer_companies", "customer_profiles"}) {
                store.update("UPDATE " + table + " SET uid = ?, cid = ? WHERE uid = ? AND cid = ?", uid, cid, from, old);
            }
            store.update("UPDATE transfers SET accepted = 1, new_cid = ? WHERE id = ?", cid, t.get("ID"));
        }
        return Reply.ok("接收成功", "");
    }

    /** The customers passed between the user and another (uid), either way, by letter. */
    private Reply transferClient(Call call) {
        int uid = call.uid();
        int other = call.intParam("uid", 0);
        List<Map<String, Object>> rows = store.query("SELECT * FROM transfers WHERE (from_uid = ? AND to_uid = ?)"
                + " OR (from_uid = ? AND to_uid = ?) ORDER BY name, id", uid, other, other, uid);
        List<Map<String, Object>> customers = new ArrayList<>();
        for (Map<String, Object> row : rows) {
            Map<String, Object> c = new LinkedHashMap<>(row);
            // The user's cid: the one he gave, or the one he accepted.
            c.put("CID", ((Number) row.get("FROM_UID")).intValue() == uid ? row.get("CID") : row.get("NEW_CID"));
            customers.add(c);
        }
        return Reply.ok("ok", byLetter(customers));
    }

    // ---- authorization ----

    private Reply saveAutoConfig(Call call) {
        int uid = call.uid();
        List<Integer> to = ids(call.param("uid", ""));
        for (int friend : to) {
            if (friend == uid || !isFriend(uid, friend)) {
                return Reply.fail(400, "只能授权给好友");
            }
        }
        store.update("DELETE FROM accredit_auto WHERE uid = ?", uid);
        long now = System.currentTimeMillis() / 1000;
        for (int friend : to) {
            store.update("INSERT INTO accredit_auto (uid, to_uid) VALUES (?, ?)", uid, friend);
            if (store.one("SELECT uid FROM accredits WHERE uid = ? AND to_uid = ?", uid, friend) == null) {
                store.update("INSERT INTO accredits (uid, to_uid, created) VALUES (?, ?, ?)", uid, friend, now);
            }
        }
        return Reply.ok("设置成功", "");
    }

    private Reply autoConfig(Call call) {
        List<Map<String, Object>> rows = store.query("SELECT to_uid FROM accredit_auto WHERE uid = ? ORDER BY to_uid", call.uid());
        if (rows.isEmpty()) {
            return Reply.fail(0, "暂无数据");
        }
        StringBuilder ids = new StringBuilder();
        StringBuilder names = new StringBuilder();
        for (Map<String, Object> row : rows) {
            Map<String, Object> user = user(((Number) row.get("TO_UID")).intValue());
            String name = (String) user.get("nickName");
            if (ids.length() > 0) {
                ids.append(",");
                names.append(",");
            }
            ids.append(row.get("TO_UID"));
            names.append(name == null || name.isEmpty() ? user.get("userName") : name);
        }
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("accredit_uid", ids.toString());
        data.put("nickName", names.toString());
        return Reply.ok("ok", data);
    }

    /** type 0: the friends the user lets see his customers; 1: the users who let him see theirs. */
    private Reply myAccredit(Call call) {
        int uid = call.uid();
        boolean toMe = call.intParam("type", 0) == 1;
        List<Map<String, Object>> rows = store.query(toMe
                ? "SELECT uid AS owner, uid AS other, created FROM accredits WHERE to_uid = ? ORDER BY created DESC"
                : "SELECT uid AS owner, to_uid AS other, created FROM accredits WHERE uid = ? ORDER BY created DESC", uid);
        if (rows.isEmpty()) {
            return Reply.fail(0, "暂无数据");
        }
        List<Map<String, Object>> list = new ArrayList<>();
        for (Map<String, Object> row : rows) {
            int owner = ((Number) row.get("OWNER")).intValue();
            int other = ((Number) row.get("OTHER")).intValue();
            int viewer = toMe ? uid : other;
            Map<String, Object> item = user(other);
            int count = ((Number) store.one("SELECT COUNT(*) AS n FROM customers WHERE uid = ?", owner).get("N")).intValue();
            item.put("name", "共" + count + "位客户");
            item.put("createTime", time(((Number) row.get("CREATED")).longValue()));
            item.put("status", store.one("SELECT uid FROM accredit_auto WHERE uid = ? AND to_uid = ?", owner, viewer) != null ? 1 : 0);
            list.add(item);
        }
        return Reply.ok("ok", list);
    }

    /** Type 0 closes one the user gave (no=1 also leaves the friend out of the auto settings); 1 gives one back. */
    private Reply closeAccredit(Call call) {
        int uid = call.uid();
        int other = call.intParam("uid", 0);
        boolean toMe = call.intParam("type", 0) == 1;
        int owner = toMe ? other : uid;
        int viewer = toMe ? uid : other;
        if (store.update("DELETE FROM accredits WHERE uid = ? AND to_uid = ?", owner, viewer) == 0
                && call.intParam("no", 0) != 1) {
            return Reply.fail(400, "授权不存在");
        }
        if (call.intParam("no", 0) == 1) {
            store.update("DELETE FROM accredit_auto WHERE uid = ? AND to_uid = ?", owner, viewer);
        }
        return Reply.ok("已关闭授权", "");
    }

    /** The customers an authorization covers: type 0 the user's own (given to uid), 1 uid's (given to the user). */
    private Reply accreditClient(Call call) {
        int uid = call.uid();
        int other = call.intParam("uid", 0);
        boolean toMe = call.intParam("type", 0) == 1;
        int owner = toMe ? other : uid;
        int viewer = toMe ? uid : other;
        if (store.one("SELECT uid FROM accredits WHERE uid = ? AND to_uid = ?", owner, viewer) == null) {
            return Reply.fail(400, "授权已关闭");
        }
        CustomerApi.browse(store, uid, owner);
        return Reply.ok("ok", byLetter(store.query("SELECT * FROM customers WHERE uid = ? ORDER BY name, cid", owner)));
    }

    // ---- replies ----

    /** A reply to a follow-up (gid) of a customer the user sees (CustomerApi.visibleOwner). */
    private Reply replyFollow(Call call) {
        int uid = call.uid();
        String content = call.param("content", "").trim();
        if (content.isEmpty()) {
            return Reply.fail(400, "请输入回复内容");
        }
        int gid = call.intParam("gid", -1);
        Integer owner = CustomerApi.visibleOwner(store, "customer_followups", "gid", uid, gid);
        if (owner == null) {
            return Reply.fail(400, "跟进记录不存在");
        }
        store.update("INSERT INTO follow_replies (owner_uid, gid, uid, content, image, created) VALUES (?, ?, ?, ?, ?, ?)",
                owner, gid, uid, content, call.param("image", ""), System.currentTimeMillis() / 1000);
        return Reply.ok("回复成功", "");
    }

    /**
     * The follow-ups of a customer the user sees (CustomerApi.visibleOwner), newest first,
     * each with its pictures and replies, in the fields of the app's FollowupItem and FollowupReply.
     */
    private Reply followList(Call call) {
        int cid = call.intParam("cid", 0);
        Integer owner = CustomerApi.visibleOwner(store, "customers", "cid", call.uid(), cid);
        if (owner == null) {
            return Reply.fail(400, "客户不存在");
        }
        Map<String, Object> profile = store.one("SELECT sex FROM customer_profiles WHERE uid = ? AND cid = ?", owner, cid);
        String sex = profile == null ? "" : String.valueOf(profile.get("SEX"));
        // The owner's phone names him "自己" as the author of his follow-ups; anyone else sees his name.
        Map<String, Object> writer = user(owner);
        Object ownerName = "".equals(writer.get("nickName")) ? writer.get("userName") : writer.get("nickName");
        List<Map<String, Object>> list = new ArrayList<>();
        for (Map<String, Object> f : store.query("SELECT * FROM customer_followups WHERE uid = ? AND cid = ?"
                + " ORDER BY create_time DESC, gid DESC", owner, cid)) {
            int gid = ((Number) f.get("GID")).intValue();
            List<String> images = new ArrayList<>();
            for (Map<String, Object> image : store.query("SELECT url FROM customer_followup_images WHERE uid = ? AND gid = ?"
                    + " ORDER BY id", owner, gid)) {
                images.add((String) image.get("URL"));
            }
            List<Map<String, Object>> replies = new ArrayList<>();
            for (Map<String, Object> r : store.query("SELECT * FROM follow_replies WHERE owner_uid = ? AND gid = ? ORDER BY id",
                    owner, gid)) {
                Map<String, Object> author = user(((Number) r.get("UID")).intValue());
                String name = (String) author.get("nickName");
                Map<String, Object> reply = new LinkedHashMap<>();
                reply.put("content", r.get("CONTENT"));
                reply.put("createTime", time(((Number) r.get("CREATED")).longValue()));
                reply.put("userName", name.isEmpty() ? author.get("userName") : name);
                List<String> photos = new ArrayList<>();
                // The reply names its photos by their v1/system/image_upload ids.
                for (String id : String.valueOf(r.get("IMAGE")).split(",")) {
                    Map<String, Object> photo = id.trim().matches("\\d+")
                            ? store.one("SELECT path FROM uploaded_images WHERE image_id = ?", Integer.parseInt(id.trim())) : null;
                    if (photo != null) {
                        photos.add((String) photo.get("PATH"));
                    }
                }
                reply.put("image", photos);
                reply.put("file", new ArrayList<>());
                replies.add(reply);
            }
            Map<String, Object> item = new LinkedHashMap<>();
            item.put("gid", gid);
            item.put("uid", cid);
            item.put("content", f.get("CONTENT"));
            item.put("followMode", f.get("FOLLOW_MODE"));
            item.put("userName", owner == call.uid() ? f.get("USER_NAME") : ownerName);
            item.put("createTime", String.valueOf(f.get("CREATE_TIME")));
            item.put("nextFollow", String.valueOf(f.get("NEXT_FOLLOW")));
            item.put("sex", "0".equals(sex) ? 0 : "1".equals(sex) ? 1 : 2);
            item.put("image", images);
            item.put("file", new ArrayList<>());
            item.put("reply", replies);
            list.add(item);
        }
        return Reply.ok("ok", list);
    }

    // ---- copies to team members (received on the customer tab) ----

    private Reply copy(Call call) {
        int uid = call.uid();
        int teamId = call.intParam("team_id", 0);
        List<Integer> to = ids(call.param("uids", ""));
        List<Integer> cids = ids(call.param("clientids", ""));
        if (cids.isEmpty()) {
            return Reply.fail(400, "请选择要拷贝的客户");
        }
        if (to.isEmpty()) {
            return Reply.fail(400, "请选择团队成员");
        }
        for (int member : to) {
            if (member == uid || !inTeam(teamId, member) || !inTeam(teamId, uid)) {
                return Reply.fail(400, "只能拷贝给本团队成员");
            }
        }
        List<Map<String, Object>> customers = new ArrayList<>();
        for (int cid : cids) {
            Map<String, Object> row = store.one("SELECT * FROM customers WHERE uid = ? AND cid = ?", uid, cid);
            if (row == null) {
                return Reply.fail(400, "客户不存在");
            }
            customers.add(row);
        }
        long now = System.currentTimeMillis() / 1000;
        for (int member : to) {
            for (Map<String, Object> c : customers) {
                store.update("INSERT INTO copies (from_uid, to_uid, cid, name, mobile, company, duty, email, qq, wx, address,"
                                + " client_status, client_source, client_grade, created) VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)",
                        uid, member, c.get("CID"), c.get("NAME"), c.get("MOBILE"), c.get("COMPANY"), c.get("DUTY"), c.get("EMAIL"),
                        c.get("QQ"), c.get("WX"), c.get("ADDRESS"), c.get("CLIENT_STATUS"), c.get("CLIENT_SOURCE"),
                        c.get("CLIENT_GRADE"), now);
            }
        }
        return Reply.ok("拷贝成功", "");
    }

    /** type 1: how many copies wait for the user; 0: how many of his wait for others. Code 0 when none. */
    private Reply copyCount(Call call) {
        String column = call.intParam("type", 1) == 1 ? "to_uid" : "from_uid";
        int n = ((Number) store.one("SELECT COUNT(*) AS n FROM copies WHERE " + column + " = ? AND accepted = 0",
                call.uid()).get("N")).intValue();
        return n == 0 ? Reply.fail(0, "暂无数据") : Reply.ok("ok", String.valueOf(n));
    }

    /** The waiting copies become the user's customers, handed to his phone to save ("[]" when none). */
    private Reply acceptCopies(Call call) {
        int uid = call.uid();
        List<Map<String, Object>> pending = store.query("SELECT * FROM copies WHERE to_uid = ? AND accepted = 0 ORDER BY id", uid);
        if (pending.isEmpty()) {
            return Reply.ok("ok", "[]");
        }
        int owned = ((Number) store.one("SELECT COUNT(*) AS n FROM customers WHERE uid = ?", uid).get("N")).intValue();
        if (!CustomerApi.isVip(store, uid) && owned + pending.size() > CustomerApi.FREE_LIMIT) {
            return Reply.fail(0, "免费版最多可保存" + CustomerApi.FREE_LIMIT + "位客户");
        }
        long now = System.currentTimeMillis() / 1000;
        List<Map<String, Object>> messages = new ArrayList<>();
        for (Map<String, Object> c : pending) {
            int cid = CustomerApi.nextCid(store, uid);
            store.update("INSERT INTO customers (uid, cid, name, mobile, company, duty, email, qq, wx, address, client_status,"
                            + " client_source, client_grade, contact, create_time, update_time) VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)",
                    uid, cid, c.get("NAME"), c.get("MOBILE"), c.get("COMPANY"), c.get("DUTY"), c.get("EMAIL"), c.get("QQ"),
                    c.get("WX"), c.get("ADDRESS"), c.get("CLIENT_STATUS"), c.get("CLIENT_SOURCE"), c.get("CLIENT_GRADE"), now, now, now);
            store.update("UPDATE copies SET accepted = 1 WHERE id = ?", c.get("ID"));
            Map<String, Object> message = new LinkedHashMap<>();
            message.put("id", cid);
            for (String key : new String[]{"name", "mobile", "company", "duty", "email", "qq", "wx", "address"}) {
                message.put(key, c.get(key.toUpperCase()));
            }
            message.put("clientstatus", c.get("CLIENT_STATUS"));
            message.put("clientsource", c.get("CLIENT_SOURCE"));
            message.put("clientgrade", c.get("CLIENT_GRADE"));
            message.put("group_id", 0);
            message.put("group_name", "");
            message.put("nick_name", "");
            message.put("createtime", now);
            message.put("updatetime", now);
            message.put("contact", now);
            message.put("tuid", c.get("FROM_UID"));
            messages.add(message);
        }
        Map<String, Object> info = new LinkedHashMap<>();
        info.put("clientmessage", messages);
        for (String part : new String[]{"clientFollowMsg", "clientFollowImageSql", "clientGroupMsg", "clientCustomMsg",
                "clientSharpMsg", "clientComMsg", "clientComImageSql"}) {
            info.put(part, new ArrayList<>());
        }
        return Reply.ok("接收成功", info);
    }

    private boolean inTeam(int teamId, int uid) {
        return store.one("SELECT uid FROM team_members WHERE team_id = ? AND uid = ?", teamId, uid) != null;
    }

    // ---- helpers ----

    /** {"list": {"A": [customer, ...], ...}} in the fields of the app's AuthorizationCustomer. */
    private static Map<String, Object> byLetter(List<Map<String, Object>> rows) {
        Map<String, List<Map<String, Object>>> groups = new TreeMap<>((a, b) -> LETTERS.indexOf(a) - LETTERS.indexOf(b));
        for (Map<String, Object> row : rows) {
            String name = row.get("NAME") == null ? "" : row.get("NAME").toString();
            String letter = CustomerApi.initial(name);
            int status = row.get("CLIENT_STATUS") == null ? 1 : ((Number) row.get("CLIENT_STATUS")).intValue();
            Map<String, Object> item = new LinkedHashMap<>();
            item.put("cid", row.get("CID"));
            item.put("name", name);
            item.put("first_name", name.isEmpty() ? "" : name.substring(0, 1));
            item.put("mobile", row.get("MOBILE"));
            item.put("company", row.get("COMPANY"));
            item.put("duty", row.get("DUTY"));
            item.put("clientStatus", status);
            item.put("clientGrade", row.get("CLIENT_GRADE"));
            item.put("clientSource", row.get("CLIENT_SOURCE"));
            item.put("stage", status >= 1 && status <= CustomerApi.STATUSES.length ? CustomerApi.STATUSES[status - 1] : "");
            item.put("tab", letter);
            groups.computeIfAbsent(letter, k -> new ArrayList<>()).add(item);
        }
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("list", groups);
        return data;
    }

    /** uid, image, nickName, userName of a user. */
    private Map<String, Object> user(int uid) {
        Map<String, Object> row = store.one("SELECT u.nick_name, u.image, p.user_name FROM users u"
                + " LEFT JOIN user_profile p ON p.uid = u.uid WHERE u.uid = ?", uid);
        Map<String, Object> item = new LinkedHashMap<>();
        item.put("uid", uid);
        item.put("image", row == null || row.get("IMAGE") == null ? "" : row.get("IMAGE"));
        item.put("nickName", row == null || row.get("NICK_NAME") == null ? "" : row.get("NICK_NAME"));
        item.put("userName", row == null || row.get("USER_NAME") == null ? "" : row.get("USER_NAME"));
        return item;
    }

    /** The highest id (column) among the user's rows of the table, 0 when none; both are the code's own names. */
    private int top(String table, String column, int uid) {
        return ((Number) store.one("SELECT COALESCE(MAX(" + column + "), 0) AS n FROM " + table + " WHERE uid = ?", uid)
                .get("N")).intValue();
    }

    private boolean isFriend(int uid, int other) {
        return store.one("SELECT uid FROM friends WHERE uid = ? AND friend_uid = ?", uid, other) != null;
    }

    private static List<Integer> ids(String joined) {
        Set<Integer> ids = new LinkedHashSet<>();
        for (String part : joined.split(",")) {
            try {
                ids.add(Integer.parseInt(part.trim()));
            } catch (NumberFormatException notAnId) {
                // empty parts and stray text are skipped
            }
        }
        return new ArrayList<>(ids);
    }

    private static String time(long seconds) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date(seconds * 1000));
    }
}
