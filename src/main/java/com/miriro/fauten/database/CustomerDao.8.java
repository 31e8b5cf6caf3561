package com.miriro.fauten.database;

import android.annotation.SuppressLint;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;
import android.util.Pair;

import androidx.annotation.RequiresApi;
import com.miriro.fauten.callback.ListCallback;
import com.miriro.fauten.http.model.FollowupCustomerItem;
import com.miriro.fauten.http.model.sqlet.ClientCustomMsgBean;
import com.miriro.fauten.http.model.sqlet.ClientFollowMsgBean;
import com.miriro.fauten.http.model.sqlet.Highsasemodels;
import com.miriro.fauten.utils.AgeCalculator;
import com.miriro.fauten.utils.DateUtils2;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

// Customer data in the local database: follow-ups, custom messages and images.
public class CustomerDao implements ClientRepository {

    ListCallback callback;
    /**
     * Static, so every instance shares one handle; it must be opened before any method here runs.
     */
    static SQLiteDatabase database;
    private String[] channelLabels = {
            "外向", "内向", "热情", "可亲", "豪爽", "健谈", "机敏", "强势"
    };

    @Override
    public void updateCustomerAll(String cid, String sex, String hobby, String character, String birthday, String help) {
        String age = "";
        ContentValues contentValues = new ContentValues();
        String sql = "select * from clientSharpMsg where client_cid= ?";
        Cursor cursor = database.rawQuery(sql, new String[]{cid});
        try {
            // The age is empty for either of these two birthday values, or when the calculation
            // throws. A null birthday also throws inside this try, so it gives "" as well.
            if (birthday.equals("请选择") || birthday.equals("")) {
                age = "";
            } else {
                age = AgeCalculator.calculateAge(birthday);
            }
        } catch (Exception e) {
        }
        // Upsert keyed on client_cid in clientSharpMsg.
        if (cursor == null || cursor.getCount() == 0) {

            try {
                contentValues.put("client_cid", cid);
                contentValues.put("client_sex", sex);
                contentValues.put("client_age", age);
                contentValues.put("client_hobby", hobby);
                contentValues.put("client_character", character);
                contentValues.put("client_birthday", birthday);
                contentValues.put("client_help", help);

                // client_editSharpTime is written only on first insert; the update branch leaves
                // it as it was.
                contentValues.put("client_editSharpTime", System.currentTimeMillis());
                database.insert("clientSharpMsg", null, contentValues);
            } catch (Exception e) {

            }
        } else {
            try {
                contentValues.put("client_sex", sex);
                contentValues.put("client_age", age);
                contentValues.put("client_hobby", hobby);
                contentValues.put("client_character", character);
                contentValues.put("client_birthday", birthday);
                contentValues.put("client_help", help);

                database.update("clientSharpMsg", contentValues, "client_cid=?", new String[]{cid});
            } catch (Exception e) {

            }
        }
        cursor.close();
    }

    @Override
    public void updateCustomerInfo(Context context, String cid, String cuid, String title, String content) {
        ContentValues contentValues = new ContentValues();
        try {
            String sql = "SElect * from clientCustomMsg where client_cuid=?";
            Cursor cursor = database.rawQuery(sql, new String[]{cuid});
            if (cursor == null || cursor.getCount() == 0) {
                try {
                    contentValues.put("client_cuid", cuid);
                    contentValues.put("client_cid", cid);
                    contentValues.put("client_title", title);
                    contentValues.put("client_content", content);
                    contentValues.put("client_editCustomTime", System.currentTimeMillis());
                    database.insert("clientCustomMsg", null, contentValues);
                } catch (Exception e) {

                }
            } else {
                contentValues.put("client_title", title);
                contentValues.put("client_content", content);
                contentValues.put("client_editCustomTime", System.currentTimeMillis());
                database.update("clientCustomMsg", contentValues, "client_cuid=?", new String[]{cuid});
            }
            cursor.close();
        } catch (Exception e) {
            // If the lookup itself throws, a plain insert is tried instead of the update. Failures
            // there are swallowed.
            try {
                contentValues.put("client_cuid", cuid);
                contentValues.put("client_cid", cid);
                contentValues.put("client_title", title);
                contentValues.put("client_content", content);
                contentValues.put("client_editCustomTime", System.currentTimeMillis());
                database.insert("clientCustomMsg", null, contentValues);
            } catch (Exception ex) {

            }

        }

    }

