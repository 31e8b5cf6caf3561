/*
 * Part of the app server stand-in (see AppServer): the home screens. The dashboard (v1/index/index:
 * today's schedules by type, the message center's five kinds, banner, marquee, whether the
 * new-user rewards are all claimed), the calendar agenda (v2/index/index: a day's schedules and
 * customer follow-ups, the month's days that have some, unread counts), the month's task list,
 * the message center, and the new-user reward tasks.
 *
 * Tables (times are epoch seconds):
 *   notices       (id) uid, kind 1-5 (KINDS), content, cid (a customer), repeat_id, web_id,
 *                 status 0 unread / 1 read, create_time. Other parts of the server may leave
 *                 notices of kind 4 (team) and 5 (system) here.
 *   home_ads      (id) image (a path under /files or an address), url, title, sort: the banner's
 *                 advertisements, none unless put there.
 *   reward_claims (uid, task_id) claim_time: the new-user rewards a user has claimed.
 *
 * Customers (and their next follow-up times) belong to CustomerApi. Schedules and recurring
 * reminders belong to ScheduleApi; when their time has come, a reminder of each is left here.
 */
package stub.server;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

class HomeApi {
    /** The message center's kinds by kind - 1, in the order of the home message list. */
    static final String[] KINDS = {"日程提醒", "今日客户跟进提醒", "重复提醒", "团队消息", "系统消息"};
    static final int KIND_SCHEDULE = 1;
    static final int KIND_FOLLOW_UP = 2;
    static final int KIND_REPEAT = 3;
    /** The new-user tasks: id, title, what to do, reward. Whether one is done is read from the user's data. */
    static final String[][] TASKS = {
            {"1", "新建一个日程", "在首页新建你的第一个日程", "10积分"},
            {"2", "完成一个日程", "把一个日程标记为已完成", "10积分"},
            {"3", "设置一个重复提醒", "添加一个按周期重复的提醒", "20积分"}};
    private static final long DAY = 24 * 60 * 60;

    private final AppServer server;
    private final Store store;

    HomeApi(AppServer server) {
        this.server = server;
        this.store = server.store();
        store.ddl("CREATE TABLE IF NOT EXISTS notices (id INT AUTO_INCREMENT PRIMARY KEY, uid INT, kind INT,"
                + " content VARCHAR(4096), cid INT DEFAULT 0, repeat_id INT DEFAULT 0, web_id INT DEFAULT 0,"
                + " status INT DEFAULT 0, create_time BIGINT)");
        store.ddl("CREATE TABLE IF NOT EXISTS home_ads (id INT AUTO_INCREMENT PRIMARY KEY, image VARCHAR(255),"
                + " url VARCHAR(1024) DEFAULT '', title VARCHAR(255) DEFAULT '', sort INT DEFAULT 0)");
        store.ddl("CREATE TABLE IF NOT EXISTS reward_claims (uid INT, task_id INT, claim_time BIGINT, PRIMARY KEY (uid, task_id))");
    }

    void register() {
        server.endpoint("v1/index/index", this::dashboard);
        server.endpoint("v1/index/message_details", this::kindNotices);
        server.endpoint("v2/index/index", this::agenda);
        server.endpoint("v2/index/messageDetail", this::dayNotices);
        server.endpoint("v2/index/setMessage", this::readDay);
        server.endpoint("v2/index/taskList", this::monthTasks);
        server.endpoint("v1/system/task_list", this::rewardTasks);
        server.endpoint("v1/system/complete_task", this::claimReward);
    }

    // ---- the dashboard ----

