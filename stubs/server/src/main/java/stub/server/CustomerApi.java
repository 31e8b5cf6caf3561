/*
 * Part of the app server stand-in (see AppServer): customers. The app keeps its customers in a
 * local SQLite database and exchanges them with the server: the first start after a login
 * downloads everything (v1/Sqlite/returnFile), "数据同步" uploads what changed since the last
 * upload (Sqlite/dataFile, a JSON file), and single changes (mark, delete, edit) are sent one by
 * one and applied locally once the server accepts them.
 *
 * Tables (shared: other parts of the server read them; times are epoch seconds):
 *   customers                (uid, cid) one customer of user uid; cid is the id the app uses
 *                            (the local row id, also what the download hands back as "id").
 *                            name, mobile (comma-separated), company, duty, email, qq, wx,
 *                            address, province_id, city_id, client_status 1-9, client_source
 *                            1-10, client_grade 1-3, contact, group_id (0 = none), nick_name,
 *                            create_time, update_time, follow_time, next_follow_time
 *   customer_companies       (uid, cid) company page: name, address, industry, url, update_time
 *   customer_company_images  (uid, id) cid, url, create_time
 *   customer_profiles        (uid, cid) personal page: sex, age, birthday, personality, hobby,
 *                            help, update_time
 *   customer_custom_fields   (uid, cu_id) cid, title, content, create_time (the "tags")
 *   customer_followups       (uid, gid) cid, content, follow_mode, client_status, user_name,
 *                            next_follow, create_time, update_time
 *   customer_followup_images (uid, id) cid, gid, url, create_time
 *   customer_groups          (uid, group_id) group_name, top, update_time; members are the
 *                            customers whose group_id is the group's
 *   browsing                 (uid) owner: the colleague whose customers uid listed last
 * CustomerApi.nextCid(store, uid) gives a free cid for a customer created on the server side.
 *
 * Users without unlimited customers among their services (see isVip) keep at most FREE_LIMIT
 * customers, here as in the app.
 */
package stub.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import net.sourceforge.pinyin4j.PinyinHelper;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

class CustomerApi {
    static final int FREE_LIMIT = 200;
    static final String[] STATUSES = {"初步接触", "意向客户", "需求确认", "方案报价", "普通跟进", "重点客户", "商务谈判", "已成交", "已流失"};
    static final String[] SOURCES = {"电话营销", "网络推广", "朋友介绍", "老客户介绍", "展会活动", "广告宣传", "陌生拜访", "手动添加", "通讯录导入", "其他"};
    static final String[] GRADES = {"普通客户", "重要客户", "小客户"};
    static final String[] HOBBIES = {"运动", "健身", "跑步", "游泳", "篮球", "足球", "羽毛球", "乒乓球", "旅游", "摄影",
            "阅读", "音乐", "电影", "美食", "钓鱼", "书法", "绘画", "棋牌", "购物", "游戏"};
    static final String[] CHARACTERS = {"外向", "内向", "热情", "可亲", "豪爽", "健谈", "机敏", "强势"};
    static final String[] INDUSTRIES = {"不限", "IT/通讯", "金融保险", "房地产", "交通运输", "医疗健康", "商贸零售", "旅游行业", "餐饮娱乐",
            "教育培训", "商业服务", "生产加工", "文体传媒", "能源矿产", "农林牧渔", "机构组织", "其他行业"};
    private static final String[] LETTERS = {"A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L", "M", "N", "O", "P",
            "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z", "#"};

    private final AppServer server;
    private final Store store;
    private List<Map<String, Object>> provinces;

    CustomerApi(AppServer server) {
        this.server = server;
        this.store = server.store();
        store.ddl("CREATE TABLE IF NOT EXISTS customers (uid INT, cid INT, name VARCHAR(128) DEFAULT '',"
                + " mobile VARCHAR(255) DEFAULT '', company VARCHAR(255) DEFAULT '', duty VARCHAR(128) DEFAULT '',"
                + " email VARCHAR(128) DEFAULT '', qq VARCHAR(32) DEFAULT '', wx VARCHAR(64) DEFAULT '',"
                + " address VARCHAR(255) DEFAULT '', province_id INT DEFAULT 0, city_id INT DEFAULT 0,"
                + " client_status INT DEFAULT 1, client_source INT DEFAULT 8, client_grade INT DEFAULT 1,"
                + " contact BIGINT DEFAULT 0, group_id INT DEFAULT 0, nick_name VARCHAR(64) DEFAULT '',"
                + " create_time BIGINT DEFAULT 0, update_time BIGINT DEFAULT 0, follow_time BIGINT DEFAULT 0,"
                + " next_follow_time BIGINT DEFAULT 0, PRIMARY KEY (uid, cid))");
        store.ddl("CREATE TABLE IF NOT EXISTS customer_companies (uid INT, cid INT, name VARCHAR(255) DEFAULT '',"
                + " address VARCHAR(255) DEFAULT '', industry INT DEFAULT 1, url VARCHAR(255) DEFAULT '',"
                + " update_time BIGINT DEFAULT 0, PRIMARY KEY (uid, cid))");
        store.ddl("CREATE TABLE IF NOT EXISTS customer_company_images (uid INT, id INT, cid INT, url VARCHAR(255),"
                + " create_time BIGINT DEFAULT 0, PRIMARY KEY (uid, id))");
        store.ddl("CREATE TABLE IF NOT EXISTS customer_profiles (uid INT, cid INT, sex VARCHAR(8) DEFAULT '',"
                + " age VARCHAR(8) DEFAULT '', birthday BIGINT DEFAULT 0, personality VARCHAR(255) DEFAULT '',"
                + " hobby VARCHAR(255) DEFAULT '', help VARCHAR(1024) DEFAULT '', update_time BIGINT DEFAULT 0,"
                + " PRIMARY KEY (uid, cid))");
        store.ddl("CREATE TABLE IF NOT EXISTS customer_custom_fields (uid INT, cu_id INT, cid INT, title VARCHAR(64),"
                + " content VARCHAR(1024) DEFAULT '', create_time BIGINT DEFAULT 0, PRIMARY KEY (uid, cu_id))");
        store.ddl("CREATE TABLE IF NOT EXISTS customer_followups (uid INT, gid INT, cid INT, content VARCHAR(4096) DEFAULT '',"
                + " follow_mode VARCHAR(16) DEFAULT '', client_status INT DEFAULT 0, user_name VARCHAR(64) DEFAULT '',"
                + " next_follow BIGINT DEFAULT 0, create_time BIGINT DEFAULT 0, update_time BIGINT DEFAULT 0,"
                + " PRIMARY KEY (uid, gid))");
        store.ddl("CREATE TABLE IF NOT EXISTS customer_followup_images (uid INT, id INT, cid INT, gid INT, url VARCHAR(255),"
                + " create_time BIGINT DEFAULT 0, PRIMARY KEY (uid, id))");
        store.ddl("CREATE TABLE IF NOT EXISTS customer_groups (uid INT, group_id INT, group_name VARCHAR(64),"
                + " top INT DEFAULT 0, update_time BIGINT DEFAULT 0, PRIMARY KEY (uid, group_id))");
        store.ddl("CREATE TABLE IF NOT EXISTS browsing (uid INT PRIMARY KEY, owner INT)");
    }

