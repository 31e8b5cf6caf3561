/*
 * Part of the app server stand-in (see AppServer): the "me" area. The profile and the avatar, the
 * real-name check (kept for review: nobody reviews it here, so it stays under review), the
 * settings (the user_config rows AccountApi creates), feedback, the red bags and the new-user
 * tasks that grant them, and the Excel documents uploaded from the files screen. Plans, orders,
 * payment and the agency pages are in OrderApi, which this class registers.
 *
 * The profile columns live in ImApi's user_profile table (sex 0 male, 1 female, as the app's
 * profile screen numbers it; birthday as yyyy-MM-dd), the nickname, e-mail and avatar in the
 * users table.
 */
package stub.server;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;
import java.util.regex.Pattern;

class MineApi {
    private static final Pattern EMAIL = Pattern.compile("\\w[-\\w.+]*@([A-Za-z0-9][-A-Za-z0-9]+\\.)+[A-Za-z]{2,14}");
    private static final Pattern DIGITS = Pattern.compile("\\d{5,12}");
    /** The settings rows AccountApi creates, by id: what each value may be. */
    static final int CONFIG_COLLABORATION = 1, CONFIG_COPY = 2, CONFIG_SORT = 3, CONFIG_START_PAGE = 4,
            CONFIG_NO_FOLLOW_DAYS = 5, CONFIG_CUSTOMER_TAB = 6;
    private final AppServer server;
    private final Store store;

    MineApi(AppServer server) {
        this.server = server;
        this.store = server.store();
        // One real-name submission per user; approve 1 once a reviewer passed it, reason when refused.
        store.ddl("CREATE TABLE IF NOT EXISTS identify_requests (uid INT PRIMARY KEY, user_name VARCHAR(64),"
                + " company VARCHAR(128), department VARCHAR(64) DEFAULT '', duty VARCHAR(64) DEFAULT '',"
                + " sell_content VARCHAR(255) DEFAULT '', image_id VARCHAR(64), image VARCHAR(255),"
                + " reason VARCHAR(255) DEFAULT '', approve INT DEFAULT 0, created BIGINT)");
        // status 0 waiting for a reply, 1 replied; award: the red bag a reviewer grants for adopted
        // feedback (shown to the user once, award_shown).
        store.ddl("CREATE TABLE IF NOT EXISTS feedback (fid INT AUTO_INCREMENT PRIMARY KEY, uid INT,"
                + " title VARCHAR(64), content VARCHAR(2000), status INT DEFAULT 0, reply VARCHAR(2000) DEFAULT '',"
                + " reply_time BIGINT DEFAULT 0, award INT DEFAULT 0, award_shown BOOLEAN DEFAULT FALSE, created BIGINT)");
        store.ddl("CREATE TABLE IF NOT EXISTS documents (id INT AUTO_INCREMENT PRIMARY KEY, uid INT,"
                + " name VARCHAR(255), path VARCHAR(255), size BIGINT, created BIGINT)");
    }

    void register() {
        server.endpoint("v1/user/perfect_msg", this::perfectProfile);
        server.endpoint("v1/system/base64_upload", this::base64Upload);
        server.endpoint("v1/user/user_img", this::setAvatar);
        server.endpoint("v1/user/approve_info", this::identifyInfo);
        server.endpoint("v1/user/approve", this::identifySubmit);
        server.endpoint("v2/System/getUserConfig", this::userConfig);
        server.endpoint("v2/System/userConfig", this::setUserConfig);
        server.endpoint("v2/Team/smallTeamList", this::teamsToShareWith);
        server.endpoint("v1/system/add_feedback", this::addFeedback);
        server.endpoint("v1/system/feedback_list", this::feedbackList);
        server.endpoint("v1/excel/upload_doc", this::uploadDocument);
        new OrderApi(server).register();
    }

    // ---------------------------------------------------------------- profile and avatar

