/*
 * Part of the app server stand-in (see AppServer): plans, orders and payment, and the agency
 * (customer representative) pages. Registered by MineApi.
 *
 * The plans are the VIP services the app sells (serve ids as the app numbers them: 7 personal VIP,
 * 6 team VIP, 8 super VIP; a plan also grants its child services, 2 unlimited customers,
 * 4 export, 3 unlimited collaboration, 5 more teams). A user's "serve" is the list of services in
 * force, "1" (free) when none. An order is paid only when the payment service says it was paid
 * (its notification, paymentReceived below); the payment services are outside ones, and their
 * stand-ins never pay, so orders stay unpaid and nobody becomes VIP unless a test itself calls
 * paymentReceived.
 */
package stub.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.math.BigDecimal;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeSet;

public class OrderApi {
    static final int UNPAID = 0, PAID = 1, CANCELED = 2;
    static final int PAY_ALIPAY = 1, PAY_WECHAT = 2;
    /** sid, title, yearly price, what it gives, the child services; in the order the plan list shows them. */
    private static final Object[][] PLANS = {
            {7, "个人VIP", "298.00", "客户数量不限，可导出客户，享受全部个人功能", "2,4"},
            {8, "超级VIP", "598.00", "包含个人VIP与团队VIP的全部权益", "7,6,2,4,3,5"},
            {6, "团队VIP", "398.00", "创建团队，成员协同跟进客户，团队数据统计", "3,5"}};
    /** Agency plans by level: title, area, price, rebate (percent of the orders of bound users). */
    private static final String[][] AGENCY_PLANS = {
            {"区县代表", "区/县", "9800", "20"}, {"市级代表", "地级市", "29800", "30"}, {"省级代表", "省", "98000", "40"}};
    private static final int FREE_PLAN_INVITES = 10;
    /** The older service list (v1) names personal VIP with id 1 (the app's buy prompt uses it too). */
    private static final int V1_PERSONAL_VIP = 1;

    private final AppServer server;
    private final Store store;
    private final SecureRandom random = new SecureRandom();

    OrderApi(AppServer server) {
        this.server = server;
        this.store = server.store();
        // pay_info: JSON list of {uid, serve} (the services each user gets once the order is paid).
        store.ddl("CREATE TABLE IF NOT EXISTS orders (oid INT AUTO_INCREMENT PRIMARY KEY, order_no VARCHAR(32) UNIQUE,"
                + " uid INT, serve_id INT, title VARCHAR(128), content VARCHAR(255) DEFAULT '', serve_time INT,"
                + " total_money DECIMAL(12, 2), integral INT DEFAULT 0, money DECIMAL(12, 2), pay_info VARCHAR(4000),"
                + " type INT DEFAULT 0, agency_uid INT DEFAULT 0, address VARCHAR(128) DEFAULT '',"
                + " area_code VARCHAR(16) DEFAULT '', status INT DEFAULT 0, pay_type INT DEFAULT 0,"
                + " start_time BIGINT DEFAULT 0, end_time BIGINT DEFAULT 0, created BIGINT, paid BIGINT DEFAULT 0)");
        // A service in force for a user until end_time (millis).
        store.ddl("CREATE TABLE IF NOT EXISTS user_serves (uid INT, serve_id INT, end_time BIGINT, PRIMARY KEY (uid, serve_id))");
        store.ddl("CREATE TABLE IF NOT EXISTS wx_prepays (prepay_id VARCHAR(40) PRIMARY KEY, order_no VARCHAR(32), created BIGINT)");
        store.ddl("CREATE TABLE IF NOT EXISTS free_serve_claims (uid INT, serve_id INT, created BIGINT, PRIMARY KEY (uid, serve_id))");
        // Applications to become an agency, kept for review (status 0 waiting).
        store.ddl("CREATE TABLE IF NOT EXISTS agency_applies (uid INT PRIMARY KEY, name VARCHAR(64), mobile VARCHAR(20),"
                + " id_card VARCHAR(20), id_card_image VARCHAR(255), industry VARCHAR(64), address VARCHAR(255),"
                + " level INT, status INT DEFAULT 0, created BIGINT)");
    }