    void register() {
        server.endpoint("v1/Sqlite/returnFile", this::download);
        // The uploader sends its token as a form field, not as the header every other call uses.
        server.unsignedEndpoint("Sqlite/dataFile", this::upload);
        server.endpoint("v1/client/client", this::list);
        server.endpoint("v1/client/get_condition", this::conditions);
        server.endpoint("v1/client/client_config", this::fieldConfig);
        server.endpoint("v1/client/contact_detail", this::detail);
        server.endpoint("v1/client/update_client", this::mark);
        server.endpoint("v1/client/delete_client", this::delete);
        server.endpoint("v1/client/edit_client", this::edit);
        server.endpoint("v1/client/edit_client_relation", this::editRelation);
        server.endpoint("v1/client/client_hoppy_character", this::hobbyCharacterOptions);
        server.endpoint("v1/client/address", this::areas);
        server.endpoint("v1/client/add_custom_form", this::addCustomField);
        server.endpoint("v1/client/edit_custom_form", this::editCustomField);
        server.endpoint("v2/client/delCustom", this::deleteCustomTitle);
        server.endpoint("v2/client/editCustom", this::renameCustomTitle);
    }

    /** A cid no customer of the user has yet. */
    static synchronized int nextCid(Store store, int uid) {
        Map<String, Object> row = store.one("SELECT COALESCE(MAX(cid), 0) + 1 AS next FROM customers WHERE uid = ?", uid);
        return ((Number) row.get("NEXT")).intValue();
    }

    /**
     * Whether the user may keep more than FREE_LIMIT customers: one of the services in force
     * (users.serve, "1" for free, else a list like "7,2,4") is 2 (unlimited customers) or a plan
     * that brings it (6 team VIP, 7 personal VIP, 8 super VIP), as the app checks it.
     */
    static boolean isVip(Store store, int uid) {
        Map<String, Object> user = store.one("SELECT serve FROM users WHERE uid = ?", uid);
        if (user == null || user.get("SERVE") == null) {
            return false;
        }
        for (String serve : user.get("SERVE").toString().split(",")) {
            switch (serve.trim()) {
                case "2":
                case "6":
                case "7":
                case "8":
                    return true;
                default:
            }
        }
        return false;
    }

    /**
     * Whose row of the table (customers by cid, customer_followups by gid: ids per user) the user
     * sees: his own, that of a user who authorized him to see his customers (TransferApi's
     * accredits), or that of a customer shared with a team of his (TeamApi's team_accredit); null
     * when none has one. The app asks by the id alone, so the colleague whose customers the user
     * listed last (browsing) comes first, then his own. table and idColumn are the code's own
     * names, never a caller's value.
     */
    static Integer visibleOwner(Store store, String table, String idColumn, int uid, int id) {
        Map<String, Object> row = store.one("SELECT uid FROM " + table + " t WHERE " + idColumn + " = ? AND (uid = ? OR uid IN"
                + " (SELECT uid FROM accredits WHERE to_uid = ?) OR EXISTS (SELECT 1 FROM team_accredit a JOIN team_members m"
                + " ON m.team_id = a.team_id WHERE a.uid = t.uid AND a.cid = t.cid AND m.uid = ?)) ORDER BY CASE"
                + " WHEN uid = (SELECT owner FROM browsing WHERE uid = ?) THEN 0 WHEN uid = ? THEN 1 ELSE 2 END LIMIT 1",
                id, uid, uid, uid, uid, uid);
        return row == null ? null : ((Number) row.get("UID")).intValue();
    }

    /** The user is listing owner's customers (a team member's shared ones, or those authorized to him). */
    static void browse(Store store, int uid, int owner) {
        store.update("MERGE INTO browsing KEY (uid) VALUES (?, ?)", uid, owner);
    }

    private Map<String, Object> customer(int uid, int cid) {
        return store.one("SELECT * FROM customers WHERE uid = ? AND cid = ?", uid, cid);
    }

    private int customerCount(int uid) {
        return ((Number) store.one("SELECT COUNT(*) AS n FROM customers WHERE uid = ?", uid).get("N")).intValue();
    }

    // ---- the download and the upload ------------------------------------------------------

