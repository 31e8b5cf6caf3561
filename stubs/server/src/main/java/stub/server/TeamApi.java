/*
 * Part of the app server stand-in (see AppServer): teams. Create a team, find and join one by its
 * code, rename, pin, disband, leave; members, admins, handing over the captaincy, whether members
 * may see each other's customers; the team's statistics and ranking (team statistics are a team
 * VIP feature: 403 for a team whose captain has no team VIP).
 *
 * The team pool ("公海"): members put copies of their customers (customers, see CustomerApi) in
 * it; the captain or an admin hands pool customers to a member, who becomes their owner (a new
 * customer of his on the server, brought to his phone by v2/HighSeas/accept), or takes them out.
 * Collaboration ("协同跟进"): members share their own customers with the team; who may see a
 * member's shared customers: himself, the captain and admins, and everyone when the team lets
 * members see each other's customers (look = 1). A member who has copied customers to the user
 * (TransferApi's copies) is marked "transfer" in the user's team list.
 */
package stub.server;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

class TeamApi {
    static final String CAPTAIN = "队长";
    static final String ADMIN = "管理员";
    static final String MEMBER = "队员";
    /** The serve id of team VIP, as the app's VIP list numbers it (7 personal VIP, 2 unlimited customers, 4 export). */
    static final String TEAM_VIP = "6";
    /** What one member's personal VIP costs for a year when the team pays for it. */
    static final String MEMBER_VIP_PRICE = "98.00";

    private final AppServer server;
    private final Store store;
    private final SecureRandom random = new SecureRandom();

    TeamApi(AppServer server) {
        this.server = server;
        this.store = server.store();
        store.ddl("CREATE TABLE IF NOT EXISTS teams (id INT AUTO_INCREMENT PRIMARY KEY, name VARCHAR(64),"
                + " code VARCHAR(16) UNIQUE, captain_uid INT, look INT DEFAULT 0, created BIGINT)");
        store.ddl("CREATE TABLE IF NOT EXISTS team_members (team_id INT, uid INT, role VARCHAR(16),"
                + " pinned BIGINT DEFAULT 0, joined BIGINT, PRIMARY KEY (team_id, uid))");
        store.ddl("CREATE TABLE IF NOT EXISTS team_pool (id INT AUTO_INCREMENT PRIMARY KEY, team_id INT, from_uid INT,"
                + " from_cid INT, name VARCHAR(128) DEFAULT '', mobile VARCHAR(255) DEFAULT '', company VARCHAR(255) DEFAULT '',"
                + " duty VARCHAR(128) DEFAULT '', email VARCHAR(128) DEFAULT '', qq VARCHAR(32) DEFAULT '', wx VARCHAR(64) DEFAULT '',"
                + " address VARCHAR(255) DEFAULT '', client_status INT DEFAULT 1, client_source INT DEFAULT 8,"
                + " client_grade INT DEFAULT 1, added BIGINT)");
        store.ddl("CREATE TABLE IF NOT EXISTS pool_deliveries (id INT AUTO_INCREMENT PRIMARY KEY, uid INT, info VARCHAR(1000000),"
                + " delivered BOOLEAN DEFAULT FALSE)");
        store.ddl("CREATE TABLE IF NOT EXISTS team_accredit (ac_id INT AUTO_INCREMENT PRIMARY KEY, team_id INT, uid INT,"
                + " cid INT, created BIGINT)");
    }

    void register() {
        server.endpoint("v2/Team/teamList", this::teamList);
        server.endpoint("v2/Team/teamTop", this::teamTop);
        server.endpoint("v2/Team/createTeam", this::createTeam);
        server.endpoint("v2/Team/searchTeam", this::searchTeam);
        server.endpoint("v2/Team/joinTeam", this::joinTeam);
        server.endpoint("v2/Team/setTeamName", this::setTeamName);
        server.endpoint("v2/team/getTeamInfo", this::getTeamInfo);
        server.endpoint("v2/Team/teamInfo", this::teamInfo);
        server.endpoint("v2/Team/removeTeam", this::removeTeam);
        server.endpoint("v2/Team/quitTeam", this::quitTeam);
        server.endpoint("v2/Team/userRuleTeam", this::userRuleTeam);
        server.endpoint("v2/Team/removeTeamUser", this::removeTeamUser);
        server.endpoint("v2/Team/addAdmin", this::addAdmin);
        server.endpoint("v2/Team/removeAdmin", this::removeAdmin);
        server.endpoint("v2/Team/ruleRemove", this::ruleRemove);
        server.endpoint("v2/team/setTeamLook", this::setTeamLook);
        server.endpoint("v2/Team/searchUser", this::searchUser);
        server.endpoint("v2/Team/addTeamUser", this::addTeamUser);
        server.endpoint("v2/HighSeas/add", this::poolAdd);
        server.endpoint("v2/HighSeas/designateRecord", this::poolList);
        server.endpoint("v2/HighSeas/list", this::poolList);
        server.endpoint("v2/HighSeas/designate", this::poolDesignate);
        server.endpoint("v2/HighSeas/highDel", this::poolRemove);
        server.endpoint("v2/HighSeas/accept", this::poolAccept);
        server.endpoint("v2/Team/accredit", this::accredit);
        server.endpoint("v2/Team/myAccredit", this::myAccredit);
        server.endpoint("v2/Team/delAccredit", this::delAccredit);
        server.endpoint("v2/Team/teamAccredit", this::teamAccredit);
    }

    // ---- the user's teams