    /**
     * Upsert keyed on cu_id. client_editCustomTime takes editCustomTime from the caller, not the
     * clock.
     */
    public void saveCustomMsg(Highsasemodels.ClientCustomMsgBean customMsgBean, int criterion, long editCustomTime) {
        String sql = "SELECT * from clientCustomMsg where client_cuid=" + customMsgBean.getCu_id();
        Cursor cursor = database.rawQuery(sql, null);
        ContentValues contentValues = new ContentValues();
        if (cursor == null || cursor.getCount() == 0) {
            try {
                contentValues.put("client_cid", customMsgBean.getCid());
                contentValues.put("client_cuid", customMsgBean.getCu_id());
                contentValues.put("client_title", customMsgBean.getTitle());
                contentValues.put("client_content", customMsgBean.getContent());
                contentValues.put("client_editCustomTime", editCustomTime);
                database.insert("clientCustomMsg", null, contentValues);
            } catch (Exception e) {

            }
        } else {
            int id = customMsgBean.getCu_id();
            contentValues.put("client_cid", customMsgBean.getCid());

            contentValues.put("client_cid", customMsgBean.getCid());
            contentValues.put("client_title", customMsgBean.getTitle());
            contentValues.put("client_content", customMsgBean.getContent());
            contentValues.put("client_editCustomTime", editCustomTime);
            // The update also rewrites client_cid, so the row keeps its cuid but follows whatever
            // cid the bean carries.
            database.update("clientCustomMsg", contentValues, "client_cuid=?", new String[]{id + ""});
        }
        cursor.close();
    }

    @Override
    public void saveCustomMsg(ClientCustomMsgBean customMsgBean, int criterion, long editCustomTime) {
        String sql = "SELECT * from clientCustomMsg where client_cuid=" + customMsgBean.getCu_id();
        Cursor cursor = database.rawQuery(sql, null);
        ContentValues contentValues = new ContentValues();
        if (cursor == null || cursor.getCount() == 0) {
            try {
                contentValues.put("client_cid", customMsgBean.getCid());
                contentValues.put("client_cuid", customMsgBean.getCu_id());
                contentValues.put("client_title", customMsgBean.getTitle());
                contentValues.put("client_content", customMsgBean.getContent());
                contentValues.put("client_editCustomTime", editCustomTime);
                database.insert("clientCustomMsg", null, contentValues);
            } catch (Exception e) {

            }
        } else {
            int id = customMsgBean.getCu_id();
            contentValues.put("client_cid", customMsgBean.getCid());

            contentValues.put("client_cid", customMsgBean.getCid());
            contentValues.put("client_title", customMsgBean.getTitle());
            contentValues.put("client_content", customMsgBean.getContent());
            contentValues.put("client_editCustomTime", editCustomTime);
            database.update("clientCustomMsg", contentValues, "client_cuid=?", new String[]{id + ""});
        }
        cursor.close();
    }