    void register() {
        server.endpoint("v2/System/getServe", this::planList);
        server.endpoint("v1/system/serve_upgrade", this::planItems);
        server.endpoint("v1/system/get_serve_verify", this::freePlanVerify);
        server.endpoint("v1/system/get_serve", this::freePlanClaim);
        server.endpoint("v1/order/create_order", this::createOrder);
        server.endpoint("v2/Order/createOrder", this::createOrderFor);
        server.endpoint("v1/order/get_pay", this::getPay);
        server.endpoint("v1/order/order_list", this::orderList);
        server.endpoint("v1/order/order_details", this::orderDetail);
        server.endpoint("v1/order/cancel_order", this::cancelOrder);
        server.endpoint("v1/order/serve_end_time", this::serveEndTime);
        server.endpoint("v2/Agency/agencyList", this::agencyList);
        server.endpoint("v2/Agency/getAgencyApply", this::agencyApplyInfo);
        server.endpoint("v2/Agency/agencyApply", this::agencyApply);
        server.endpoint("v2/Agency/agencyIncomeTwo", this::agencyIncome);
    }

    // ---------------------------------------------------------------- plans

    private static Object[] plan(int sid) {
        for (Object[] plan : PLANS) {
            if ((Integer) plan[0] == sid) {
                return plan;
            }
        }
        return null;
    }

    /** A plan by the id the older (v1) calls use. */
    private static Object[] v1Plan(int sid) {
        return plan(sid == V1_PERSONAL_VIP ? 7 : sid);
    }

    /** The services a plan gives: itself and its children. */
    private static String grants(Object[] plan) {
        return plan[0] + "," + plan[4];
    }

    private static TreeSet<Integer> ids(String list) {
        TreeSet<Integer> ids = new TreeSet<>();
        for (String id : list.split(",")) {
            if (!id.trim().isEmpty()) {
                ids.add(Integer.parseInt(id.trim()));
            }
        }
        return ids;
    }

    /** The plans with the user's expiry of each (unix seconds, 0 when not in force). */
    private Reply planList(Call call) {
        refreshServe(store, call.uid());
        List<Map<String, Object>> list = new ArrayList<>();
        for (Object[] plan : PLANS) {
            Map<String, Object> item = new LinkedHashMap<>();
            item.put("sid", plan[0]);
            item.put("parent_id", 0);
            item.put("title", plan[1]);
            item.put("content", plan[3]);
            item.put("money", plan[2]);
            item.put("unit", "/年");
            item.put("end_time", (int) (endTime(store, call.uid(), (Integer) plan[0]) / 1000));
            List<Integer> childs = new ArrayList<>(ids((String) plan[4]));
            item.put("childs", childs);
            item.put("_child", new ArrayList<>());
            list.add(item);
        }
        return Reply.ok("ok", list);
    }

    /** The same plans as the older service list reads them: status "1" (renew) for one in force, else "0" (buy). */
    private Reply planItems(Call call) {
        List<Map<String, Object>> list = new ArrayList<>();
        for (Object[] plan : PLANS) {
            Map<String, Object> item = new LinkedHashMap<>();
            item.put("sid", (Integer) plan[0] == 7 ? V1_PERSONAL_VIP : plan[0]);
            item.put("title", plan[1]);
            item.put("money", plan[2]);
            item.put("unit", "/年");
            item.put("status", endTime(store, call.uid(), (Integer) plan[0]) > 0 ? "1" : "0");
            item.put("createTime", 0);
            item.put("freeTime", 0);
            list.add(item);
        }
        return Reply.ok("ok", list);
    }

    /** When the user's service runs out (millis), 0 when it is not in force. */
    static long endTime(Store store, int uid, int serveId) {
        Map<String, Object> row = store.one("SELECT end_time FROM user_serves WHERE uid = ? AND serve_id = ?", uid, serveId);
        long end = row == null ? 0 : ((Number) row.get("END_TIME")).longValue();
        return end > System.currentTimeMillis() ? end : 0;
    }

    /**
     * A plan for free: only for a user with the real-name check passed and ten friends invited.
     * Registration here takes no inviter, so nobody has invited anyone.
     */
    private Reply freePlanVerify(Call call) {
        int uid = call.uid();
        if (v1Plan(call.intParam("serveId", 0)) == null) {
            return Reply.fail(400, "服务不存在");
        }
        Map<String, Object> result = new LinkedHashMap<>();
        result.put("approve", approved(uid) ? 1 : 0);
        result.put("invite", invites(uid));
        result.put("serve", store.one("SELECT uid FROM free_serve_claims WHERE uid = ? AND serve_id = ?", uid,
                call.intParam("serveId", 0)) == null ? 0 : 1);
        return Reply.ok("ok", result);
    }

