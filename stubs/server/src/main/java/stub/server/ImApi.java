/*
 * Part of the app server stand-in (see AppServer): the conversation tab. Friends (requests,
 * list, detail, remark, delete, ranking), the chat profiles the conversation list asks for,
 * discussion groups and their members, the phone book the app uploads, the user's own account
 * info, and binding a customer representative (agency) by code. Also the chat service the chat
 * SDK's stand-in (com.hyphenate) talks to: text messages between users and to discussion groups.
 *
 * A user's chat name is "fc" followed by the mobile, as the app's models describe it; a discussion
 * group's id is its number.
 */
package stub.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import net.sourceforge.pinyin4j.PinyinHelper;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Serves the conversation tab's endpoints and a chat service over the server's Store: the
 * constructor creates the tables they share, and register then hands each handler to the
 * AppServer. Users are looked up through userByAccount, which strips the "fc" prefix to match a
 * mobile and otherwise tries a non-empty profile account; user() then joins users with
 * user_profile into the upper-case column keys the replies read. A friendship is kept as two rows,
 * one each way, which befriend writes together when a request is agreed, either by applyHandle or
 * when addFriend finds a request already waiting from the other side. The chat handlers are
 * registered as unsigned endpoints and check the chat name and password themselves against
 * AccountApi.imPassword. Messages go into im_messages, and the per-user, per-chat rows in im_marks
 * decide which messages are hidden as deleted and which are flagged unread.
 */
class ImApi {
    private static final String IM_PREFIX = "fc";
    /** The app numbers sex 0 male, 1 female (its profile screen and default avatars). */
    private static final String[] SEXES = {"男", "女"};

    private final AppServer server;
    private final Store store;

    ImApi(AppServer server) {
        this.server = server;
        this.store = server.store();
        // Profile details beyond the account (real name, sex, birthday, contacts, verification).
        store.ddl("CREATE TABLE IF NOT EXISTS user_profile (uid INT PRIMARY KEY, user_name VARCHAR(64) DEFAULT '',"
                + " account VARCHAR(64) DEFAULT '', sex INT DEFAULT -1, birthday VARCHAR(32) DEFAULT '',"
                + " qq VARCHAR(32) DEFAULT '', wx VARCHAR(64) DEFAULT '', company VARCHAR(128) DEFAULT '',"
                + " department VARCHAR(64) DEFAULT '', duty VARCHAR(64) DEFAULT '', approve INT DEFAULT 0)");
        // One row each way per friendship; remark is what uid calls friend_uid.
        store.ddl("CREATE TABLE IF NOT EXISTS friends (uid INT, friend_uid INT, remark VARCHAR(64) DEFAULT '',"
                + " created BIGINT, PRIMARY KEY (uid, friend_uid))");
        // status: 0 waiting, 1 agreed, 2 refused.
        store.ddl("CREATE TABLE IF NOT EXISTS friend_applies (id INT AUTO_INCREMENT PRIMARY KEY, from_uid INT,"
                + " to_uid INT, msg VARCHAR(128), status INT DEFAULT 0, created BIGINT)");
        store.ddl("CREATE TABLE IF NOT EXISTS im_groups (group_id INT AUTO_INCREMENT PRIMARY KEY, name VARCHAR(64),"
                + " image VARCHAR(255) DEFAULT '', owner_uid INT, created BIGINT)");
        store.ddl("CREATE TABLE IF NOT EXISTS im_group_members (group_id INT, uid INT, created BIGINT,"
                + " PRIMARY KEY (group_id, uid))");
        // The phone book as the app uploaded it: one row per name and number.
        store.ddl("CREATE TABLE IF NOT EXISTS address_book (uid INT, name VARCHAR(64), mobile VARCHAR(32),"
                + " PRIMARY KEY (uid, name, mobile))");
        // Customer representatives: a user with a code others bind to.
        store.ddl("CREATE TABLE IF NOT EXISTS agencies (agency_id INT AUTO_INCREMENT PRIMARY KEY, uid INT UNIQUE,"
                + " agency_code VARCHAR(32) UNIQUE, level INT DEFAULT 1, level_title VARCHAR(32) DEFAULT '',"
                + " rebate VARCHAR(16) DEFAULT '0', money VARCHAR(16) DEFAULT '0', created BIGINT)");
        store.ddl("CREATE TABLE IF NOT EXISTS agency_binds (uid INT PRIMARY KEY, agency_id INT, created BIGINT)");
        // Chat messages: to_uid for a chat with a user, group_id for a discussion group.
        store.ddl("CREATE TABLE IF NOT EXISTS im_messages (id INT AUTO_INCREMENT PRIMARY KEY, from_uid INT, to_uid INT,"
                + " group_id INT, body VARCHAR(4000), created BIGINT)");
        // How far each user has read a chat (its id as the app names it), and up to where they deleted it.
        store.ddl("CREATE TABLE IF NOT EXISTS im_marks (uid INT, chat VARCHAR(64), read_to INT DEFAULT 0,"
                + " cleared_to INT DEFAULT 0, PRIMARY KEY (uid, chat))");
    }