    @Override
    public int saveCustomer(String gid, String cid, int level, String content, String createTime, String followmode, String nextFollow, String nextFollowTime) {
        ContentValues contentValues = new ContentValues();
        String sql = "Select * from clientFollowMsg where client_gid=?";
        Cursor cursor = database.rawQuery(sql, new String[]{gid});
        int gid2 = 0;
        if (cursor == null || cursor.getCount() == 0) {
            try {
                contentValues.put("client_cid", cid);
                contentValues.put("client_gid", gid);
                contentValues.put("client_content", content);
                contentValues.put("client_createTime", createTime);
                contentValues.put("client_followModel", followmode);
                contentValues.put("client_nextFollow", nextFollow);
                contentValues.put("client_userName", "自己");
                String time = String.valueOf(System.currentTimeMillis());
                contentValues.put("client_addFollowTime", time);
                database.insert("clientFollowMsg", null, contentValues);
                // The new row's client_gid is read back by matching the millisecond stamp written
                // just above. If no row matches, 0 is returned; if several rows share that
                // millisecond, the first one wins.
                String sql1 = "Select * from clientFollowMsg where client_addFollowTime=" + time;
                Cursor cursor1 = database.rawQuery(sql1, null);
                if (cursor1 == null || cursor1.getCount() == 0) {
                } else {
                    if (cursor1.moveToFirst()) {
                        gid2 = cursor1.getInt(cursor1.getColumnIndex("client_gid"));
                    }
                }
                cursor1.close();
                updateClientStatus(level, cid);
                updateNextFollow(createTime, nextFollow, cid);
            } catch (Exception e) {

            }
        } else {
            // For an existing follow-up, empty content leaves the row and the client untouched;
            // only the image stamp at the end still runs.
            if (!"".equals(content)) {
                contentValues.put("client_cid", cid);
                contentValues.put("client_content", content);
                contentValues.put("client_createTime", createTime);
                contentValues.put("client_followModel", followmode);
                contentValues.put("client_nextFollow", nextFollow);
                contentValues.put("client_userName", "自己");
                contentValues.put("client_addFollowTime", System.currentTimeMillis());
                database.update("clientFollowMsg", contentValues, "client_gid=?", new String[]{gid});
                updateClientStatus(level, cid);
                // The next follow-up is recomputed from this client's newest client_createTime
                // rather than from the createTime passed in.
                String sql1 = "Select * from clientFollowMsg where client_cid=? order by client_createTime desc";
                Cursor cursor1 = database.rawQuery(sql1, new String[]{cid});
                if (cursor1 == null || cursor1.getCount() == 0) {
                } else {
                    cursor1.moveToFirst();
                    String createtime1 = cursor1.getString(cursor1.getColumnIndex("client_createTime"));
                    Log.e("Insert_clientFollowMsg", "Insert_clientFollowMsg: " + createtime1 + "");
                    updateNextFollow(createtime1, nextFollow, cid);
                }
            }
            // Throws NumberFormatException for a non-numeric gid, and nothing in this method
            // catches it.
            gid2 = Integer.parseInt(gid);
        }
        // Runs in both branches, so every image row of this gid gets the same fresh stamp.
        String time = String.valueOf(System.currentTimeMillis());
        ContentValues contentValues1 = new ContentValues();
        contentValues1.put("client_addFollowTime", time);
        database.update("clientFollowImageSql", contentValues1, "client_gid=?", new String[]{gid});
        cursor.close();
        return gid2;
    }