    private Reply freePlanClaim(Call call) {
        int uid = call.uid();
        int serveId = call.intParam("serveId", 0);
        Object[] plan = v1Plan(serveId);
        if (plan == null) {
            return Reply.fail(400, "服务不存在");
        }
        if (!approved(uid) || invites(uid) < FREE_PLAN_INVITES) {
            return Reply.fail(400, "完成实名认证并邀请" + FREE_PLAN_INVITES + "位好友后可免费领取");
        }
        if (store.one("SELECT uid FROM free_serve_claims WHERE uid = ? AND serve_id = ?", uid, serveId) != null) {
            return Reply.fail(400, "您已领取过该服务");
        }
        store.update("INSERT INTO free_serve_claims (uid, serve_id, created) VALUES (?, ?, ?)", uid, serveId,
                System.currentTimeMillis());
        grant(store, uid, grants(plan), 1);
        return Reply.ok("领取成功", "");
    }

    private boolean approved(int uid) {
        Map<String, Object> row = store.one("SELECT approve FROM user_profile WHERE uid = ?", uid);
        return row != null && ((Number) row.get("APPROVE")).intValue() == 1;
    }

    private int invites(int uid) {
        return 0;
    }

    // ---------------------------------------------------------------- orders

    private String newOrderNo() {
        return MineApi.date("yyyyMMddHHmmss", System.currentTimeMillis()) + String.format("%06d", random.nextInt(1000000));
    }

    private static BigDecimal decimal(String text) {
        try {
            return new BigDecimal(text.trim());
        } catch (RuntimeException e) {
            return null;
        }
    }

    /**
     * Orders one plan for the user (serveId, serveTime years, integral yuan of red bags spent):
     * money must be the plan's price times the years, less the red bags.
     */
    private Reply createOrder(Call call) {
        int uid = call.uid();
        int serveId = call.intParam("serveId", 0);
        Object[] plan = v1Plan(serveId);
        if (plan == null) {
            return Reply.fail(400, "服务不存在");
        }
        int years = call.intParam("serveTime", 0);
        if (years < 1 || years > 10) {
            return Reply.fail(400, "购买年限为1-10年");
        }
        int integral = call.intParam("integral", 0);
        BigDecimal total = new BigDecimal((String) plan[2]).multiply(BigDecimal.valueOf(years));
        if (integral < 0 || integral > MineApi.redBagBalance(store, uid) || BigDecimal.valueOf(integral).compareTo(total) >= 0) {
            return Reply.fail(400, "红包余额不足");
        }
        BigDecimal toPay = total.subtract(BigDecimal.valueOf(integral));
        BigDecimal money = decimal(call.param("money", ""));
        if (money == null || money.compareTo(toPay) != 0) {
            return Reply.fail(400, "订单金额有误，应付" + MineApi.money(toPay) + "元");
        }
        JsonArray payInfo = new JsonArray();
        payInfo.add(payEntry(uid, grants(plan)));
        String orderNo = newOrderNo();
        store.update("INSERT INTO orders (order_no, uid, serve_id, title, content, serve_time, total_money, integral, money,"
                        + " pay_info, created) VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)", orderNo, uid, serveId, plan[1],
                call.param("content", (String) plan[3]), years, total, integral, toPay, payInfo.toString(),
                System.currentTimeMillis());
        return Reply.ok("下单成功", orderNo);
    }

    private static JsonObject payEntry(int uid, String serve) {
        JsonObject entry = new JsonObject();
        entry.addProperty("uid", uid);
        entry.addProperty("serve", serve);
        return entry;
    }

