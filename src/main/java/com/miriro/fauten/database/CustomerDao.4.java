package com.miriro.fauten.database;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import com.miriro.fauten.callback.ListCallback;
import com.miriro.fauten.http.model.ContactItem;
import com.miriro.fauten.http.model.CumstorDataBean;
import com.miriro.fauten.pinyin.PinyinUtils;
import com.miriro.fauten.utils.DateUtils2;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Reads the local client tables to build the upload map for sync, the list of customers due for
 * follow-up, and the letter-indexed contact list.
 */
public class CustomerDao implements ClientRepository {
    /**
     * This is static, so every instance shares one connection. It must be assigned before any
     * method here is called, or the first rawQuery throws NullPointerException.
     */
    static SQLiteDatabase database = null;
    private String[] indexLetters = new String[]{
            "A", "B", "C", "D", "E", "F", "G", "H", "I",
            "J", "K", "L", "M", "N", "O", "P", "Q", "R",
            "S", "T", "U", "V", "W", "X", "Y", "Z","Z1"};
    private String[] customerTypes =new String[]{"普通客户","重要客户","小客户"};
    ListCallback callback;

    @Override
    public HashMap<String, Object> getCustomerMap(String lastUpdateTime,String uid) {
        // Without a previous sync time, start from now
        String start = lastUpdateTime == null || lastUpdateTime.isEmpty() ? String.valueOf(System.currentTimeMillis()) : lastUpdateTime;
        long end=  System.currentTimeMillis();;
        HashMap<String, Object> map = new HashMap<String, Object>();
        List<Map<String, Object>> clientMessage = new ArrayList<Map<String, Object>>();
        List<Map<String, Object>> clientComMsg = new ArrayList<Map<String, Object>>();
        List<Map<String, Object>> clientComImageSql = new ArrayList<Map<String, Object>>();
        List<Map<String, Object>> clientSharpMsg = new ArrayList<Map<String, Object>>();
        List<Map<String, Object>> clientCustomMsg = new ArrayList<Map<String, Object>>();
        List<Map<String, Object>> clientFollowMsg = new ArrayList<Map<String, Object>>();
        List<Map<String, Object>> clientFollowImageSql = new ArrayList<Map<String, Object>>();
        List<Map<String, Object>> deletemsg = new ArrayList<Map<String, Object>>();
        List<Map<String, Object>> clientGroupMsg=new ArrayList<>();
        List<Map<String, Object>> reSends = new ArrayList<Map<String, Object>>();



        // Every windowed query below binds this same start/end pair, so all tables are read over
        // one common time window taken in a single call.
        String[] range = new String[]{start, String.valueOf(end)};
        // rawQuery binds every argument as a string. CAST makes the bounds compare as numbers
        // against the stored millisecond values. This table uses strict bounds, while the tables
        // below include both ends.
        String sql = "SELECT * FROM clientmessage WHERE  client_addClientTime  > CAST(? AS INTEGER) and client_addClientTime < CAST(? AS INTEGER)";
        Cursor clientMessageCursor = database.rawQuery(sql, range);
        if (clientMessageCursor != null && clientMessageCursor.getCount() != 0) {
            while (clientMessageCursor.moveToNext()) {
                Map<String, Object> item = new HashMap<String, Object>();
                item.put("name", clientMessageCursor.getString(clientMessageCursor.getColumnIndex("client_name")) == null ? "" : clientMessageCursor.getString(clientMessageCursor.getColumnIndex("client_name")));
                item.put("cid", clientMessageCursor.getString(clientMessageCursor.getColumnIndex("client_cid")) == null ? "" : clientMessageCursor.getString(clientMessageCursor.getColumnIndex("client_cid")));
                // Null grade, source and status default to "1", "8" and "1". Null company and duty
                // get fixed Chinese text instead of an empty string.
                item.put("clientGrade", clientMessageCursor.getString(clientMessageCursor.getColumnIndex("client_clientGrade")) == null ? "1" : clientMessageCursor.getString(clientMessageCursor.getColumnIndex("client_clientGrade")));
                item.put("clientSource", clientMessageCursor.getString(clientMessageCursor.getColumnIndex("client_clientSource")) == null ? "8" : clientMessageCursor.getString(clientMessageCursor.getColumnIndex("client_clientSource")));
                item.put("clientStatus", clientMessageCursor.getString(clientMessageCursor.getColumnIndex("client_clientStatus")) == null ? "1" : clientMessageCursor.getString(clientMessageCursor.getColumnIndex("client_clientStatus")));
                item.put("company", clientMessageCursor.getString(clientMessageCursor.getColumnIndex("client_company")) == null ? "无公司" : clientMessageCursor.getString(clientMessageCursor.getColumnIndex("client_company")));
                item.put("duty", clientMessageCursor.getString(clientMessageCursor.getColumnIndex("client_duty")) == null ? "无职务" : clientMessageCursor.getString(clientMessageCursor.getColumnIndex("client_duty")));
                item.put("mobile", clientMessageCursor.getString(clientMessageCursor.getColumnIndex("client_mobile")) == null ? "" : clientMessageCursor.getString(clientMessageCursor.getColumnIndex("client_mobile")));
                item.put("email", clientMessageCursor.getString(clientMessageCursor.getColumnIndex("client_email")) == null ? "" : clientMessageCursor.getString(clientMessageCursor.getColumnIndex("client_email")));
                item.put("qq", clientMessageCursor.getString(clientMessageCursor.getColumnIndex("client_qq")) == null ? "" : clientMessageCursor.getString(clientMessageCursor.getColumnIndex("client_qq")));
                item.put("wx", clientMessageCursor.getString(clientMessageCursor.getColumnIndex("client_wx")) == null ? "" : clientMessageCursor.getString(clientMessageCursor.getColumnIndex("client_wx")));
                // A stored address of exactly "请选择" is sent as an empty string, the same as a null
                // address.
                item.put("address", clientMessageCursor.getString(clientMessageCursor.getColumnIndex("client_address")) == null ? "" : clientMessageCursor.getString(clientMessageCursor.getColumnIndex("client_address")).equals("请选择") ? "" : clientMessageCursor.getString(clientMessageCursor.getColumnIndex("client_address")));
                item.put("contact", clientMessageCursor.getString(clientMessageCursor.getColumnIndex("client_contact")) == null ? "" : clientMessageCursor.getString(clientMessageCursor.getColumnIndex("client_contact")));
                item.put("cityid", clientMessageCursor.getString(clientMessageCursor.getColumnIndex("client_cityid")) == null ? "" : clientMessageCursor.getString(clientMessageCursor.getColumnIndex("client_cityid")));
                item.put("provinceId", clientMessageCursor.getString(clientMessageCursor.getColumnIndex("client_provinceId")) == null ? "" : clientMessageCursor.getString(clientMessageCursor.getColumnIndex("client_provinceId")));
                // Stored times are milliseconds and are sent as whole seconds. For example,
                // 12345678 becomes "12345". A non-numeric stored value makes Long.valueOf throw
                // NumberFormatException, which is not caught in this method.
                item.put("addClientTime", clientMessageCursor.getString(clientMessageCursor.getColumnIndex("client_addClientTime")) == null ? "" : String.valueOf(Long.valueOf(clientMessageCursor.getString(clientMessageCursor.getColumnIndex("client_addClientTime"))) / 1000));
                item.put("followTime", clientMessageCursor.getString(clientMessageCursor.getColumnIndex("client_followTime")) == null ? "" : clientMessageCursor.getString(clientMessageCursor.getColumnIndex("client_followTime")));
                item.put("nextFollowTime", clientMessageCursor.getString(clientMessageCursor.getColumnIndex("client_next_flolowtime")) == null ? "" : clientMessageCursor.getString(clientMessageCursor.getColumnIndex("client_next_flolowtime")));
                clientMessage.add(item);
            }
        }
        clientMessageCursor.close();

        String sql1 = "SELECT * FROM clientComMsg where client_editComTime >= CAST(? AS INTEGER) and  client_editComTime <= CAST(? AS INTEGER)";
        Cursor clientComMsgCursor = database.rawQuery(sql1, range);
        if (clientComMsgCursor != null && clientComMsgCursor.getCount() != 0) {
            while (clientComMsgCursor.moveToNext()) {
                Map<String, Object> item = new HashMap<String, Object>();
                item.put("company", clientComMsgCursor.getString(clientComMsgCursor.getColumnIndex("client_company")) == null ? "无公司" : clientComMsgCursor.getString(clientComMsgCursor.getColumnIndex("client_company")));
                item.put("address", clientComMsgCursor.getString(clientComMsgCursor.getColumnIndex("client_address")) == null ? "" : clientComMsgCursor.getString(clientComMsgCursor.getColumnIndex("client_address")));
                try {
                    // Sends "1" when industry is null, the text "0", or any text that parses to
                    // zero, such as "00". Non-numeric text makes parseInt throw, and the catch
                    // also stores "1". Any other value, such as "007", is kept as stored.
                    item.put("industry", clientComMsgCursor.getString(clientComMsgCursor.getColumnIndex("client_industry")) == null ? "1" : (clientComMsgCursor.getString(clientComMsgCursor.getColumnIndex("client_industry")).equals("0")?"1":(Integer.parseInt(clientComMsgCursor.getString(clientComMsgCursor.getColumnIndex("client_industry"))) == 0 ?"1": clientComMsgCursor.getString(clientComMsgCursor.getColumnIndex("client_industry")))));
                }catch (Exception e){
                    item.put("industry", "1");
                }
                item.put("url", clientComMsgCursor.getString(clientComMsgCursor.getColumnIndex("client_url")) == null ? "" : clientComMsgCursor.getString(clientComMsgCursor.getColumnIndex("client_url")));
                item.put("cid", clientComMsgCursor.getString(clientComMsgCursor.getColumnIndex("client_cid")) == null ? "" : clientComMsgCursor.getString(clientComMsgCursor.getColumnIndex("client_cid")));
                // The ternary mixes a String and a long, so String.valueOf yields either "" or the
                // seconds as text.
                item.put("editComTime", String.valueOf(clientComMsgCursor.getString(clientComMsgCursor.getColumnIndex("client_editComTime")) == null ? "" : (Long.valueOf(clientComMsgCursor.getString(clientComMsgCursor.getColumnIndex("client_editComTime")))) / 1000));
                clientComMsg.add(item);
            }
        }
        clientComMsgCursor.close();

        String sql2 = "SELECT * FROM clientComImageSql where client_editComTime >= CAST(? AS INTEGER) and  client_editComTime <= CAST(? AS INTEGER)";
        Cursor clientComImageCursor = database.rawQuery(sql2, range);
        if (clientComImageCursor != null && clientComImageCursor.getCount() != 0) {
            while (clientComImageCursor.moveToNext()) {
                Map<String, Object> item = new HashMap<String, Object>();
                item.put("image", clientComImageCursor.getString(clientComImageCursor.getColumnIndex("url")) == null ? "" : clientComImageCursor.getString(clientComImageCursor.getColumnIndex("url")));
                // No null check is needed here, because a NULL client_editComTime fails the WHERE
                // comparison and never reaches this line. The same holds for the time columns read
                // in the sharp, custom and group loops.
                item.put("editComTime", String.valueOf(Long.valueOf(clientComImageCursor.getString(clientComImageCursor.getColumnIndex("client_editComTime"))) / 1000));
                item.put("cid", clientComImageCursor.getString(clientComImageCursor.getColumnIndex("client_cid")) == null ? "" : clientComImageCursor.getString(clientComImageCursor.getColumnIndex("client_cid")));
                item.put("comimageid", clientComImageCursor.getString(clientComImageCursor.getColumnIndex("comimageid")) == null ? "" : clientComImageCursor.getString(clientComImageCursor.getColumnIndex("comimageid")));
                clientComImageSql.add(item);
            }
        }
        clientComImageCursor.close();
        String sql3 = "SELECT * FROM clientSharpMsg  where client_editSharpTime >= CAST(? AS INTEGER) and client_editSharpTime <= CAST(? AS INTEGER)";
        Cursor clientSharpMsgCursor = database.rawQuery(sql3, range);
        if (clientSharpMsgCursor != null && clientSharpMsgCursor.getCount() != 0) {
            while (clientSharpMsgCursor.moveToNext()) {
                Map<String, Object> item = new HashMap<String, Object>();
                item.put("age", clientSharpMsgCursor.getString(clientSharpMsgCursor.getColumnIndex("client_age")) == null ? "" : clientSharpMsgCursor.getString(clientSharpMsgCursor.getColumnIndex("client_age")));
                try {
                    // A birthday that DateUtils2 cannot parse is sent as an empty string rather
                    // than failing the whole row.
                    item.put("birthday", clientSharpMsgCursor.getString(clientSharpMsgCursor.getColumnIndex("client_birthday")) == null ? "" : DateUtils2.chineseDateToSeconds(clientSharpMsgCursor.getString(clientSharpMsgCursor.getColumnIndex("client_birthday"))));
                }catch (ParseException e){
                    e.printStackTrace();
                    item.put("birthday","");
                }
                item.put("character", clientSharpMsgCursor.getString(clientSharpMsgCursor.getColumnIndex("client_character")) == null ? "" : clientSharpMsgCursor.getString(clientSharpMsgCursor.getColumnIndex("client_character")));
                item.put("cid", clientSharpMsgCursor.getString(clientSharpMsgCursor.getColumnIndex("client_cid")) == null ? "" : clientSharpMsgCursor.getString(clientSharpMsgCursor.getColumnIndex("client_cid")));
                item.put("help", clientSharpMsgCursor.getString(clientSharpMsgCursor.getColumnIndex("client_help")) == null ? "" : clientSharpMsgCursor.getString(clientSharpMsgCursor.getColumnIndex("client_help")));
                item.put("hobby", clientSharpMsgCursor.getString(clientSharpMsgCursor.getColumnIndex("client_hobby")) == null ? "" : clientSharpMsgCursor.getString(clientSharpMsgCursor.getColumnIndex("client_hobby")));
                if(clientSharpMsgCursor.getString(clientSharpMsgCursor.getColumnIndex("client_sex"))==null){
                    item.put("sex","");
                }else
                    item.put("sex", clientSharpMsgCursor.getString(clientSharpMsgCursor.getColumnIndex("client_sex")));
                // Unlike most fields here, the time is sent in seconds rather than passed on as
                // stored text.
                item.put("editSharpTime", String.valueOf(Long.valueOf(clientSharpMsgCursor.getString(clientSharpMsgCursor.getColumnIndex("client_editSharpTime"))) / 1000));
                clientSharpMsg.add(item);
            }
        }
        clientSharpMsgCursor.close();
        String sql4 = "SELECT * FROM clientCustomMsg  where client_editCustomTime >= CAST(? AS INTEGER) and  client_editCustomTime <= CAST(? AS INTEGER)";
        Cursor clientCustomMsgCursor = database.rawQuery(sql4, range);
        if (clientCustomMsgCursor != null && clientCustomMsgCursor.getCount() != 0) {
            while (clientCustomMsgCursor.moveToNext()) {
                Map<String, Object> item = new HashMap<String, Object>();
                item.put("cid", clientCustomMsgCursor.getString(clientCustomMsgCursor.getColumnIndex("client_cid")) == null ? "" : clientCustomMsgCursor.getString(clientCustomMsgCursor.getColumnIndex("client_cid")));
                item.put("content", clientCustomMsgCursor.getString(clientCustomMsgCursor.getColumnIndex("client_content")) == null ? "" : clientCustomMsgCursor.getString(clientCustomMsgCursor.getColumnIndex("client_content")));
                item.put("title", clientCustomMsgCursor.getString(clientCustomMsgCursor.getColumnIndex("client_title")) == null ? "" : clientCustomMsgCursor.getString(clientCustomMsgCursor.getColumnIndex("client_title")));
                item.put("cuid", clientCustomMsgCursor.getString(clientCustomMsgCursor.getColumnIndex("client_cuid")) == null ? "" : clientCustomMsgCursor.getString(clientCustomMsgCursor.getColumnIndex("client_cuid")));
                item.put("editCustomTime", String.valueOf(Long.valueOf(clientCustomMsgCursor.getString(clientCustomMsgCursor.getColumnIndex("client_editCustomTime"))) / 1000));
                clientCustomMsg.add(item);
            }
        }
        clientCustomMsgCursor.close();
        String sql5 = "SELECT * FROM clientFollowMsg where client_addFollowTime >= CAST(? AS INTEGER) and client_addFollowTime <= CAST(? AS INTEGER)";
        Cursor clientFollowMsgCursor = database.rawQuery(sql5, range);
        if (clientFollowMsgCursor != null && clientFollowMsgCursor.getCount() != 0) {
            while (clientFollowMsgCursor.moveToNext()) {
                Map<String, Object> item = new HashMap<String, Object>();
                item.put("cid", clientFollowMsgCursor.getString(clientFollowMsgCursor.getColumnIndex("client_cid")) == null ? "" : clientFollowMsgCursor.getString(clientFollowMsgCursor.getColumnIndex("client_cid")));
                item.put("content", clientFollowMsgCursor.getString(clientFollowMsgCursor.getColumnIndex("client_content")) == null ? "" : clientFollowMsgCursor.getString(clientFollowMsgCursor.getColumnIndex("client_content")));
                item.put("followModel", clientFollowMsgCursor.getString(clientFollowMsgCursor.getColumnIndex("client_followModel")) == null ? "" : clientFollowMsgCursor.getString(clientFollowMsgCursor.getColumnIndex("client_followModel")));
                item.put("gid", clientFollowMsgCursor.getString(clientFollowMsgCursor.getColumnIndex("client_gid")) == null ? "" : clientFollowMsgCursor.getString(clientFollowMsgCursor.getColumnIndex("client_gid")));
                item.put("userName", clientFollowMsgCursor.getString(clientFollowMsgCursor.getColumnIndex("client_userName")) == null ? "" : clientFollowMsgCursor.getString(clientFollowMsgCursor.getColumnIndex("client_userName")));
                item.put("nextFollow", clientFollowMsgCursor.getString(clientFollowMsgCursor.getColumnIndex("client_nextFollow")) == null ? "" : clientFollowMsgCursor.getString(clientFollowMsgCursor.getColumnIndex("client_nextFollow")));
                item.put("sex", clientFollowMsgCursor.getString(clientFollowMsgCursor.getColumnIndex("client_nextFollow")) == null ? "" : clientFollowMsgCursor.getString(clientFollowMsgCursor.getColumnIndex("client_nextFollow")));
                item.put("createTime", clientFollowMsgCursor.getString(clientFollowMsgCursor.getColumnIndex("client_createTime")) == null ? "" : clientFollowMsgCursor.getString(clientFollowMsgCursor.getColumnIndex("client_createTime")));
                item.put("addFollowTime", clientFollowMsgCursor.getString(clientFollowMsgCursor.getColumnIndex("client_addFollowTime")) == null ? "" : String.valueOf(Long.valueOf(clientFollowMsgCursor.getString(clientFollowMsgCursor.getColumnIndex("client_addFollowTime"))) / 1000));
                clientFollowMsg.add(item);
            }
        }
        clientFollowMsgCursor.close();

        String sql6 = "SELECT * FROM clientFollowImageSql where client_addFollowTime  >= CAST(? AS INTEGER) and  client_addFollowTime <= CAST(? AS INTEGER)";
        Cursor clientFollowImageCursor = database.rawQuery(sql6, range);
        if (clientFollowImageCursor != null && clientFollowImageCursor.getCount() != 0) {
            while (clientFollowImageCursor.moveToNext()) {
                // The try wraps each row on its own, so one row that fails to convert is left out
                // and the loop goes on to the next.
                try {
                    Map<String, Object> item = new HashMap<String, Object>();
                    item.put("followimageid", clientFollowImageCursor.getString(clientFollowImageCursor.getColumnIndex("followimageid")) == null ? "" : clientFollowImageCursor.getString(clientFollowImageCursor.getColumnIndex("followimageid")));
                    item.put("cid", clientFollowImageCursor.getString(clientFollowImageCursor.getColumnIndex("client_cid")) == null ? "" : clientFollowImageCursor.getString(clientFollowImageCursor.getColumnIndex("client_cid")));
                    item.put("gid", clientFollowImageCursor.getString(clientFollowImageCursor.getColumnIndex("client_gid")) == null ? "" : clientFollowImageCursor.getString(clientFollowImageCursor.getColumnIndex("client_gid")));
                    // This converts the same way as editComTime above: null becomes "", and
                    // anything else becomes whole seconds.
                    item.put("addFollowTime", String.valueOf(clientFollowImageCursor.getString(clientFollowImageCursor.getColumnIndex("client_addFollowTime")) == null ? "" : Long.valueOf(clientFollowImageCursor.getString(clientFollowImageCursor.getColumnIndex("client_addFollowTime"))) / 1000));
                    item.put("image", clientFollowImageCursor.getString(clientFollowImageCursor.getColumnIndex("url")) == null ? "" : clientFollowImageCursor.getString(clientFollowImageCursor.getColumnIndex("url")));
                    clientFollowImageSql.add(item);
                } catch (Exception e) {

                }
            }
            clientFollowImageCursor.close();
        }
        // Has no time filter, so every row in deletemsg is sent on each call. Nothing here clears
        // the table after reading.
        Cursor deleteMsgCursor = database.rawQuery("SELECT * FROM deletemsg", null);
        if (deleteMsgCursor != null && deleteMsgCursor.getCount() != 0) {
            while (deleteMsgCursor.moveToNext()) {
                Map<String, Object> item = new HashMap<String, Object>();
                item.put("tabName", deleteMsgCursor.getString(deleteMsgCursor.getColumnIndex("tableName")) == null ? "" : deleteMsgCursor.getString(deleteMsgCursor.getColumnIndex("tableName")));
                item.put("id", deleteMsgCursor.getString(deleteMsgCursor.getColumnIndex("id")) == null ? "" : deleteMsgCursor.getString(deleteMsgCursor.getColumnIndex("id")));
                deletemsg.add(item);
            }
            deleteMsgCursor.close();

        }

        String sql8 = "SELECT * FROM clientGroupMsg where client_editCustomTime >= CAST(? AS INTEGER) and client_editCustomTime <= CAST(? AS INTEGER)";
        Cursor clientGroupMsgCursor = database.rawQuery(sql8, range);
        if (clientGroupMsgCursor != null && clientGroupMsgCursor.getCount() != 0) {
            while (clientGroupMsgCursor.moveToNext()) {
                Map<String, Object> item = new HashMap<String, Object>();
                item.put("group_id", clientGroupMsgCursor.getString(clientGroupMsgCursor.getColumnIndex("group_id")) == null ? "" : clientGroupMsgCursor.getString(clientGroupMsgCursor.getColumnIndex("group_id")));
                item.put("group_name", clientGroupMsgCursor.getString(clientGroupMsgCursor.getColumnIndex("group_name")) == null ? "" : clientGroupMsgCursor.getString(clientGroupMsgCursor.getColumnIndex("group_name")));
                // Builds group_content as the comma-joined cids of every clientmessage row in this
                // group. For example, cids 3 and 7 give "3,7," here, which becomes "3,7" below.
                String sql9 = "SELECT * FROM clientmessage WHERE client_groupid = CAST(? AS INTEGER)";
                // The group id is bound as a string and cast, so it matches the integer
                // client_groupid by numeric value.
                Cursor c=database.rawQuery(sql9,new String[]{clientGroupMsgCursor.getString(clientGroupMsgCursor.getColumnIndex("group_id"))});
                String id="";
                if(c!=null&& c.getCount()!=0){
                    while (c.moveToNext()){
                        id+=c.getString(c.getColumnIndex("client_cid"))+",";
                    }
                }
                c.close();
                try{
                    // Drops the trailing comma. For a group with no members, id is empty,
                    // substring(0, -1) throws, and the catch stores the empty string instead.
                    item.put("group_content",id.substring(0,id.length()-1));
                }catch (Exception e){
                    item.put("group_content",id);
                }
                item.put("client_editCustomTime",String.valueOf(Long.valueOf(clientGroupMsgCursor.getString(clientGroupMsgCursor.getColumnIndex("client_editCustomTime")))/1000));
                clientGroupMsg.add(item);
            }
            clientGroupMsgCursor.close();
        }

        // Each list is stored under its table's name, and uid is passed through unchanged. The map
        // always holds all nine lists, even when they are empty.
        map.put("clientmessage", clientMessage);
        map.put("clientComMsg", clientComMsg);
        map.put("clientComImageSql", clientComImageSql);
        map.put("clientSharpMsg", clientSharpMsg);
        map.put("clientCustomMsg", clientCustomMsg);
        map.put("clientFollowMsg", clientFollowMsg);
        map.put("clientFollowImageSql", clientFollowImageSql);
        map.put("deletemsg", deletemsg);
        map.put("clientGroupMsg",clientGroupMsg);
        map.put("uid",uid);
        return map;
    }