    /**
     * Everything of the signed-in user, in the lists the app stores in its local tables, wrapped
     * as the file the app reads (its own code, msg, time and data).
     */
    private Reply download(Call call) {
        int uid = call.uid();
        Map<String, Object> data = new LinkedHashMap<>();
        List<Map<String, Object>> clients = new ArrayList<>();
        for (Map<String, Object> row : store.query("SELECT c.*, g.group_name FROM customers c LEFT JOIN customer_groups g"
                + " ON g.uid = c.uid AND g.group_id = c.group_id WHERE c.uid = ? ORDER BY c.cid", uid)) {
            Map<String, Object> item = new LinkedHashMap<>();
            item.put("id", row.get("CID"));
            item.put("web_id", row.get("CID"));
            item.put("tuid", uid);
            item.put("name", row.get("NAME"));
            item.put("mobile", row.get("MOBILE"));
            item.put("company", row.get("COMPANY"));
            item.put("duty", row.get("DUTY"));
            item.put("email", row.get("EMAIL"));
            item.put("qq", row.get("QQ"));
            item.put("wx", row.get("WX"));
            item.put("address", row.get("ADDRESS"));
            item.put("provinceid", row.get("PROVINCE_ID"));
            item.put("cityid", row.get("CITY_ID"));
            item.put("clientstatus", row.get("CLIENT_STATUS"));
            item.put("clientsource", row.get("CLIENT_SOURCE"));
            item.put("clientgrade", row.get("CLIENT_GRADE"));
            item.put("contact", row.get("CONTACT"));
            item.put("group_id", row.get("GROUP_ID"));
            item.put("group_name", row.get("GROUP_NAME") == null ? "" : row.get("GROUP_NAME"));
            item.put("nick_name", row.get("NICK_NAME"));
            item.put("createtime", row.get("CREATE_TIME"));
            item.put("updatetime", row.get("UPDATE_TIME"));
            item.put("finallyfollowtime", row.get("FOLLOW_TIME"));
            item.put("nextFollowTime", row.get("NEXT_FOLLOW_TIME"));
            clients.add(item);
        }
        data.put("clientmessage", clients);

        List<Map<String, Object>> groups = new ArrayList<>();
        for (Map<String, Object> row : store.query("SELECT * FROM customer_groups WHERE uid = ? ORDER BY group_id", uid)) {
            Map<String, Object> item = new LinkedHashMap<>();
            item.put("group_id", String.valueOf(row.get("GROUP_ID")));
            item.put("group_name", row.get("GROUP_NAME"));
            item.put("group_content", groupMembers(uid, ((Number) row.get("GROUP_ID")).intValue()));
            item.put("client_editCustomTime", String.valueOf(row.get("UPDATE_TIME")));
            item.put("top", row.get("TOP"));
            groups.add(item);
        }
        data.put("clientGroupMsg", groups);

        List<Map<String, Object>> followups = new ArrayList<>();
        for (Map<String, Object> row : store.query("SELECT * FROM customer_followups WHERE uid = ? ORDER BY gid", uid)) {
            Map<String, Object> item = new LinkedHashMap<>();
            item.put("id", row.get("GID"));
            item.put("web_id", row.get("GID"));
            item.put("cid", row.get("CID"));
            item.put("content", row.get("CONTENT"));
            item.put("followMode", intOf(String.valueOf(row.get("FOLLOW_MODE")), 0));
            item.put("clientStatus", row.get("CLIENT_STATUS"));
            item.put("userName", row.get("USER_NAME"));
            item.put("nextFollow", row.get("NEXT_FOLLOW"));
            item.put("createTime", row.get("CREATE_TIME"));
            item.put("updateTime", row.get("UPDATE_TIME"));
            item.put("image", "");
            followups.add(item);
        }
        data.put("clientFollowMsg", followups);

        List<Map<String, Object>> followImages = new ArrayList<>();
        for (Map<String, Object> row : store.query("SELECT * FROM customer_followup_images WHERE uid = ? ORDER BY id", uid)) {
            Map<String, Object> item = new LinkedHashMap<>();
            item.put("id", row.get("ID"));
            item.put("cid", row.get("CID"));
            item.put("gid", row.get("GID"));
            item.put("url", row.get("URL"));
            item.put("create_time", row.get("CREATE_TIME"));
            followImages.add(item);
        }
        data.put("clientFollowImageSql", followImages);

        List<Map<String, Object>> customFields = new ArrayList<>();
        for (Map<String, Object> row : store.query("SELECT * FROM customer_custom_fields WHERE uid = ? ORDER BY cu_id", uid)) {
            Map<String, Object> item = new LinkedHashMap<>();
            item.put("cu_id", row.get("CU_ID"));
            item.put("web_id", row.get("CU_ID"));
            item.put("cid", row.get("CID"));
            item.put("title", row.get("TITLE"));
            item.put("content", row.get("CONTENT"));
            item.put("createTime", row.get("CREATE_TIME"));
            customFields.add(item);
        }
        data.put("clientCustomMsg", customFields);

        List<Map<String, Object>> companies = new ArrayList<>();
        for (Map<String, Object> row : store.query("SELECT * FROM customer_companies WHERE uid = ? ORDER BY cid", uid)) {
            Map<String, Object> item = new LinkedHashMap<>();
            item.put("cid", row.get("CID"));
            item.put("web_id", row.get("CID"));
            item.put("name", row.get("NAME"));
            item.put("address", row.get("ADDRESS"));
            item.put("industry", row.get("INDUSTRY"));
            item.put("url", row.get("URL"));
            item.put("image", "");
            item.put("updateTime", row.get("UPDATE_TIME"));
            companies.add(item);
        }
        data.put("clientComMsg", companies);

        List<Map<String, Object>> companyImages = new ArrayList<>();
        for (Map<String, Object> row : store.query("SELECT * FROM customer_company_images WHERE uid = ? ORDER BY id", uid)) {
            Map<String, Object> item = new LinkedHashMap<>();
            item.put("id", row.get("ID"));
            item.put("cid", row.get("CID"));
            item.put("url", row.get("URL"));
            item.put("create_time", row.get("CREATE_TIME"));
            companyImages.add(item);
        }
        data.put("clientComImageSql", companyImages);

        List<Map<String, Object>> profiles = new ArrayList<>();
        for (Map<String, Object> row : store.query("SELECT * FROM customer_profiles WHERE uid = ? ORDER BY cid", uid)) {
            Map<String, Object> item = new LinkedHashMap<>();
            item.put("cid", row.get("CID"));
            item.put("web_id", row.get("CID"));
            item.put("sex", row.get("SEX"));
            item.put("age", row.get("AGE"));
            item.put("birthday", String.valueOf(row.get("BIRTHDAY")));
            item.put("character", row.get("PERSONALITY"));
            item.put("hobby", row.get("HOBBY"));
            item.put("help", row.get("HELP"));
            item.put("updateTime", row.get("UPDATE_TIME"));
            profiles.add(item);
        }
        data.put("clientSharpMsg", profiles);
        // The app reads this call's data as a whole file of its own: {code, msg, time, data}.
        Map<String, Object> file = new LinkedHashMap<>();
        file.put("code", 200);
        file.put("msg", "ok");
        file.put("time", System.currentTimeMillis() / 1000);
        file.put("data", data);
        return Reply.ok("ok", file);
    }

    private String groupMembers(int uid, int groupId) {
        StringBuilder ids = new StringBuilder();
        for (Map<String, Object> row : store.query("SELECT cid FROM customers WHERE uid = ? AND group_id = ? ORDER BY cid", uid, groupId)) {
            if (ids.length() > 0) {
                ids.append(',');
            }
            ids.append(row.get("CID"));
        }
        return ids.toString();
    }

