/*
 * Part of the app server stand-in (see AppServer): accounts. Register and recover a password by
 * SMS code, log in (asking to confirm a login from a new device), log out. Sending a text message
 * is an outside service: the code "sent" is written to the server's log and to sms.txt.
 */
package stub.server;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.StandardOpenOption;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.regex.Pattern;

/**
 * Keeps accounts in the users, sessions, token_codes, sms_codes and user_config tables it creates,
 * and answers the account calls AppServer routes to it. Calls must run in order: token_code stores
 * a random token; get_code accepts the mobile when tokenCode is md5(md5("mobile=" + mobile +
 * token)) of a token under ten minutes old, deletes that token, and stores a four-digit code with
 * its step. code_verify checks that code without using it up, while register and repassword mark
 * it used and store a SHA-256 hash of a new salt plus the password. login compares that hash,
 * answers 102 for a new device unless verify=1, and opens a fresh session.
 */
class AccountApi {
    static final int NEW_DEVICE = 102;
    private static final long CODE_LIFE_MILLIS = 10 * 60 * 1000;
    private static final Pattern MOBILE = Pattern.compile("^1[3-9]\\d{9}$");
    /** The settings every new user starts with: collaboration, copy, sort, start page, days, customer tab. */
    private static final String[][] DEFAULT_CONFIG = {
            {"1", "协作", "0"}, {"2", "复制", "0"}, {"3", "排序", "0"},
            {"4", "启动页", "0"}, {"5", "未跟进天数", "7"}, {"6", "客户页", "0"}};

    private final AppServer server;
    private final Store store;
    private final SecureRandom random = new SecureRandom();

    AccountApi(AppServer server) {
        this.server = server;
        this.store = server.store();
        store.ddl("CREATE TABLE IF NOT EXISTS users (uid INT AUTO_INCREMENT PRIMARY KEY, mobile VARCHAR(20) UNIQUE,"
                + " password_hash VARCHAR(64), salt VARCHAR(32), nick_name VARCHAR(64), image VARCHAR(255) DEFAULT '',"
                + " email VARCHAR(128) DEFAULT '', serve VARCHAR(16) DEFAULT '1', device VARCHAR(64),"
                + " data_update_time VARCHAR(32), created BIGINT)");
        store.ddl("CREATE TABLE IF NOT EXISTS sessions (token VARCHAR(64) PRIMARY KEY, uid INT, active BOOLEAN, created BIGINT)");
        store.ddl("CREATE TABLE IF NOT EXISTS token_codes (token VARCHAR(64) PRIMARY KEY, created BIGINT)");
        store.ddl("CREATE TABLE IF NOT EXISTS sms_codes (id INT AUTO_INCREMENT PRIMARY KEY, mobile VARCHAR(20),"
                + " code VARCHAR(8), step INT, created BIGINT, used BOOLEAN DEFAULT FALSE)");
        store.ddl("CREATE TABLE IF NOT EXISTS user_config (uid INT, id INT, title VARCHAR(32), config_value VARCHAR(32),"
                + " PRIMARY KEY (uid, id))");
    }

    void register() {
        server.publicEndpoint("v1/user/token_code", this::tokenCode);
        server.publicEndpoint("v1/user/get_code", this::getCode);
        server.publicEndpoint("v1/user/code_verify", this::codeVerify);
        server.publicEndpoint("v1/user/register", this::registerUser);
        server.publicEndpoint("v1/user/repassword", this::resetPassword);
        server.publicEndpoint("v1/user/login", this::login);
        server.endpoint("v1/user/logout", this::logout);
    }

    /** A one-off token that the next code request signs the mobile with. */
    private Reply tokenCode(Call call) {
        String token = UUID.randomUUID().toString().replace("-", "");
        store.update("INSERT INTO token_codes (token, created) VALUES (?, ?)", token, System.currentTimeMillis());
        return Reply.ok("ok", token);
    }

