/*
 * Part of the app server stand-in (see AppServer): schedules and recurring reminders. A schedule
 * is created by typing or from a sentence whose time the server reads ("明天上午九点拜访王总"),
 * listed, changed, marked done or open, and marked read. A customer's next follow-up time (kept by
 * CustomerApi) stands in the agenda as a schedule of that customer. A schedule that asks to be
 * reminded, and a recurring reminder when it comes round, leave a notice in the message center
 * (HomeApi) once their time has come.
 *
 * Tables (times are epoch seconds):
 *   schedules  (id) uid, cid (0 = none, else the customer of a follow-up), title, content,
 *              type_id 1-7 (R.array.schedule_type: 拜访 电话 会议 签约 回款 纪念日 其他; 0 for a
 *              follow-up), start_time, remind 0/1, repetition, status 0 open / 1 done,
 *              is_read 0/1, reminded (the notice was left), create_time
 *   repeats    (repeat_id) uid, content, start_time, period 1-4 (PERIODS), top (0 = not on
 *              top, else the order it was put on top in), next_time (the next time it comes
 *              round), create_time
 */
package stub.server;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

class ScheduleApi {
    /** Schedule types by type_id - 1, as the app's R.array.schedule_type. */
    static final String[] TYPES = {"拜访", "电话", "会议", "签约", "回款", "纪念日", "其他"};
    /** The type of a schedule created without one (the voice schedule's). */
    static final int DEFAULT_TYPE = 7;
    /** Repeat periods by period - 1, as the app's R.array.array_repetition_period. */
    static final String[] PERIODS = {"每天", "每周", "每月", "每年"};
    private static final int PAGE_SIZE = 10;
    private static final long DAY = 24 * 60 * 60;

    private final AppServer server;
    private final Store store;

    ScheduleApi(AppServer server) {
        this.server = server;
        this.store = server.store();
        store.ddl("CREATE TABLE IF NOT EXISTS schedules (id INT AUTO_INCREMENT PRIMARY KEY, uid INT, cid INT DEFAULT 0,"
                + " title VARCHAR(1024), content VARCHAR(4096) DEFAULT '', type_id INT, start_time BIGINT,"
                + " remind INT DEFAULT 1, repetition INT DEFAULT 1, status INT DEFAULT 0, is_read INT DEFAULT 0,"
                + " reminded BOOLEAN DEFAULT FALSE, create_time BIGINT)");
        store.ddl("CREATE TABLE IF NOT EXISTS repeats (repeat_id INT AUTO_INCREMENT PRIMARY KEY, uid INT,"
                + " content VARCHAR(4096), start_time BIGINT, period INT, top INT DEFAULT 0, next_time BIGINT,"
                + " create_time BIGINT)");
    }

    void register() {
        server.endpoint("v1/schedule/schedule_content_time", this::contentTime);
        server.endpoint("v1/schedule/create_visiting", this::create);
        server.endpoint("v1/schedule/schedule_list", this::todayList);
        server.endpoint("v1/schedule/schedule_over", this::over);
        server.endpoint("v1/schedule/schedule_detail", this::detail);
        server.endpoint("v1/schedule/edit_schedule", this::edit);
        server.endpoint("v2/Schedule/setRead", this::setRead);
        server.endpoint("v1/repeat/get_repeat", this::repeatList);
        server.endpoint("v1/repeat/repeat_detail", this::repeatDetail);
        // The app adds and edits without the "v1/" the other repeat calls carry.
        server.endpoint("repeat/add_repeat", call -> saveRepeat(call, 0));
        server.endpoint("repeat/edit_repeat", call -> saveRepeat(call, call.intParam("repeatId", -1)));
        server.endpoint("v1/repeat/set_top", this::setTop);
        server.endpoint("v1/repeat/del_repeat", this::deleteRepeat);
    }

    // ---- schedules ----

    /** The time a sentence speaks of, e.g. "明天下午三点半开会". */
    private Reply contentTime(Call call) {
        String content = call.param("content", "").trim();
        if (content.isEmpty()) {
            return Reply.fail(400, "请输入日程内容");
        }
        Long time = readTime(content, System.currentTimeMillis());
        if (time == null) {
            return Reply.fail(400, "未识别到日程时间，请说出时间，如：明天上午九点拜访王总");
        }
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("time", time);
        return Reply.ok("ok", data);
    }