    /**
     * Orders services for one or more users (pay_info: [{title, uid, serve}], serve "" being the
     * super VIP): each entry the services of a plan for the user, or a team captain's purchase of
     * personal VIP for a member of the team at the member price. money must be their sum times
     * serveTime; type 1 is paid by an agency at discount_money.
     */
    private Reply createOrderFor(Call call) {
        int uid = call.uid();
        JsonArray entries;
        try {
            entries = JsonParser.parseString(call.param("pay_info", "")).getAsJsonArray();
        } catch (RuntimeException e) {
            return Reply.fail(400, "订单内容有误");
        }
        if (entries.size() == 0) {
            return Reply.fail(400, "请选择服务");
        }
        int years = call.intParam("serveTime", 1);
        if (years < 1 || years > 10) {
            return Reply.fail(400, "购买年限为1-10年");
        }
        BigDecimal sum = BigDecimal.ZERO;
        JsonArray payInfo = new JsonArray();
        Object[] firstPlan = null;
        for (JsonElement element : entries) {
            JsonObject entry = element.getAsJsonObject();
            int forUid;
            try {
                forUid = Integer.parseInt(entry.get("uid").getAsString());
            } catch (RuntimeException e) {
                return Reply.fail(400, "订单内容有误");
            }
            String serve = entry.has("serve") && !entry.get("serve").isJsonNull() ? entry.get("serve").getAsString() : "";
            Object[] plan;
            try {
                plan = serve.trim().isEmpty() ? plan(8) : planOf(ids(serve));
            } catch (NumberFormatException e) {
                plan = null;
            }
            if (plan == null || store.one("SELECT uid FROM users WHERE uid = ?", forUid) == null) {
                return Reply.fail(400, "订单内容有误");
            }
            BigDecimal price;
            if (forUid == uid) {
                price = new BigDecimal((String) plan[2]);
            } else if ((Integer) plan[0] == 7 && store.one("SELECT t.id FROM teams t JOIN team_members m ON m.team_id = t.id"
                    + " WHERE t.captain_uid = ? AND m.uid = ?", uid, forUid) != null) {
                price = new BigDecimal(TeamApi.MEMBER_VIP_PRICE);
            } else {
                return Reply.fail(400, "只能为自己或团队成员购买");
            }
            sum = sum.add(price);
            payInfo.add(payEntry(forUid, grants(plan)));
            if (firstPlan == null) {
                firstPlan = plan;
            }
        }
        BigDecimal total = sum.multiply(BigDecimal.valueOf(years));
        BigDecimal money = decimal(call.param("money", ""));
        if (money == null || money.compareTo(total) != 0) {
            return Reply.fail(400, "订单金额有误，应付" + MineApi.money(total) + "元");
        }
        int type = call.intParam("type", 0);
        int agencyUid = 0;
        BigDecimal toPay = total;
        if (type == 1) {
            agencyUid = call.intParam("agency_uid", 0);
            BigDecimal discounted = decimal(call.param("discount_money", ""));
            if (store.one("SELECT agency_id FROM agencies WHERE uid = ?", agencyUid) == null) {
                return Reply.fail(400, "客户代表不存在");
            }
            if (discounted == null || discounted.signum() <= 0 || discounted.compareTo(total) > 0) {
                return Reply.fail(400, "订单金额有误");
            }
            toPay = discounted;
        }
        String orderNo = newOrderNo();
        store.update("INSERT INTO orders (order_no, uid, serve_id, title, content, serve_time, total_money, integral, money,"
                        + " pay_info, type, agency_uid, address, area_code, created) VALUES (?, ?, ?, ?, ?, ?, ?, 0, ?, ?, ?, ?, ?, ?, ?)",
                orderNo, uid, firstPlan[0], call.param("title", (String) firstPlan[1]), call.param("content", ""), years,
                total, toPay, payInfo.toString(), type, agencyUid, call.param("address", ""), call.param("area_code", ""),
                System.currentTimeMillis());
        return Reply.ok("下单成功", orderNo);
    }

    /** The plan that gives exactly these services. */
    private static Object[] planOf(TreeSet<Integer> serveIds) {
        for (Object[] plan : PLANS) {
            if (ids(grants(plan)).equals(serveIds)) {
                return plan;
            }
        }
        return null;
    }

    private Map<String, Object> ownOrder(Call call, String column, Object key) {
        return store.one("SELECT * FROM orders WHERE " + column + " = ? AND uid = ?", key, call.uid());
    }

