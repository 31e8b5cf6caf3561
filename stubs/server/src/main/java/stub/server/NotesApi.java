/*
 * Part of the app server stand-in (see AppServer): the notepad (list, add, edit, delete a user's
 * notes) and the dictation quota. Speech recognition runs on the phone; the server only counts
 * the dictations of free users ("serve" = "1"), who have FREE_VOICE_PER_DAY of them a day.
 */
package stub.server;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

class NotesApi {
    static final int PAGE_SIZE = 10;
    static final int FREE_VOICE_PER_DAY = 5;

    private final AppServer server;
    private final Store store;

    NotesApi(AppServer server) {
        this.server = server;
        this.store = server.store();
        store.ddl("CREATE TABLE IF NOT EXISTS notepads (jid INT AUTO_INCREMENT PRIMARY KEY, uid INT,"
                + " content VARCHAR(10000), created BIGINT, updated BIGINT)");
        store.ddl("CREATE TABLE IF NOT EXISTS voice_uses (uid INT, use_day VARCHAR(10), uses INT, PRIMARY KEY (uid, use_day))");
    }

    void register() {
        server.endpoint("v1/system/get_notepad", this::list);
        server.endpoint("v1/system/add_notepad", this::add);
        server.endpoint("v1/system/edit_notepad", this::edit);
        server.endpoint("v1/system/del_notepad", this::delete);
        server.endpoint("v2/System/voice", this::voice);
    }

    /** Page p (from 1) of the user's notes, newest first; a page with none answers 0 (no data). */
    private Reply list(Call call) {
        int page = Math.max(1, call.intParam("p", 1));
        List<Map<String, Object>> notes = new ArrayList<>();
        for (Map<String, Object> row : store.query("SELECT jid, content, created FROM notepads WHERE uid = ?"
                + " ORDER BY jid DESC LIMIT ? OFFSET ?", call.uid(), PAGE_SIZE, (page - 1) * PAGE_SIZE)) {
            Map<String, Object> note = new LinkedHashMap<>();
            note.put("jid", row.get("JID"));
            note.put("content", row.get("CONTENT"));
            note.put("createTime", new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date((Long) row.get("CREATED"))));
            notes.add(note);
        }
        if (notes.isEmpty()) {
            return Reply.fail(0, "暂无数据");
        }
        return Reply.ok("ok", notes);
    }

    private Reply add(Call call) {
        String content = call.param("content", "");
        if (content.trim().isEmpty()) {
            return Reply.fail(400, "请输入内容");
        }
        long now = System.currentTimeMillis();
        long jid = store.insert("INSERT INTO notepads (uid, content, created, updated) VALUES (?, ?, ?, ?)",
                call.uid(), content, now, now);
        return Reply.ok("添加成功", String.valueOf(jid));
    }

    private Reply edit(Call call) {
        String content = call.param("content", "");
        if (content.trim().isEmpty()) {
            return Reply.fail(400, "请输入内容");
        }
        int changed = store.update("UPDATE notepads SET content = ?, updated = ? WHERE jid = ? AND uid = ?",
                content, System.currentTimeMillis(), call.intParam("jid", 0), call.uid());
        return changed == 0 ? Reply.fail(400, "记事不存在") : Reply.ok("修改成功", "");
    }

    private Reply delete(Call call) {
        int changed = store.update("DELETE FROM notepads WHERE jid = ? AND uid = ?", call.intParam("jid", 0), call.uid());
        return changed == 0 ? Reply.fail(400, "记事不存在") : Reply.ok("删除成功", "");
    }

    /**
     * One dictation about to start: data is how many the user has started today (this one
     * included), extra the day's allowance; the app starts listening while data <= extra. Only
     * free users are counted; for the others the answer always allows it.
     */
    private Reply voice(Call call) {
        Map<String, Object> user = store.one("SELECT serve FROM users WHERE uid = ?", call.uid());
        if (user == null || !"1".equals(user.get("SERVE"))) {
            return Reply.ok("ok", "0", String.valueOf(FREE_VOICE_PER_DAY));
        }
        String day = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
        if (store.update("UPDATE voice_uses SET uses = uses + 1 WHERE uid = ? AND use_day = ?", call.uid(), day) == 0) {
            store.update("INSERT INTO voice_uses (uid, use_day, uses) VALUES (?, ?, 1)", call.uid(), day);
        }
        Map<String, Object> row = store.one("SELECT uses FROM voice_uses WHERE uid = ? AND use_day = ?", call.uid(), day);
        return Reply.ok("ok", String.valueOf(row.get("USES")), String.valueOf(FREE_VOICE_PER_DAY));
    }
}