    private Reply create(Call call) {
        String title = call.param("title", "").trim();
        long start = call.longParam("startTime", 0);
        int type = call.intParam("typeId", DEFAULT_TYPE);
        if (title.isEmpty()) {
            return Reply.fail(400, "请填写日程内容");
        }
        if (start <= 0) {
            return Reply.fail(400, "请选择日程时间");
        }
        if (type < 1 || type > TYPES.length) {
            return Reply.fail(400, "日程类型错误");
        }
        long id = store.insert("INSERT INTO schedules (uid, title, content, type_id, start_time, remind, repetition, create_time)"
                        + " VALUES (?, ?, ?, ?, ?, ?, ?, ?)", call.uid(), title, call.param("content", "").trim(), type, start,
                call.intParam("remind", 1), call.intParam("repetition", 1), now());
        return Reply.ok("日程创建成功", String.valueOf(id));
    }

    /** Today's open schedules, of one type (typeId) or of all. Follow-ups are not typed schedules. */
    private Reply todayList(Call call) {
        long today = dayStart(now());
        int type = call.intParam("typeId", 0);
        List<Object> args = new ArrayList<>(List.of(call.uid(), today, today + DAY));
        String sql = "SELECT * FROM schedules WHERE uid = ? AND cid = 0 AND status = 0 AND start_time >= ? AND start_time < ?";
        if (type > 0) {
            sql += " AND type_id = ?";
            args.add(type);
        }
        List<Map<String, Object>> list = new ArrayList<>();
        for (Map<String, Object> row : store.query(sql + " ORDER BY start_time, id", args.toArray())) {
            Map<String, Object> item = new LinkedHashMap<>();
            item.put("sid", row.get("ID"));
            item.put("title", row.get("TITLE"));
            item.put("content", row.get("CONTENT"));
            item.put("createTime", format("MM-dd HH:mm", num(row, "CREATE_TIME")));
            item.put("startTime", num(row, "START_TIME"));
            item.put("typeId", row.get("TYPE_ID"));
            list.add(item);
        }
        if (list.isEmpty()) {
            return Reply.fail(0, "暂无日程");
        }
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("list", list);
        return Reply.ok("ok", data);
    }

    /** Marks done (status 1) or open again (0) one schedule or several ("rid" = "3,7,9"). */
    private Reply over(Call call) {
        int status = call.intParam("status", -1);
        if (status != 0 && status != 1) {
            return Reply.fail(400, "参数错误");
        }
        List<Integer> ids = new ArrayList<>();
        for (String part : call.param("rid", "").split(",")) {
            try {
                ids.add(Integer.parseInt(part.trim()));
            } catch (NumberFormatException e) {
                return Reply.fail(400, "请选择日程");
            }
        }
        for (int id : ids) {
            if (schedule(call.uid(), id) == null) {
                return Reply.fail(400, "日程不存在");
            }
        }
        for (int id : ids) {
            store.update("UPDATE schedules SET status = ? WHERE id = ? AND uid = ?", status, id, call.uid());
        }
        return Reply.ok(status == 1 ? "日程已完成" : "日程已改为未完成", "");
    }

    private Reply detail(Call call) {
        Map<String, Object> row = schedule(call.uid(), call.intParam("id", 0));
        if (row == null) {
            return Reply.fail(400, "日程不存在");
        }
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("id", row.get("ID"));
        data.put("uid", row.get("UID"));
        data.put("cid", row.get("CID"));
        data.put("startTime", num(row, "START_TIME"));
        data.put("endTime", 0);
        data.put("remind", row.get("REMIND"));
        data.put("repetition", row.get("REPETITION"));
        data.put("status", row.get("STATUS"));
        data.put("typeId", row.get("TYPE_ID"));
        data.put("birthday", 0);
        data.put("createTime", num(row, "CREATE_TIME"));
        data.put("title", row.get("TITLE"));
        data.put("content", row.get("CONTENT"));
        data.put("timerId", String.valueOf(row.get("ID")));
        int cid = ((Number) row.get("CID")).intValue();
        Map<String, Object> customer = cid > 0 ? HomeApi.customer(store, call.uid(), cid) : null;
        data.put("cName", customer == null ? "" : customer.get("NAME"));
        data.put("companyName", customer == null ? "" : customer.get("COMPANY"));
        data.put("address", customer == null ? "" : customer.get("ADDRESS"));
        return Reply.ok("ok", data);
    }