    /** The user's teams, pinned ones first (the last pinned on top), then in the order joined. */
    private Reply teamList(Call call) {
        List<Map<String, Object>> teams = new ArrayList<>();
        for (Map<String, Object> row : store.query("SELECT t.*, m.role FROM team_members m JOIN teams t ON t.id = m.team_id"
                + " WHERE m.uid = ? ORDER BY m.pinned DESC, m.joined, t.id", call.uid())) {
            Map<String, Object> team = teamJson(row, (String) row.get("ROLE"));
            // Set when the requesting user himself shares at least one customer with this team.
            team.put("accredit", sharing(intOf(row.get("ID")), call.uid()) ? 1 : 0);
            team.put("transfer", store.one("SELECT c.id FROM copies c JOIN team_members m ON m.uid = c.from_uid"
                    + " WHERE m.team_id = ? AND c.to_uid = ? LIMIT 1", row.get("ID"), call.uid()) != null ? 1 : 0);
            team.put("lists", members(intOf(row.get("ID")), call.uid()));
            teams.add(team);
        }
        return Reply.ok("ok", teams);
    }

    private Reply teamTop(Call call) {
        int teamId = call.intParam("team_id", 0);
        if (role(teamId, call.uid()) == null) {
            return notMember();
        }
        // The pin time is System.nanoTime(), so the team pinned last sorts first under pinned
        // DESC. Teams never pinned keep 0 and fall back to join order.
        store.update("UPDATE team_members SET pinned = ? WHERE team_id = ? AND uid = ?", System.nanoTime(), teamId, call.uid());
        return Reply.ok("置顶成功", "");
    }

    private Reply createTeam(Call call) {
        String name = call.param("name", "").trim();
        if (name.isEmpty()) {
            return Reply.fail(400, "请输入团队名称");
        }
        if (name.length() > 20) {
            return Reply.fail(400, "团队名称不能超过20个字");
        }
        String code;
        do {
            // Draws a six-digit code, zero-padded, so 42 becomes "000042". It draws again while
            // any team already holds that code.
            code = String.format("%06d", random.nextInt(1_000_000));
        } while (store.one("SELECT id FROM teams WHERE code = ?", code) != null);
        long now = System.currentTimeMillis();
        long teamId = store.insert("INSERT INTO teams (name, code, captain_uid, created) VALUES (?, ?, ?, ?)",
                name, code, call.uid(), now);
        store.update("INSERT INTO team_members (team_id, uid, role, joined) VALUES (?, ?, ?, ?)", teamId, call.uid(), CAPTAIN, now);
        server.log("user " + call.uid() + " created team " + teamId + " (" + code + ")");
        return Reply.ok("创建成功", String.valueOf(teamId));
    }

    /** The team of an invitation code, with its captain. */
    private Reply searchTeam(Call call) {
        Map<String, Object> team = store.one("SELECT * FROM teams WHERE code = ?", call.param("code", "").trim());
        if (team == null) {
            return Reply.fail(400, "没有找到该团队，请核对团队码");
        }
        Map<String, Object> captain = user(intOf(team.get("CAPTAIN_UID")));
        Map<String, Object> found = new LinkedHashMap<>();
        found.put("id", team.get("ID"));
        found.put("name", team.get("NAME"));
        found.put("code", team.get("CODE"));
        found.put("count", count(intOf(team.get("ID"))));
        putUser(found, captain);
        return Reply.ok("ok", found);
    }

    private Reply joinTeam(Call call) {
        Map<String, Object> team = store.one("SELECT * FROM teams WHERE code = ?", call.param("code", "").trim());
        if (team == null) {
            return Reply.fail(400, "没有找到该团队，请核对团队码");
        }
        int teamId = intOf(team.get("ID"));
        if (role(teamId, call.uid()) != null) {
            return Reply.fail(400, "您已在该团队中");
        }
        addMember(teamId, call.uid());
        return Reply.ok("加入成功", "");
    }

    private Reply setTeamName(Call call) {
        int teamId = call.intParam("team_id", 0);
        String name = call.param("name", "").trim();
        Reply denied = requireRole(teamId, call.uid(), "只有队长可以修改团队名称", CAPTAIN);
        if (denied != null) {
            return denied;
        }
        if (name.isEmpty()) {
            return Reply.fail(400, "请输入团队名称");
        }
        if (name.length() > 20) {
            return Reply.fail(400, "团队名称不能超过20个字");
        }
        store.update("UPDATE teams SET name = ? WHERE id = ?", name, teamId);
        return Reply.ok("修改成功", "");
    }

    /** One team as a list of one, with the user's own role in it. */
    private Reply getTeamInfo(Call call) {
        int teamId = call.intParam("team_id", 0);
        String role = role(teamId, call.uid());
        if (role == null) {
            return notMember();
        }
        Map<String, Object> team = teamJson(store.one("SELECT * FROM teams WHERE id = ?", teamId), role);
        // The viewer is 0 here, so the members carry no accredit or transfer flags.
        team.put("lists", members(teamId, 0));
        List<Map<String, Object>> one = new ArrayList<>();
        one.add(team);
        return Reply.ok("ok", one);
    }

    // ---- statistics (step 1) and ranking (step 2)

    private Reply teamInfo(Call call) {
        int teamId = call.intParam("team_id", 0);
        if (role(teamId, call.uid()) == null) {
            return notMember();
        }
        // The app sends seconds; they are turned into millis here. inPeriod divides them back to
        // seconds. With no end_time, the period runs up to now.
        long start = call.longParam("start_time", 0) * 1000;
        long end = call.longParam("end_time", System.currentTimeMillis() / 1000) * 1000;
        if (call.intParam("step", 1) == 2) {
            return Reply.ok("ok", ranking(teamId, start, end, call.intParam("sort", 1)));
        }
        Map<String, Object> team = store.one("SELECT captain_uid FROM teams WHERE id = ?", teamId);
        Map<String, Object> captain = user(intOf(team.get("CAPTAIN_UID")));
        if (captain == null || !hasServe((String) captain.get("SERVE"), TEAM_VIP)) {
            return Reply.fail(403, "团队统计为团队VIP功能，请开通团队VIP");
        }
        return Reply.ok("ok", statistics(teamId, start, end));
    }