    /**
     * The app's changes since its last upload: a multipart form with "token" and the file "json",
     * {"clientmessage": [...], "clientComMsg": [...], ..., "deletemsg": [{"tabName", "id"}], "uid"}.
     */
    private Reply upload(Call call) throws Exception {
        Reply lostLogin = call.authenticate(call.param("token", ""));
        if (lostLogin != null) {
            return lostLogin;
        }
        int uid = call.uid();
        Call.Upload file = call.uploads().get("json");
        if (file == null) {
            return Reply.fail(400, "缺少同步数据");
        }
        JsonObject json = JsonParser.parseString(new String(file.data, StandardCharsets.UTF_8)).getAsJsonObject();
        long now = System.currentTimeMillis() / 1000;

        List<JsonObject> clients = objects(json, "clientmessage");
        if (!isVip(store, uid)) {
            int added = 0;
            for (JsonObject item : clients) {
                if (customer(uid, intOf(str(item, "cid"), 0)) == null) {
                    added++;
                }
            }
            if (added > 0 && customerCount(uid) + added > FREE_LIMIT) {
                return Reply.fail(400, "免费用户最多保存" + FREE_LIMIT + "位客户，请开通会员");
            }
        }
        for (JsonObject item : clients) {
            int cid = intOf(str(item, "cid"), 0);
            if (cid <= 0) {
                continue;
            }
            Map<String, Object> values = new LinkedHashMap<>();
            values.put("name", str(item, "name"));
            values.put("mobile", str(item, "mobile"));
            values.put("company", "无公司".equals(str(item, "company")) ? "" : str(item, "company"));
            values.put("duty", "无职务".equals(str(item, "duty")) ? "" : str(item, "duty"));
            values.put("email", str(item, "email"));
            values.put("qq", str(item, "qq"));
            values.put("wx", str(item, "wx"));
            values.put("address", str(item, "address"));
            values.put("province_id", intOf(str(item, "provinceId"), 0));
            values.put("city_id", intOf(str(item, "cityid"), 0));
            values.put("client_status", code(str(item, "clientStatus"), STATUSES, 1));
            values.put("client_source", code(str(item, "clientSource"), SOURCES, 8));
            values.put("client_grade", code(str(item, "clientGrade"), GRADES, 1));
            values.put("contact", seconds(str(item, "contact")));
            values.put("follow_time", seconds(str(item, "followTime")));
            values.put("next_follow_time", seconds(str(item, "nextFollowTime")));
            long created = seconds(str(item, "addClientTime"));
            saveCustomer(uid, cid, values, created > 0 ? created : now);
        }
        for (JsonObject item : objects(json, "clientComMsg")) {
            int cid = intOf(str(item, "cid"), 0);
            store.update("DELETE FROM customer_companies WHERE uid = ? AND cid = ?", uid, cid);
            store.update("INSERT INTO customer_companies (uid, cid, name, address, industry, url, update_time) VALUES (?, ?, ?, ?, ?, ?, ?)",
                    uid, cid, "无公司".equals(str(item, "company")) ? "" : str(item, "company"), str(item, "address"),
                    intOf(str(item, "industry"), 1), str(item, "url"), now);
        }
        for (JsonObject item : objects(json, "clientComImageSql")) {
            int id = intOf(str(item, "comimageid"), 0);
            store.update("DELETE FROM customer_company_images WHERE uid = ? AND id = ?", uid, id);
            store.update("INSERT INTO customer_company_images (uid, id, cid, url, create_time) VALUES (?, ?, ?, ?, ?)",
                    uid, id, intOf(str(item, "cid"), 0), str(item, "image"), seconds(str(item, "editComTime")));
        }
        for (JsonObject item : objects(json, "clientSharpMsg")) {
            saveProfile(uid, intOf(str(item, "cid"), 0), str(item, "sex"), str(item, "age"), seconds(str(item, "birthday")),
                    str(item, "character"), str(item, "hobby"), str(item, "help"));
        }
        for (JsonObject item : objects(json, "clientCustomMsg")) {
            int id = intOf(str(item, "cuid"), 0);
            store.update("DELETE FROM customer_custom_fields WHERE uid = ? AND cu_id = ?", uid, id);
            store.update("INSERT INTO customer_custom_fields (uid, cu_id, cid, title, content, create_time) VALUES (?, ?, ?, ?, ?, ?)",
                    uid, id, intOf(str(item, "cid"), 0), str(item, "title"), str(item, "content"), seconds(str(item, "editCustomTime")));
        }
        for (JsonObject item : objects(json, "clientFollowMsg")) {
            int gid = intOf(str(item, "gid"), 0);
            int cid = intOf(str(item, "cid"), 0);
            long created = seconds(str(item, "createTime"));
            long next = seconds(str(item, "nextFollow"));
            store.update("DELETE FROM customer_followups WHERE uid = ? AND gid = ?", uid, gid);
            store.update("INSERT INTO customer_followups (uid, gid, cid, content, follow_mode, user_name, next_follow, create_time, update_time)"
                            + " VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?)", uid, gid, cid, str(item, "content"), str(item, "followModel"),
                    str(item, "userName"), next, created, now);
            store.update("UPDATE customers SET follow_time = GREATEST(follow_time, ?), next_follow_time = ? WHERE uid = ? AND cid = ?",
                    created, next, uid, cid);
        }
        for (JsonObject item : objects(json, "clientFollowImageSql")) {
            int id = intOf(str(item, "followimageid"), 0);
            store.update("DELETE FROM customer_followup_images WHERE uid = ? AND id = ?", uid, id);
            store.update("INSERT INTO customer_followup_images (uid, id, cid, gid, url, create_time) VALUES (?, ?, ?, ?, ?, ?)",
                    uid, id, intOf(str(item, "cid"), 0), intOf(str(item, "gid"), 0), str(item, "image"), seconds(str(item, "addFollowTime")));
        }
        for (JsonObject item : objects(json, "clientGroupMsg")) {
            int groupId = intOf(str(item, "group_id"), 0);
            store.update("DELETE FROM customer_groups WHERE uid = ? AND group_id = ?", uid, groupId);
            store.update("INSERT INTO customer_groups (uid, group_id, group_name, update_time) VALUES (?, ?, ?, ?)",
                    uid, groupId, str(item, "group_name"), now);
            store.update("UPDATE customers SET group_id = 0 WHERE uid = ? AND group_id = ?", uid, groupId);
            for (String cid : str(item, "group_content").split(",")) {
                store.update("UPDATE customers SET group_id = ? WHERE uid = ? AND cid = ?", groupId, uid, intOf(cid, 0));
            }
        }
        applyDeletions(uid, objects(json, "deletemsg"));
        store.update("UPDATE users SET data_update_time = ? WHERE uid = ?", AccountApi.now(), uid);
        return Reply.ok("同步成功", "");
    }

    /**
     * The app records a removed customer as "clientmessage" plus each related table under the
     * customer's cid; a single removed follow-up, custom field or group under its own id.
     */
    private void applyDeletions(int uid, List<JsonObject> deletions) {
        Set<String> removedCustomers = new HashSet<>();
        for (JsonObject item : deletions) {
            if ("clientmessage".equals(str(item, "tabName"))) {
                removedCustomers.add(str(item, "id"));
                deleteCustomer(uid, intOf(str(item, "id"), 0));
            }
        }
        for (JsonObject item : deletions) {
            String id = str(item, "id");
            if (removedCustomers.contains(id)) {
                continue;
            }
            switch (str(item, "tabName")) {
                case "clientFollowMsg":
                    store.update("DELETE FROM customer_followups WHERE uid = ? AND gid = ?", uid, intOf(id, 0));
                    store.update("DELETE FROM customer_followup_images WHERE uid = ? AND gid = ?", uid, intOf(id, 0));
                    break;
                case "clientCustomMsg":
                    store.update("DELETE FROM customer_custom_fields WHERE uid = ? AND cu_id = ?", uid, intOf(id, 0));
                    break;
                case "clientGroupMsg":
                    store.update("DELETE FROM customer_groups WHERE uid = ? AND group_id = ?", uid, intOf(id, 0));
                    store.update("UPDATE customers SET group_id = 0 WHERE uid = ? AND group_id = ?", uid, intOf(id, 0));
                    break;
                default:
            }
        }
    }