    void register() {
        server.endpoint("v1/Im/friend_list", this::friendList);
        server.endpoint("v1/Im/friend_detail", this::friendDetail);
        server.endpoint("v1/Im/friend_remark", this::friendRemark);
        server.endpoint("v1/Im/del_friend", this::deleteFriend);
        server.endpoint("v1/Im/search_user", this::searchUser);
        server.endpoint("v1/Im/add_friend", this::addFriend);
        server.endpoint("v1/Im/friend_apply_list", this::applyList);
        server.endpoint("v1/Im/friend_apply_handle", this::applyHandle);
        server.endpoint("v1/Im/friend_charts", this::friendCharts);
        server.endpoint("v1/Im/dialog", this::dialog);
        server.endpoint("v1/Im/flock_list", this::groupList);
        server.endpoint("v1/Im/flock_add", this::groupCreate);
        server.endpoint("v1/Im/flock_add_friend", this::groupAddMembers);
        server.endpoint("v1/Im/flock_del_friend", this::groupRemoveMember);
        server.endpoint("v1/Im/flock_edit", this::groupRename);
        server.endpoint("v1/Im/flock_quit", this::groupQuit);
        server.endpoint("v1/Im/flock_friend_list", this::groupMembers);
        server.endpoint("v1/system/get_import_address_list", this::importedAddressBook);
        server.endpoint("v1/system/import_address_list", this::importAddressBook);
        server.endpoint("v1/system/get_address_list", this::addressList);
        server.endpoint("v1/user/user_info", this::userInfo);
        server.endpoint("v2/Agency/agencyUidVerify", this::agencyOfUser);
        server.endpoint("v2/Agency/agencyBind", this::agencyBind);
        server.unsignedEndpoint("chat/send", this::chatSend);
        server.unsignedEndpoint("chat/messages", this::chatMessages);
        server.unsignedEndpoint("chat/mark", this::chatMark);
    }

    // ---------------------------------------------------------------- users

    private Map<String, Object> user(int uid) {
        return store.one("SELECT u.uid, u.mobile, u.nick_name, u.image, u.email, u.serve, p.user_name, p.account,"
                + " p.sex, p.birthday, p.qq, p.wx, p.company, p.department, p.duty, p.approve"
                + " FROM users u LEFT JOIN user_profile p ON p.uid = u.uid WHERE u.uid = ?", uid);
    }

    /** The user a chat name ("fc" + mobile), a mobile or a Fauten account names. */
    private Map<String, Object> userByAccount(String account) {
        if (account == null || account.isEmpty()) {
            return null;
        }
        String mobile = account.startsWith(IM_PREFIX) ? account.substring(IM_PREFIX.length()) : account;
        Map<String, Object> row = store.one("SELECT uid FROM users WHERE mobile = ?", mobile);
        if (row == null) {
            row = store.one("SELECT uid FROM user_profile WHERE account = ? AND account <> ''", account);
        }
        return row == null ? null : user(intOf(row.get("UID")));
    }

    private static int intOf(Object value) {
        return value == null ? 0 : ((Number) value).intValue();
    }

    private static String str(Object value) {
        return value == null ? "" : value.toString();
    }

    private static String imName(Map<String, Object> user) {
        return IM_PREFIX + user.get("MOBILE");
    }

    private boolean areFriends(int uid, int other) {
        return store.one("SELECT 1 FROM friends WHERE uid = ? AND friend_uid = ?", uid, other) != null;
    }

    private static int offset(Call call, int rows) {
        return (Math.max(call.intParam("p", 1), 1) - 1) * rows;
    }

    // ---------------------------------------------------------------- friends

    /** The user's friends, a page at a time, optionally those whose name, remark or mobile holds key. */
    private Reply friendList(Call call) {
        int rows = Math.max(call.intParam("list_rows", 50), 1);
        String key = "%" + call.param("key", "") + "%";
        List<Map<String, Object>> list = new ArrayList<>();
        for (Map<String, Object> row : store.query("SELECT f.friend_uid, f.remark FROM friends f"
                        + " JOIN users u ON u.uid = f.friend_uid LEFT JOIN user_profile p ON p.uid = u.uid"
                        + " WHERE f.uid = ? AND (u.nick_name LIKE ? OR f.remark LIKE ? OR u.mobile LIKE ?"
                        + " OR COALESCE(p.user_name, '') LIKE ?) ORDER BY f.created, f.friend_uid LIMIT ? OFFSET ?",
                call.uid(), key, key, key, key, rows, offset(call, rows))) {
            Map<String, Object> user = user(intOf(row.get("FRIEND_UID")));
            Map<String, Object> item = new LinkedHashMap<>();
            item.put("uid", user.get("UID"));
            item.put("userName", str(user.get("USER_NAME")));
            item.put("nickName", user.get("NICK_NAME"));
            item.put("remark", row.get("REMARK"));
            item.put("image", user.get("IMAGE"));
            item.put("fcmobile", imName(user));
            item.put("mobile", user.get("MOBILE"));
            list.add(item);
        }
        return Reply.ok("ok", list);
    }