    /**
     * The members' customers added in the period: totals (all, followed up, won, lost, then the
     * stages clue, intention, quotation, negotiation), new customers and follow-ups per day, and
     * the customers of each status. Statuses (CustomerApi.STATUSES): 1 初步接触 and 5 普通跟进 are
     * clues, 2 意向客户, 3 需求确认 and 6 重点客户 intentions, 4 方案报价 quotations, 7 商务谈判
     * negotiations, 8 已成交 won, 9 已流失 lost.
     */
    private Map<String, Object> statistics(int teamId, long start, long end) {
        List<Integer> uids = memberUids(teamId);
        int[] num = new int[8];
        int[] byStatus = new int[10];
        java.text.SimpleDateFormat day = new java.text.SimpleDateFormat("MM-dd");
        Map<String, int[]> perDay = new LinkedHashMap<>();
        for (long t = start; t <= end; t += 24L * 3600 * 1000) {
            perDay.put(day.format(new java.util.Date(t)), new int[2]);
        }
        perDay.putIfAbsent(day.format(new java.util.Date(end)), new int[2]);
        for (Map<String, Object> row : inPeriod("SELECT c.client_status, c.create_time,"
                + " (SELECT COUNT(*) FROM customer_followups f WHERE f.uid = c.uid AND f.cid = c.cid) AS follows"
                + " FROM customers c", "c.uid", "c.create_time", uids, start, end)) {
            int status = intOf(row.get("CLIENT_STATUS"));
            num[0]++;
            if (intOf(row.get("FOLLOWS")) > 0) {
                num[1]++;
            }
            if (status >= 1 && status <= 9) {
                byStatus[status]++;
            }
            // A customer whose creation day has no key is still in the totals but adds to no day
            // point.
            int[] counts = perDay.get(day.format(new java.util.Date(((Number) row.get("CREATE_TIME")).longValue() * 1000)));
            if (counts != null) {
                counts[0]++;
            }
        }
        for (Map<String, Object> row : inPeriod("SELECT create_time FROM customer_followups", "uid", "create_time", uids, start, end)) {
            int[] counts = perDay.get(day.format(new java.util.Date(((Number) row.get("CREATE_TIME")).longValue() * 1000)));
            if (counts != null) {
                counts[1]++;
            }
        }
        num[2] = byStatus[8];
        num[3] = byStatus[9];
        num[4] = byStatus[1] + byStatus[5];
        num[5] = byStatus[2] + byStatus[3] + byStatus[6];
        num[6] = byStatus[4];
        num[7] = byStatus[7];

        List<List<Map<String, Object>>> chart = new ArrayList<>();
        for (int series = 0; series < 2; series++) {
            List<Map<String, Object>> points = new ArrayList<>();
            for (Map.Entry<String, int[]> entry : perDay.entrySet()) {
                Map<String, Object> point = new LinkedHashMap<>();
                point.put("count", entry.getValue()[series]);
                point.put("date", entry.getKey());
                points.add(point);
            }
            chart.add(points);
        }
        List<Map<String, Object>> funnel = new ArrayList<>();
        for (int status = 1; status <= 9; status++) {
            Map<String, Object> stage = new LinkedHashMap<>();
            stage.put("clientStatusId", status);
            stage.put("clientStatus", status);
            stage.put("count", byStatus[status]);
            funnel.add(stage);
        }
        List<Integer> totals = new ArrayList<>();
        for (int n : num) {
            totals.add(n);
        }
        Map<String, Object> stats = new LinkedHashMap<>();
        stats.put("chart", chart);
        stats.put("funnel", funnel);
        stats.put("num", totals);
        return stats;
    }

    /** The members by the customers they added (sort 1) or the follow-ups they wrote (sort 2) in the period. */
    private List<Map<String, Object>> ranking(int teamId, long start, long end, int sort) {
        List<Map<String, Object>> ranking = new ArrayList<>();
        for (Map<String, Object> row : memberRows(teamId)) {
            List<Integer> one = new ArrayList<>();
            one.add(intOf(row.get("UID")));
            Map<String, Object> member = new LinkedHashMap<>();
            member.put("uid", row.get("UID"));
            member.put("username", "");
            member.put("nickName", row.get("NICK_NAME"));
            member.put("mobile", row.get("MOBILE"));
            member.put("image", row.get("IMAGE") == null ? "" : row.get("IMAGE"));
            member.put("clientNum", inPeriod("SELECT cid FROM customers", "uid", "create_time", one, start, end).size());
            member.put("followNum", inPeriod("SELECT gid FROM customer_followups", "uid", "create_time", one, start, end).size());
            ranking.add(member);
        }
        String key = sort == 2 ? "followNum" : "clientNum";
        // Sorts high to low on the chosen count. List.sort is stable, so ties keep the memberRows
        // order: captain, admins, then join time.
        ranking.sort((a, b) -> intOf(b.get(key)) - intOf(a.get(key)));
        return ranking;
    }

    /** Rows of the select whose owner is one of the users and whose time (epoch seconds) is in the period (millis). */
    private List<Map<String, Object>> inPeriod(String select, String owner, String time, List<Integer> uids, long start, long end) {
        if (uids.isEmpty()) {
            return new ArrayList<>();
        }
        StringBuilder sql = new StringBuilder(select).append(" WHERE ").append(owner).append(" IN (");
        List<Object> args = new ArrayList<>();
        for (int i = 0; i < uids.size(); i++) {
            sql.append(i == 0 ? "?" : ", ?");
            args.add(uids.get(i));
        }
        // Both bounds are inclusive and compared in epoch seconds.
        sql.append(") AND ").append(time).append(" >= ? AND ").append(time).append(" <= ?");
        args.add(start / 1000);
        args.add(end / 1000);
        return store.query(sql.toString(), args.toArray());
    }