    /**
     * Changes the fields the app sends (nickName, sex, birthday in unix seconds, qq, wx, email)
     * and answers the whole profile.
     */
    private Reply perfectProfile(Call call) {
        int uid = call.uid();
        String nickName = call.param("nickName");
        if (nickName != null) {
            nickName = nickName.trim();
            if (nickName.isEmpty() || nickName.length() > 20) {
                return Reply.fail(400, "请输入1-20个字的昵称");
            }
        }
        String email = call.param("email");
        if (email != null && !email.trim().isEmpty() && !EMAIL.matcher(email.trim()).matches()) {
            return Reply.fail(400, "邮箱格式不正确");
        }
        String qq = call.param("qq");
        if (qq != null && !qq.trim().isEmpty() && !DIGITS.matcher(qq.trim()).matches()) {
            return Reply.fail(400, "QQ号格式不正确");
        }
        String sexParam = call.param("sex");
        Integer sex = null;
        if (sexParam != null && !sexParam.isEmpty()) {
            sex = call.intParam("sex", -1);
            if (sex != 0 && sex != 1 && sex != 2) {
                return Reply.fail(400, "性别参数错误");
            }
        }
        String birthday = null;
        if (call.param("birthday") != null) {
            long seconds = call.longParam("birthday", -1);
            if (seconds <= 0 || seconds * 1000 > System.currentTimeMillis()) {
                return Reply.fail(400, "生日不正确");
            }
            birthday = date("yyyy-MM-dd", seconds * 1000);
        }
        if (nickName != null) {
            store.update("UPDATE users SET nick_name = ? WHERE uid = ?", nickName, uid);
        }
        if (email != null) {
            store.update("UPDATE users SET email = ? WHERE uid = ?", email.trim(), uid);
        }
        ensureProfile(uid);
        // sex 2 is the app's "not chosen": it leaves the stored value.
        if (sex != null && sex != 2) {
            store.update("UPDATE user_profile SET sex = ? WHERE uid = ?", sex, uid);
        }
        if (birthday != null) {
            store.update("UPDATE user_profile SET birthday = ? WHERE uid = ?", birthday, uid);
        }
        if (qq != null) {
            store.update("UPDATE user_profile SET qq = ? WHERE uid = ?", qq.trim(), uid);
        }
        if (call.param("wx") != null) {
            store.update("UPDATE user_profile SET wx = ? WHERE uid = ?", call.param("wx").trim(), uid);
        }
        return Reply.ok("保存成功", profile(uid));
    }

    private void ensureProfile(int uid) {
        if (store.one("SELECT uid FROM user_profile WHERE uid = ?", uid) == null) {
            store.update("INSERT INTO user_profile (uid) VALUES (?)", uid);
        }
    }

    /** The profile in the app's UserInfo names. */
    private Map<String, Object> profile(int uid) {
        Map<String, Object> user = store.one("SELECT u.uid, u.mobile, u.nick_name, u.image, u.email, u.serve,"
                + " p.user_name, p.sex, p.birthday, p.qq, p.wx, p.company, p.department, p.duty, p.approve"
                + " FROM users u LEFT JOIN user_profile p ON p.uid = u.uid WHERE u.uid = ?", uid);
        Map<String, Object> info = new LinkedHashMap<>();
        info.put("uid", uid);
        info.put("mobile", user.get("MOBILE"));
        info.put("nickName", user.get("NICK_NAME"));
        info.put("userName", str(user.get("USER_NAME")));
        info.put("email", str(user.get("EMAIL")));
        info.put("userImg", str(user.get("IMAGE")));
        info.put("image", str(user.get("IMAGE")));
        info.put("sex", user.get("SEX") == null ? -1 : ((Number) user.get("SEX")).intValue());
        info.put("birthday", str(user.get("BIRTHDAY")));
        info.put("qq", str(user.get("QQ")));
        info.put("wx", str(user.get("WX")));
        info.put("company", str(user.get("COMPANY")));
        info.put("department", str(user.get("DEPARTMENT")));
        info.put("duty", str(user.get("DUTY")));
        info.put("approve", user.get("APPROVE") == null ? 0 : ((Number) user.get("APPROVE")).intValue());
        info.put("serve", user.get("SERVE"));
        return info;
    }