    /** Any user's card, with the remark the caller gave them. */
    private Reply friendDetail(Call call) {
        Map<String, Object> user = userByAccount(call.param("account"));
        if (user == null) {
            return Reply.fail(400, "用户不存在");
        }
        int uid = intOf(user.get("UID"));
        Map<String, Object> friend = store.one("SELECT remark FROM friends WHERE uid = ? AND friend_uid = ?", call.uid(), uid);
        int sex = user.get("SEX") == null ? -1 : intOf(user.get("SEX"));
        Map<String, Object> detail = new LinkedHashMap<>();
        detail.put("uid", uid);
        detail.put("uid_remark", friend == null ? "" : friend.get("REMARK"));
        detail.put("nickName", user.get("NICK_NAME"));
        detail.put("image", user.get("IMAGE"));
        detail.put("sex", sex == 0 || sex == 1 ? SEXES[sex] : "");
        detail.put("approve", intOf(user.get("APPROVE")));
        detail.put("account", str(user.get("ACCOUNT")));
        detail.put("birthday", str(user.get("BIRTHDAY")));
        detail.put("qq", str(user.get("QQ")));
        detail.put("wx", str(user.get("WX")));
        detail.put("email", str(user.get("EMAIL")));
        return Reply.ok("ok", detail);
    }

    private Reply friendRemark(Call call) {
        int friend = call.intParam("uid", 0);
        String remark = call.param("remark", "").trim();
        if (remark.isEmpty()) {
            return Reply.fail(400, "请输入备注");
        }
        if (remark.length() > 32) {
            return Reply.fail(400, "备注不能超过32个字");
        }
        if (store.update("UPDATE friends SET remark = ? WHERE uid = ? AND friend_uid = ?", remark, call.uid(), friend) == 0) {
            return Reply.fail(400, "对方不是您的好友");
        }
        return Reply.ok("备注已保存", "");
    }

    private Reply deleteFriend(Call call) {
        Map<String, Object> user = userByAccount(call.param("account"));
        if (user == null || !areFriends(call.uid(), intOf(user.get("UID")))) {
            return Reply.fail(400, "对方不是您的好友");
        }
        int other = intOf(user.get("UID"));
        store.update("DELETE FROM friends WHERE (uid = ? AND friend_uid = ?) OR (uid = ? AND friend_uid = ?)",
                call.uid(), other, other, call.uid());
        return Reply.ok("已删除", "");
    }

    /**
     * Users found by mobile or Fauten account, with where the caller stands with each: "1" can be
     * asked, "2" a request is waiting, "3" already friends.
     */
    private Reply searchUser(Call call) {
        String key = call.param("key", "").trim();
        if (key.isEmpty()) {
            return Reply.fail(400, "请输入手机号或账号");
        }
        List<Map<String, Object>> list = new ArrayList<>();
        Map<String, Object> user = userByAccount(key);
        if (user != null) {
            int uid = intOf(user.get("UID"));
            String status = "1";
            if (areFriends(call.uid(), uid)) {
                status = "3";
            } else if (store.one("SELECT 1 FROM friend_applies WHERE from_uid = ? AND to_uid = ? AND status = 0",
                    call.uid(), uid) != null) {
                status = "2";
            }
            Map<String, Object> item = new LinkedHashMap<>();
            item.put("uid", uid);
            item.put("name", str(user.get("USER_NAME")).isEmpty() ? user.get("NICK_NAME") : user.get("USER_NAME"));
            item.put("mobile", user.get("MOBILE"));
            item.put("status", status);
            item.put("fcmobile", imName(user));
            list.add(item);
        }
        return Reply.ok("ok", list);
    }

    /** A friend request; msg is the name the sender gave. A request the other side already sent is agreed at once. */
    private Reply addFriend(Call call) {
        Map<String, Object> user = userByAccount(call.param("account"));
        if (user == null) {
            return Reply.fail(400, "该用户尚未注册");
        }
        int other = intOf(user.get("UID"));
        if (other == call.uid()) {
            return Reply.fail(400, "不能添加自己为好友");
        }
        if (areFriends(call.uid(), other)) {
            return Reply.fail(400, "对方已经是您的好友");
        }
        Map<String, Object> reverse = store.one("SELECT id FROM friend_applies WHERE from_uid = ? AND to_uid = ? AND status = 0",
                other, call.uid());
        if (reverse != null) {
            store.update("UPDATE friend_applies SET status = 1 WHERE id = ?", reverse.get("ID"));
            befriend(call.uid(), other);
            return Reply.ok("已添加为好友", "");
        }
        String msg = call.param("msg", "").trim();
        Map<String, Object> waiting = store.one("SELECT id FROM friend_applies WHERE from_uid = ? AND to_uid = ? AND status = 0",
                call.uid(), other);
        if (waiting != null) {
            store.update("UPDATE friend_applies SET msg = ?, created = ? WHERE id = ?", msg, System.currentTimeMillis(), waiting.get("ID"));
        } else {
            store.update("INSERT INTO friend_applies (from_uid, to_uid, msg, created) VALUES (?, ?, ?, ?)",
                    call.uid(), other, msg, System.currentTimeMillis());
        }
        SocketHub.notifyUser(server, other, "IMFriend");
        return Reply.ok("好友申请已发送", "");
    }

    private void befriend(int a, int b) {
        long now = System.currentTimeMillis();
        if (!areFriends(a, b)) {
            store.update("INSERT INTO friends (uid, friend_uid, created) VALUES (?, ?, ?)", a, b, now);
        }
        if (!areFriends(b, a)) {
            store.update("INSERT INTO friends (uid, friend_uid, created) VALUES (?, ?, ?)", b, a, now);
        }
    }

