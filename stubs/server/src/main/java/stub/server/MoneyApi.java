/*
 * Part of the app server stand-in (see AppServer): a user's expenses (bills) and collected
 * payments (returned money), each with photos uploaded through v1/system/image_upload, listed ten
 * to a page with the count and sum of the whole filtered range (from a day, to a day, a project).
 */
package stub.server;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

class MoneyApi {
    static final int PAGE_SIZE = 10;
    /** The first entry of the project lists: no project filter. */
    static final String ALL_PROJECTS = "全部";
    private static final int CONSUME_TYPES = 6;
    private static final int INCOME_TYPES = 5;

    private final AppServer server;
    private final Store store;

    MoneyApi(AppServer server) {
        this.server = server;
        this.store = server.store();
        store.ddl("CREATE TABLE IF NOT EXISTS uploaded_images (image_id INT AUTO_INCREMENT PRIMARY KEY, uid INT,"
                + " path VARCHAR(255), created BIGINT)");
        store.ddl("CREATE TABLE IF NOT EXISTS bills (bid INT AUTO_INCREMENT PRIMARY KEY, uid INT, money DECIMAL(14, 2),"
                + " bill_type INT, consume_time BIGINT, project VARCHAR(128), note VARCHAR(1000), images VARCHAR(255),"
                + " created BIGINT)");
        store.ddl("CREATE TABLE IF NOT EXISTS returned_money (hid INT AUTO_INCREMENT PRIMARY KEY, uid INT,"
                + " money DECIMAL(14, 2), money_type INT, h_time BIGINT, project VARCHAR(128), note VARCHAR(1000),"
                + " images VARCHAR(255), created BIGINT)");
    }

    void register() {
        server.endpoint("v1/system/image_upload", this::uploadImages);
        server.endpoint("v1/bill/get_bill", call -> list(call, BILLS));
        server.endpoint("v1/Bill/add_bill", call -> save(call, BILLS, 0));
        server.endpoint("v1/Bill/edit_bill", call -> save(call, BILLS, call.intParam("bid", 0)));
        server.endpoint("v1/Bill/bill_detail", this::billDetail);
        server.endpoint("v1/Bill/del_bill", call -> delete(call, BILLS, call.intParam("bid", 0)));
        server.endpoint("v1/project/ReturnedMoneyList", call -> list(call, INCOME));
        server.endpoint("v1/project/addReturnedMoney", call -> save(call, INCOME, 0));
        server.endpoint("v1/project/setReturnedMoney", call -> save(call, INCOME, call.intParam("hid", 0)));
        server.endpoint("v1/project/ReturnedMoneyDetail", this::incomeDetail);
        server.endpoint("v1/Project/DelReturnedMoney", call -> delete(call, INCOME, call.intParam("hid", 0)));
    }

    /** The two kinds of record: their table, id column, type column and the app's parameter names. */
    private static final class Kind {
        final String table, id, type, time;
        final String typeParam, timeParam, noteParam, imagesParam;
        final int types;

        Kind(String table, String id, String type, String time, String typeParam, String timeParam,
             String noteParam, String imagesParam, int types) {
            this.table = table;
            this.id = id;
            this.type = type;
            this.time = time;
            this.typeParam = typeParam;
            this.timeParam = timeParam;
            this.noteParam = noteParam;
            this.imagesParam = imagesParam;
            this.types = types;
        }
    }

    private static final Kind BILLS = new Kind("bills", "bid", "bill_type", "consume_time",
            "billType", "consumeTime", "explain", "image", CONSUME_TYPES);
    private static final Kind INCOME = new Kind("returned_money", "hid", "money_type", "h_time",
            "type", "hTime", "remark", "evidence", INCOME_TYPES);

    /**
     * Keeps the uploaded files (one as "image[]", several as "image[0]", "image[1]" ...) and gives
     * their ids and stored paths, each comma-joined in the order sent.
     */
    private Reply uploadImages(Call call) throws Exception {
        List<String> keys = new ArrayList<>();
        for (String key : call.uploads().keySet()) {
            if (key.startsWith("image[")) {
                keys.add(key);
            }
        }
        if (keys.isEmpty()) {
            return Reply.fail(400, "请选择图片");
        }
        keys.sort((a, b) -> Integer.compare(index(a), index(b)));
        StringBuilder ids = new StringBuilder();
        StringBuilder paths = new StringBuilder();
        for (String key : keys) {
            String path = server.saveFile(call.uploads().get(key));
            long id = store.insert("INSERT INTO uploaded_images (uid, path, created) VALUES (?, ?, ?)",
                    call.uid(), path, System.currentTimeMillis());
            ids.append(ids.length() > 0 ? "," : "").append(id);
            paths.append(paths.length() > 0 ? "," : "").append(path);
        }
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("image_id", ids.toString());
        data.put("image_path", paths.toString());
        return Reply.ok("上传成功", data);
    }