    // ---- settings

    /** Disbanding: the captain only; the team and its members go. */
    private Reply removeTeam(Call call) {
        int teamId = call.intParam("team_id", 0);
        Reply denied = requireRole(teamId, call.uid(), "只有队长可以解散团队", CAPTAIN);
        if (denied != null) {
            return denied;
        }
        deleteTeam(teamId);
        return Reply.ok("团队已解散", "");
    }

    /** Leaving: anyone but the captain, who hands the team over or disbands it. */
    private Reply quitTeam(Call call) {
        int teamId = call.intParam("team_id", 0);
        String role = role(teamId, call.uid());
        if (role == null) {
            return notMember();
        }
        if (CAPTAIN.equals(role)) {
            return Reply.fail(400, "队长不能退出团队，请先转让队长或解散团队");
        }
        leave(teamId, call.uid());
        return Reply.ok("已退出团队", "");
    }

    /** The members with their roles and VIP end; extra is what one member's VIP costs. */
    private Reply userRuleTeam(Call call) {
        int teamId = call.intParam("team_id", 0);
        if (role(teamId, call.uid()) == null) {
            return notMember();
        }
        List<Map<String, Object>> members = new ArrayList<>();
        for (Map<String, Object> row : memberRows(teamId)) {
            Map<String, Object> member = new LinkedHashMap<>();
            putUser(member, row);
            member.put("admin", row.get("ROLE"));
            member.put("end_time", (int) (OrderApi.endTime(store, intOf(row.get("UID")), 7) / 1000));
            members.add(member);
        }
        return Reply.ok("ok", members, MEMBER_VIP_PRICE);
    }

    /** Removes members ("7,9,12"): the captain anyone but himself, an admin plain members only. */
    private Reply removeTeamUser(Call call) {
        int teamId = call.intParam("team_id", 0);
        String role = role(teamId, call.uid());
        Reply denied = requireRole(teamId, call.uid(), "只有队长和管理员可以移除成员", CAPTAIN, ADMIN);
        if (denied != null) {
            return denied;
        }
        List<Integer> uids = uidList(call.param("uid", ""));
        if (uids.isEmpty()) {
            return Reply.fail(400, "请选择需要移除的成员");
        }
        for (int uid : uids) {
            String theirs = role(teamId, uid);
            if (theirs == null) {
                return Reply.fail(400, "该用户不在团队中");
            }
            // Every uid is checked before anyone is removed, so one refused uid leaves the team
            // unchanged. An admin may remove only plain members; the captain may remove admins
            // too.
            if (CAPTAIN.equals(theirs) || (ADMIN.equals(role) && !MEMBER.equals(theirs))) {
                return Reply.fail(400, "不能移除队长或管理员");
            }
        }
        for (int uid : uids) {
            leave(teamId, uid);
        }
        return Reply.ok("移除成功", "");
    }

    private Reply addAdmin(Call call) {
        return changeRole(call, MEMBER, ADMIN, "设置成功");
    }

    private Reply removeAdmin(Call call) {
        return changeRole(call, ADMIN, MEMBER, "已取消管理员");
    }

    private Reply changeRole(Call call, String from, String to, String done) {
        int teamId = call.intParam("team_id", 0);
        Reply denied = requireRole(teamId, call.uid(), "只有队长可以设置管理员", CAPTAIN);
        if (denied != null) {
            return denied;
        }
        int uid = call.intParam("uid", 0);
        if (!from.equals(role(teamId, uid))) {
            return Reply.fail(400, ADMIN.equals(to) ? "该成员不能设为管理员" : "该成员不是管理员");
        }
        store.update("UPDATE team_members SET role = ? WHERE team_id = ? AND uid = ?", to, teamId, uid);
        return Reply.ok(done, "");
    }

    /** Hands the captaincy to another member; the old captain stays as a member. */
    private Reply ruleRemove(Call call) {
        int teamId = call.intParam("team_id", 0);
        Reply denied = requireRole(teamId, call.uid(), "只有队长可以转让队长", CAPTAIN);
        if (denied != null) {
            return denied;
        }
        int uid = call.intParam("uid", 0);
        String theirs = role(teamId, uid);
        if (theirs == null || uid == call.uid()) {
            return Reply.fail(400, "请选择团队中的其他成员");
        }
        store.update("UPDATE team_members SET role = ? WHERE team_id = ? AND uid = ?", MEMBER, teamId, call.uid());
        store.update("UPDATE team_members SET role = ? WHERE team_id = ? AND uid = ?", CAPTAIN, teamId, uid);
        store.update("UPDATE teams SET captain_uid = ? WHERE id = ?", uid, teamId);
        return Reply.ok("转让成功", "");
    }

    /** Turns on or off whether members may see each other's customers. */
    private Reply setTeamLook(Call call) {
        int teamId = call.intParam("team_id", 0);
        Reply denied = requireRole(teamId, call.uid(), "只有队长可以修改团队设置", CAPTAIN);
        if (denied != null) {
            return denied;
        }
        // Flips look between 0 and 1 on each call, e.g. 0 → 1 → 0.
        store.update("UPDATE teams SET look = 1 - look WHERE id = ?", teamId);
        return Reply.ok("设置成功", "");
    }

    // ---- adding members