    /** Step 1 registers a new mobile, step 2 recovers the password of a known one. */
    private Reply getCode(Call call) throws IOException {
        String mobile = call.param("mobile", "");
        int step = call.intParam("step", 0);
        if (!MOBILE.matcher(mobile).matches()) {
            return Reply.fail(400, "请输入正确的手机号");
        }
        if (!consumeTokenCode(mobile, call.param("tokenCode", ""))) {
            return Reply.fail(400, "验证失败，请重新获取验证码");
        }
        boolean known = user(mobile) != null;
        if (step == 1 && known) {
            return Reply.fail(400, "该手机号已注册，请直接登录");
        }
        if (step == 2 && !known) {
            return Reply.fail(400, "该手机号尚未注册");
        }
        if (step != 1 && step != 2) {
            return Reply.fail(400, "参数错误");
        }
        String code = String.format("%04d", random.nextInt(10000));
        store.update("INSERT INTO sms_codes (mobile, code, step, created) VALUES (?, ?, ?, ?)",
                mobile, code, step, System.currentTimeMillis());
        sendSms(mobile, "您的验证码是" + code + "，10分钟内有效。");
        return Reply.ok("验证码已发送", "");
    }

    private boolean consumeTokenCode(String mobile, String tokenCode) {
        long oldest = System.currentTimeMillis() - CODE_LIFE_MILLIS;
        for (Map<String, Object> row : store.query("SELECT token FROM token_codes WHERE created > ?", oldest)) {
            String token = (String) row.get("TOKEN");
            if (Call.md5(Call.md5("mobile=" + mobile + token)).equals(tokenCode)) {
                store.update("DELETE FROM token_codes WHERE token = ?", token);
                return true;
            }
        }
        return false;
    }

    /** The text-message service's stand-in: the message goes to the log, where a run can read it. */
    private void sendSms(String mobile, String text) throws IOException {
        server.log("SMS to " + mobile + ": " + text);
        Files.write(new File(server.dataDir(), "sms.txt").toPath(),
                (mobile + " " + text + "\n").getBytes(StandardCharsets.UTF_8),
                StandardOpenOption.CREATE, StandardOpenOption.APPEND);
    }

    private Reply codeVerify(Call call) {
        String mobile = call.param("mobile", "");
        if (validCode(mobile, call.param("code", "")) == null) {
            return Reply.fail(400, "验证码错误或已过期");
        }
        return Reply.ok("验证成功", "");
    }

    /** The newest unused code of the mobile, if it matches and is still fresh. */
    private Map<String, Object> validCode(String mobile, String code) {
        Map<String, Object> row = store.one("SELECT id, code, step FROM sms_codes WHERE mobile = ? AND used = FALSE"
                + " AND created > ? ORDER BY id DESC LIMIT 1", mobile, System.currentTimeMillis() - CODE_LIFE_MILLIS);
        return row != null && row.get("CODE").equals(code) ? row : null;
    }

    private Reply registerUser(Call call) {
        String mobile = call.param("mobile", "");
        String password = call.param("password", "");
        Map<String, Object> code = validCode(mobile, call.param("code", ""));
        if (code == null || ((Number) code.get("STEP")).intValue() != 1) {
            return Reply.fail(400, "验证码错误或已过期");
        }
        if (user(mobile) != null) {
            return Reply.fail(400, "该手机号已注册，请直接登录");
        }
        if (password.length() < 6 || password.length() > 18) {
            return Reply.fail(400, "请输入6-18位密码");
        }
        store.update("UPDATE sms_codes SET used = TRUE WHERE id = ?", code.get("ID"));
        String salt = UUID.randomUUID().toString().replace("-", "");
        long uid = store.insert("INSERT INTO users (mobile, password_hash, salt, nick_name, data_update_time, created)"
                        + " VALUES (?, ?, ?, ?, ?, ?)", mobile, hash(salt, password), salt,
                mobile.substring(0, 3) + "****" + mobile.substring(7), now(), System.currentTimeMillis());
        for (String[] config : DEFAULT_CONFIG) {
            store.update("INSERT INTO user_config (uid, id, title, config_value) VALUES (?, ?, ?, ?)",
                    uid, Integer.parseInt(config[0]), config[1], config[2]);
        }
        server.log("registered user " + uid + " (" + mobile + ")");
        return Reply.ok("注册成功", null);
    }