    /** Keeps a Base64 image (image1) and answers its path, which v1/user/user_img then takes. */
    private Reply base64Upload(Call call) throws Exception {
        String text = call.param("image1", "");
        int comma = text.startsWith("data:") ? text.indexOf(',') : -1;
        byte[] data;
        try {
            data = Base64.getMimeDecoder().decode(text.substring(comma + 1));
        } catch (IllegalArgumentException e) {
            return Reply.fail(400, "图片数据错误");
        }
        String extension = imageExtension(data);
        if (extension == null) {
            return Reply.fail(400, "请上传图片");
        }
        return Reply.ok("上传成功", server.saveFile(new Call.Upload("image" + extension, data)));
    }

    /** ".jpg", ".png" or ".gif" by the file's first bytes; null when it is none of them. */
    static String imageExtension(byte[] data) {
        if (data.length > 3 && (data[0] & 0xff) == 0xff && (data[1] & 0xff) == 0xd8) {
            return ".jpg";
        }
        if (data.length > 8 && (data[0] & 0xff) == 0x89 && data[1] == 'P' && data[2] == 'N' && data[3] == 'G') {
            return ".png";
        }
        if (data.length > 6 && data[0] == 'G' && data[1] == 'I' && data[2] == 'F') {
            return ".gif";
        }
        return null;
    }

    /** Makes an uploaded image ("files/name") the user's avatar. */
    private Reply setAvatar(Call call) {
        String image = call.param("image", "");
        if (!image.startsWith("files/") || image.contains("..")
                || !new java.io.File(server.dataDir(), image).isFile()) {
            return Reply.fail(400, "请先上传头像");
        }
        store.update("UPDATE users SET image = ? WHERE uid = ?", image, call.uid());
        return Reply.ok("头像已更新", image);
    }

    // ---------------------------------------------------------------- real-name check

    /** The user's submission with its review state; no data when nothing was submitted. */
    private Reply identifyInfo(Call call) {
        Map<String, Object> row = store.one("SELECT * FROM identify_requests WHERE uid = ?", call.uid());
        if (row == null) {
            return Reply.ok("ok", null);
        }
        Map<String, Object> info = new LinkedHashMap<>();
        info.put("uid", call.uid());
        info.put("userName", row.get("USER_NAME"));
        info.put("company", row.get("COMPANY"));
        info.put("department", row.get("DEPARTMENT"));
        info.put("duty", row.get("DUTY"));
        info.put("sellContent", row.get("SELL_CONTENT"));
        info.put("imageId", row.get("IMAGE_ID"));
        info.put("image", row.get("IMAGE"));
        info.put("reason", row.get("REASON"));
        info.put("approve", row.get("APPROVE"));
        info.put("status", row.get("APPROVE"));
        info.put("createTime", date("yyyy-MM-dd HH:mm", (Long) row.get("CREATED")));
        return Reply.ok("ok", info);
    }

    /** Sends the name, company and business card photo (an image of v1/system/image_upload) for review. */
    private Reply identifySubmit(Call call) {
        int uid = call.uid();
        String name = call.param("userName", "").trim();
        String company = call.param("company", "").trim();
        String imageId = call.param("imageId", "").trim();
        if (name.isEmpty()) {
            return Reply.fail(400, "请输入真实姓名");
        }
        if (company.isEmpty()) {
            return Reply.fail(400, "请输入公司名称");
        }
        Map<String, Object> image = null;
        try {
            image = store.one("SELECT path FROM uploaded_images WHERE image_id = ? AND uid = ?", Integer.parseInt(imageId), uid);
        } catch (NumberFormatException e) {
            // not an id of an uploaded image
        }
        if (image == null) {
            return Reply.fail(400, "请上传名片");
        }
        Map<String, Object> earlier = store.one("SELECT approve FROM identify_requests WHERE uid = ?", uid);
        if (earlier != null && ((Number) earlier.get("APPROVE")).intValue() == 1) {
            return Reply.fail(400, "已通过实名认证");
        }
        store.update("DELETE FROM identify_requests WHERE uid = ?", uid);
        store.update("INSERT INTO identify_requests (uid, user_name, company, department, duty, sell_content, image_id,"
                        + " image, created) VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?)", uid, name, company,
                call.param("department", "").trim(), call.param("duty", "").trim(), call.param("sellContent", "").trim(),
                imageId, image.get("PATH"), System.currentTimeMillis());
        return Reply.ok("已提交，请等待审核", "");
    }