    /** Users by mobile or nickname, each with whether it can be added ("1") or is in the team ("3"). */
    private Reply searchUser(Call call) {
        int teamId = call.intParam("team_id", 0);
        if (role(teamId, call.uid()) == null) {
            return notMember();
        }
        String key = call.param("key", "").trim();
        if (key.isEmpty()) {
            return Reply.fail(400, "请输入手机号或账号");
        }
        // One user (the app's SearchUserRequest reads a single object): the one of that mobile, else of that name.
        Map<String, Object> row = store.one("SELECT * FROM users WHERE mobile = ? OR nick_name = ? ORDER BY mobile = ? DESC, uid", key, key, key);
        if (row == null) {
            return Reply.fail(400, "该用户不存在");
        }
        int uid = intOf(row.get("UID"));
        Map<String, Object> item = new LinkedHashMap<>();
        item.put("uid", uid);
        item.put("name", row.get("NICK_NAME"));
        item.put("mobile", row.get("MOBILE"));
        item.put("status", role(teamId, uid) == null ? "1" : "3");
        // fcmobile is derived from the uid, e.g. uid 7 gives "u7", not read from the users row.
        item.put("fcmobile", "u" + uid);
        return Reply.ok("ok", item);
    }

    private Reply addTeamUser(Call call) {
        int teamId = call.intParam("team_id", 0);
        if (role(teamId, call.uid()) == null) {
            return notMember();
        }
        int uid = call.intParam("uid", 0);
        if (user(uid) == null) {
            return Reply.fail(400, "该用户不存在");
        }
        if (role(teamId, uid) != null) {
            return Reply.fail(400, "该用户已在团队中");
        }
        addMember(teamId, uid);
        return Reply.ok("添加成功", "");
    }

    // ---- the team pool

    /** Puts copies of the user's customers ("3,5", their cids) in the pool; one already there is skipped. */
    private Reply poolAdd(Call call) {
        int teamId = call.intParam("team_id", 0);
        if (role(teamId, call.uid()) == null) {
            return notMember();
        }
        List<Map<String, Object>> customers = ownCustomers(call.uid(), call.param("cid", ""));
        if (customers.isEmpty()) {
            return Reply.fail(400, "请选择要放入公海的客户");
        }
        for (Map<String, Object> c : customers) {
            // Only one pool row per (team, member, cid) is kept, so adding the same customer again
            // is a no-op.
            if (store.one("SELECT id FROM team_pool WHERE team_id = ? AND from_uid = ? AND from_cid = ?",
                    teamId, call.uid(), c.get("CID")) != null) {
                continue;
            }
            store.update("INSERT INTO team_pool (team_id, from_uid, from_cid, name, mobile, company, duty, email, qq, wx, address,"
                            + " client_status, client_source, client_grade, added) VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)",
                    teamId, call.uid(), c.get("CID"), c.get("NAME"), c.get("MOBILE"), c.get("COMPANY"), c.get("DUTY"),
                    c.get("EMAIL"), c.get("QQ"), c.get("WX"), c.get("ADDRESS"), c.get("CLIENT_STATUS"),
                    c.get("CLIENT_SOURCE"), c.get("CLIENT_GRADE"), System.currentTimeMillis() / 1000);
        }
        return Reply.ok("添加成功", "");
    }

    /** The pool's customers under their letters, each with the member it came from; "[]" when empty. */
    private Reply poolList(Call call) {
        int teamId = call.intParam("team_id", 0);
        if (role(teamId, call.uid()) == null) {
            return notMember();
        }
        Map<String, List<Map<String, Object>>> byLetter = new java.util.TreeMap<>(TeamApi::letterOrder);
        for (Map<String, Object> row : store.query("SELECT p.*, u.nick_name AS from_name FROM team_pool p"
                + " LEFT JOIN users u ON u.uid = p.from_uid WHERE p.team_id = ? ORDER BY p.id", teamId)) {
            String name = (String) row.get("NAME");
            String letter = CustomerApi.initial(name);
            Map<String, Object> item = new LinkedHashMap<>();
            item.put("cid", String.valueOf(row.get("ID")));
            item.put("name", name);
            item.put("mobile", row.get("MOBILE"));
            item.put("company", row.get("COMPANY"));
            item.put("duty", row.get("DUTY"));
            item.put("first_name", name == null || name.isEmpty() ? "" : name.substring(0, 1));
            item.put("clientStatus", String.valueOf(row.get("CLIENT_STATUS")));
            item.put("clientGrade", String.valueOf(row.get("CLIENT_GRADE")));
            item.put("clientSource", String.valueOf(row.get("CLIENT_SOURCE")));
            item.put("createTime", String.valueOf(row.get("ADDED")));
            item.put("tab", letter);
            item.put("uName", row.get("FROM_NAME"));
            byLetter.computeIfAbsent(letter, k -> new ArrayList<>()).add(item);
        }
        return byLetter.isEmpty() ? Reply.ok("ok", "[]") : Reply.ok("ok", byLetter);
    }