    /** Requests to the caller still waiting for an answer, newest first. */
    private Reply applyList(Call call) {
        List<Map<String, Object>> list = new ArrayList<>();
        for (Map<String, Object> row : store.query("SELECT a.id, a.msg, u.nick_name, u.image FROM friend_applies a"
                + " JOIN users u ON u.uid = a.from_uid WHERE a.to_uid = ? AND a.status = 0 ORDER BY a.created DESC, a.id DESC", call.uid())) {
            Map<String, Object> item = new LinkedHashMap<>();
            item.put("id", row.get("ID"));
            item.put("nickName", row.get("NICK_NAME"));
            item.put("image", row.get("IMAGE"));
            item.put("msg", row.get("MSG"));
            list.add(item);
        }
        return Reply.ok("ok", list);
    }

    /** status 1 agrees (both become friends), 2 refuses. */
    private Reply applyHandle(Call call) {
        int status = call.intParam("status", 0);
        if (status != 1 && status != 2) {
            return Reply.fail(400, "参数错误");
        }
        Map<String, Object> apply = store.one("SELECT id, from_uid FROM friend_applies WHERE id = ? AND to_uid = ? AND status = 0",
                call.intParam("id", 0), call.uid());
        if (apply == null) {
            return Reply.fail(400, "该申请已处理");
        }
        store.update("UPDATE friend_applies SET status = ? WHERE id = ?", status, apply.get("ID"));
        if (status == 1) {
            befriend(call.uid(), intOf(apply.get("FROM_UID")));
            return Reply.ok("已添加为好友", "");
        }
        return Reply.ok("已拒绝", "");
    }

    /**
     * The caller and their friends ranked by customers (sort 0) or follow-ups (sort 1), with the
     * caller's own place and totals in extra.
     */
    private Reply friendCharts(Call call) {
        int sort = call.intParam("sort", 0) == 1 ? 1 : 0;
        int rows = Math.max(call.intParam("list_rows", 50), 1);
        List<Integer> uids = new ArrayList<>();
        uids.add(call.uid());
        for (Map<String, Object> row : store.query("SELECT friend_uid FROM friends WHERE uid = ?", call.uid())) {
            uids.add(intOf(row.get("FRIEND_UID")));
        }
        List<Map<String, Object>> all = new ArrayList<>();
        for (int uid : uids) {
            Map<String, Object> user = user(uid);
            int[] counts = customerCounts(uid);
            Map<String, Object> item = new LinkedHashMap<>();
            item.put("uid", uid);
            item.put("username", str(user.get("USER_NAME")));
            item.put("nickName", user.get("NICK_NAME"));
            item.put("mobile", user.get("MOBILE"));
            item.put("image", user.get("IMAGE"));
            item.put("clientNum", counts[0]);
            item.put("followNum", counts[1]);
            all.add(item);
        }
        String field = sort == 0 ? "clientNum" : "followNum";
        // Higher counts first; ties keep the caller ahead, then the order of uid.
        all.sort((a, b) -> {
            int byCount = Integer.compare((Integer) b.get(field), (Integer) a.get(field));
            if (byCount != 0) {
                return byCount;
            }
            boolean aMe = (Integer) a.get("uid") == call.uid();
            boolean bMe = (Integer) b.get("uid") == call.uid();
            return aMe == bMe ? Integer.compare((Integer) a.get("uid"), (Integer) b.get("uid")) : (aMe ? -1 : 1);
        });
        Map<String, Object> extra = new LinkedHashMap<>();
        for (int i = 0; i < all.size(); i++) {
            if ((Integer) all.get(i).get("uid") == call.uid()) {
                extra.put("ranking", i + 1);
                extra.put("my_client", all.get(i).get("clientNum"));
                extra.put("my_follow", all.get(i).get("followNum"));
            }
        }
        int from = Math.min(offset(call, rows), all.size());
        return Reply.ok("ok", new ArrayList<>(all.subList(from, Math.min(from + rows, all.size()))), extra);
    }

    /** The user's customers and follow-ups, as CustomerApi keeps them. */
    private int[] customerCounts(int uid) {
        return new int[]{
                intOf(store.one("SELECT COUNT(*) AS n FROM customers WHERE uid = ?", uid).get("N")),
                intOf(store.one("SELECT COUNT(*) AS n FROM customer_followups WHERE uid = ?", uid).get("N"))};
    }

    // ---------------------------------------------------------------- chat profiles

    /** The name and avatar of a chat party: a user ("account") or a discussion group ("group_id"). */
    private Reply dialog(Call call) {
        List<Map<String, Object>> list = new ArrayList<>();
        String account = call.param("account", "");
        if (!account.isEmpty()) {
            Map<String, Object> user = userByAccount(account);
            if (user == null) {
                return Reply.fail(400, "用户不存在");
            }
            Map<String, Object> friend = store.one("SELECT remark FROM friends WHERE uid = ? AND friend_uid = ?",
                    call.uid(), user.get("UID"));
            String remark = friend == null ? "" : str(friend.get("REMARK"));
            list.add(profile(account, remark.isEmpty() ? user.get("NICK_NAME") : remark, user.get("IMAGE")));
        } else {
            Map<String, Object> group = memberGroup(call, call.param("group_id", ""));
            if (group == null) {
                return Reply.fail(400, "讨论组不存在");
            }
            list.add(profile(String.valueOf(group.get("GROUP_ID")), group.get("NAME"), group.get("IMAGE")));
        }
        return Reply.ok("ok", list);
    }

    private static Map<String, Object> profile(String id, Object name, Object image) {
        Map<String, Object> item = new LinkedHashMap<>();
        item.put("list_id", id);
        item.put("nickName", name);
        item.put("image", image);
        return item;
    }