    // ---------------------------------------------------------------- settings

    /** The user's settings in id order: id, value, and for the team choices the team's name. */
    private Reply userConfig(Call call) {
        List<Map<String, Object>> list = new ArrayList<>();
        for (Map<String, Object> row : store.query("SELECT id, title, config_value FROM user_config WHERE uid = ? ORDER BY id",
                call.uid())) {
            int id = ((Number) row.get("ID")).intValue();
            String value = (String) row.get("CONFIG_VALUE");
            Map<String, Object> item = new LinkedHashMap<>();
            item.put("id", id);
            item.put("value", value);
            item.put("title", row.get("TITLE"));
            String content = (String) row.get("TITLE");
            if ((id == CONFIG_COLLABORATION || id == CONFIG_COPY) && !"0".equals(value)) {
                Map<String, Object> team = store.one("SELECT name FROM teams WHERE id = ?", Integer.parseInt(value));
                content = team == null ? "" : (String) team.get("NAME");
            }
            item.put("content", content);
            list.add(item);
        }
        if (list.isEmpty()) {
            return Reply.fail(0, "暂无数据");
        }
        return Reply.ok("ok", list);
    }

    /** Sets one setting: the value must be one the setting takes. */
    private Reply setUserConfig(Call call) {
        int uid = call.uid();
        int id = call.intParam("id", -1);
        String value = call.param("value", "").trim();
        if (store.one("SELECT id FROM user_config WHERE uid = ? AND id = ?", uid, id) == null) {
            return Reply.fail(400, "设置项不存在");
        }
        int number;
        try {
            number = Integer.parseInt(value);
        } catch (NumberFormatException e) {
            return Reply.fail(400, "设置值不正确");
        }
        boolean valid;
        switch (id) {
            case CONFIG_COLLABORATION:
            case CONFIG_COPY:
                // Off, or a team of someone else that the user belongs to.
                valid = number == 0 || store.one("SELECT t.id FROM teams t JOIN team_members m ON m.team_id = t.id"
                        + " WHERE t.id = ? AND m.uid = ? AND t.captain_uid <> ?", number, uid, uid) != null;
                break;
            case CONFIG_SORT:
            case CONFIG_START_PAGE:
            case CONFIG_CUSTOMER_TAB:
                valid = number >= 0 && number <= 3;
                break;
            case CONFIG_NO_FOLLOW_DAYS:
                valid = number >= 1 && number <= 3650;
                break;
            default:
                valid = false;
        }
        if (!valid) {
            return Reply.fail(400, "设置值不正确");
        }
        store.update("UPDATE user_config SET config_value = ? WHERE uid = ? AND id = ?", String.valueOf(number), uid, id);
        return Reply.ok("设置成功", "");
    }