    /** Creates or updates a customer; create_time is kept once set. */
    private void saveCustomer(int uid, int cid, Map<String, Object> values, long createTime) {
        long now = System.currentTimeMillis() / 1000;
        List<Object> args = new ArrayList<>();
        StringBuilder set = new StringBuilder();
        for (Map.Entry<String, Object> value : values.entrySet()) {
            set.append(value.getKey()).append(" = ?, ");
            args.add(value.getValue());
        }
        if (customer(uid, cid) == null) {
            store.update("INSERT INTO customers (uid, cid, create_time) VALUES (?, ?, ?)", uid, cid, createTime);
        }
        args.add(now);
        args.add(uid);
        args.add(cid);
        store.update("UPDATE customers SET " + set + "update_time = ? WHERE uid = ? AND cid = ?", args.toArray());
    }

    private void saveProfile(int uid, int cid, String sex, String age, long birthday, String character, String hobby, String help) {
        store.update("DELETE FROM customer_profiles WHERE uid = ? AND cid = ?", uid, cid);
        store.update("INSERT INTO customer_profiles (uid, cid, sex, age, birthday, personality, hobby, help, update_time)"
                        + " VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?)", uid, cid, sex, age, birthday, character, hobby, help,
                System.currentTimeMillis() / 1000);
    }

    private void deleteCustomer(int uid, int cid) {
        for (String table : new String[]{"customers", "customer_companies", "customer_company_images", "customer_profiles",
                "customer_custom_fields", "customer_followups", "customer_followup_images"}) {
            store.update("DELETE FROM " + table + " WHERE uid = ? AND cid = ?", uid, cid);
        }
    }

    // ---- single changes ---------------------------------------------------------------------

    /**
     * Step 1 marks a customer as a key one (stage 6) or back to regular follow-up (5), step 2 as
     * intended (stage 2) or back to first contact (1), step 3 as important (grade 2) or back to
     * regular (1): the same toggles the app applies to its own row once this succeeds. A customer
     * not uploaded yet carries its state with its first upload.
     */
    private Reply mark(Call call) {
        int uid = call.uid();
        int cid = call.intParam("cid", 0);
        int step = call.intParam("step", 0);
        if (step < 1 || step > 3) {
            return Reply.fail(400, "参数错误");
        }
        Map<String, Object> row = customer(uid, cid);
        if (row != null) {
            int status = ((Number) row.get("CLIENT_STATUS")).intValue();
            int grade = ((Number) row.get("CLIENT_GRADE")).intValue();
            if (step == 1) {
                store.update("UPDATE customers SET client_status = ? WHERE uid = ? AND cid = ?", status == 6 ? 5 : 6, uid, cid);
            } else if (step == 2) {
                store.update("UPDATE customers SET client_status = ? WHERE uid = ? AND cid = ?", status == 2 ? 1 : 2, uid, cid);
            } else {
                store.update("UPDATE customers SET client_grade = ? WHERE uid = ? AND cid = ?", grade == 2 ? 1 : 2, uid, cid);
            }
        }
        return Reply.ok("操作成功", "");
    }

    private Reply delete(Call call) {
        deleteCustomer(call.uid(), call.intParam("cid", 0));
        return Reply.ok("删除成功", "");
    }

    /**
     * The edit form: cid, mobile (comma-separated) and the fields of the form, select fields as
     * their 1-based position. Creates the customer when it was not uploaded yet.
     */
    private Reply edit(Call call) {
        int uid = call.uid();
        int cid = call.intParam("cid", 0);
        String name = call.param("name", "").trim();
        String mobile = call.param("mobile", "").trim();
        if (cid <= 0) {
            return Reply.fail(400, "客户不存在");
        }
        if (name.isEmpty()) {
            return Reply.fail(400, "请输入客户姓名");
        }
        if (mobile.isEmpty()) {
            return Reply.fail(400, "请至少输入一个手机号");
        }
        Map<String, Object> row = customer(uid, cid);
        if (row == null && !isVip(store, uid) && customerCount(uid) >= FREE_LIMIT) {
            return Reply.fail(400, "免费用户最多保存" + FREE_LIMIT + "位客户，请开通会员");
        }
        Map<String, Object> values = new LinkedHashMap<>();
        values.put("name", name);
        values.put("mobile", mobile);
        for (String key : new String[]{"company", "duty", "email", "qq", "wx", "address"}) {
            if (call.param(key) != null) {
                values.put(key, call.param(key).trim());
            }
        }
        if (call.param("clientStatus") != null) {
            values.put("client_status", code(call.param("clientStatus"), STATUSES, 1));
        }
        if (call.param("clientSource") != null) {
            values.put("client_source", code(call.param("clientSource"), SOURCES, 8));
        }
        if (call.param("clientGrade") != null) {
            values.put("client_grade", code(call.param("clientGrade"), GRADES, 1));
        }
        if (call.param("contact") != null) {
            values.put("contact", seconds(call.param("contact")));
        }
        if (call.param("group_id") != null) {
            values.put("group_id", intOf(call.param("group_id"), 0));
        }
        saveCustomer(uid, cid, values, System.currentTimeMillis() / 1000);
        return Reply.ok("修改成功", "");
    }

    /**
     * The personal page: sex (0 male, 1 female, 2 unset), hobby and character (1-based positions
     * in the option lists, comma-separated), birthday y-M-d, help.
     */
    private Reply editRelation(Call call) {
        int uid = call.uid();
        int cid = call.intParam("cid", 0);
        if (cid <= 0) {
            return Reply.fail(400, "客户不存在");
        }
        // A birthday not picked again on the page comes as the picker's placeholder: kept as it was.
        String birthday = call.param("birthday", "");
        Map<String, Object> old = store.one("SELECT birthday FROM customer_profiles WHERE uid = ? AND cid = ?", uid, cid);
        long birthdaySeconds = old == null ? 0 : ((Number) old.get("BIRTHDAY")).longValue();
        if (!birthday.isEmpty() && !"请选择".equals(birthday)) {
            try {
                SimpleDateFormat format = new SimpleDateFormat("yyyy-M-d", Locale.ENGLISH);
                format.setLenient(false);
                birthdaySeconds = format.parse(birthday).getTime() / 1000;
            } catch (ParseException e) {
                return Reply.fail(400, "生日格式错误");
            }
        }
        int sex = call.intParam("sex", 2);
        saveProfile(uid, cid, sex == 0 || sex == 1 ? String.valueOf(sex) : "", "", birthdaySeconds,
                call.param("character", ""), call.param("hobby", ""), call.param("help", ""));
        return Reply.ok("保存成功", "");
    }

    /** The tags the personal page offers: [hobbies, characters]. */
    private Reply hobbyCharacterOptions(Call call) {
        List<List<String>> options = new ArrayList<>();
        options.add(List.of(HOBBIES));
        options.add(List.of(CHARACTERS));
        return Reply.ok("ok", options);
    }