    // ---------------------------------------------------------------- discussion groups

    /** The group if the caller is in it, else null. */
    private Map<String, Object> memberGroup(Call call, String groupId) {
        int id;
        try {
            id = Integer.parseInt(groupId.trim());
        } catch (NumberFormatException e) {
            return null;
        }
        return store.one("SELECT g.* FROM im_groups g JOIN im_group_members m ON m.group_id = g.group_id"
                + " WHERE g.group_id = ? AND m.uid = ?", id, call.uid());
    }

    private Reply groupList(Call call) {
        List<Map<String, Object>> list = new ArrayList<>();
        for (Map<String, Object> row : store.query("SELECT g.group_id, g.name, g.image FROM im_groups g"
                + " JOIN im_group_members m ON m.group_id = g.group_id WHERE m.uid = ? ORDER BY g.group_id", call.uid())) {
            Map<String, Object> item = new LinkedHashMap<>();
            item.put("group_id", String.valueOf(row.get("GROUP_ID")));
            item.put("name", row.get("NAME"));
            item.put("image", row.get("IMAGE"));
            list.add(item);
        }
        return Reply.ok("ok", list);
    }

    /** The friends named by accounts ("fc..." comma-separated); each must be the caller's friend. */
    private List<Integer> friendsOf(Call call, String accounts, List<String> problems) {
        List<Integer> uids = new ArrayList<>();
        for (String account : accounts.split(",")) {
            if (account.trim().isEmpty()) {
                continue;
            }
            Map<String, Object> user = userByAccount(account.trim());
            if (user == null || !areFriends(call.uid(), intOf(user.get("UID")))) {
                problems.add(account.trim());
            } else if (!uids.contains(intOf(user.get("UID")))) {
                uids.add(intOf(user.get("UID")));
            }
        }
        return uids;
    }

    /** Creates a group of the caller and the chosen friends, and answers its id. */
    private Reply groupCreate(Call call) {
        String name = call.param("name", "").trim();
        if (name.isEmpty()) {
            return Reply.fail(400, "请输入讨论组名称");
        }
        List<String> problems = new ArrayList<>();
        List<Integer> members = friendsOf(call, call.param("accounts", ""), problems);
        if (!problems.isEmpty()) {
            return Reply.fail(400, "只能邀请好友加入讨论组");
        }
        if (members.isEmpty()) {
            return Reply.fail(400, "请选择好友");
        }
        long now = System.currentTimeMillis();
        long id = store.insert("INSERT INTO im_groups (name, owner_uid, created) VALUES (?, ?, ?)", name, call.uid(), now);
        store.update("INSERT INTO im_group_members (group_id, uid, created) VALUES (?, ?, ?)", id, call.uid(), now);
        for (int uid : members) {
            store.update("INSERT INTO im_group_members (group_id, uid, created) VALUES (?, ?, ?)", id, uid, now);
        }
        return Reply.ok("讨论组已创建", String.valueOf(id));
    }

    private Reply groupAddMembers(Call call) {
        Map<String, Object> group = memberGroup(call, call.param("group_id", ""));
        if (group == null) {
            return Reply.fail(400, "您不在该讨论组中");
        }
        List<String> problems = new ArrayList<>();
        List<Integer> members = friendsOf(call, call.param("accounts", ""), problems);
        if (!problems.isEmpty()) {
            return Reply.fail(400, "只能邀请好友加入讨论组");
        }
        if (members.isEmpty()) {
            return Reply.fail(400, "请选择好友");
        }
        for (int uid : members) {
            if (store.one("SELECT 1 FROM im_group_members WHERE group_id = ? AND uid = ?", group.get("GROUP_ID"), uid) == null) {
                store.update("INSERT INTO im_group_members (group_id, uid, created) VALUES (?, ?, ?)",
                        group.get("GROUP_ID"), uid, System.currentTimeMillis());
            }
        }
        return Reply.ok("已添加", "");
    }

    /** Only the group's owner removes members. */
    private Reply groupRemoveMember(Call call) {
        Map<String, Object> group = memberGroup(call, call.param("group_id", ""));
        if (group == null) {
            return Reply.fail(400, "您不在该讨论组中");
        }
        if (intOf(group.get("OWNER_UID")) != call.uid()) {
            return Reply.fail(400, "只有创建者可以移除成员");
        }
        Map<String, Object> user = userByAccount(call.param("account"));
        if (user == null || intOf(user.get("UID")) == call.uid()
                || store.update("DELETE FROM im_group_members WHERE group_id = ? AND uid = ?", group.get("GROUP_ID"), user.get("UID")) == 0) {
            return Reply.fail(400, "该成员不在讨论组中");
        }
        return Reply.ok("已移除", "");
    }

    private Reply groupRename(Call call) {
        Map<String, Object> group = memberGroup(call, call.param("group_id", ""));
        if (group == null) {
            return Reply.fail(400, "您不在该讨论组中");
        }
        String name = call.param("name", "").trim();
        if (name.isEmpty()) {
            return Reply.fail(400, "请输入讨论组名称");
        }
        store.update("UPDATE im_groups SET name = ? WHERE group_id = ?", name, group.get("GROUP_ID"));
        return Reply.ok("已修改", "");
    }