    /**
     * The captain or an admin hands pool customers ("4,6", pool ids) to a member: each becomes a
     * customer of his, delivered to his phone by v2/HighSeas/accept, and leaves the pool.
     */
    private Reply poolDesignate(Call call) {
        int teamId = call.intParam("team_id", 0);
        Reply denied = requireRole(teamId, call.uid(), "只有队长和管理员可以分发公海客户", CAPTAIN, ADMIN);
        if (denied != null) {
            return denied;
        }
        int uid = call.intParam("uid", 0);
        if (role(teamId, uid) == null) {
            return Reply.fail(400, "该用户不在团队中");
        }
        List<Map<String, Object>> entries = poolEntries(teamId, call.param("cid", ""));
        if (entries.isEmpty()) {
            return Reply.fail(400, "请选择要分发的公海客户");
        }
        // The limit is checked for the whole batch before anything is written. For example, with
        // FREE_LIMIT L, a member holding L-1 customers is refused a batch of two.
        if (!CustomerApi.isVip(store, uid) && customerCount(uid) + entries.size() > CustomerApi.FREE_LIMIT) {
            return Reply.fail(400, "该成员的客户数已达免费版上限");
        }
        List<Map<String, Object>> delivered = new ArrayList<>();
        long now = System.currentTimeMillis() / 1000;
        for (Map<String, Object> entry : entries) {
            // Each entry takes its own fresh cid, because every insert adds to the member's
            // customers.
            int cid = CustomerApi.nextCid(store, uid);
            store.update("INSERT INTO customers (uid, cid, name, mobile, company, duty, email, qq, wx, address, client_status,"
                            + " client_source, client_grade, contact, create_time, update_time) VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)",
                    uid, cid, entry.get("NAME"), entry.get("MOBILE"), entry.get("COMPANY"), entry.get("DUTY"), entry.get("EMAIL"),
                    entry.get("QQ"), entry.get("WX"), entry.get("ADDRESS"), entry.get("CLIENT_STATUS"), entry.get("CLIENT_SOURCE"),
                    entry.get("CLIENT_GRADE"), now, now, now);
            store.update("DELETE FROM team_pool WHERE id = ?", entry.get("ID"));
            Map<String, Object> message = new LinkedHashMap<>();
            message.put("id", cid);
            message.put("name", entry.get("NAME"));
            message.put("mobile", entry.get("MOBILE"));
            message.put("company", entry.get("COMPANY"));
            message.put("duty", entry.get("DUTY"));
            message.put("email", entry.get("EMAIL"));
            message.put("qq", entry.get("QQ"));
            message.put("wx", entry.get("WX"));
            message.put("address", entry.get("ADDRESS"));
            message.put("clientstatus", entry.get("CLIENT_STATUS"));
            message.put("clientsource", entry.get("CLIENT_SOURCE"));
            message.put("clientgrade", entry.get("CLIENT_GRADE"));
            message.put("group_id", 0);
            message.put("group_name", "");
            message.put("nick_name", "");
            message.put("createtime", now);
            message.put("updatetime", now);
            message.put("contact", now);
            message.put("tuid", call.uid());
            delivered.add(message);
        }
        Map<String, Object> info = new LinkedHashMap<>();
        info.put("clientmessage", delivered);
        for (String part : new String[]{"clientFollowMsg", "clientFollowImageSql", "clientGroupMsg", "clientCustomMsg",
                "clientSharpMsg", "clientComMsg", "clientComImageSql"}) {
            info.put(part, new ArrayList<>());
        }
        // One delivery row holds the whole batch: the customers under clientmessage, and every
        // other list empty.
        store.update("INSERT INTO pool_deliveries (uid, info) VALUES (?, ?)", uid, new com.google.gson.Gson().toJson(info));
        return Reply.ok("分发成功", "");
    }

    /** Takes a customer (its pool id) out of the pool: the captain, an admin, or whoever put it there. */
    private Reply poolRemove(Call call) {
        int teamId = call.intParam("team_id", 0);
        String role = role(teamId, call.uid());
        if (role == null) {
            return notMember();
        }
        Map<String, Object> entry = store.one("SELECT * FROM team_pool WHERE team_id = ? AND id = ?", teamId, call.intParam("cid", 0));
        if (entry == null) {
            return Reply.fail(400, "该客户不在公海中");
        }
        if (MEMBER.equals(role) && intOf(entry.get("FROM_UID")) != call.uid()) {
            return Reply.fail(400, "只有队长和管理员可以移出他人放入的客户");
        }
        store.update("DELETE FROM team_pool WHERE id = ?", entry.get("ID"));
        return Reply.ok("已移出公海", "");
    }

    /** The pool customers handed to the user since he last asked, each as {"info": the customers to save}; "[]" when none. */
    private Reply poolAccept(Call call) {
        List<Map<String, Object>> tasks = new ArrayList<>();
        for (Map<String, Object> row : store.query("SELECT id, info FROM pool_deliveries WHERE uid = ? AND delivered = FALSE ORDER BY id",
                call.uid())) {
            Map<String, Object> task = new LinkedHashMap<>();
            task.put("info", row.get("INFO"));
            tasks.add(task);
            // Marked delivered as it is read, so a second call gives "[]" until the next
            // designate.
            store.update("UPDATE pool_deliveries SET delivered = TRUE WHERE id = ?", row.get("ID"));
        }
        return tasks.isEmpty() ? Reply.ok("ok", "[]") : Reply.ok("ok", tasks);
    }

    // ---- collaboration

    /** Shares the user's customers ("3,5", cids) with the team; one shared already is skipped. */
    private Reply accredit(Call call) {
        int teamId = call.intParam("team_id", 0);
        if (role(teamId, call.uid()) == null) {
            return notMember();
        }
        List<Map<String, Object>> customers = ownCustomers(call.uid(), call.param("cid", ""));
        if (customers.isEmpty()) {
            return Reply.fail(400, "请选择协同跟进的客户");
        }
        for (Map<String, Object> c : customers) {
            if (store.one("SELECT ac_id FROM team_accredit WHERE team_id = ? AND uid = ? AND cid = ?", teamId, call.uid(), c.get("CID")) == null) {
                store.update("INSERT INTO team_accredit (team_id, uid, cid, created) VALUES (?, ?, ?, ?)",
                        teamId, call.uid(), c.get("CID"), System.currentTimeMillis() / 1000);
            }
        }
        return Reply.ok("协同成功", "");
    }