    /**
     * What the app hands the payment service for an unpaid order: WeChat's prepay parameters
     * (payType 2), or the Alipay order string (payType 1).
     */
    private Reply getPay(Call call) {
        Map<String, Object> order = ownOrder(call, "order_no", call.param("orderNo", ""));
        if (order == null) {
            return Reply.fail(400, "订单不存在");
        }
        int status = ((Number) order.get("STATUS")).intValue();
        if (status != UNPAID) {
            return Reply.fail(400, status == PAID ? "订单已支付" : "订单已取消");
        }
        int payType = call.intParam("payType", 0);
        String orderNo = (String) order.get("ORDER_NO");
        String money = MineApi.money((BigDecimal) order.get("MONEY"));
        if (payType == PAY_WECHAT) {
            String prepayId = "wx" + java.util.UUID.randomUUID().toString().replace("-", "");
            store.update("INSERT INTO wx_prepays (prepay_id, order_no, created) VALUES (?, ?, ?)", prepayId, orderNo,
                    System.currentTimeMillis());
            JsonObject param = new JsonObject();
            param.addProperty("appid", "YOUR_WX_APP_ID");
            param.addProperty("partnerid", "YOUR_WX_PARTNER_ID");
            param.addProperty("prepayid", prepayId);
            param.addProperty("noncestr", java.util.UUID.randomUUID().toString().replace("-", ""));
            param.addProperty("timestamp", String.valueOf(System.currentTimeMillis() / 1000));
            param.addProperty("package", "Sign=WXPay");
            param.addProperty("sign", Call.md5(prepayId + money).toUpperCase());
            return Reply.ok("ok", param.toString());
        }
        if (payType == PAY_ALIPAY) {
            return Reply.ok("ok", "out_trade_no=" + orderNo + "&total_amount=" + money + "&subject=" + order.get("TITLE"));
        }
        return Reply.fail(400, "不支持的支付方式");
    }

    /** The user's orders with the status asked for (0 unpaid, 1 paid, 2 canceled), newest first: {"list": [...]}. */
    private Reply orderList(Call call) {
        int status = call.intParam("status", 0);
        List<Map<String, Object>> list = new ArrayList<>();
        for (Map<String, Object> row : store.query("SELECT * FROM orders WHERE uid = ? AND status = ? ORDER BY oid DESC",
                call.uid(), status)) {
            Map<String, Object> item = new LinkedHashMap<>();
            item.put("oid", row.get("OID"));
            item.put("orderNo", row.get("ORDER_NO"));
            item.put("serveId", row.get("SERVE_ID"));
            item.put("serveTime", row.get("SERVE_TIME"));
            item.put("title", row.get("TITLE"));
            item.put("money", MineApi.money((BigDecimal) row.get("MONEY")));
            item.put("totalMoney", MineApi.money((BigDecimal) row.get("TOTAL_MONEY")));
            item.put("integral", row.get("INTEGRAL"));
            list.add(item);
        }
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("list", list);
        return Reply.ok("ok", data);
    }

    private Reply orderDetail(Call call) {
        Map<String, Object> row = ownOrder(call, "oid", call.intParam("orderId", 0));
        if (row == null) {
            return Reply.fail(400, "订单不存在");
        }
        Map<String, Object> detail = new LinkedHashMap<>();
        detail.put("id", row.get("OID"));
        detail.put("uid", row.get("UID"));
        detail.put("orderNo", row.get("ORDER_NO"));
        detail.put("title", row.get("TITLE"));
        detail.put("content", row.get("CONTENT"));
        detail.put("serveId", row.get("SERVE_ID"));
        detail.put("serveTime", row.get("SERVE_TIME"));
        BigDecimal total = (BigDecimal) row.get("TOTAL_MONEY");
        detail.put("totalMoney", MineApi.money(total));
        detail.put("unit_price", MineApi.money(total.divide(BigDecimal.valueOf(((Number) row.get("SERVE_TIME")).intValue()),
                2, java.math.RoundingMode.HALF_UP)));
        detail.put("integral", row.get("INTEGRAL"));
        detail.put("money", MineApi.money((BigDecimal) row.get("MONEY")));
        detail.put("status", row.get("STATUS"));
        detail.put("payType", row.get("PAY_TYPE"));
        detail.put("createTime", MineApi.date("yyyy-MM-dd HH:mm:ss", (Long) row.get("CREATED")));
        long start = ((Number) row.get("START_TIME")).longValue();
        long end = ((Number) row.get("END_TIME")).longValue();
        detail.put("startTime", start == 0 ? "" : MineApi.date("yyyy-MM-dd", start));
        detail.put("endTime", end == 0 ? "" : MineApi.date("yyyy-MM-dd", end));
        detail.put("endDay", end == 0 ? 0 : (int) Math.max(0, (end - System.currentTimeMillis()) / 86400000L));
        return Reply.ok("ok", detail);
    }