    private Reply edit(Call call) {
        int id = call.intParam("id", 0);
        Map<String, Object> row = schedule(call.uid(), id);
        if (row == null) {
            return Reply.fail(400, "日程不存在");
        }
        String title = call.param("title", "").trim();
        long start = call.longParam("startTime", num(row, "START_TIME"));
        if (title.isEmpty()) {
            return Reply.fail(400, "请填写日程内容");
        }
        if (start <= 0) {
            return Reply.fail(400, "请选择日程时间");
        }
        // A new time asks for a new reminder.
        boolean moved = start != num(row, "START_TIME");
        store.update("UPDATE schedules SET title = ?, content = ?, start_time = ?, remind = ?, repetition = ?,"
                        + " reminded = CASE WHEN ? THEN FALSE ELSE reminded END WHERE id = ? AND uid = ?",
                title, call.param("content", "").trim(), start, call.intParam("remind", ((Number) row.get("REMIND")).intValue()),
                call.intParam("repetition", ((Number) row.get("REPETITION")).intValue()), moved, id, call.uid());
        return Reply.ok("日程已保存", "");
    }

    private Reply setRead(Call call) {
        int id = call.intParam("id", 0);
        if (schedule(call.uid(), id) == null) {
            return Reply.fail(400, "日程不存在");
        }
        store.update("UPDATE schedules SET is_read = 1 WHERE id = ? AND uid = ?", id, call.uid());
        return Reply.ok("ok", "");
    }

    private Map<String, Object> schedule(int uid, int id) {
        return store.one("SELECT * FROM schedules WHERE id = ? AND uid = ?", id, uid);
    }

    // ---- recurring reminders ----

    /** A page (p, from 1) of the user's recurring reminders, those put on top first. */
    private Reply repeatList(Call call) {
        int page = Math.max(1, call.intParam("p", 1));
        List<Map<String, Object>> list = new ArrayList<>();
        for (Map<String, Object> row : store.query("SELECT * FROM repeats WHERE uid = ? ORDER BY top DESC, repeat_id DESC"
                + " LIMIT ? OFFSET ?", call.uid(), PAGE_SIZE, (page - 1) * PAGE_SIZE)) {
            Map<String, Object> item = new LinkedHashMap<>();
            item.put("repeatId", row.get("REPEAT_ID"));
            item.put("content", row.get("CONTENT"));
            item.put("startTime", format("yyyy-MM-dd HH:mm", num(row, "START_TIME")));
            item.put("typeId", period(row));
            item.put("top", ((Number) row.get("TOP")).intValue() > 0 ? 1 : 0);
            list.add(item);
        }
        if (list.isEmpty()) {
            return Reply.fail(0, "暂无数据");
        }
        return Reply.ok("ok", list);
    }

    /** The app reads the date part of startTime and the period by its name. */
    private Reply repeatDetail(Call call) {
        Map<String, Object> row = repeat(call.uid(), call.intParam("repeatId", 0));
        if (row == null) {
            return Reply.fail(400, "提醒不存在");
        }
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("repeatId", row.get("REPEAT_ID"));
        data.put("content", row.get("CONTENT"));
        data.put("startTime", format("yyyy-MM-dd", num(row, "START_TIME")));
        data.put("typeId", period(row));
        return Reply.ok("ok", data);
    }

    private Reply saveRepeat(Call call, int repeatId) {
        String content = call.param("content", "").trim();
        long start = call.longParam("startTime", 0);
        int period = call.intParam("typeId", 0);
        if (content.isEmpty()) {
            return Reply.fail(400, "请输入提醒内容");
        }
        if (start <= 0) {
            return Reply.fail(400, "请选择开始时间");
        }
        if (period < 1 || period > PERIODS.length) {
            return Reply.fail(400, "请选择重复周期");
        }
        if (repeatId == 0) {
            store.insert("INSERT INTO repeats (uid, content, start_time, period, next_time, create_time) VALUES (?, ?, ?, ?, ?, ?)",
                    call.uid(), content, start, period, start, now());
            return Reply.ok("添加成功", "");
        }
        if (repeat(call.uid(), repeatId) == null) {
            return Reply.fail(400, "提醒不存在");
        }
        store.update("UPDATE repeats SET content = ?, start_time = ?, period = ?, next_time = ? WHERE repeat_id = ? AND uid = ?",
                content, start, period, start, repeatId, call.uid());
        return Reply.ok("修改成功", "");
    }