    /** The user's customers shared with the team: {"data": [...]}. */
    private Reply myAccredit(Call call) {
        int teamId = call.intParam("team_id", 0);
        if (role(teamId, call.uid()) == null) {
            return notMember();
        }
        List<Map<String, Object>> shared = new ArrayList<>();
        for (Map<String, Object> row : sharedCustomers(teamId, call.uid())) {
            String name = (String) row.get("NAME");
            Map<String, Object> item = new LinkedHashMap<>();
            item.put("acId", row.get("AC_ID"));
            item.put("cid", row.get("CID"));
            item.put("name", name);
            item.put("first_name", name == null || name.isEmpty() ? "" : name.substring(0, 1));
            item.put("mobile", row.get("MOBILE"));
            item.put("duty", row.get("DUTY"));
            item.put("company", row.get("COMPANY"));
            item.put("tab", CustomerApi.initial(name));
            shared.add(item);
        }
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("data", shared);
        return Reply.ok("ok", data);
    }

    /** Ends sharing ("7,8", ac_ids); only the user's own shares. */
    private Reply delAccredit(Call call) {
        List<Integer> ids = uidList(call.param("ac_id", ""));
        if (ids.isEmpty()) {
            return Reply.fail(400, "请选择要取消协同的客户");
        }
        for (int id : ids) {
            Map<String, Object> row = store.one("SELECT uid FROM team_accredit WHERE ac_id = ?", id);
            if (row == null || intOf(row.get("UID")) != call.uid()) {
                return Reply.fail(400, "只能取消自己的协同客户");
            }
        }
        for (int id : ids) {
            store.update("DELETE FROM team_accredit WHERE ac_id = ?", id);
        }
        return Reply.ok("已取消协同", "");
    }

    /** A member's shared customers under their letters, as the customer list gives them. */
    private Reply teamAccredit(Call call) {
        int teamId = call.intParam("team_id", 0);
        String role = role(teamId, call.uid());
        if (role == null) {
            return notMember();
        }
        int uid = call.intParam("uid", 0);
        if (role(teamId, uid) == null) {
            return Reply.fail(400, "该用户不在团队中");
        }
        Map<String, Object> team = store.one("SELECT look FROM teams WHERE id = ?", teamId);
        // Captain and admins may always look; a plain member may see another member's shared
        // customers only while look is 1.
        if (uid != call.uid() && MEMBER.equals(role) && intOf(team.get("LOOK")) == 0) {
            return Reply.fail(400, "队长未开放成员间查看客户");
        }
        CustomerApi.browse(store, call.uid(), uid);
        Map<String, List<Map<String, Object>>> byLetter = new java.util.TreeMap<>(TeamApi::letterOrder);
        int intention = 0;
        int grade = 0;
        for (Map<String, Object> row : sharedCustomers(teamId, uid)) {
            String name = (String) row.get("NAME");
            String letter = CustomerApi.initial(name);
            int status = intOf(row.get("CLIENT_STATUS"));
            intention += status == 2 ? 1 : 0;
            grade += intOf(row.get("CLIENT_GRADE")) == 2 ? 1 : 0;
            Map<String, Object> item = new LinkedHashMap<>();
            item.put("acId", row.get("AC_ID"));
            item.put("cid", row.get("CID"));
            item.put("name", name);
            item.put("first_name", name == null || name.isEmpty() ? "" : name.substring(0, 1));
            item.put("mobile", row.get("MOBILE"));
            item.put("company", row.get("COMPANY"));
            item.put("duty", row.get("DUTY"));
            item.put("clientStatus", status);
            item.put("clientGrade", row.get("CLIENT_GRADE"));
            item.put("clientSource", row.get("CLIENT_SOURCE"));
            item.put("stage", status >= 1 && status <= CustomerApi.STATUSES.length ? CustomerApi.STATUSES[status - 1] : "");
            item.put("createTime", row.get("CREATE_TIME"));
            item.put("nextFollowTime", row.get("NEXT_FOLLOW_TIME"));
            item.put("follow", row.get("FOLLOW_TIME"));
            item.put("group_id", String.valueOf(row.get("GROUP_ID")));
            item.put("tab", letter);
            byLetter.computeIfAbsent(letter, k -> new ArrayList<>()).add(item);
        }
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("list", byLetter);
        data.put("intention", intention);
        data.put("gradeCount", grade);
        return Reply.ok("ok", data);
    }

    private boolean sharing(int teamId, int uid) {
        return store.one("SELECT ac_id FROM team_accredit WHERE team_id = ? AND uid = ? LIMIT 1", teamId, uid) != null;
    }

    private List<Map<String, Object>> sharedCustomers(int teamId, int uid) {
        return store.query("SELECT a.ac_id, c.* FROM team_accredit a JOIN customers c ON c.uid = a.uid AND c.cid = a.cid"
                + " WHERE a.team_id = ? AND a.uid = ? ORDER BY a.ac_id", teamId, uid);
    }

    /** The user's customers of the cids ("3,5"); unknown ones are left out. */
    private List<Map<String, Object>> ownCustomers(int uid, String cids) {
        List<Map<String, Object>> customers = new ArrayList<>();
        for (int cid : uidList(cids)) {
            Map<String, Object> row = store.one("SELECT * FROM customers WHERE uid = ? AND cid = ?", uid, cid);
            if (row != null) {
                customers.add(row);
            }
        }
        return customers;
    }

    private List<Map<String, Object>> poolEntries(int teamId, String ids) {
        List<Map<String, Object>> entries = new ArrayList<>();
        for (int id : uidList(ids)) {
            Map<String, Object> row = store.one("SELECT * FROM team_pool WHERE team_id = ? AND id = ?", teamId, id);
            if (row != null) {
                entries.add(row);
            }
        }
        return entries;
    }

    private int customerCount(int uid) {
        return intOf(store.one("SELECT COUNT(*) AS n FROM customers WHERE uid = ?", uid).get("N"));
    }

    /** A to Z, then "#". */
    private static int letterOrder(String a, String b) {
        // "#" is compared as "[", the character right after "Z", so "#" sorts after every capital
        // letter.
        return ("#".equals(a) ? "[" : a).compareTo("#".equals(b) ? "[" : b);
    }