    private Reply cancelOrder(Call call) {
        Map<String, Object> row = ownOrder(call, "oid", call.intParam("orderId", 0));
        if (row == null) {
            return Reply.fail(400, "订单不存在");
        }
        int status = ((Number) row.get("STATUS")).intValue();
        if (status != UNPAID) {
            return Reply.fail(400, status == PAID ? "已支付的订单不能取消" : "订单已取消");
        }
        store.update("UPDATE orders SET status = ? WHERE oid = ? AND status = ?", CANCELED, row.get("OID"), UNPAID);
        return Reply.ok("订单已取消", "");
    }

    /** When the user's latest service runs out: {"endTime": "yyyy-MM-dd"}. */
    private Reply serveEndTime(Call call) {
        Map<String, Object> row = store.one("SELECT MAX(end_time) AS e FROM user_serves WHERE uid = ? AND end_time > ?",
                call.uid(), System.currentTimeMillis());
        if (row == null || row.get("E") == null) {
            return Reply.fail(400, "暂未开通服务");
        }
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("endTime", MineApi.date("yyyy-MM-dd", ((Number) row.get("E")).longValue()));
        return Reply.ok("ok", data);
    }

    // ---------------------------------------------------------------- payment

    /**
     * The payment service's notification that an order was paid (what Alipay and WeChat send the
     * real server). The payment stand-ins never pay, so nothing in the app or the server calls
     * this: only a test does, standing for the payment service. Marks the order paid when the
     * amount is the order's and gives each user of the order its services for the years bought.
     * Returns false for an unknown, already handled or wrongly paid order.
     */
    public static boolean paymentReceived(AppServer server, String orderNo, String amount, int payType) {
        Store store = server.store();
        Map<String, Object> order = store.one("SELECT * FROM orders WHERE order_no = ?", orderNo);
        BigDecimal paid = decimal(amount);
        if (order == null || ((Number) order.get("STATUS")).intValue() != UNPAID || paid == null
                || paid.compareTo((BigDecimal) order.get("MONEY")) != 0) {
            return false;
        }
        if (store.update("UPDATE orders SET status = ?, pay_type = ?, paid = ? WHERE oid = ? AND status = ?", PAID,
                payType, System.currentTimeMillis(), order.get("OID"), UNPAID) != 1) {
            return false;
        }
        int years = ((Number) order.get("SERVE_TIME")).intValue();
        long start = System.currentTimeMillis();
        long end = 0;
        for (JsonElement element : JsonParser.parseString((String) order.get("PAY_INFO")).getAsJsonArray()) {
            JsonObject entry = element.getAsJsonObject();
            end = Math.max(end, grant(store, entry.get("uid").getAsInt(), entry.get("serve").getAsString(), years));
        }
        store.update("UPDATE orders SET start_time = ?, end_time = ? WHERE oid = ?", start, end, order.get("OID"));
        server.log("order " + orderNo + " paid (" + amount + ")");
        return true;
    }

    /** Gives the user the services for some years (from now, or from the end of a running one); returns the end. */
    static long grant(Store store, int uid, String serveIds, int years) {
        long end = 0;
        for (int serveId : ids(serveIds)) {
            Calendar until = Calendar.getInstance();
            until.setTimeInMillis(Math.max(System.currentTimeMillis(), endTime(store, uid, serveId)));
            until.add(Calendar.YEAR, years);
            store.update("DELETE FROM user_serves WHERE uid = ? AND serve_id = ?", uid, serveId);
            store.update("INSERT INTO user_serves (uid, serve_id, end_time) VALUES (?, ?, ?)", uid, serveId,
                    until.getTimeInMillis());
            end = Math.max(end, until.getTimeInMillis());
        }
        refreshServe(store, uid);
        return end;
    }