    /**
     * The teams (TeamApi's) the user is in, each with its captain: those the collaboration and
     * copy settings, and a customer's collaboration and copy, can name (step 1 collaboration,
     * 2 copy; cid the customer, 0 for the settings). status 0: the team takes shared customers
     * (every team does; the store knows no closed team).
     */
    private Reply teamsToShareWith(Call call) {
        List<Map<String, Object>> list = new ArrayList<>();
        for (Map<String, Object> row : store.query("SELECT t.id, t.name, t.captain_uid, u.mobile, u.nick_name, p.user_name,"
                + " p.account FROM team_members m JOIN teams t ON t.id = m.team_id JOIN users u ON u.uid = t.captain_uid"
                + " LEFT JOIN user_profile p ON p.uid = t.captain_uid WHERE m.uid = ? ORDER BY t.id", call.uid())) {
            Map<String, Object> team = new LinkedHashMap<>();
            team.put("id", row.get("ID"));
            team.put("name", row.get("NAME"));
            team.put("status", 0);
            team.put("captain_uid", row.get("CAPTAIN_UID"));
            team.put("userName", str(row.get("USER_NAME")));
            team.put("nickName", row.get("NICK_NAME"));
            team.put("account", str(row.get("ACCOUNT")));
            team.put("mobile", row.get("MOBILE"));
            list.add(team);
        }
        return Reply.ok("ok", list);
    }

    // ---------------------------------------------------------------- feedback

    private Reply addFeedback(Call call) {
        String title = call.param("title", "").trim();
        String content = call.param("content", "").trim();
        if (title.isEmpty() || content.isEmpty()) {
            return Reply.fail(400, "请填写标题和内容");
        }
        if (title.length() > 64 || content.length() > 2000) {
            return Reply.fail(400, "内容过长");
        }
        store.update("INSERT INTO feedback (uid, title, content, created) VALUES (?, ?, ?, ?)",
                call.uid(), title, content, System.currentTimeMillis());
        return Reply.ok("感谢您的反馈", "");
    }

    /**
     * The user's feedback, newest first, with the replies; the extra lists the red bags not shown
     * yet ({"list": [...]}), which are shown once.
     */
    private Reply feedbackList(Call call) {
        int uid = call.uid();
        List<Map<String, Object>> items = new ArrayList<>();
        for (Map<String, Object> row : store.query("SELECT * FROM feedback WHERE uid = ? ORDER BY fid DESC", uid)) {
            Map<String, Object> item = new LinkedHashMap<>();
            item.put("fid", row.get("FID"));
            item.put("status", row.get("STATUS"));
            item.put("title", row.get("TITLE"));
            item.put("content", row.get("CONTENT"));
            item.put("createTime", date("yyyy-MM-dd HH:mm", (Long) row.get("CREATED")));
            item.put("image", new ArrayList<>());
            List<Map<String, Object>> replies = new ArrayList<>();
            if (!((String) row.get("REPLY")).isEmpty()) {
                Map<String, Object> reply = new LinkedHashMap<>();
                reply.put("replyText", row.get("REPLY"));
                reply.put("replyTime", date("yyyy-MM-dd HH:mm", (Long) row.get("REPLY_TIME")));
                replies.add(reply);
            }
            item.put("reply", replies);
            items.add(item);
        }
        List<Map<String, Object>> bags = new ArrayList<>();
        for (Map<String, Object> row : store.query("SELECT title, award FROM feedback WHERE uid = ? AND award > 0"
                + " AND award_shown = FALSE ORDER BY fid", uid)) {
            Map<String, Object> bag = new LinkedHashMap<>();
            bag.put("title", "意见被采纳");
            bag.put("content", row.get("TITLE"));
            bag.put("award", String.valueOf(row.get("AWARD")));
            bags.add(bag);
        }
        store.update("UPDATE feedback SET award_shown = TRUE WHERE uid = ? AND award > 0", uid);
        Map<String, Object> extra = new LinkedHashMap<>();
        extra.put("list", bags);
        return Reply.ok("ok", items, extra);
    }

    // ---------------------------------------------------------------- red bags

    /**
     * The red bag account (v1/system/complete_task without a task id; HomeApi's handler of that
     * path, which claims the new-user rewards, hands the call here): the rewards claimed
     * (HomeApi's reward_claims, their points counting as yuan) and the feedback awards; count,
     * the sum received, the balance left to spend on plans, and the list, newest first.
     */
    static Reply redBagAccount(Store store, int uid) {
        return Reply.ok("ok", redBagInfo(store, uid));
    }