    /** Puts a reminder on top of the list, or takes it off when it is there. */
    private Reply setTop(Call call) {
        int repeatId = call.intParam("repeatId", 0);
        Map<String, Object> row = repeat(call.uid(), repeatId);
        if (row == null) {
            return Reply.fail(400, "提醒不存在");
        }
        if (((Number) row.get("TOP")).intValue() > 0) {
            store.update("UPDATE repeats SET top = 0 WHERE repeat_id = ?", repeatId);
            return Reply.ok("已取消置顶", "");
        }
        Map<String, Object> max = store.one("SELECT COALESCE(MAX(top), 0) + 1 AS next FROM repeats WHERE uid = ?", call.uid());
        store.update("UPDATE repeats SET top = ? WHERE repeat_id = ?", max.get("NEXT"), repeatId);
        return Reply.ok("已置顶", "");
    }

    private Reply deleteRepeat(Call call) {
        int repeatId = call.intParam("repeatId", 0);
        if (repeat(call.uid(), repeatId) == null) {
            return Reply.fail(400, "提醒不存在");
        }
        store.update("DELETE FROM repeats WHERE repeat_id = ? AND uid = ?", repeatId, call.uid());
        return Reply.ok("删除成功", "");
    }

    private Map<String, Object> repeat(int uid, int repeatId) {
        return store.one("SELECT * FROM repeats WHERE repeat_id = ? AND uid = ?", repeatId, uid);
    }

    private static String period(Map<String, Object> row) {
        int period = ((Number) row.get("PERIOD")).intValue();
        return period >= 1 && period <= PERIODS.length ? PERIODS[period - 1] : "";
    }