    /**
     * range is a day count given as a string and is parsed with Integer.parseInt for each row. The
     * result holds at most one customer per mobile number and never includes a customer whose
     * client_clientStatus is 8.
     */
    public List<CumstorDataBean> getRecentCustomers(String range) {
        List<CumstorDataBean> list = new ArrayList<>();
        long current = System.currentTimeMillis() / 1000;

        List<String> mobileList = new ArrayList<String>();
        // Every customer row is read. The recent-follow filter is applied in Java, not in SQL.
        Cursor cursor = database.rawQuery("SELECT * FROM clientmessage  order by client_followTime desc", null);
        if (cursor != null && cursor.getCount() != 0) {
            while (cursor.moveToNext()) {
                String followTime = cursor.getString(cursor.getColumnIndex("client_followTime"));
                try {
                    // Skip customers followed up within the given number of days
                    if (followTime.equals("0") ||followTime.equals("")|| DateUtils2.daysBetween(current, Long.parseLong(followTime)) >= Integer.parseInt(range)) {
                        String cid = cursor.getString(cursor.getColumnIndex("client_cid"));
                        // Sorted newest first, so the single moveToNext below lands on the most
                        // recent follow record for this customer.
                        String sql = "SELECT * FROM clientFollowMsg where client_cid= CAST(? AS INTEGER) order by client_createTime desc ";
                        Cursor followCursor = database.rawQuery(sql, new String[]{cid});
                        if (followCursor != null || followCursor.getCount() != 0) {
                            followCursor.moveToNext();
                            CumstorDataBean dataBean = new CumstorDataBean();
                            // A non-numeric cid throws, and the outer catch drops the customer.
                            // The same happens at the substring below for a null or empty name.
                            dataBean.setCid(Integer.parseInt(cid));
                            dataBean.setName(cursor.getString(cursor.getColumnIndex("client_name")));
                            String firstName = cursor.getString(cursor.getColumnIndex("client_name"));
                            dataBean.setFirst_name(firstName.substring(0, 1));
                            try {
                                // client_createTime is taken as seconds and scaled to
                                // milliseconds, so 1234 becomes 1234000. With no follow record,
                                // getString fails, and the catch leaves both fields empty.
                                dataBean.setNextFollowTime(DateUtils2.formatDateTime(Long.parseLong(followCursor.getString(followCursor.getColumnIndex("client_createTime"))) * 1000));
                                dataBean.setContent(followCursor.getString(followCursor.getColumnIndex("client_content")));
                            } catch (Exception e) {
                                dataBean.setNextFollowTime("");
                                dataBean.setContent("");
                            }
                            // A non-numeric status throws, and the outer catch skips the customer.
                            if (Integer.parseInt(cursor.getString(cursor.getColumnIndex("client_clientStatus"))) != 8) {
                                // Because rows arrive in descending client_followTime order, the
                                // first customer seen for a mobile is the one kept, and later
                                // duplicates are dropped. A null mobile counts as a value too, so
                                // only one such customer is kept.
                                if (mobileList.contains(cursor.getString(cursor.getColumnIndex("client_mobile")))) {
                                } else {
                                    list.add(dataBean);
                                    mobileList.add(cursor.getString(cursor.getColumnIndex("client_mobile")));
                                }
                            }
                            followCursor.close();
                        }
                    }
                } catch (Exception e) {
                }
            }

        }
        cursor.close();

        return list;

    }