    private static Map<String, Object> redBagInfo(Store store, int uid) {
        List<Object[]> bags = new ArrayList<>();
        for (Map<String, Object> row : store.query("SELECT task_id, claim_time FROM reward_claims WHERE uid = ?", uid)) {
            for (String[] task : HomeApi.TASKS) {
                if (Integer.parseInt(task[0]) == ((Number) row.get("TASK_ID")).intValue()) {
                    bags.add(new Object[]{((Number) row.get("CLAIM_TIME")).longValue() * 1000, task[1], points(task[3])});
                }
            }
        }
        for (Map<String, Object> row : store.query("SELECT title, award, reply_time FROM feedback WHERE uid = ? AND award > 0", uid)) {
            bags.add(new Object[]{((Number) row.get("REPLY_TIME")).longValue(), "意见被采纳：" + row.get("TITLE"),
                    ((Number) row.get("AWARD")).intValue()});
        }
        bags.sort((x, y) -> Long.compare((Long) y[0], (Long) x[0]));
        List<Map<String, Object>> list = new ArrayList<>();
        int total = 0;
        for (Object[] bag : bags) {
            Map<String, Object> item = new LinkedHashMap<>();
            item.put("title", bag[1]);
            item.put("award", bag[2]);
            total += (Integer) bag[2];
            list.add(item);
        }
        Map<String, Object> spent = store.one("SELECT COALESCE(SUM(integral), 0) AS s FROM orders WHERE uid = ?"
                + " AND status IN (0, 1)", uid);
        Map<String, Object> info = new LinkedHashMap<>();
        info.put("count", list.size());
        info.put("total", total);
        info.put("integral", total - ((Number) spent.get("S")).intValue());
        info.put("list", list);
        return info;
    }

    /** The red bag money the user can still spend: all received, less what open and paid orders took. */
    static int redBagBalance(Store store, int uid) {
        return (Integer) redBagInfo(store, uid).get("integral");
    }

    /** The number in a reward such as "10积分". */
    private static int points(String award) {
        String digits = award.replaceAll("\\D", "");
        return digits.isEmpty() ? 0 : Integer.parseInt(digits);
    }

    // ---------------------------------------------------------------- documents

    /** Keeps an Excel document (excel[]) the user uploaded from the files screen. */
    private Reply uploadDocument(Call call) throws Exception {
        Call.Upload upload = null;
        for (Map.Entry<String, Call.Upload> entry : call.uploads().entrySet()) {
            if (entry.getKey().startsWith("excel[")) {
                upload = entry.getValue();
            }
        }
        if (upload == null || upload.data.length == 0) {
            return Reply.fail(400, "请选择文件");
        }
        String name = upload.fileName.toLowerCase();
        boolean xlsx = upload.data.length > 4 && upload.data[0] == 'P' && upload.data[1] == 'K';
        boolean xls = upload.data.length > 8 && (upload.data[0] & 0xff) == 0xd0 && (upload.data[1] & 0xff) == 0xcf;
        if (!(name.endsWith(".xlsx") && xlsx) && !(name.endsWith(".xls") && xls)) {
            return Reply.fail(400, "请上传Excel文件");
        }
        String path = server.saveFile(upload);
        store.update("INSERT INTO documents (uid, name, path, size, created) VALUES (?, ?, ?, ?, ?)",
                call.uid(), upload.fileName, path, (long) upload.data.length, System.currentTimeMillis());
        return Reply.ok("上传成功", path);
    }

    // ---------------------------------------------------------------- helpers

    static String str(Object value) {
        return value == null ? "" : value.toString();
    }

    static String date(String pattern, long millis) {
        SimpleDateFormat format = new SimpleDateFormat(pattern);
        format.setTimeZone(TimeZone.getDefault());
        return format.format(new Date(millis));
    }

    static String money(BigDecimal value) {
        return value.setScale(2, java.math.RoundingMode.HALF_UP).toPlainString();
    }
}