    private Reply addCustomField(Call call) {
        int uid = call.uid();
        int cid = call.intParam("cid", 0);
        String title = call.param("title", "").trim();
        if (title.isEmpty()) {
            return Reply.fail(400, "请输入标题");
        }
        if (cid <= 0) {
            return Reply.fail(400, "客户不存在");
        }
        Map<String, Object> next = store.one("SELECT COALESCE(MAX(cu_id), 0) + 1 AS next FROM customer_custom_fields WHERE uid = ?", uid);
        int id = ((Number) next.get("NEXT")).intValue();
        store.update("INSERT INTO customer_custom_fields (uid, cu_id, cid, title, content, create_time) VALUES (?, ?, ?, ?, ?, ?)",
                uid, id, cid, title, call.param("content", ""), System.currentTimeMillis() / 1000);
        Map<String, Object> item = new LinkedHashMap<>();
        item.put("cu_id", id);
        item.put("cid", cid);
        item.put("title", title);
        item.put("content", call.param("content", ""));
        return Reply.ok("添加成功", item);
    }

    private Reply editCustomField(Call call) {
        int uid = call.uid();
        int id = call.intParam("cu_id", call.intParam("id", 0));
        String title = call.param("title", "").trim();
        if (title.isEmpty()) {
            return Reply.fail(400, "请输入标题");
        }
        if (store.update("UPDATE customer_custom_fields SET title = ?, content = ? WHERE uid = ? AND cu_id = ?",
                title, call.param("content", ""), uid, id) == 0) {
            return Reply.fail(400, "该信息不存在");
        }
        return Reply.ok("修改成功", "");
    }

    /** Removes a tag: every custom field of that title, on all of the user's customers. */
    private Reply deleteCustomTitle(Call call) {
        String title = call.param("title", "").trim();
        if (title.isEmpty()) {
            return Reply.fail(400, "参数错误");
        }
        store.update("DELETE FROM customer_custom_fields WHERE uid = ? AND title = ?", call.uid(), title);
        return Reply.ok("删除成功", "");
    }

    private Reply renameCustomTitle(Call call) {
        String title = call.param("title", "").trim();
        String old = call.param("old_title", "").trim();
        if (title.isEmpty() || old.isEmpty()) {
            return Reply.fail(400, "请输入标签名称");
        }
        store.update("UPDATE customer_custom_fields SET title = ? WHERE uid = ? AND title = ?", title, call.uid(), old);
        return Reply.ok("修改成功", "");
    }

    // ---- reading -----------------------------------------------------------------------------

    /**
     * The customer list. sort 0 groups by the name's initial under "list" {"A": [...], ..., "#"},
     * any other sort gives "list": {"info": [...]} (2 newest first, 3 last follow-up first,
     * 4 last follow-up last). Filters: name (name or mobile contains), status, grade, source,
     * address, custom_id (a tag title).
     */
    private Reply list(Call call) {
        int uid = call.uid();
        StringBuilder where = new StringBuilder("uid = ?");
        List<Object> args = new ArrayList<>();
        args.add(uid);
        String key = call.param("name", "").trim();
        if (!key.isEmpty()) {
            where.append(" AND (name LIKE ? OR mobile LIKE ?)");
            args.add("%" + key + "%");
            args.add("%" + key + "%");
        }
        addIn(where, args, "client_status", call.param("status", ""));
        addIn(where, args, "client_grade", call.param("grade", ""));
        addIn(where, args, "client_source", call.param("source", ""));
        String address = call.param("address", "").trim();
        if (!address.isEmpty()) {
            where.append(" AND address LIKE ?");
            args.add("%" + address + "%");
        }
        String tag = call.param("custom_id", "").trim();
        if (!tag.isEmpty()) {
            where.append(" AND cid IN (SELECT cid FROM customer_custom_fields WHERE uid = ? AND title = ?)");
            args.add(uid);
            args.add(tag);
        }
        int sort = call.intParam("sort", 0);
        String order = sort == 2 ? "create_time DESC" : sort == 3 ? "follow_time DESC" : sort == 4 ? "follow_time ASC" : "name";
        List<Map<String, Object>> rows = store.query("SELECT * FROM customers WHERE " + where + " ORDER BY " + order + ", cid", args.toArray());
        Map<String, Object> list = new LinkedHashMap<>();
        if (sort == 0) {
            Map<String, List<Map<String, Object>>> byLetter = new TreeMap<>((a, b) -> index(a) - index(b));
            for (Map<String, Object> row : rows) {
                String letter = initial((String) row.get("NAME"));
                byLetter.computeIfAbsent(letter, k -> new ArrayList<>()).add(item(row, letter));
            }
            list.putAll(byLetter);
        } else {
            List<Map<String, Object>> info = new ArrayList<>();
            for (Map<String, Object> row : rows) {
                info.add(item(row, initial((String) row.get("NAME"))));
            }
            list.put("info", info);
        }
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("list", list);
        data.put("intention", count(uid, "client_status = 2"));
        data.put("gradeCount", count(uid, "client_grade = 2"));
        return Reply.ok("ok", data);
    }

    private static int index(String letter) {
        for (int i = 0; i < LETTERS.length; i++) {
            if (LETTERS[i].equals(letter)) {
                return i;
            }
        }
        return LETTERS.length;
    }

    private static void addIn(StringBuilder where, List<Object> args, String column, String values) {
        List<Integer> codes = new ArrayList<>();
        for (String value : values.split(",")) {
            int code = intOf(value.trim(), 0);
            if (code > 0) {
                codes.add(code);
            }
        }
        if (!codes.isEmpty()) {
            where.append(" AND ").append(column).append(" IN (");
            for (int i = 0; i < codes.size(); i++) {
                where.append(i == 0 ? "?" : ", ?");
                args.add(codes.get(i));
            }
            where.append(")");
        }
    }

    private int count(int uid, String condition) {
        return ((Number) store.one("SELECT COUNT(*) AS n FROM customers WHERE uid = ? AND " + condition, uid).get("N")).intValue();
    }

    private Map<String, Object> item(Map<String, Object> row, String letter) {
        Map<String, Object> item = new LinkedHashMap<>();
        String name = (String) row.get("NAME");
        int status = ((Number) row.get("CLIENT_STATUS")).intValue();
        item.put("cid", row.get("CID"));
        item.put("name", name);
        item.put("first_name", name == null || name.isEmpty() ? "" : name.substring(0, 1));
        item.put("mobile", row.get("MOBILE"));
        item.put("company", row.get("COMPANY"));
        item.put("duty", row.get("DUTY"));
        item.put("clientStatus", status);
        item.put("clientGrade", row.get("CLIENT_GRADE"));
        item.put("clientSource", row.get("CLIENT_SOURCE"));
        item.put("stage", status >= 1 && status <= STATUSES.length ? STATUSES[status - 1] : "");
        item.put("createTime", row.get("CREATE_TIME"));
        item.put("nextFollowTime", row.get("NEXT_FOLLOW_TIME"));
        item.put("follow", row.get("FOLLOW_TIME"));
        item.put("group_id", String.valueOf(row.get("GROUP_ID")));
        item.put("tab", letter);
        item.put("tabIndex", index(letter));
        return item;
    }