    private Reply resetPassword(Call call) {
        String mobile = call.param("mobile", "");
        String password = call.param("password", "");
        Map<String, Object> code = validCode(mobile, call.param("code", ""));
        Map<String, Object> user = user(mobile);
        if (code == null || ((Number) code.get("STEP")).intValue() != 2 || user == null) {
            return Reply.fail(400, "验证码错误或已过期");
        }
        if (password.length() < 6 || password.length() > 18) {
            return Reply.fail(400, "请输入6-18位密码");
        }
        store.update("UPDATE sms_codes SET used = TRUE WHERE id = ?", code.get("ID"));
        String salt = UUID.randomUUID().toString().replace("-", "");
        store.update("UPDATE users SET password_hash = ?, salt = ? WHERE uid = ?", hash(salt, password), salt, user.get("UID"));
        // Every session of the old password ends.
        store.update("UPDATE sessions SET active = FALSE WHERE uid = ?", user.get("UID"));
        return Reply.ok("密码已重置", null);
    }

    /**
     * A login from a device other than the last one answers 102 until the app confirms it
     * (verify=1). A successful login ends the user's other sessions.
     */
    private Reply login(Call call) {
        String mobile = call.param("mobile", "");
        String password = call.param("password", "");
        String device = call.param("client_id", "");
        Map<String, Object> user = user(mobile);
        if (user == null) {
            return Reply.fail(400, "该账号不存在");
        }
        if (!hash((String) user.get("SALT"), password).equals(user.get("PASSWORD_HASH"))) {
            return Reply.fail(400, "密码错误");
        }
        String lastDevice = (String) user.get("DEVICE");
        if (lastDevice != null && !lastDevice.equals(device) && call.intParam("verify", 0) != 1) {
            return Reply.fail(NEW_DEVICE, "请确认登录");
        }
        int uid = ((Number) user.get("UID")).intValue();
        String token = UUID.randomUUID().toString().replace("-", "");
        store.update("UPDATE sessions SET active = FALSE WHERE uid = ?", uid);
        store.update("INSERT INTO sessions (token, uid, active, created) VALUES (?, ?, TRUE, ?)", token, uid, System.currentTimeMillis());
        store.update("UPDATE users SET device = ? WHERE uid = ?", device, uid);
        return Reply.ok("登录成功", loginInfo(user, token));
    }

    private Map<String, Object> loginInfo(Map<String, Object> user, String token) {
        int uid = ((Number) user.get("UID")).intValue();
        Map<String, Object> info = new LinkedHashMap<>();
        info.put("uid", uid);
        info.put("token", token);
        info.put("mobile", user.get("MOBILE"));
        info.put("nickName", user.get("NICK_NAME"));
        info.put("image", user.get("IMAGE"));
        info.put("email", user.get("EMAIL"));
        info.put("serve", user.get("SERVE"));
        info.put("data_update_time", user.get("DATA_UPDATE_TIME"));
        info.put("imUserName", "fc" + user.get("MOBILE"));
        info.put("imPwd", imPassword(user.get("SALT")));
        info.put("scheduleNum", 0);
        List<Map<String, Object>> config = new ArrayList<>();
        for (Map<String, Object> row : store.query("SELECT id, title, config_value FROM user_config WHERE uid = ? ORDER BY id", uid)) {
            Map<String, Object> item = new LinkedHashMap<>();
            item.put("id", row.get("ID"));
            item.put("title", row.get("TITLE"));
            item.put("value", row.get("CONFIG_VALUE"));
            config.add(item);
        }
        info.put("user_config", config);
        return info;
    }

    /** The password of the user's chat account, the "imPwd" of the login (the chat service checks it). */
    static String imPassword(Object salt) {
        return Call.md5("im" + salt);
    }

    private Reply logout(Call call) {
        store.update("DELETE FROM sessions WHERE token = ?", call.token());
        return Reply.ok("已退出登录", "");
    }

    private Map<String, Object> user(String mobile) {
        return store.one("SELECT * FROM users WHERE mobile = ?", mobile);
    }

    private static String hash(String salt, String password) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("SHA-256").digest((salt + password).getBytes(StandardCharsets.UTF_8))) {
                hex.append(String.format("%02x", b & 0xff));
            }
            return hex.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }
}