    /** A member leaves; the owner leaving dissolves the group. */
    private Reply groupQuit(Call call) {
        Map<String, Object> group = memberGroup(call, call.param("group_id", ""));
        if (group == null) {
            return Reply.fail(400, "您不在该讨论组中");
        }
        if (intOf(group.get("OWNER_UID")) == call.uid()) {
            store.update("DELETE FROM im_group_members WHERE group_id = ?", group.get("GROUP_ID"));
            store.update("DELETE FROM im_groups WHERE group_id = ?", group.get("GROUP_ID"));
            return Reply.ok("讨论组已解散", "");
        }
        store.update("DELETE FROM im_group_members WHERE group_id = ? AND uid = ?", group.get("GROUP_ID"), call.uid());
        return Reply.ok("已退出讨论组", "");
    }

    /** Every member, the caller included (the app leaves itself out). */
    private Reply groupMembers(Call call) {
        Map<String, Object> group = memberGroup(call, call.param("group_id", ""));
        if (group == null) {
            return Reply.fail(400, "您不在该讨论组中");
        }
        List<Map<String, Object>> list = new ArrayList<>();
        for (Map<String, Object> row : store.query("SELECT uid FROM im_group_members WHERE group_id = ? ORDER BY created, uid",
                group.get("GROUP_ID"))) {
            Map<String, Object> user = user(intOf(row.get("UID")));
            Map<String, Object> item = new LinkedHashMap<>();
            item.put("userName", str(user.get("USER_NAME")));
            item.put("nickName", user.get("NICK_NAME"));
            item.put("image", user.get("IMAGE"));
            item.put("fcmobile", imName(user));
            list.add(item);
        }
        return Reply.ok("ok", list);
    }

    // ---------------------------------------------------------------- phone book

    /** The phone book held for the caller, name to numbers; code 0 when none was uploaded. */
    private Reply importedAddressBook(Call call) {
        Map<String, List<String>> book = addressBook(call.uid(), "");
        if (book.isEmpty()) {
            return Reply.fail(0, "暂无数据");
        }
        return Reply.ok("ok", book);
    }

    private Map<String, List<String>> addressBook(int uid, String name) {
        Map<String, List<String>> book = new LinkedHashMap<>();
        for (Map<String, Object> row : store.query("SELECT name, mobile FROM address_book WHERE uid = ? AND name LIKE ?"
                + " ORDER BY name, mobile", uid, "%" + name + "%")) {
            book.computeIfAbsent((String) row.get("NAME"), k -> new ArrayList<>()).add((String) row.get("MOBILE"));
        }
        return book;
    }

    /**
     * The difference the app worked out against the copy it fetched: "install" gives each changed
     * name all its numbers, "delete" the numbers gone, "content" the numbers kept. Each is a JSON
     * object (name to numbers) in hex.
     */
    private Reply importAddressBook(Call call) {
        Map<String, List<String>> install;
        Map<String, List<String>> delete;
        Map<String, List<String>> content;
        try {
            install = decodeBook(call.param("install"));
            delete = decodeBook(call.param("delete"));
            content = decodeBook(call.param("content"));
        } catch (RuntimeException e) {
            return Reply.fail(400, "通讯录数据格式错误");
        }
        int uid = call.uid();
        for (Map.Entry<String, List<String>> entry : delete.entrySet()) {
            for (String mobile : entry.getValue()) {
                store.update("DELETE FROM address_book WHERE uid = ? AND name = ? AND mobile = ?", uid, entry.getKey(), mobile);
            }
        }
        for (Map<String, List<String>> part : List.of(install, content)) {
            for (Map.Entry<String, List<String>> entry : part.entrySet()) {
                for (String mobile : entry.getValue()) {
                    if (store.one("SELECT 1 FROM address_book WHERE uid = ? AND name = ? AND mobile = ?", uid, entry.getKey(), mobile) == null) {
                        store.update("INSERT INTO address_book (uid, name, mobile) VALUES (?, ?, ?)", uid, entry.getKey(), mobile);
                    }
                }
            }
        }
        return Reply.ok("通讯录已同步", "");
    }

    private static Map<String, List<String>> decodeBook(String hex) {
        Map<String, List<String>> book = new LinkedHashMap<>();
        if (hex == null || hex.isEmpty()) {
            return book;
        }
        byte[] bytes = new byte[hex.length() / 2];
        for (int i = 0; i < bytes.length; i++) {
            bytes[i] = (byte) Integer.parseInt(hex.substring(2 * i, 2 * i + 2), 16);
        }
        JsonObject json = JsonParser.parseString(new String(bytes, StandardCharsets.UTF_8)).getAsJsonObject();
        for (Map.Entry<String, JsonElement> entry : json.entrySet()) {
            List<String> mobiles = new ArrayList<>();
            JsonArray array = entry.getValue().getAsJsonArray();
            for (JsonElement mobile : array) {
                String number = mobile.getAsString().trim();
                if (!number.isEmpty() && !mobiles.contains(number)) {
                    mobiles.add(number);
                }
            }
            book.put(entry.getKey().trim(), mobiles);
        }
        return book;
    }