    @Override
    public void saveFollowMsg(ClientFollowMsgBean followMsgBean, long newCidTime) {
        ContentValues contentValues = new ContentValues();
        String sql = "SELECT * from clientFollowMsg where client_gid=" + followMsgBean.getId();
        Cursor cursor = database.rawQuery(sql, null);
        if (cursor == null || cursor.getCount() == 0) {
            try {
                contentValues.put("client_cid", followMsgBean.getCid());
                contentValues.put("client_gid", followMsgBean.getId());
                contentValues.put("client_content", followMsgBean.getContent());
                contentValues.put("client_createTime", followMsgBean.getCreateTime());
                contentValues.put("client_followModel", followMsgBean.getFollowMode());
                contentValues.put("client_nextFollow", followMsgBean.getNextFollow());
                contentValues.put("client_userName", followMsgBean.getUserName());
                contentValues.put("client_addFollowTime", newCidTime);
                database.insert("clientFollowMsg", null, contentValues);
                // These run only after the insert; if the insert throws, the client fields stay
                // unchanged.
                updateClientNextFollow(followMsgBean.getCid(), followMsgBean.getNextFollow());
                updateNextFollowTime(String.valueOf(followMsgBean.getNextFollow()), String.valueOf(followMsgBean.getCid()));
                updateFollowTime(String.valueOf(followMsgBean.getCreateTime()), String.valueOf(followMsgBean.getCid()));
            } catch (Exception e) {

            }
        } else {
            contentValues.put("client_cid", followMsgBean.getCid());
            contentValues.put("client_content", followMsgBean.getContent());
            contentValues.put("client_createTime", followMsgBean.getCreateTime());
            contentValues.put("client_followModel", followMsgBean.getFollowMode());
            contentValues.put("client_nextFollow", followMsgBean.getNextFollow());
            contentValues.put("client_userName", followMsgBean.getUserName());
            contentValues.put("client_addFollowTime", newCidTime);
            database.update("clientFollowMsg", contentValues, "client_gid=?", new String[]{followMsgBean.getId() + ""});
            updateClientNextFollow(followMsgBean.getCid(), followMsgBean.getNextFollow());
            updateNextFollowTime(String.valueOf(followMsgBean.getNextFollow()), String.valueOf(followMsgBean.getCid()));
            updateFollowTime(String.valueOf(followMsgBean.getCreateTime()), String.valueOf(followMsgBean.getCid()));
        }
        cursor.close();
    }

    /**
     * Same rules as the overload above, for the other bean type.
     */
    public void saveFollowMsg(Highsasemodels.ClientFollowMsgBean followMsgBean, long newCidTime) {
        ContentValues contentValues = new ContentValues();
        String sql = "SELECT * from clientFollowMsg where client_gid=" + followMsgBean.getId();
        Cursor cursor = database.rawQuery(sql, null);
        if (cursor == null || cursor.getCount() == 0) {
            try {
                contentValues.put("client_cid", followMsgBean.getCid());
                contentValues.put("client_gid", followMsgBean.getId());
                contentValues.put("client_content", followMsgBean.getContent());
                contentValues.put("client_createTime", followMsgBean.getCreateTime());
                contentValues.put("client_followModel", followMsgBean.getFollowMode());
                contentValues.put("client_nextFollow", followMsgBean.getNextFollow());
                contentValues.put("client_userName", followMsgBean.getUserName());
                contentValues.put("client_addFollowTime", newCidTime);
                database.insert("clientFollowMsg", null, contentValues);
                updateClientNextFollow(followMsgBean.getCid(), followMsgBean.getNextFollow());
                updateNextFollowTime(String.valueOf(followMsgBean.getNextFollow()), String.valueOf(followMsgBean.getCid()));
                updateFollowTime(String.valueOf(followMsgBean.getCreateTime()), String.valueOf(followMsgBean.getCid()));
            } catch (Exception e) {

            }
        } else {
            contentValues.put("client_cid", followMsgBean.getCid());
            contentValues.put("client_content", followMsgBean.getContent());
            contentValues.put("client_createTime", followMsgBean.getCreateTime());
            contentValues.put("client_followModel", followMsgBean.getFollowMode());
            contentValues.put("client_nextFollow", followMsgBean.getNextFollow());
            contentValues.put("client_userName", followMsgBean.getUserName());
            contentValues.put("client_addFollowTime", newCidTime);
            database.update("clientFollowMsg", contentValues, "client_gid=?", new String[]{followMsgBean.getId() + ""});
            updateClientNextFollow(followMsgBean.getCid(), followMsgBean.getNextFollow());
            updateNextFollowTime(String.valueOf(followMsgBean.getNextFollow()), String.valueOf(followMsgBean.getCid()));
            updateFollowTime(String.valueOf(followMsgBean.getCreateTime()), String.valueOf(followMsgBean.getCid()));
        }
        cursor.close();
    }