    /** The time one period after the given one (period 1 day, 2 week, 3 month, 4 year). */
    static long nextTime(long time, int period) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(time * 1000);
        switch (period) {
            case 1:
                calendar.add(Calendar.DAY_OF_MONTH, 1);
                break;
            case 2:
                calendar.add(Calendar.WEEK_OF_YEAR, 1);
                break;
            case 3:
                calendar.add(Calendar.MONTH, 1);
                break;
            default:
                calendar.add(Calendar.YEAR, 1);
                break;
        }
        return calendar.getTimeInMillis() / 1000;
    }

    // ---- reading a time from a sentence ----

    private static final String NUMBER = "[0-9零〇一二两三四五六七八九十]+";
    private static final Pattern DATE = Pattern.compile("(?:(" + NUMBER + ")月)?(" + NUMBER + ")[日号]");
    private static final Pattern WEEKDAY = Pattern.compile("(下+)?(?:周|星期|礼拜)([一二三四五六日天1-7])");
    private static final Pattern CLOCK = Pattern.compile("(" + NUMBER + ")[点时:：](?:(半)|(一刻)|(三刻)|(" + NUMBER + ")分?)?");

    /**
     * The time (epoch seconds) that a sentence names, read against the given moment: a day
     * (今天, 明天, 后天, 大后天, 周三, 下周一, 5月3日, 8号), a part of the day (上午, 中午, 下午,
     * 晚上...) and a clock time (九点, 3点半, 十点一刻, 14:30). A day without a clock time is at
     * nine; a clock time alone that has passed today is tomorrow. Null when it names no time.
     */
    static Long readTime(String text, long nowMillis) {
        Calendar now = Calendar.getInstance();
        now.setTimeInMillis(nowMillis);
        Calendar day = (Calendar) now.clone();
        boolean dayNamed = true;
        Matcher date = DATE.matcher(text);
        Matcher weekday = WEEKDAY.matcher(text);
        if (text.contains("大后天")) {
            day.add(Calendar.DAY_OF_MONTH, 3);
        } else if (text.contains("后天")) {
            day.add(Calendar.DAY_OF_MONTH, 2);
        } else if (text.contains("明天") || text.contains("明日") || text.contains("明早") || text.contains("明晚")) {
            day.add(Calendar.DAY_OF_MONTH, 1);
        } else if (text.contains("今天") || text.contains("今日") || text.contains("今晚") || text.contains("今早")) {
            // today
        } else if (weekday.find()) {
            int wanted = "一二三四五六日天".indexOf(weekday.group(2).charAt(0));
            if (wanted < 0) {
                wanted = Integer.parseInt(weekday.group(2)) - 1;
            }
            wanted = Math.min(wanted, 6);
            // Monday 0 ... Sunday 6
            int current = (now.get(Calendar.DAY_OF_WEEK) + 5) % 7;
            int weeks = weekday.group(1) == null ? 0 : weekday.group(1).length();
            int ahead = wanted - current + 7 * weeks;
            if (weeks == 0 && ahead < 0) {
                ahead += 7;
            }
            day.add(Calendar.DAY_OF_MONTH, ahead);
        } else if (date.find()) {
            int dayOfMonth = number(date.group(2));
            if (date.group(1) != null) {
                day.set(Calendar.MONTH, number(date.group(1)) - 1);
            }
            day.set(Calendar.DAY_OF_MONTH, dayOfMonth);
            if (day.getTimeInMillis() < nowMillis - DAY * 1000) {
                // A date that has passed is the next one.
                day.add(date.group(1) != null ? Calendar.YEAR : Calendar.MONTH, 1);
            }
        } else {
            dayNamed = false;
        }
        int hour = -1;
        int minute = 0;
        Matcher clock = CLOCK.matcher(text);
        if (clock.find()) {
            hour = number(clock.group(1));
            if (clock.group(2) != null) {
                minute = 30;
            } else if (clock.group(3) != null) {
                minute = 15;
            } else if (clock.group(4) != null) {
                minute = 45;
            } else if (clock.group(5) != null) {
                minute = number(clock.group(5));
            }
            boolean afternoon = text.contains("下午") || text.contains("晚上") || text.contains("傍晚") || text.contains("今晚")
                    || text.contains("明晚") || text.contains("夜里");
            if (afternoon && hour < 12) {
                hour += 12;
            } else if (text.contains("中午") && hour < 6) {
                hour += 12;
            }
            if (hour > 23 || minute > 59) {
                return null;
            }
        } else if (!dayNamed) {
            return null;
        } else {
            hour = 9;
        }
        day.set(Calendar.HOUR_OF_DAY, hour);
        day.set(Calendar.MINUTE, minute);
        day.set(Calendar.SECOND, 0);
        day.set(Calendar.MILLISECOND, 0);
        if (!dayNamed && day.getTimeInMillis() < nowMillis) {
            day.add(Calendar.DAY_OF_MONTH, 1);
        }
        return day.getTimeInMillis() / 1000;
    }

    /** "14", "九", "十二", "二十三", "两" as a number. */
    private static int number(String text) {
        if (text.matches("[0-9]+")) {
            return Integer.parseInt(text);
        }
        String digits = "零一二三四五六七八九";
        int tens = text.indexOf('十');
        if (tens < 0) {
            int value = 0;
            for (char c : text.replace('两', '二').replace('〇', '零').toCharArray()) {
                value = value * 10 + digits.indexOf(c);
            }
            return value;
        }
        String before = text.substring(0, tens).replace('两', '二');
        String after = text.substring(tens + 1).replace('两', '二');
        int high = before.isEmpty() ? 1 : digits.indexOf(before.charAt(0));
        int low = after.isEmpty() ? 0 : digits.indexOf(after.charAt(0));
        return high * 10 + low;
    }

    // ---- shared ----

    static long now() {
        return System.currentTimeMillis() / 1000;
    }

    /** The start (local midnight) of the day of a time in seconds. */
    static long dayStart(long seconds) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(seconds * 1000);
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar.getTimeInMillis() / 1000;
    }

    /** The start of the month of a time in seconds, and of the month after it. */
    static long[] month(long seconds) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(dayStart(seconds) * 1000);
        calendar.set(Calendar.DAY_OF_MONTH, 1);
        long from = calendar.getTimeInMillis() / 1000;
        calendar.add(Calendar.MONTH, 1);
        return new long[]{from, calendar.getTimeInMillis() / 1000};
    }

    static String format(String pattern, long seconds) {
        return new SimpleDateFormat(pattern).format(new Date(seconds * 1000));
    }

    static long num(Map<String, Object> row, String column) {
        Object value = row.get(column);
        return value == null ? 0 : ((Number) value).longValue();
    }
}