    /**
     * status 1 when there are open schedules today (the grid of types: today's open count of each,
     * then the cell that adds one), else 0 (banner and marquee); task 0 while a new-user reward
     * is unclaimed. extra: the marquee, the user's unread notices.
     */
    private Reply dashboard(Call call) {
        int uid = call.uid();
        deliverReminders(uid);
        long today = ScheduleApi.dayStart(ScheduleApi.now());
        List<Map<String, Object>> head = new ArrayList<>();
        int open = 0;
        for (int type = 1; type <= ScheduleApi.TYPES.length; type++) {
            Map<String, Object> count = store.one("SELECT COUNT(*) AS n FROM schedules WHERE uid = ? AND cid = 0 AND status = 0"
                    + " AND type_id = ? AND start_time >= ? AND start_time < ?", uid, type, today, today + DAY);
            int n = ((Number) count.get("N")).intValue();
            open += n;
            Map<String, Object> item = new LinkedHashMap<>();
            item.put("num", n);
            item.put("title", ScheduleApi.TYPES[type - 1]);
            head.add(item);
        }
        Map<String, Object> add = new LinkedHashMap<>();
        add.put("num", 0);
        add.put("title", "新增日程");
        head.add(add);

        List<Map<String, Object>> base = new ArrayList<>();
        for (int kind = 1; kind <= KINDS.length; kind++) {
            Map<String, Object> latest = store.one("SELECT content, create_time FROM notices WHERE uid = ? AND kind = ?"
                    + " ORDER BY create_time DESC, id DESC LIMIT 1", uid, kind);
            Map<String, Object> unread = store.one("SELECT COUNT(*) AS n FROM notices WHERE uid = ? AND kind = ? AND status = 0",
                    uid, kind);
            Map<String, Object> item = new LinkedHashMap<>();
            item.put("title", KINDS[kind - 1]);
            item.put("detail", latest == null ? "暂无消息" : latest.get("CONTENT"));
            item.put("num", ((Number) unread.get("N")).intValue());
            item.put("time", latest == null ? -1 : ScheduleApi.num(latest, "CREATE_TIME") * 1000);
            base.add(item);
        }

        Map<String, Object> data = new LinkedHashMap<>();
        data.put("ad", ads());
        data.put("base", base);
        data.put("head", head);
        data.put("status", open > 0 ? 1 : 0);
        data.put("task", unclaimedRewards(uid) == 0 ? 1 : 0);
        return Reply.ok("ok", data, marquee(uid));
    }

    /** The notices of one kind (type 1-5), newest first; reading them marks them read. */
    private Reply kindNotices(Call call) {
        int kind = call.intParam("type", 0);
        if (kind < 1 || kind > KINDS.length) {
            return Reply.fail(400, "参数错误");
        }
        deliverReminders(call.uid());
        List<Map<String, Object>> list = new ArrayList<>();
        for (Map<String, Object> row : store.query("SELECT * FROM notices WHERE uid = ? AND kind = ? ORDER BY create_time DESC, id DESC",
                call.uid(), kind)) {
            Map<String, Object> item = new LinkedHashMap<>();
            item.put("cid", row.get("CID"));
            item.put("content", row.get("CONTENT"));
            item.put("createTime", ScheduleApi.format("yyyy-MM-dd HH:mm", ScheduleApi.num(row, "CREATE_TIME")));
            item.put("repeatId", row.get("REPEAT_ID"));
            item.put("type", String.valueOf(kind));
            item.put("web_id", row.get("WEB_ID"));
            list.add(item);
        }
        if (list.isEmpty()) {
            return Reply.fail(0, "暂无消息");
        }
        store.update("UPDATE notices SET status = 1 WHERE uid = ? AND kind = ?", call.uid(), kind);
        return Reply.ok("ok", list);
    }

    // ---- the calendar agenda ----