    /**
     * Groups every customer under the first pinyin letter of their name. The letter "Z1" is filed
     * under "#". Each list keeps the order of the SQL query.
     */
    public HashMap<String, List<ContactItem>> getContactsGroupedByTab() {
        HashMap<String,List<ContactItem>> contactsGroupByTab=new HashMap<>();
        String sql="Select * from  clientmessage order by client_tab,client_name  asc";
        Cursor localCursor = database.rawQuery(sql, null);
        if(localCursor != null && localCursor.getCount() != 0){
            int tid = 0;
            while (localCursor.moveToNext()) {
               ContactItem contactItem=new ContactItem();
                String pinyin= PinyinUtils.getPinyinInitial(localCursor.getString(localCursor.getColumnIndex("client_name")));
                String letter= PinyinUtils.getFirstLetter(pinyin);
                // The loop does not stop on a match, but the letters in indexLetters are distinct,
                // so at most one setTab call runs. A letter that is not in the array sets no tab
                // here.
                for (int j = 0; j < indexLetters.length; j++) {
                    if(letter.equals("Z1")){
                        if (indexLetters[j].equals(letter)) {
                            contactItem.setTab("#");
                        }
                    }else if (indexLetters[j].equals(letter)) {
                        contactItem.setTab(letter);
                    }
                }
                // This is looked up before the item is filled in, but only the tab decides the
                // key. The first item with a tab creates the list, and later items are appended to
                // it.
                List<ContactItem> fzList=contactsGroupByTab.get(contactItem.getTab());
                contactItem.setName(localCursor.getString(localCursor.getColumnIndex("client_name")));
                // tid counts across the whole result in query order, not within each group, so the
                // ids inside one group can have gaps.
                contactItem.setTid(tid++);
                // substring(0, 1) requires a non-empty client_name. An empty name throws
                // StringIndexOutOfBoundsException, which is not caught here.
                contactItem.setFirstName(localCursor.getString(localCursor.getColumnIndex("client_name")).substring(0,1));
                // Arrays.asList returns a fixed-size list holding the one stored mobile, so
                // calling add on it throws UnsupportedOperationException.
                contactItem.setMobile(Arrays.asList(localCursor.getString(localCursor.getColumnIndex("client_mobile"))));
                if(fzList!=null){
                    fzList.add(contactItem);
                    continue;
                }
                List<ContactItem> newList =new ArrayList<>();
                newList.add(contactItem);
                contactsGroupByTab.put(contactItem.getTab(),newList);
            }
        }
        localCursor.close();
        return contactsGroupByTab;
    }
}