    /** Writes the user's services in force to users.serve ("1" when none). */
    static void refreshServe(Store store, int uid) {
        List<String> inForce = new ArrayList<>();
        for (Map<String, Object> row : store.query("SELECT serve_id FROM user_serves WHERE uid = ? AND end_time > ?"
                + " ORDER BY serve_id DESC", uid, System.currentTimeMillis())) {
            inForce.add(String.valueOf(row.get("SERVE_ID")));
        }
        store.update("UPDATE users SET serve = ? WHERE uid = ?", inForce.isEmpty() ? "1" : String.join(",", inForce), uid);
    }

    // ---------------------------------------------------------------- agency pages

    /** The agency plans, and the user's agency record when they are one ({"agency", "list"}). */
    private Reply agencyList(Call call) {
        Map<String, Object> data = new LinkedHashMap<>();
        Map<String, Object> agency = store.one("SELECT * FROM agencies WHERE uid = ?", call.uid());
        if (agency != null) {
            Map<String, Object> bean = new LinkedHashMap<>();
            bean.put("uid", call.uid());
            bean.put("agency_code", agency.get("AGENCY_CODE"));
            bean.put("level", agency.get("LEVEL"));
            bean.put("rebate", agency.get("REBATE"));
            data.put("agency", bean);
        }
        List<Map<String, Object>> list = new ArrayList<>();
        for (String[] plan : AGENCY_PLANS) {
            Map<String, Object> item = new LinkedHashMap<>();
            item.put("title", plan[0]);
            item.put("area", plan[1]);
            item.put("price", plan[2]);
            item.put("rebate", plan[3]);
            list.add(item);
        }
        data.put("list", list);
        return Reply.ok("ok", data);
    }

    private Reply agencyApplyInfo(Call call) {
        Map<String, Object> row = store.one("SELECT * FROM agency_applies WHERE uid = ?", call.uid());
        if (row == null) {
            return Reply.fail(0, "暂无申请");
        }
        Map<String, Object> apply = new LinkedHashMap<>();
        apply.put("name", row.get("NAME"));
        apply.put("mobile", row.get("MOBILE"));
        apply.put("id_card", row.get("ID_CARD"));
        apply.put("id_card_image", row.get("ID_CARD_IMAGE"));
        apply.put("industry", row.get("INDUSTRY"));
        apply.put("address", row.get("ADDRESS"));
        apply.put("type", row.get("LEVEL"));
        apply.put("status", row.get("STATUS"));
        apply.put("create_time", MineApi.date("yyyy-MM-dd HH:mm", (Long) row.get("CREATED")));
        return Reply.ok("ok", apply);
    }

    /**
     * Applies for the next agency level (type): a VIP user with name, mobile, ID card number and
     * photo; kept for review.
     */
    private Reply agencyApply(Call call) {
        int uid = call.uid();
        Map<String, Object> user = store.one("SELECT serve FROM users WHERE uid = ?", uid);
        if ("1".equals(user.get("SERVE"))) {
            return Reply.fail(400, "开通VIP后可申请成为客户代表");
        }
        Map<String, Object> agency = store.one("SELECT level FROM agencies WHERE uid = ?", uid);
        int level = call.intParam("type", 0);
        int next = (agency == null ? 0 : ((Number) agency.get("LEVEL")).intValue()) + 1;
        if (level != next || level > AGENCY_PLANS.length) {
            return Reply.fail(400, "请选择可申请的代表级别");
        }
        String name = call.param("name", "").trim();
        String mobile = call.param("mobile", "").trim();
        String idCard = call.param("id_card", "").trim();
        String image = call.param("id_card_image", "").trim();
        if (name.isEmpty()) {
            return Reply.fail(400, "请输入真实姓名");
        }
        if (!mobile.matches("^1[3-9]\\d{9}$")) {
            return Reply.fail(400, "请输入正确的手机号");
        }
        if (!idCard.matches("^\\d{15}$|^\\d{17}[\\dXx]$")) {
            return Reply.fail(400, "请输入正确的身份证号");
        }
        if (!image.startsWith("files/") || image.contains("..") || !new java.io.File(server.dataDir(), image).isFile()) {
            return Reply.fail(400, "请上传身份证照片");
        }
        store.update("DELETE FROM agency_applies WHERE uid = ?", uid);
        store.update("INSERT INTO agency_applies (uid, name, mobile, id_card, id_card_image, industry, address, level, created)"
                        + " VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?)", uid, name, mobile, idCard, image,
                call.param("industry", "").trim(), call.param("address", "").trim(), level, System.currentTimeMillis());
        return Reply.ok("申请已提交，请等待审核", "");
    }