    /**
     * The day of "time" (any moment of it): its schedules and follow-ups, open ones first in the
     * app's grouping. extra: num, the day's unread notices; read_num, the day's unread agenda
     * items; time, the days of that month that have any ("yyyy-MM-dd").
     */
    private Reply agenda(Call call) {
        int uid = call.uid();
        long day = ScheduleApi.dayStart(call.longParam("time", ScheduleApi.now()));
        long[] month = ScheduleApi.month(day);
        syncFollowUps(uid, month[0], month[1]);
        deliverReminders(uid);

        List<Map<String, Object>> list = new ArrayList<>();
        int unreadItems = 0;
        for (Map<String, Object> row : store.query("SELECT * FROM schedules WHERE uid = ? AND start_time >= ? AND start_time < ?"
                + " ORDER BY start_time, id", uid, day, day + DAY)) {
            Map<String, Object> item = new LinkedHashMap<>();
            item.put("title", row.get("TITLE"));
            item.put("read", row.get("IS_READ"));
            item.put("startTime", ScheduleApi.format("HH:mm", ScheduleApi.num(row, "START_TIME")));
            item.put("status", row.get("STATUS"));
            item.put("id", row.get("ID"));
            item.put("timerId", String.valueOf(row.get("ID")));
            item.put("follow_id", 0);
            item.put("cid", row.get("CID"));
            list.add(item);
            if (((Number) row.get("IS_READ")).intValue() == 0) {
                unreadItems++;
            }
        }
        Set<String> days = new LinkedHashSet<>();
        for (Map<String, Object> row : store.query("SELECT start_time FROM schedules WHERE uid = ? AND start_time >= ? AND start_time < ?"
                + " ORDER BY start_time", uid, month[0], month[1])) {
            days.add(ScheduleApi.format("yyyy-MM-dd", ScheduleApi.num(row, "START_TIME")));
        }
        Map<String, Object> unread = store.one("SELECT COUNT(*) AS n FROM notices WHERE uid = ? AND status = 0"
                + " AND create_time >= ? AND create_time < ?", uid, day, day + DAY);

        Map<String, Object> data = new LinkedHashMap<>();
        data.put("list", list);
        data.put("extra", marquee(uid));
        data.put("ad", ads());
        Map<String, Object> extra = new LinkedHashMap<>();
        extra.put("num", ((Number) unread.get("N")).intValue());
        extra.put("read_num", unreadItems);
        extra.put("time", new ArrayList<>(days));
        return Reply.ok("ok", data, extra);
    }

    /** The notices left on the day of "time", newest first (createTime in seconds). */
    private Reply dayNotices(Call call) {
        deliverReminders(call.uid());
        long day = ScheduleApi.dayStart(call.longParam("time", ScheduleApi.now()));
        List<Map<String, Object>> list = new ArrayList<>();
        for (Map<String, Object> row : store.query("SELECT * FROM notices WHERE uid = ? AND create_time >= ? AND create_time < ?"
                + " ORDER BY create_time DESC, id DESC", call.uid(), day, day + DAY)) {
            Map<String, Object> item = new LinkedHashMap<>();
            item.put("content", row.get("CONTENT"));
            item.put("createTime", String.valueOf(ScheduleApi.num(row, "CREATE_TIME")));
            item.put("status", row.get("STATUS"));
            list.add(item);
        }
        if (list.isEmpty()) {
            return Reply.fail(0, "暂无消息");
        }
        return Reply.ok("ok", list);
    }

    /** Marks read the notices left on the day of "time". */
    private Reply readDay(Call call) {
        long day = ScheduleApi.dayStart(call.longParam("time", ScheduleApi.now()));
        store.update("UPDATE notices SET status = 1 WHERE uid = ? AND create_time >= ? AND create_time < ?",
                call.uid(), day, day + DAY);
        return Reply.ok("ok", "");
    }

    /** This month's schedules and follow-ups in time order, each with its day ("DAY"). */
    private Reply monthTasks(Call call) {
        int uid = call.uid();
        long[] month = ScheduleApi.month(ScheduleApi.now());
        syncFollowUps(uid, month[0], month[1]);
        List<Map<String, Object>> list = new ArrayList<>();
        for (Map<String, Object> row : store.query("SELECT * FROM schedules WHERE uid = ? AND start_time >= ? AND start_time < ?"
                + " ORDER BY start_time, id", uid, month[0], month[1])) {
            Map<String, Object> item = new LinkedHashMap<>();
            item.put("id", row.get("ID"));
            item.put("timerId", String.valueOf(row.get("ID")));
            item.put("cid", row.get("CID"));
            item.put("title", row.get("TITLE"));
            item.put("startTime", ScheduleApi.num(row, "START_TIME"));
            item.put("status", row.get("STATUS"));
            item.put("read", row.get("IS_READ"));
            item.put("follow_id", 0);
            item.put("DAY", ScheduleApi.format("yyyy-MM-dd", ScheduleApi.num(row, "START_TIME")));
            list.add(item);
        }
        if (list.isEmpty()) {
            return Reply.fail(0, "本月暂无任务");
        }
        return Reply.ok("ok", list);
    }