    /**
     * The uploaded phone book (optionally the names holding "name"), one entry per name and number,
     * under the letter of the name's first sound (A-Z, else "#"): reg 1 when the number has an
     * account, status 1 when that account is already the caller's friend.
     */
    private Reply addressList(Call call) {
        Map<String, List<Map<String, Object>>> byLetter = new LinkedHashMap<>();
        for (Map.Entry<String, List<String>> entry : addressBook(call.uid(), call.param("name", "")).entrySet()) {
            String letter = letterOf(entry.getKey());
            for (String mobile : entry.getValue()) {
                Map<String, Object> user = store.one("SELECT uid FROM users WHERE mobile = ?", mobile);
                Map<String, Object> item = new LinkedHashMap<>();
                item.put("name", entry.getKey());
                item.put("mobile", mobile);
                item.put("reg", user == null ? 0 : 1);
                item.put("status", user != null && areFriends(call.uid(), intOf(user.get("UID"))) ? 1 : 0);
                byLetter.computeIfAbsent(letter, k -> new ArrayList<>()).add(item);
            }
        }
        List<String> letters = new ArrayList<>(byLetter.keySet());
        Collections.sort(letters);
        Map<String, Object> data = new LinkedHashMap<>();
        for (String letter : letters) {
            data.put(letter, byLetter.get(letter));
        }
        return Reply.ok("ok", data);
    }

    private static String letterOf(String name) {
        if (name == null || name.isEmpty()) {
            return "#";
        }
        char first = name.charAt(0);
        String[] pinyin = PinyinHelper.toHanyuPinyinStringArray(first);
        char letter = Character.toUpperCase(pinyin != null && pinyin.length > 0 ? pinyin[0].charAt(0) : first);
        return letter >= 'A' && letter <= 'Z' ? String.valueOf(letter) : "#";
    }

    // ---------------------------------------------------------------- account info and agency

    /** The caller's account, with the customer representative bound ("agency", [] when none). */
    private Reply userInfo(Call call) {
        Map<String, Object> user = user(call.uid());
        Map<String, Object> info = new LinkedHashMap<>();
        info.put("uid", user.get("UID"));
        info.put("mobile", user.get("MOBILE"));
        info.put("nickName", user.get("NICK_NAME"));
        info.put("userName", str(user.get("USER_NAME")));
        info.put("account", str(user.get("ACCOUNT")));
        info.put("email", str(user.get("EMAIL")));
        info.put("userImg", str(user.get("IMAGE")));
        info.put("image", str(user.get("IMAGE")));
        info.put("sex", user.get("SEX") == null ? -1 : intOf(user.get("SEX")));
        info.put("birthday", str(user.get("BIRTHDAY")));
        info.put("qq", str(user.get("QQ")));
        info.put("wx", str(user.get("WX")));
        info.put("company", str(user.get("COMPANY")));
        info.put("department", str(user.get("DEPARTMENT")));
        info.put("duty", str(user.get("DUTY")));
        info.put("approve", intOf(user.get("APPROVE")));
        info.put("serve", user.get("SERVE"));
        info.put("imUserName", imName(user));
        int[] counts = customerCounts(call.uid());
        info.put("clientNum", counts[0]);
        info.put("followNum", counts[1]);
        Map<String, Object> agency = store.one("SELECT a.* FROM agency_binds b JOIN agencies a ON a.agency_id = b.agency_id"
                + " WHERE b.uid = ?", call.uid());
        info.put("agency", agency == null ? new ArrayList<>() : agencyMessage(agency));
        return Reply.ok("ok", info);
    }

    private Map<String, Object> agencyMessage(Map<String, Object> agency) {
        Map<String, Object> user = user(intOf(agency.get("UID")));
        Map<String, Object> message = new LinkedHashMap<>();
        message.put("agency_id", agency.get("AGENCY_ID"));
        message.put("agency_code", agency.get("AGENCY_CODE"));
        message.put("uid", user.get("UID"));
        message.put("userName", str(user.get("USER_NAME")));
        message.put("nickName", user.get("NICK_NAME"));
        message.put("mobile", user.get("MOBILE"));
        message.put("image", user.get("IMAGE"));
        message.put("account", str(user.get("ACCOUNT")));
        return message;
    }

    /** The representative record of the user (uid, else the caller); an empty record when they are none. */
    private Reply agencyOfUser(Call call) {
        int uid = call.intParam("uid", call.uid());
        Map<String, Object> agency = store.one("SELECT * FROM agencies WHERE uid = ?", uid);
        Map<String, Object> bean = new LinkedHashMap<>();
        if (agency != null) {
            bean.put("uid", uid);
            bean.put("agency_code", agency.get("AGENCY_CODE"));
            bean.put("level", agency.get("LEVEL"));
            bean.put("level_title", agency.get("LEVEL_TITLE"));
            bean.put("account", str(user(uid).get("ACCOUNT")));
            bean.put("rebate", agency.get("REBATE"));
            bean.put("money", agency.get("MONEY"));
        }
        return Reply.ok("ok", bean, agency == null ? 0 : Float.parseFloat(str(agency.get("MONEY"))));
    }

    /** Binds the caller to the representative with this code, and answers the representative. */
    private Reply agencyBind(Call call) {
        String code = call.param("agency_code", "").trim();
        if (code.isEmpty()) {
            return Reply.fail(400, "请输入客户代表工号");
        }
        Map<String, Object> agency = store.one("SELECT * FROM agencies WHERE agency_code = ?", code);
        if (agency == null) {
            return Reply.fail(400, "客户代表工号不存在");
        }
        if (intOf(agency.get("UID")) == call.uid()) {
            return Reply.fail(400, "不能绑定自己为客户代表");
        }
        store.update("DELETE FROM agency_binds WHERE uid = ?", call.uid());
        store.update("INSERT INTO agency_binds (uid, agency_id, created) VALUES (?, ?, ?)",
                call.uid(), agency.get("AGENCY_ID"), System.currentTimeMillis());
        return Reply.ok("绑定成功", agencyMessage(agency));
    }