    /**
     * An agency's income: the rebate on the paid orders of the users bound to it, today's,
     * yesterday's and the total, and the records of a month (key = month, month_time = year).
     * step 2 asks for the withdrawals, of which there are none (withdrawing is not offered).
     */
    private Reply agencyIncome(Call call) {
        Map<String, Object> agency = store.one("SELECT * FROM agencies WHERE uid = ?", call.uid());
        if (agency == null) {
            return Reply.fail(400, "您还不是客户代表");
        }
        BigDecimal rebate = decimal(MineApi.str(agency.get("REBATE")));
        BigDecimal share = (rebate == null ? BigDecimal.ZERO : rebate).divide(BigDecimal.valueOf(100));
        int month = call.intParam("key", 0);
        int year = call.intParam("month_time", 0);
        Calendar day = Calendar.getInstance();
        String today = MineApi.date("yyyy-MM-dd", day.getTimeInMillis());
        day.add(Calendar.DAY_OF_MONTH, -1);
        String yesterday = MineApi.date("yyyy-MM-dd", day.getTimeInMillis());
        BigDecimal todaySum = BigDecimal.ZERO, yesterdaySum = BigDecimal.ZERO, total = BigDecimal.ZERO, monthSum = BigDecimal.ZERO;
        List<Map<String, Object>> rows = new ArrayList<>();
        for (Map<String, Object> order : store.query("SELECT o.*, u.mobile, u.nick_name FROM orders o"
                + " JOIN agency_binds b ON b.uid = o.uid JOIN users u ON u.uid = o.uid"
                + " WHERE b.agency_id = ? AND o.status = ? ORDER BY o.paid DESC", agency.get("AGENCY_ID"), PAID)) {
            BigDecimal money = (BigDecimal) order.get("MONEY");
            BigDecimal earnings = money.multiply(share);
            long paid = ((Number) order.get("PAID")).longValue();
            String paidDay = MineApi.date("yyyy-MM-dd", paid);
            total = total.add(earnings);
            todaySum = paidDay.equals(today) ? todaySum.add(earnings) : todaySum;
            yesterdaySum = paidDay.equals(yesterday) ? yesterdaySum.add(earnings) : yesterdaySum;
            if (!MineApi.date("yyyy-M", paid).equals(year + "-" + month)) {
                continue;
            }
            monthSum = monthSum.add(earnings);
            Map<String, Object> row = new LinkedHashMap<>();
            row.put("order_no", order.get("ORDER_NO"));
            row.put("nickName", order.get("NICK_NAME"));
            row.put("userName", "");
            row.put("mobile", order.get("MOBILE"));
            row.put("address", order.get("ADDRESS"));
            // Unix seconds, as text; money is what the representative earned, discount_money what was paid.
            row.put("create_time", String.valueOf(paid / 1000));
            row.put("money", MineApi.money(earnings));
            row.put("discount_money", MineApi.money(money));
            row.put("earnings", MineApi.money(earnings));
            row.put("rebate", MineApi.str(agency.get("REBATE")));
            row.put("month", month);
            row.put("type", order.get("TYPE"));
            rows.add(row);
        }
        Map<String, Object> bean = new LinkedHashMap<>();
        bean.put("uid", call.uid());
        bean.put("agency_code", agency.get("AGENCY_CODE"));
        bean.put("level", agency.get("LEVEL"));
        bean.put("level_title", agency.get("LEVEL_TITLE"));
        bean.put("rebate", agency.get("REBATE"));
        bean.put("money", agency.get("MONEY"));
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("agency", bean);
        data.put("today", MineApi.money(todaySum));
        data.put("yesterday", MineApi.money(yesterdaySum));
        data.put("total", MineApi.money(total));
        List<Map<String, Object>> months = new ArrayList<>();
        if (!rows.isEmpty()) {
            Map<String, Object> monthRows = new LinkedHashMap<>();
            monthRows.put("month", month);
            monthRows.put("money", rows.size());
            monthRows.put("earnings", MineApi.money(monthSum));
            monthRows.put("data", rows);
            months.add(monthRows);
        }
        data.put("list", months);
        data.put("withdraw", new ArrayList<>());
        return Reply.ok("ok", data);
    }
}