    @Override
    public int saveCustomerCompany(String cid, String gid, String bytes, String imgUrl) {

        ContentValues contentValues = new ContentValues();
        int gid2 = 0;
        try {
            contentValues.put("client_cid", cid);
            contentValues.put("client_gid", gid);
            contentValues.put("imagedata", bytes);
            contentValues.put("url", imgUrl);
            String time = String.valueOf(System.currentTimeMillis());
            contentValues.put("client_addFollowTime", time);
            database.insert("clientFollowImageSql", null, contentValues);
            // Reads back followimageid by matching the millisecond stamp. Returns 0 when the
            // insert failed or no row matched.
            String sql = "Select * from clientFollowImageSql where client_addFollowTime =" + time;
            Cursor cursor = database.rawQuery(sql, null);
            if (cursor == null || cursor.getCount() == 0) {
            } else {
                if (cursor.moveToFirst()) {
                    gid2 = cursor.getInt(cursor.getColumnIndex("followimageid"));
                }
            }
            // All image rows of this gid, the new one included, end up sharing that stamp.
            ContentValues contentValues1 = new ContentValues();
            contentValues1.put("client_addFollowTime", time);
            database.update("clientFollowImageSql", contentValues1, "client_gid=?", new String[]{gid});

            cursor.close();
        } catch (Exception e) {

        }
        return gid2;
    }

    @SuppressLint("NewApi")
    @RequiresApi(api = 5)
    public List<Pair<String, List<FollowupCustomerItem>>> listFollowupsByGroup(long start, long end, String groupid) {
        //根据分组id取得数据群组中所有会员id
        String sql = "SELECT * FROM clientmessage WHERE client_groupid =?";
        Cursor cursorid = database.rawQuery(sql, new String[]{groupid});
        List<Pair<String, List<FollowupCustomerItem>>> list = new ArrayList<>();
        String cid = "";
        if (cursorid == null || cursorid.getCount() == 0) {

        } else {
            while (cursorid.moveToNext()) {
                // Example: members 3 and 7 give "3,7,". split drops the trailing empty piece and
                // gives ["3","7"].
                cid = cid + cursorid.getString(cursorid.getColumnIndex("client_cid")) + ",";
            }
        }
        cursorid.close();
        String[] client_cids = cid.split(",");
        String fcid = "";
        if (!cid.equals("")) {
            // Builds one placeholder per entry of client_cids, so that same array can bind the
            // arguments. For two members this gives "client_cid =? or client_cid =?".
            for (int i = 0; i < client_cids.length; i++) {
                if (i == (client_cids.length - 1)) {
                    fcid = fcid + "client_cid =?";
                } else {
                    fcid = fcid + "client_cid =?" + " " + "or" + " ";
                }
            }
        }

        String sqlgltime = "";
        // With no members the query string stays empty. The list then stays empty whether the
        // query fails or returns nothing.
        if (!fcid.equals("")) {
            if (start == 0) {
                sqlgltime = "SELECT * FROM clientFollowMsg where " + fcid + " order by client_createTime desc";
            } else {
                // The parentheses keep the whole OR chain under the time filter; without them AND
                // would bind only to the first cid.
                sqlgltime = "SELECT * FROM clientFollowMsg where client_createTime  between " + start + " and " + end + " and (" + fcid + ") order by client_createTime desc";
            }
        }
        try {

            Cursor cursor = database.rawQuery(sqlgltime, fcid.equals("") ? null : client_cids);
            List<FollowupCustomerItem> customers = new ArrayList<>();
            if (cursor == null || cursor.getCount() == 0) {

            } else {
                while (cursor.moveToNext()) {
                    FollowupCustomerItem item = new FollowupCustomerItem();
                    // A non-numeric client_cid throws to the outer catch, which abandons the whole
                    // result and returns an empty list.
                    item.setCid(Integer.parseInt(cursor.getString(cursor.getColumnIndex("client_cid"))));
                    item.setContent(cursor.getString(cursor.getColumnIndex("client_content")));
                    item.setMobile(cursor.getString(cursor.getColumnIndex("client_followModel")));

                    String sqlmessage = "SELECT * FROM clientmessage WHERE client_cid=" + item.getCid();
                    Cursor cursor1 = database.rawQuery(sqlmessage, null);
                    if (cursor1 == null || cursor1.getCount() == 0) {
                    } else {
                        if (cursor1.moveToFirst()) {
                            item.setName(cursor1.getString(cursor1.getColumnIndex("client_name")));
                        }
                    }
                    cursor1.close();
                    try {
                        // An empty or missing name leaves the first letter as "".
                        item.setFirstName(item.getName().substring(0, 1));
                    } catch (Exception e) {

                        try {
                            item.setFirstName("");
                        } catch (Exception ex) {

                        }

                    }

                    try {
                        // Seconds are converted to milliseconds. Rows whose time does not parse as
                        // an int are left out of the result.
                        item.setFinallyFollowTime(DateUtils2.formatDateTime(Integer.parseInt(cursor.getString(cursor.getColumnIndex("client_createTime"))) * 1000L));
                        item.setFinallyFollowTimes(DateUtils2.formatTimestampDate(String.valueOf(Integer.parseInt(cursor.getString(cursor.getColumnIndex("client_createTime"))) * 1000L)));
                        customers.add(item);
                    } catch (Exception e) {

                    }


                }

                //按时间分组
                Map<String, List<FollowupCustomerItem>> map = new HashMap<>();
                for (FollowupCustomerItem item : customers) {
                    if (!map.containsKey(item.getFinallyFollowTimes())) {
                        List<FollowupCustomerItem> list1 = new ArrayList<>();
                        list1.add(item);
                        map.put(String.valueOf(item.getFinallyFollowTimes()), list1);
                    } else {
                        List<FollowupCustomerItem> list1 = map.get(item.getFinallyFollowTimes());
                        list1.add(item);
                    }
                }
                //转化成List并按时间降序排序
                Object[] timearry = map.keySet().toArray();
                Arrays.sort(timearry);
                for (int i = timearry.length; i > 0; i--) {
                    Pair<String, List<FollowupCustomerItem>> item = new Pair<>(map.get(timearry[i - 1]).get(0).getFinallyFollowTimes(), map.get(timearry[i - 1]));
                    list.add(item);
                }

            }

            cursor.close();
        } catch (Exception e) {

        }
        return list;
    }