    // ---------------------------------------------------------------- chat service

    /**
     * The user signing in to the chat service: "username" their chat name, "password" the chat
     * password their login gave (AccountApi.imPassword); null when these don't match.
     */
    private Map<String, Object> chatUser(Call call) {
        String name = call.param("username", "");
        Map<String, Object> user = name.startsWith(IM_PREFIX)
                ? store.one("SELECT uid, salt FROM users WHERE mobile = ?", name.substring(IM_PREFIX.length())) : null;
        return user != null && AccountApi.imPassword(user.get("SALT")).equals(call.param("password")) ? user : null;
    }

    /** A text message ("msg") to the user "to" names, or ("group" 1) to a discussion group of the caller. */
    private Reply chatSend(Call call) {
        Map<String, Object> me = chatUser(call);
        if (me == null) {
            return Reply.fail(101, "聊天账号或密码错误");
        }
        String to = call.param("to", "");
        Object toUid = null;
        Object groupId = null;
        if (call.intParam("group", 0) == 1) {
            Map<String, Object> member = store.one("SELECT group_id FROM im_group_members WHERE CAST(group_id AS VARCHAR) = ?"
                    + " AND uid = ?", to, me.get("UID"));
            if (member == null) {
                return Reply.fail(400, "您不在该讨论组中");
            }
            groupId = member.get("GROUP_ID");
        } else {
            Map<String, Object> user = userByAccount(to);
            if (user == null) {
                return Reply.fail(400, "用户不存在");
            }
            toUid = user.get("UID");
        }
        store.insert("INSERT INTO im_messages (from_uid, to_uid, group_id, body, created) VALUES (?, ?, ?, ?, ?)",
                me.get("UID"), toUid, groupId, call.param("msg", ""), System.currentTimeMillis());
        return Reply.ok("已发送", "");
    }

    /**
     * The caller's messages after message "after", oldest first: those they sent, those to them and
     * those to the discussion groups they are in now, each with its chat (the other user's chat
     * name, or the group's id), less what they deleted, and whether they have read it.
     */
    private Reply chatMessages(Call call) {
        Map<String, Object> me = chatUser(call);
        if (me == null) {
            return Reply.fail(101, "聊天账号或密码错误");
        }
        int uid = intOf(me.get("UID"));
        Map<String, Map<String, Object>> marks = new LinkedHashMap<>();
        for (Map<String, Object> row : store.query("SELECT * FROM im_marks WHERE uid = ?", uid)) {
            marks.put((String) row.get("CHAT"), row);
        }
        List<Map<String, Object>> list = new ArrayList<>();
        for (Map<String, Object> row : store.query("SELECT m.*, f.mobile AS from_mobile, t.mobile AS to_mobile FROM im_messages m"
                + " JOIN users f ON f.uid = m.from_uid LEFT JOIN users t ON t.uid = m.to_uid WHERE m.id > ? AND (m.from_uid = ?"
                + " OR m.to_uid = ? OR m.group_id IN (SELECT group_id FROM im_group_members WHERE uid = ?)) ORDER BY m.id",
                call.intParam("after", 0), uid, uid, uid)) {
            boolean group = row.get("GROUP_ID") != null;
            boolean sent = intOf(row.get("FROM_UID")) == uid;
            String from = IM_PREFIX + row.get("FROM_MOBILE");
            String to = group ? String.valueOf(row.get("GROUP_ID")) : IM_PREFIX + row.get("TO_MOBILE");
            String chat = group || sent ? to : from;
            Map<String, Object> mark = marks.get(chat);
            int id = intOf(row.get("ID"));
            if (mark != null && id <= intOf(mark.get("CLEARED_TO"))) {
                continue;
            }
            Map<String, Object> item = new LinkedHashMap<>();
            item.put("id", id);
            item.put("from", from);
            item.put("to", to);
            item.put("chat", chat);
            item.put("group", group);
            item.put("msg", row.get("BODY"));
            item.put("time", row.get("CREATED"));
            item.put("unread", !sent && (mark == null || id > intOf(mark.get("READ_TO"))));
            list.add(item);
        }
        return Reply.ok("ok", list);
    }

    /** The caller has read "chat" up to message "to"; with "delete" 1 its messages so far are gone for them. */
    private Reply chatMark(Call call) {
        Map<String, Object> me = chatUser(call);
        if (me == null) {
            return Reply.fail(101, "聊天账号或密码错误");
        }
        String chat = call.param("chat", "");
        int to = call.intParam("to", 0);
        if (store.update("UPDATE im_marks SET read_to = GREATEST(read_to, ?) WHERE uid = ? AND chat = ?",
                to, me.get("UID"), chat) == 0) {
            store.update("INSERT INTO im_marks (uid, chat, read_to) VALUES (?, ?, ?)", me.get("UID"), chat, to);
        }
        if (call.intParam("delete", 0) == 1) {
            store.update("UPDATE im_marks SET cleared_to = ? WHERE uid = ? AND chat = ?", to, me.get("UID"), chat);
        }
        return Reply.ok("ok", "");
    }
}