    /** The upper-case initial of the name (of its pinyin for a Chinese character), "#" for anything else. */
    static String initial(String name) {
        if (name == null || name.isEmpty()) {
            return "#";
        }
        char first = name.charAt(0);
        String[] pinyin = PinyinHelper.toHanyuPinyinStringArray(first);
        if (pinyin != null && pinyin.length > 0 && !pinyin[0].isEmpty()) {
            first = pinyin[0].charAt(0);
        }
        first = Character.toUpperCase(first);
        return first >= 'A' && first <= 'Z' ? String.valueOf(first) : "#";
    }

    /**
     * The filter popup's choices: [stages, grades, sources, areas in use, tag titles, users the
     * customers came from], with "extra" {"custom": tag titles, "tuid": []}.
     */
    private Reply conditions(Call call) {
        int uid = call.uid();
        List<Object> data = new ArrayList<>();
        data.add(List.of(STATUSES));
        data.add(List.of(GRADES));
        data.add(List.of(SOURCES));
        List<Map<String, Object>> areas = new ArrayList<>();
        int id = 0;
        for (Map<String, Object> row : store.query("SELECT DISTINCT address FROM customers WHERE uid = ? AND address <> '' ORDER BY address", uid)) {
            Map<String, Object> area = new LinkedHashMap<>();
            area.put("id", id++);
            area.put("name", row.get("ADDRESS"));
            areas.add(area);
        }
        data.add(areas);
        List<String> titles = new ArrayList<>();
        for (Map<String, Object> row : store.query("SELECT DISTINCT title FROM customer_custom_fields WHERE uid = ? ORDER BY title", uid)) {
            titles.add((String) row.get("TITLE"));
        }
        data.add(titles);
        List<Map<String, Object>> from = new ArrayList<>();
        for (Map<String, Object> row : store.query("SELECT DISTINCT nick_name FROM customers WHERE uid = ? AND nick_name <> '' ORDER BY nick_name", uid)) {
            Map<String, Object> user = new LinkedHashMap<>();
            user.put("uid", "");
            user.put("name", row.get("NICK_NAME"));
            from.add(user);
        }
        data.add(from);
        Map<String, Object> extra = new LinkedHashMap<>();
        extra.put("custom", titles);
        extra.put("tuid", new ArrayList<String>());
        return Reply.ok("ok", data, extra);
    }

    /**
     * The fields of the add and edit forms (phone=add / phone=edit with cid): [[], fields]; with
     * no phone, the fields alone. Select fields carry their choice as "text,position"; for edit,
     * each field holds the customer's value.
     */
    private Reply fieldConfig(Call call) {
        String phone = call.param("phone", "");
        Map<String, Object> row = null;
        if ("edit".equals(phone)) {
            row = customer(call.uid(), call.intParam("cid", 0));
            if (row == null) {
                return Reply.fail(400, "客户不存在，请先同步数据");
            }
        }
        List<Map<String, Object>> fields = new ArrayList<>();
        fields.add(field("name", "姓名", "text", 0, row == null ? "" : (String) row.get("NAME")));
        fields.add(field("company", "公司", "text", 0, row == null ? "" : (String) row.get("COMPANY")));
        fields.add(field("duty", "职务", "text", 0, row == null ? "" : (String) row.get("DUTY")));
        fields.add(field("clientStatus", "客户阶段", "select", 2, choice(STATUSES, row == null ? 1 : ((Number) row.get("CLIENT_STATUS")).intValue())));
        fields.add(field("clientGrade", "客户级别", "select", 2, choice(GRADES, row == null ? 1 : ((Number) row.get("CLIENT_GRADE")).intValue())));
        fields.add(field("clientSource", "客户来源", "select", 2, choice(SOURCES, row == null ? 8 : ((Number) row.get("CLIENT_SOURCE")).intValue())));
        String address = row == null ? "" : (String) row.get("ADDRESS");
        fields.add(field("address", "客户地域", "select", 2, address.isEmpty() ? "" : address + "," + address));
        fields.add(field("email", "邮箱", "text", 2, row == null ? "" : (String) row.get("EMAIL")));
        fields.add(field("qq", "QQ", "num", 0, row == null ? "" : (String) row.get("QQ")));
        fields.add(field("wx", "微信", "text", 2, row == null ? "" : (String) row.get("WX")));
        long contact = row == null ? 0 : ((Number) row.get("CONTACT")).longValue();
        fields.add(field("contact", "创建时间", "time", 2, contact == 0 ? "" : new SimpleDateFormat("yyyy-MM-dd").format(contact * 1000)));
        fields.add(field("group_id", "分组选择", "select", 2, ""));
        if (phone.isEmpty()) {
            return Reply.ok("ok", fields);
        }
        List<Object> data = new ArrayList<>();
        data.add(new ArrayList<>());
        data.add(fields);
        return Reply.ok("ok", data);
    }

    private static String choice(String[] names, int code) {
        return code >= 1 && code <= names.length ? names[code - 1] + "," + code : "";
    }

    private static Map<String, Object> field(String key, String name, String type, int status, String content) {
        Map<String, Object> field = new LinkedHashMap<>();
        field.put("key", key);
        field.put("name", name);
        field.put("type", type);
        field.put("status", status);
        field.put("content", content == null ? "" : content);
        field.put("api", "");
        return field;
    }