    @SuppressLint("NewApi")
    @RequiresApi(api = 5)
    @Override
    public List<Pair<String, List<FollowupCustomerItem>>> getFollowupsByRange(long start, long end) {
        // Mobiles already emitted; used to keep one follow-up per mobile.
        List listname = new ArrayList();
        String sql = "";
        List<Pair<String, List<FollowupCustomerItem>>> list = new ArrayList<>();
        // start == 0 means no time filter. Otherwise BETWEEN includes both ends, in the same units
        // as client_createTime.
        if (start == 0) {
            sql = "SELECT * FROM clientFollowMsg  order by client_createTime desc";
        } else {
            sql = "SELECT * FROM clientFollowMsg where client_createTime  between " + start + " and " + end + " order by client_createTime desc";
        }
        Cursor cursor = database.rawQuery(sql, null);
        List<FollowupCustomerItem> customers = new ArrayList<>();
        if (cursor == null || cursor.getCount() == 0) {
        } else {
            while (cursor.moveToNext()) {
                FollowupCustomerItem item = new FollowupCustomerItem();
                // A non-numeric client_cid throws out of this method, since no catch surrounds it.
                item.setCid(Integer.parseInt(cursor.getString(cursor.getColumnIndex("client_cid"))));
                item.setContent(cursor.getString(cursor.getColumnIndex("client_content")));
                item.setMobile(cursor.getString(cursor.getColumnIndex("client_followModel")));
                boolean isexists = false;
                String sqlmessage = "SELECT * FROM clientmessage WHERE client_cid=" + item.getCid();
                Cursor cursor1 = database.rawQuery(sqlmessage, null);
                if (cursor1 == null || cursor1.getCount() == 0) {
                } else {
                    if (cursor1.moveToFirst()) {
                        item.setName(cursor1.getString(cursor1.getColumnIndex("client_name")));
                        // Only the first follow-up per client_mobile is kept, and since rows
                        // arrive newest first, that is the latest one. Customers sharing a mobile
                        // collapse into one entry, and follow-ups whose client has no
                        // clientmessage row are dropped.
                        if (!listname.contains(cursor1.getString(cursor1.getColumnIndex("client_mobile")))) {
                            listname.add(cursor1.getString(cursor1.getColumnIndex("client_mobile")));
                            isexists = true;
                        }

                    }
                }
                cursor1.close();
                try {
                    item.setFirstName(item.getName().substring(0, 1));
                } catch (Exception e) {
                    item.setFirstName("");
                }

                try {
                    // client_createTime holds seconds: 1700000000 becomes 1700000000000 ms. A
                    // value that is not an int, or is beyond int range, throws here and the row is
                    // skipped.
                    item.setFinallyFollowTime(DateUtils2.formatDateTime(Integer.parseInt(cursor.getString(cursor.getColumnIndex("client_createTime"))) * 1000L));
                    item.setFinallyFollowTimes(DateUtils2.formatTimestampDate(String.valueOf(Integer.parseInt(cursor.getString(cursor.getColumnIndex("client_createTime"))) * 1000L)));
                    // The mobile is already marked as seen here. If this row's time fails to
                    // parse, older follow-ups for the same mobile are skipped as well.
                    if (isexists) {
                        customers.add(item);
                    }

                } catch (Exception e) {

                }


            }

            //按时间分组
            Map<String, List<FollowupCustomerItem>> map = new HashMap<>();
            for (FollowupCustomerItem item : customers) {
                if (!map.containsKey(item.getFinallyFollowTimes())) {
                    List<FollowupCustomerItem> list1 = new ArrayList<>();
                    list1.add(item);
                    map.put(String.valueOf(item.getFinallyFollowTimes()), list1);
                } else {
                    List<FollowupCustomerItem> list1 = map.get(item.getFinallyFollowTimes());
                    list1.add(item);
                }
            }
            //转化成List并按时间降序排序
            Object[] timearry = map.keySet().toArray();
            // Keys are sorted ascending as text and read backwards. Groups come newest first only
            // as far as the formatted dates sort as text in time order. Within a group, items keep
            // the query's newest-first order.
            Arrays.sort(timearry);
            for (int i = timearry.length; i > 0; i--) {
                Pair<String, List<FollowupCustomerItem>> item = new Pair<>(map.get(timearry[i - 1]).get(0).getFinallyFollowTimes(), map.get(timearry[i - 1]));
                list.add(item);
            }

        }
        cursor.close();
        return list;
    }

    @Override
    public List<String> getFieldValues(String customerid) {
        List<String> list = new ArrayList<>();
        String sqlStr = "select * from clientComImageSql where client_cid=?";
        Cursor cursor = database.rawQuery(sqlStr, new String[]{customerid});
        if (cursor == null || cursor.getCount() == 0) {
        } else {
            while (cursor.moveToNext()) {
                String url = cursor.getString(cursor.getColumnIndex("url"));
                // url wins when non-empty; otherwise imagedata is used, or "" when that is null. A
                // null url does not equal "", so it is added as null.
                if ("".equals(url)) {
                    String imageData = "";
                    if (cursor.getString(cursor.getColumnIndex("imagedata")) != null) {
                        imageData = cursor.getString(cursor.getColumnIndex("imagedata"));
                    }
                    list.add(imageData);
                } else {
                    list.add(cursor.getString(cursor.getColumnIndex("url")));
                }
            }
        }
        List listnew = new ArrayList();
        cursor.close();
        // A single null entry, meaning one row with a null url, yields an empty list instead of
        // [null]. Nulls among several rows are kept.
        if (list.size() == 1 && list.get(0) == null) {
            return listnew;
        }
        return list;
    }

}