    private static int index(String key) {
        try {
            return Integer.parseInt(key.substring("image[".length(), key.length() - 1));
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /** Adds a record (id 0) or changes the user's record with that id. */
    private Reply save(Call call, Kind kind, int id) {
        BigDecimal money;
        try {
            money = new BigDecimal(call.param("money", "").trim());
        } catch (NumberFormatException e) {
            money = BigDecimal.ZERO;
        }
        if (money.signum() <= 0 || money.scale() > 2 || money.precision() - money.scale() > 12) {
            return Reply.fail(400, "请先填写金额");
        }
        int type = call.intParam(kind.typeParam, 0);
        if (type < 1 || type > kind.types) {
            return Reply.fail(400, "请选择类型");
        }
        long time = call.longParam(kind.timeParam, 0);
        if (time <= 0) {
            time = System.currentTimeMillis() / 1000;
        }
        String images = ownImages(call.uid(), call.param(kind.imagesParam, ""));
        String project = call.param("project", "").trim();
        String note = call.param(kind.noteParam, "").trim();
        if (id == 0) {
            store.insert("INSERT INTO " + kind.table + " (uid, money, " + kind.type + ", " + kind.time
                            + ", project, note, images, created) VALUES (?, ?, ?, ?, ?, ?, ?, ?)",
                    call.uid(), money, type, time, project, note, images, System.currentTimeMillis());
            return Reply.ok("添加成功", "");
        }
        int changed = store.update("UPDATE " + kind.table + " SET money = ?, " + kind.type + " = ?, " + kind.time
                        + " = ?, project = ?, note = ?, images = ? WHERE " + kind.id + " = ? AND uid = ?",
                money, type, time, project, note, images, id, call.uid());
        return changed == 0 ? Reply.fail(400, "记录不存在") : Reply.ok("修改成功", "");
    }

    /** The ids, of those given, of images this user uploaded, comma-joined in the order given. */
    private String ownImages(int uid, String ids) {
        StringBuilder own = new StringBuilder();
        for (String id : ids.split(",")) {
            if (!id.trim().matches("\\d+")) {
                continue;
            }
            if (store.one("SELECT image_id FROM uploaded_images WHERE image_id = ? AND uid = ?",
                    Integer.parseInt(id.trim()), uid) != null) {
                own.append(own.length() > 0 ? "," : "").append(id.trim());
            }
        }
        return own.toString();
    }

    private List<String> imagePaths(String ids) {
        List<String> paths = new ArrayList<>();
        for (String id : ids == null ? new String[0] : ids.split(",")) {
            if (id.isEmpty()) {
                continue;
            }
            Map<String, Object> row = store.one("SELECT path FROM uploaded_images WHERE image_id = ?", Integer.parseInt(id));
            if (row != null) {
                paths.add((String) row.get("PATH"));
            }
        }
        return paths;
    }

    private Reply delete(Call call, Kind kind, int id) {
        int changed = store.update("DELETE FROM " + kind.table + " WHERE " + kind.id + " = ? AND uid = ?", id, call.uid());
        return changed == 0 ? Reply.fail(400, "记录不存在") : Reply.ok("删除成功", "");
    }

    /**
     * Page p of the user's records from start_time to end_time (seconds, either optional) of one
     * project (optional, "全部" = all), newest first, with the count and sum of the whole range;
     * a page with none answers 0 (no data). The default date range offered is the one the user's
     * records span (to today at least), and the project choices are "全部" and every project used.
     */
    private Reply list(Call call, Kind kind) {
        StringBuilder where = new StringBuilder(" WHERE uid = ?");
        List<Object> args = new ArrayList<>();
        args.add(call.uid());
        long start = call.longParam("start_time", 0);
        long end = call.longParam("end_time", 0);
        if (start > 0) {
            where.append(" AND ").append(kind.time).append(" >= ?");
            args.add(start);
        }
        if (end > 0) {
            where.append(" AND ").append(kind.time).append(" <= ?");
            args.add(end);
        }
        String project = call.param("project", "").trim();
        if (!project.isEmpty() && !ALL_PROJECTS.equals(project)) {
            where.append(" AND project = ?");
            args.add(project);
        }
        Map<String, Object> sums = store.one("SELECT COUNT(*) AS n, COALESCE(SUM(money), 0) AS total FROM "
                + kind.table + where, args.toArray());
        int page = Math.max(1, call.intParam("p", 1));
        List<Object> pageArgs = new ArrayList<>(args);
        pageArgs.add(PAGE_SIZE);
        pageArgs.add((page - 1) * PAGE_SIZE);
        List<Map<String, Object>> list = new ArrayList<>();
        for (Map<String, Object> row : store.query("SELECT * FROM " + kind.table + where + " ORDER BY "
                + kind.time + " DESC, " + kind.id + " DESC LIMIT ? OFFSET ?", pageArgs.toArray())) {
            list.add(item(kind, row));
        }
        if (list.isEmpty()) {
            return Reply.fail(0, "暂无数据");
        }
        List<String> projects = new ArrayList<>();
        projects.add(ALL_PROJECTS);
        for (Map<String, Object> row : store.query("SELECT DISTINCT project FROM " + kind.table
                + " WHERE uid = ? AND project <> '' ORDER BY project", call.uid())) {
            projects.add((String) row.get("PROJECT"));
        }
        Map<String, Object> span = store.one("SELECT MIN(" + kind.time + ") AS first, MAX(" + kind.time
                + ") AS last FROM " + kind.table + " WHERE uid = ?", call.uid());
        long now = System.currentTimeMillis() / 1000;
        long first = ((Number) span.get("FIRST")).longValue();
        long last = Math.max(now, ((Number) span.get("LAST")).longValue());
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("list", list);
        data.put("count", ((Number) sums.get("N")).intValue());
        data.put("total", ((BigDecimal) sums.get("TOTAL")).doubleValue());
        if (kind == BILLS) {
            data.put("plist", projects);
            Map<String, Object> range = new LinkedHashMap<>();
            range.put("startTime", first);
            range.put("endTime", last);
            return Reply.ok("ok", data, range);
        }
        data.put("start_time", first);
        data.put("end_time", last);
        return Reply.ok("ok", data, projects);
    }

    /** A record as the lists show it (ConsumeRecord, Income). */
    private static Map<String, Object> item(Kind kind, Map<String, Object> row) {
        Map<String, Object> item = new LinkedHashMap<>();
        item.put(kind.id, row.get(kind.id.toUpperCase()));
        item.put("money", ((BigDecimal) row.get("MONEY")).setScale(2).toPlainString());
        item.put(kind.typeParam, row.get(kind.type.toUpperCase()));
        item.put(kind.timeParam, day((Long) row.get(kind.time.toUpperCase())));
        item.put("project", row.get("PROJECT"));
        item.put(kind.noteParam, row.get("NOTE"));
        return item;
    }

    private static String day(long seconds) {
        return new SimpleDateFormat("yyyy-MM-dd").format(new Date(seconds * 1000));
    }

    private Map<String, Object> record(Call call, Kind kind, int id) {
        return store.one("SELECT * FROM " + kind.table + " WHERE " + kind.id + " = ? AND uid = ?", id, call.uid());
    }

    /** One bill with its photo: the first image's path and the image ids. */
    private Reply billDetail(Call call) {
        Map<String, Object> row = record(call, BILLS, call.intParam("bid", 0));
        if (row == null) {
            return Reply.fail(400, "记录不存在");
        }
        Map<String, Object> detail = item(BILLS, row);
        List<String> paths = imagePaths((String) row.get("IMAGES"));
        detail.put("image", paths.isEmpty() ? "" : paths.get(0));
        detail.put("imageId", paths.isEmpty() ? "" : row.get("IMAGES"));
        return Reply.ok("ok", detail);
    }

    /** One collected payment with its evidence: the image ids and their paths in the same order. */
    private Reply incomeDetail(Call call) {
        Map<String, Object> row = record(call, INCOME, call.intParam("hid", 0));
        if (row == null) {
            return Reply.fail(400, "记录不存在");
        }
        Map<String, Object> detail = item(INCOME, row);
        detail.put("evidence", row.get("IMAGES"));
        detail.put("path", imagePaths((String) row.get("IMAGES")));
        return Reply.ok("ok", detail);
    }
}