    // ---- shared helpers

    void addMember(int teamId, int uid) {
        store.update("INSERT INTO team_members (team_id, uid, role, joined) VALUES (?, ?, ?, ?)",
                teamId, uid, MEMBER, System.currentTimeMillis());
    }

    /** A member leaves; what he shared with the team goes with him. */
    void leave(int teamId, int uid) {
        // The member's shares are deleted before his membership row; his pool entries stay in the
        // pool.
        store.update("DELETE FROM team_accredit WHERE team_id = ? AND uid = ?", teamId, uid);
        store.update("DELETE FROM team_members WHERE team_id = ? AND uid = ?", teamId, uid);
    }

    void deleteTeam(int teamId) {
        store.update("DELETE FROM team_accredit WHERE team_id = ?", teamId);
        store.update("DELETE FROM team_pool WHERE team_id = ?", teamId);
        store.update("DELETE FROM team_members WHERE team_id = ?", teamId);
        store.update("DELETE FROM teams WHERE id = ?", teamId);
    }

    /** The user's role in the team ("队长", "管理员", "队员"), or null when he is not in it. */
    String role(int teamId, int uid) {
        Map<String, Object> row = store.one("SELECT role FROM team_members WHERE team_id = ? AND uid = ?", teamId, uid);
        return row == null ? null : (String) row.get("ROLE");
    }

    Reply requireRole(int teamId, int uid, String refusal, String... roles) {
        String role = role(teamId, uid);
        if (role == null) {
            return notMember();
        }
        for (String allowed : roles) {
            if (allowed.equals(role)) {
                return null;
            }
        }
        return Reply.fail(400, refusal);
    }

    static Reply notMember() {
        return Reply.fail(400, "您不在该团队中");
    }

    List<Integer> memberUids(int teamId) {
        List<Integer> uids = new ArrayList<>();
        for (Map<String, Object> row : store.query("SELECT uid FROM team_members WHERE team_id = ? ORDER BY joined, uid", teamId)) {
            uids.add(intOf(row.get("UID")));
        }
        return uids;
    }

    private List<Map<String, Object>> memberRows(int teamId) {
        // Orders the captain first, then admins, then the rest, each group by join time, then uid.
        return store.query("SELECT u.*, m.role, m.joined FROM team_members m JOIN users u ON u.uid = m.uid"
                + " WHERE m.team_id = ? ORDER BY CASE m.role WHEN ? THEN 0 WHEN ? THEN 1 ELSE 2 END, m.joined, u.uid",
                teamId, CAPTAIN, ADMIN);
    }

    /** The members; with the flags for the viewer (none when 0): sharing with the team, having copied customers to him. */
    private List<Map<String, Object>> members(int teamId, int viewer) {
        List<Map<String, Object>> members = new ArrayList<>();
        for (Map<String, Object> row : memberRows(teamId)) {
            Map<String, Object> member = new LinkedHashMap<>();
            putUser(member, row);
            member.put("admin", row.get("ROLE"));
            if (viewer != 0) {
                member.put("accredit", sharing(teamId, intOf(row.get("UID"))) ? 1 : 0);
                member.put("transfer", store.one("SELECT id FROM copies WHERE from_uid = ? AND to_uid = ? LIMIT 1",
                        row.get("UID"), viewer) != null ? 1 : 0);
            }
            members.add(member);
        }
        return members;
    }

    private Map<String, Object> teamJson(Map<String, Object> row, String role) {
        int teamId = intOf(row.get("ID"));
        Map<String, Object> team = new LinkedHashMap<>();
        team.put("id", teamId);
        team.put("name", row.get("NAME"));
        team.put("code", row.get("CODE"));
        team.put("admin", role);
        team.put("adminStr", CAPTAIN.equals(role) || ADMIN.equals(role) ? 1 : 0);
        team.put("captain_uid", row.get("CAPTAIN_UID"));
        team.put("look", row.get("LOOK"));
        team.put("count", count(teamId));
        return team;
    }

    private int count(int teamId) {
        return intOf(store.one("SELECT COUNT(*) AS n FROM team_members WHERE team_id = ?", teamId).get("N"));
    }

    /** uid, userName, nickName, account, mobile and image of a users row. */
    static void putUser(Map<String, Object> json, Map<String, Object> user) {
        json.put("uid", user == null ? 0 : user.get("UID"));
        json.put("userName", "");
        json.put("nickName", user == null ? "" : user.get("NICK_NAME"));
        json.put("account", user == null ? "" : user.get("MOBILE"));
        json.put("mobile", user == null ? "" : user.get("MOBILE"));
        json.put("image", user == null || user.get("IMAGE") == null ? "" : user.get("IMAGE"));
    }

    Map<String, Object> user(int uid) {
        return store.one("SELECT * FROM users WHERE uid = ?", uid);
    }

    /** Whether a serve list such as "7,2,4" holds the id. */
    static boolean hasServe(String serve, String id) {
        if (serve == null) {
            return false;
        }
        // Parts are trimmed, so "7, 6" holds "6".
        for (String part : serve.split(",")) {
            if (part.trim().equals(id)) {
                return true;
            }
        }
        return false;
    }

    static List<Integer> uidList(String text) {
        List<Integer> uids = new ArrayList<>();
        // Parts that are not integers are dropped, e.g. "7, x,9" gives [7, 9] and "" gives [].
        for (String part : text.split(",")) {
            try {
                uids.add(Integer.parseInt(part.trim()));
            } catch (NumberFormatException e) {
                // skipped
            }
        }
        return uids;
    }

    static int intOf(Object value) {
        // A null column value counts as 0.
        return value == null ? 0 : ((Number) value).intValue();
    }
}