    // ---- new-user rewards ----

    private Reply rewardTasks(Call call) {
        List<Map<String, Object>> list = new ArrayList<>();
        for (String[] task : TASKS) {
            Map<String, Object> item = new LinkedHashMap<>();
            item.put("id", Integer.parseInt(task[0]));
            item.put("title", task[1]);
            item.put("content", task[2]);
            item.put("award", task[3]);
            item.put("status", claimed(call.uid(), Integer.parseInt(task[0])) ? 1 : 0);
            list.add(item);
        }
        return Reply.ok("ok", list);
    }

    /** Claims a task's reward once the user's data shows it done. */
    private Reply claimReward(Call call) {
        int uid = call.uid();
        int id = call.intParam("id", 0);
        if (id == 0) {
            // Without a task: the red bag account the rewards make up (MineApi).
            return MineApi.redBagAccount(store, uid);
        }
        String[] task = null;
        for (String[] candidate : TASKS) {
            if (Integer.parseInt(candidate[0]) == id) {
                task = candidate;
            }
        }
        if (task == null) {
            return Reply.fail(400, "任务不存在");
        }
        if (claimed(uid, id)) {
            return Reply.fail(400, "奖励已领取");
        }
        if (!done(uid, id)) {
            return Reply.fail(400, "请先完成任务：" + task[2]);
        }
        store.update("INSERT INTO reward_claims (uid, task_id, claim_time) VALUES (?, ?, ?)", uid, id, ScheduleApi.now());
        return Reply.ok("领取成功，获得" + task[3], "");
    }

    private boolean done(int uid, int task) {
        String sql;
        switch (task) {
            case 1:
                sql = "SELECT COUNT(*) AS n FROM schedules WHERE uid = ? AND cid = 0";
                break;
            case 2:
                sql = "SELECT COUNT(*) AS n FROM schedules WHERE uid = ? AND status = 1";
                break;
            default:
                sql = "SELECT COUNT(*) AS n FROM repeats WHERE uid = ?";
                break;
        }
        return ((Number) store.one(sql, uid).get("N")).intValue() > 0;
    }

    private boolean claimed(int uid, int task) {
        return store.one("SELECT task_id FROM reward_claims WHERE uid = ? AND task_id = ?", uid, task) != null;
    }

    private int unclaimedRewards(int uid) {
        int claimed = ((Number) store.one("SELECT COUNT(*) AS n FROM reward_claims WHERE uid = ?", uid).get("N")).intValue();
        return TASKS.length - claimed;
    }

    // ---- shared ----

    private List<Map<String, Object>> ads() {
        List<Map<String, Object>> ads = new ArrayList<>();
        for (Map<String, Object> row : store.query("SELECT * FROM home_ads ORDER BY sort, id")) {
            Map<String, Object> ad = new LinkedHashMap<>();
            ad.put("image", row.get("IMAGE"));
            ad.put("url", row.get("URL"));
            ad.put("title", row.get("TITLE"));
            ads.add(ad);
        }
        return ads;
    }

    /** The marquee: the user's unread notices, newest first. */
    private List<String> marquee(int uid) {
        List<String> lines = new ArrayList<>();
        for (Map<String, Object> row : store.query("SELECT content FROM notices WHERE uid = ? AND status = 0"
                + " ORDER BY create_time DESC, id DESC LIMIT 5", uid)) {
            lines.add((String) row.get("CONTENT"));
        }
        return lines;
    }

