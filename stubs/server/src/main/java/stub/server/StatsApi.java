/*
 * Part of the app server stand-in (see AppServer): the statistics screen and the customer map,
 * computed from the customer tables of CustomerApi (customers, customer_followups) as the app's
 * uploads and edits leave them. Times there are epoch seconds; days are the server's local days.
 */
package stub.server;

import java.time.LocalDate;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

class StatsApi {
    /** The statistics cover the last DAYS days, today included. */
    static final int DAYS = 7;
    /** The stage 已成交 (CustomerApi.STATUSES, 1-based). */
    static final int STAGE_DEAL = 8;
    private static final DateTimeFormatter DAY_LABEL = DateTimeFormatter.ofPattern("MM-dd");

    private final AppServer server;
    private final Store store;

    StatsApi(AppServer server) {
        this.server = server;
        this.store = server.store();
    }

    void register() {
        server.endpoint("v1/client/statistics", this::statistics);
        server.endpoint("v1/client/client_map_address", this::mapAddresses);
    }

    /**
     * The user's last DAYS days, one point a day: customers added (client_msg) and follow-ups
     * made (follow_msg), with their sums; sucClient counts the customers at the stage 已成交 last
     * saved in those days, errFollow the planned follow-ups (a customer's next follow-up time)
     * that fell due in those days, up to now, with no follow-up made since they were planned.
     */
    private Reply statistics(Call call) {
        int uid = call.uid();
        ZoneId zone = ZoneId.systemDefault();
        LocalDate today = LocalDate.now(zone);
        LocalDate first = today.minusDays(DAYS - 1);
        long start = first.atStartOfDay(zone).toEpochSecond();
        long now = System.currentTimeMillis() / 1000;

        List<String> dates = new ArrayList<>();
        List<Integer> added = new ArrayList<>();
        List<Integer> followed = new ArrayList<>();
        for (LocalDate day = first; !day.isAfter(today); day = day.plusDays(1)) {
            long from = day.atStartOfDay(zone).toEpochSecond();
            long to = day.plusDays(1).atStartOfDay(zone).toEpochSecond();
            dates.add(day.format(DAY_LABEL));
            added.add(count("SELECT COUNT(*) AS n FROM customers WHERE uid = ? AND create_time >= ? AND create_time < ?",
                    uid, from, to));
            followed.add(count("SELECT COUNT(*) AS n FROM customer_followups WHERE uid = ? AND create_time >= ? AND create_time < ?",
                    uid, from, to));
        }

        Map<String, Object> info = new LinkedHashMap<>();
        info.put("addClient", sum(added));
        info.put("sucClient", count("SELECT COUNT(*) AS n FROM customers WHERE uid = ? AND client_status = ? AND update_time >= ?",
                uid, STAGE_DEAL, start));
        info.put("max_client_num", max(added));
        info.put("client_title", "近" + DAYS + "日新增客户");
        info.put("client_msg", added);
        info.put("client_date", dates);
        info.put("addFollow", sum(followed));
        info.put("errFollow", count("SELECT COUNT(*) AS n FROM customers WHERE uid = ? AND next_follow_time >= ?"
                + " AND next_follow_time <= ? AND follow_time < next_follow_time", uid, start, now));
        info.put("max_follow_num", max(followed));
        info.put("follow_title", "近" + DAYS + "日跟进记录");
        info.put("follow_msg", followed);
        info.put("follow_date", dates);
        return Reply.ok("ok", info);
    }

    /** The distinct addresses of the user's customers, in the order they were added; [] when none has one. */
    private Reply mapAddresses(Call call) {
        List<String> addresses = new ArrayList<>();
        for (Map<String, Object> row : store.query("SELECT address FROM customers WHERE uid = ? AND TRIM(address) <> ''"
                + " ORDER BY create_time, cid", call.uid())) {
            String address = ((String) row.get("ADDRESS")).trim();
            if (!addresses.contains(address)) {
                addresses.add(address);
            }
        }
        return Reply.ok("ok", addresses);
    }

    private int count(String sql, Object... args) {
        return ((Number) store.one(sql, args).get("N")).intValue();
    }

    private static int sum(List<Integer> values) {
        int sum = 0;
        for (int value : values) {
            sum += value;
        }
        return sum;
    }

    private static int max(List<Integer> values) {
        int max = 0;
        for (int value : values) {
            max = Math.max(max, value);
        }
        return max;
    }
}