    /**
     * One customer with its company and personal pages, as the contact pages show it: the user's
     * own cid, or else one a colleague authorized him to see (answered with the colleague's data).
     */
    private Reply detail(Call call) {
        int cid = call.intParam("cid", 0);
        Integer owner = visibleOwner(store, "customers", "cid", call.uid(), cid);
        if (owner == null) {
            return Reply.fail(400, "客户不存在");
        }
        int uid = owner;
        Map<String, Object> row = customer(uid, cid);
        Map<String, Object> company = store.one("SELECT * FROM customer_companies WHERE uid = ? AND cid = ?", uid, cid);
        Map<String, Object> profile = store.one("SELECT * FROM customer_profiles WHERE uid = ? AND cid = ?", uid, cid);
        int status = ((Number) row.get("CLIENT_STATUS")).intValue();
        int grade = ((Number) row.get("CLIENT_GRADE")).intValue();
        int source = ((Number) row.get("CLIENT_SOURCE")).intValue();
        Map<String, Object> info = new LinkedHashMap<>();
        info.put("id", String.valueOf(cid));
        info.put("cid", String.valueOf(cid));
        info.put("uid", uid);
        info.put("name", row.get("NAME"));
        info.put("tab", initial((String) row.get("NAME")));
        info.put("mobile", row.get("MOBILE"));
        List<Map<String, Object>> phones = new ArrayList<>();
        for (String mobile : ((String) row.get("MOBILE")).split(",")) {
            if (!mobile.trim().isEmpty()) {
                Map<String, Object> phone = new LinkedHashMap<>();
                phone.put("mid", phones.size() + 1);
                phone.put("mobile", mobile.trim());
                phones.add(phone);
            }
        }
        info.put("phone", phones);
        info.put("company", row.get("COMPANY"));
        info.put("duty", row.get("DUTY"));
        info.put("email", row.get("EMAIL"));
        info.put("qq", row.get("QQ"));
        info.put("wx", row.get("WX"));
        info.put("address", row.get("ADDRESS"));
        info.put("provinceId", row.get("PROVINCE_ID"));
        info.put("cityId", row.get("CITY_ID"));
        info.put("clientStatusId", status);
        info.put("clientStatus", status >= 1 && status <= STATUSES.length ? STATUSES[status - 1] : "");
        info.put("clientGradeId", grade);
        info.put("clientGrade", grade >= 1 && grade <= GRADES.length ? GRADES[grade - 1] : "");
        info.put("clientSourceId", source);
        info.put("clientSource", source >= 1 && source <= SOURCES.length ? SOURCES[source - 1] : "");
        info.put("contact", String.valueOf(row.get("CONTACT")));
        info.put("createTime", ((Number) row.get("CREATE_TIME")).intValue());
        info.put("updateTime", String.valueOf(row.get("UPDATE_TIME")));
        info.put("finallyFollowTime", ((Number) row.get("FOLLOW_TIME")).intValue());
        info.put("nextFollowTime", ((Number) row.get("NEXT_FOLLOW_TIME")).intValue());
        if (company != null) {
            int industry = ((Number) company.get("INDUSTRY")).intValue();
            info.put("cpAddress", company.get("ADDRESS"));
            info.put("url", company.get("URL"));
            info.put("industryId", industry);
            info.put("industry", industry >= 1 && industry <= INDUSTRIES.length ? INDUSTRIES[industry - 1] : "");
        }
        if (profile != null) {
            info.put("sex", profile.get("SEX"));
            info.put("age", profile.get("AGE"));
            long birthday = ((Number) profile.get("BIRTHDAY")).longValue();
            info.put("birthday", birthday == 0 ? "" : new SimpleDateFormat("yyyy-MM-dd").format(birthday * 1000));
            info.put("hobby", profile.get("HOBBY"));
            info.put("character", profile.get("PERSONALITY"));
            info.put("help", profile.get("HELP"));
        }
        List<String> images = new ArrayList<>();
        for (Map<String, Object> image : store.query("SELECT url FROM customer_company_images WHERE uid = ? AND cid = ? ORDER BY id", uid, cid)) {
            images.add((String) image.get("URL"));
        }
        info.put("image", images);
        return Reply.ok("ok", info);
    }

    /**
     * Provinces, or the cities of province pid, as [{id, name}]: read from the app's own area
     * list (assets/city.json, [{"provinceName", "citys": [{"citysName"}]}]). A province's id is
     * its position from 1, a city's id is the province's id * 100 plus its position from 1.
     */
    private Reply areas(Call call) throws Exception {
        List<Map<String, Object>> all = provinces();
        int pid = call.intParam("pid", 0);
        if (pid == 0) {
            List<Map<String, Object>> result = new ArrayList<>();
            for (Map<String, Object> province : all) {
                result.add(area(province.get("id"), province.get("name")));
            }
            return Reply.ok("ok", result);
        }
        for (Map<String, Object> province : all) {
            if (((Number) province.get("id")).intValue() == pid) {
                return Reply.ok("ok", province.get("cities"));
            }
        }
        return Reply.fail(400, "地区不存在");
    }

    private synchronized List<Map<String, Object>> provinces() throws Exception {
        if (provinces == null) {
            File file = new File(System.getProperty("server.areas", "src/main/assets/city.json"));
            List<Map<String, Object>> list = new ArrayList<>();
            JsonArray array = JsonParser.parseString(new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8)).getAsJsonArray();
            for (int p = 0; p < array.size(); p++) {
                JsonObject province = array.get(p).getAsJsonObject();
                Map<String, Object> item = area(p + 1, province.get("provinceName").getAsString());
                List<Map<String, Object>> cities = new ArrayList<>();
                JsonArray citys = province.getAsJsonArray("citys");
                for (int c = 0; citys != null && c < citys.size(); c++) {
                    cities.add(area((p + 1) * 100 + c + 1, citys.get(c).getAsJsonObject().get("citysName").getAsString()));
                }
                item.put("cities", cities);
                list.add(item);
            }
            provinces = list;
        }
        return provinces;
    }

    private static Map<String, Object> area(Object id, Object name) {
        Map<String, Object> area = new LinkedHashMap<>();
        area.put("id", id);
        area.put("name", name);
        return area;
    }

    // ---- values as the app sends them -------------------------------------------------------

    private static List<JsonObject> objects(JsonObject json, String key) {
        List<JsonObject> list = new ArrayList<>();
        JsonElement element = json.get(key);
        if (element != null && element.isJsonArray()) {
            for (JsonElement item : element.getAsJsonArray()) {
                if (item.isJsonObject()) {
                    list.add(item.getAsJsonObject());
                }
            }
        }
        return list;
    }

    private static String str(JsonObject item, String key) {
        JsonElement value = item.get(key);
        return value == null || value.isJsonNull() ? "" : value.getAsString().trim();
    }

    static int intOf(String value, int fallback) {
        try {
            return Integer.parseInt(value.trim());
        } catch (Exception e) {
            return fallback;
        }
    }

    /** A stage, source or grade sent as its number or, by older screens, as its name. */
    private static int code(String value, String[] names, int fallback) {
        int code = intOf(value, 0);
        if (code >= 1 && code <= names.length) {
            return code;
        }
        for (int i = 0; i < names.length; i++) {
            if (names[i].equals(value)) {
                return i + 1;
            }
        }
        return fallback;
    }

    /** Epoch seconds from seconds, milliseconds or a date ("yyyy-MM-dd[ HH:mm[:ss]]"); 0 when empty. */
    static long seconds(String value) {
        if (value == null || value.trim().isEmpty()) {
            return 0;
        }
        value = value.trim();
        if (value.matches("\\d+")) {
            long number = Long.parseLong(value);
            return number > 100_000_000_000L ? number / 1000 : number;
        }
        for (String pattern : new String[]{"yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd HH:mm", "yyyy-MM-dd", "yyyy年MM月dd日"}) {
            try {
                SimpleDateFormat format = new SimpleDateFormat(pattern);
                format.setLenient(false);
                return format.parse(value).getTime() / 1000;
            } catch (ParseException e) {
                // next pattern
            }
        }
        return 0;
    }
}