    /**
     * Leaves a notice for each schedule that asked to be reminded and whose time has come, and for
     * each recurring reminder that has come round (moving it on to its next time).
     */
    private synchronized void deliverReminders(int uid) {
        long now = ScheduleApi.now();
        for (Map<String, Object> row : store.query("SELECT * FROM schedules WHERE uid = ? AND remind = 1 AND reminded = FALSE"
                + " AND status = 0 AND start_time <= ?", uid, now)) {
            int cid = ((Number) row.get("CID")).intValue();
            String text = (cid > 0 ? "" : "日程提醒：") + row.get("TITLE") + "（"
                    + ScheduleApi.format("MM-dd HH:mm", ScheduleApi.num(row, "START_TIME")) + "）";
            store.update("INSERT INTO notices (uid, kind, content, cid, create_time) VALUES (?, ?, ?, ?, ?)",
                    uid, cid > 0 ? KIND_FOLLOW_UP : KIND_SCHEDULE, text, cid, ScheduleApi.num(row, "START_TIME"));
            store.update("UPDATE schedules SET reminded = TRUE WHERE id = ?", row.get("ID"));
        }
        for (Map<String, Object> row : store.query("SELECT * FROM repeats WHERE uid = ? AND next_time <= ?", uid, now)) {
            long next = ScheduleApi.num(row, "NEXT_TIME");
            int period = ((Number) row.get("PERIOD")).intValue();
            store.update("INSERT INTO notices (uid, kind, content, repeat_id, create_time) VALUES (?, ?, ?, ?, ?)",
                    uid, KIND_REPEAT, "重复提醒：" + row.get("CONTENT"), row.get("REPEAT_ID"), next);
            while (next <= now) {
                next = ScheduleApi.nextTime(next, period);
            }
            store.update("UPDATE repeats SET next_time = ? WHERE repeat_id = ?", next, row.get("REPEAT_ID"));
        }
    }

    /**
     * Keeps the agenda's follow-ups in step with the customers' next follow-up times between two
     * times: one schedule of the customer at its next follow-up time; an open one whose customer
     * has gone or moved its time goes.
     */
    private synchronized void syncFollowUps(int uid, long from, long to) {
        if (!customersKept()) {
            return;
        }
        Set<String> wanted = new LinkedHashSet<>();
        for (Map<String, Object> customer : store.query("SELECT cid, name, next_follow_time FROM customers WHERE uid = ?"
                + " AND next_follow_time >= ? AND next_follow_time < ?", uid, from, to)) {
            int cid = ((Number) customer.get("CID")).intValue();
            long time = ScheduleApi.num(customer, "NEXT_FOLLOW_TIME");
            wanted.add(cid + "@" + time);
            if (store.one("SELECT id FROM schedules WHERE uid = ? AND cid = ? AND start_time = ?", uid, cid, time) == null) {
                store.insert("INSERT INTO schedules (uid, cid, title, type_id, start_time, remind, create_time)"
                        + " VALUES (?, ?, ?, 0, ?, 1, ?)", uid, cid, "跟进客户：" + customer.get("NAME"), time, ScheduleApi.now());
            }
        }
        for (Map<String, Object> row : store.query("SELECT id, cid, start_time FROM schedules WHERE uid = ? AND cid > 0"
                + " AND status = 0 AND start_time >= ? AND start_time < ?", uid, from, to)) {
            if (!wanted.contains(row.get("CID") + "@" + ScheduleApi.num(row, "START_TIME"))) {
                store.update("DELETE FROM schedules WHERE id = ?", row.get("ID"));
            }
        }
    }

    private boolean customersKept() {
        return store.one("SELECT table_name FROM INFORMATION_SCHEMA.TABLES WHERE table_name = 'CUSTOMERS'") != null;
    }

    /** A customer of the user (CustomerApi's table), or null. */
    static Map<String, Object> customer(Store store, int uid, int cid) {
        try {
            return store.one("SELECT * FROM customers WHERE uid = ? AND cid = ?", uid, cid);
        } catch (IllegalStateException noCustomersTable) {
            return null;
        }
    }
}
