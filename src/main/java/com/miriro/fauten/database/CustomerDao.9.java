package com.miriro.fauten.database;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import com.miriro.fauten.pinyin.PinyinUtils;
import com.miriro.fauten.fragment.customer.model.Addcustomermodel;
import com.miriro.fauten.http.model.AcceptTranmodel;
import com.miriro.fauten.http.model.CustomerItem;
import com.miriro.fauten.http.model.CustomerResults;
import com.miriro.fauten.http.model.sqlet.ClientSharpMsgBean;
import com.miriro.fauten.http.model.sqlet.Highsasemodels;
import com.miriro.fauten.utils.DateUtils2;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Local SQLite store for customers, their profile ("sharp") records and follow-up counts. Every
 * method reads the shared static database, so it must be set before any of them runs.
 */
public class CustomerDao implements ClientRepository {
    /**
     * Static, so every instance of this class uses the same connection.
     */
    static SQLiteDatabase database;
    /**
     * Index buckets in display order. "Z1" is the bucket for names whose initial is not a letter
     * and is shown as "#". An initial that matches none of these entries gets no tab and never
     * starts a group.
     */
    private String[] indexLetters = {"A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L", "M", "N", "O", "P", "Q", "R", "S", "T"
            , "U", "V", "W", "X", "Y", "Z", "Z1"};


    /**
     * Maps the screen filter to a query: 2 selects clientStatus 6, 1 selects clientStatus 2, and
     * any other value selects clientGrade 2. Rows are sorted by tab and then name, so each
     * letter's rows come out together and the first row of each letter starts its group.
     */
    @Override
    public CustomerResults getCustomersByStatus(int status) {
        CustomerResults results = new CustomerResults();
        String sql;
        if(status==2){
             sql = "Select * from  clientmessage where client_clientStatus=6 order by client_tab,client_name  asc";
        } else if(status==1){
            sql = "Select * from  clientmessage where client_clientStatus=2 order by client_tab ,client_name asc";
        } else {
            sql = "Select * from  clientmessage where client_clientGrade=2 order by client_tab ,client_name asc";
        }
        Cursor cursor = database.rawQuery(sql, null);
        List<CustomerItem> customerItems = new ArrayList<>();
        List<String> letters = new ArrayList<>();
        CustomerItem customerItem;
        HashMap<String, Integer> tabMap = new HashMap<String, Integer>();
        // index is the row's position in customerItems. tabMap records it for the first row of
        // each letter, so the list can jump to that section.
        int index = 0, count1 = 0, count2 = 0;
        while (cursor.moveToNext()) {
            customerItem = new CustomerItem();
            customerItem.setName(cursor.getString(cursor.getColumnIndex("client_name")));
            // Turns the name's pinyin initial into a single index letter, or "Z1".
            String letter = PinyinUtils.getFirstLetter(PinyinUtils.getPinyinInitial(cursor.getString(cursor.getColumnIndex("client_name"))));
            for (int i = 0; i < indexLetters.length; i++) {
                // names without a letter initial ("Z1") are grouped under "#"
                if (letter.equals("Z1")) {
                    if (indexLetters[i].equals(letter)) {
                        if (tabMap.containsKey("#")) {
                            int lastIndex = tabMap.get("#");
                            customerItem.setTab("#");
                        } else {
                            tabMap.put("#", index);
                            letters.add("#");
                            customerItem.setFirst(true);
                            customerItem.setTab("#");
                        }
                    }
                } else {
                    if (indexLetters[i].equals(letter)) {
                        if (tabMap.containsKey(letter)) {
                            int lastIndex = tabMap.get(letter);
                            tabMap.put(letter, lastIndex + 1);
                            customerItem.setTab(letter);
                        } else {
                            tabMap.put(letter, index);
                            letters.add(letter);
                            customerItem.setFirst(true);
                            customerItem.setTab(letter);
                        }
                    }
                }
            }
            // Takes the first character of the name, so an empty name throws here and ends the
            // whole query.
            customerItem.setFirstName(cursor.getString(cursor.getColumnIndex("client_name")).substring(0, 1));
            // This parse is not guarded, unlike the fields below. A null or non-numeric cid
            // propagates out of the method.
            customerItem.setCid(Integer.parseInt(cursor
                    .getString(cursor.getColumnIndex("client_cid"))));
            // An unparsable grade, source or status is stored as 0 instead of failing the row.
            try {
                customerItem.setClientGrade(Integer.parseInt(cursor
                        .getString(cursor.getColumnIndex("client_clientGrade"))));
            } catch (Exception e) {
                customerItem.setClientGrade(0);
            }
            try {
                customerItem.setClientSource(Integer.parseInt(cursor
                        .getString(cursor.getColumnIndex("client_clientSource"))));
            } catch (Exception e) {
                customerItem.setClientSource(0);

            }
            try {
                customerItem.setClientStatus(Integer.parseInt(cursor
                        .getString(cursor.getColumnIndex("client_clientStatus"))));
            } catch (Exception e) {
                customerItem.setClientStatus(0);
            }

            // Runs one count query per customer. If it fails, the follow-up count falls back to 0.
            try {
                String sql1 = "Select count(*)  from clientFollowMsg where client_cid=" + customerItem.getCid();
                Cursor cursor1 = database.rawQuery(sql1, null);
                cursor1.moveToFirst();
                long count = cursor1.getLong(0);
                customerItem.setFollow((int) count);
                cursor1.close();
            } catch (Exception e) {
                customerItem.setFollow(0);
            }
            customerItem.setCompany(cursor.getString(cursor.getColumnIndex("client_company")));
            customerItem.setDuty(cursor.getString(cursor.getColumnIndex("client_duty")));
            // Status N uses entry N-1 of clientStatuses, and anything below 1 is clamped to entry
            // 0. For example, status 3 gives index 2, while statuses 0 and 1 both give index 0.
            customerItem.setStage(clientStatuses[customerItem.getClientStatus() - 1 < 0 ? 0 : customerItem.getClientStatus() - 1]);
            customerItem.setMobile(cursor.getString(cursor.getColumnIndex("client_mobile")));
            customerItems.add(customerItem);
            index++;
            // count1 counts status-6 rows and becomes gradeCount. count2 counts status-2 rows and
            // becomes intention. Both are taken over the filtered rows only.
            if(customerItem.getClientStatus()==6){
                count1++;
            }
            if(customerItem.getClientStatus()==2){
                count2++;
            }
        }
        results.setIntention(count2);
        results.setGradeCount(count1);
        cursor.close();
        results.setCustomers(customerItems);
        results.setLetters(letters);
        results.setTabMap(tabMap);
        return results;
    }

    @Override
    public void removeCustomerByCid(String name, String smobile) {
        ContentValues cv1 = new ContentValues();
        if (!hasCustomer(smobile)) {
            try {
                cv1.put("client_name", name);
                cv1.put("client_mobile", smobile);
                database.insert("clientBookmsgSql", null, cv1);
            } catch (Exception e) {
            }
        }
    }

    @Override
    public void saveSharpMsg(ClientSharpMsgBean clientSharpMsg, long sharpTime) {
        ContentValues cv = new ContentValues();
        int clientCid = clientSharpMsg.getCid();
        String sql = "select * from clientSharpMsg where client_cid=" + clientCid;
        Cursor mCursor = database.rawQuery(sql, null);
        try {
            if (mCursor != null && mCursor.getCount() != 0) {
                cv.put("client_sex", clientSharpMsg.getSex());
                cv.put("client_age", clientSharpMsg.getAge());
                try {
                    // The birthday arrives as a string of epoch seconds. "0" means none and is
                    // stored as empty. Any other value is multiplied by 1000 to milliseconds
                    // before formatting, so "86400" becomes 86400000 ms. If parsing or formatting
                    // throws, the raw string is stored.
                    if (clientSharpMsg.getBirthday().equals("0")) {
                        cv.put("client_birthday", "");
                    } else {
                        cv.put("client_birthday", DateUtils2.formatChineseDate(String.valueOf(Long.valueOf(clientSharpMsg.getBirthday()) * 1000)));
                    }
                } catch (Exception e) {
                    cv.put("client_birthday", clientSharpMsg.getBirthday());
                }
                cv.put("client_character", clientSharpMsg.getCharacter());
                cv.put("client_hobby", clientSharpMsg.getHobby());
                cv.put("client_help", clientSharpMsg.getHelp());
                cv.put("client_editSharpTime", sharpTime);
                database.update("clientSharpMsg", cv, "client_cid=?", new String[]{String.valueOf(clientCid)});
            } else {
                cv.put("client_cid", clientSharpMsg.getCid());
                cv.put("client_sex", clientSharpMsg.getSex());
                cv.put("client_age", clientSharpMsg.getAge());
                try {
                    if (clientSharpMsg.getBirthday().equals("0")) {
                        cv.put("client_birthday", "");
                    } else {
                        cv.put("client_birthday", DateUtils2.formatChineseDate(String.valueOf(Long.valueOf(clientSharpMsg.getBirthday()) * 1000)));
                    }
                } catch (Exception e) {
                    cv.put("client_birthday", clientSharpMsg.getBirthday());
                }
                cv.put("client_character", clientSharpMsg.getCharacter());
                cv.put("client_hobby", clientSharpMsg.getHobby());
                cv.put("client_help", clientSharpMsg.getHelp());
                cv.put("client_editSharpTime", sharpTime);
                database.insert("clientSharpMsg", null, cv);
            }
        } catch (Exception e) {
        }
        // Closed only after both branches are done. Any exception from the update or insert has
        // already been swallowed above.
        mCursor.close();
    }

    /**
     * Same upsert for the other bean type, whose birthday is numeric. 0 still means no birthday,
     * and a failed format stores the raw number.
     */
    public void saveSharpMsg(Highsasemodels.ClientSharpMsgBean clientSharpMsg, long sharpTime) {
        ContentValues cv = new ContentValues();
        int clientCid = clientSharpMsg.getCid();
        String sql = "select * from clientSharpMsg where client_cid=" + clientCid;
        Cursor mCursor = database.rawQuery(sql, null);
        try {
            if (mCursor != null && mCursor.getCount() != 0) {
                cv.put("client_sex", clientSharpMsg.getSex());
                cv.put("client_age", clientSharpMsg.getAge());
                try {
                    if (clientSharpMsg.getBirthday() == 0) {
                        cv.put("client_birthday", "");
                    } else {
                        cv.put("client_birthday", DateUtils2.formatChineseDate(String.valueOf(Long.valueOf(clientSharpMsg.getBirthday()) * 1000)));
                    }
                } catch (Exception e) {
                    cv.put("client_birthday", clientSharpMsg.getBirthday());
                }
                cv.put("client_character", clientSharpMsg.getCharacter());
                cv.put("client_hobby", clientSharpMsg.getHobby());
                cv.put("client_help", clientSharpMsg.getHelp());
                cv.put("client_editSharpTime", sharpTime);
                database.update("clientSharpMsg", cv, "client_cid=?", new String[]{String.valueOf(clientCid)});
            } else {
                cv.put("client_cid", clientSharpMsg.getCid());
                cv.put("client_sex", clientSharpMsg.getSex());
                cv.put("client_age", clientSharpMsg.getAge());
                try {
                    if (clientSharpMsg.getBirthday() == 0) {
                        cv.put("client_birthday", "");
                    } else {
                        cv.put("client_birthday", DateUtils2.formatChineseDate(String.valueOf(Long.valueOf(clientSharpMsg.getBirthday()) * 1000)));
                    }
                } catch (Exception e) {
                    cv.put("client_birthday", clientSharpMsg.getBirthday());
                }
                cv.put("client_character", clientSharpMsg.getCharacter());
                cv.put("client_hobby", clientSharpMsg.getHobby());
                cv.put("client_help", clientSharpMsg.getHelp());
                cv.put("client_editSharpTime", sharpTime);
                database.insert("clientSharpMsg", null, cv);
            }
        } catch (Exception e) {
        }
        mCursor.close();
    }

    @Override
    public CustomerResults getAllCustomers() {
        CustomerResults results = new CustomerResults();
        Cursor cursor = database.rawQuery("Select * from  clientmessage order by client_tab,client_name  asc", null);
        List<CustomerItem> customerItems = new ArrayList<>();
        List<String> letters = new ArrayList<>();
        CustomerItem customerItem;
        HashMap<String, Integer> tabMap = new HashMap<String, Integer>();
        int index = 0, count1 = 0, count2 = 0;
        while (cursor.moveToNext()) {
            customerItem = new CustomerItem();
            customerItem.setName(cursor.getString(cursor.getColumnIndex("client_name")));

            String letter = PinyinUtils.getFirstLetter(PinyinUtils.getPinyinInitial(cursor.getString(cursor.getColumnIndex("client_name"))));
            for (int i = 0; i < indexLetters.length; i++) {
                if (letter.equals("Z1")) {
                    if (indexLetters[i].equals(letter)) {
                        if (tabMap.containsKey("#")) {
                            int lastIndex = tabMap.get("#");
                            customerItem.setTab("#");
                        } else {
                            tabMap.put("#", index);
                            letters.add("#");
                            customerItem.setFirst(true);
                            customerItem.setTab("#");
                        }
                    }
                } else {
                    if (indexLetters[i].equals(letter)) {
                        if (tabMap.containsKey(letter)) {
                            int lastIndex = tabMap.get(letter);
                            customerItem.setTab(letter);
                        } else {
                            tabMap.put(letter, index);
                            letters.add(letter);
                            customerItem.setFirst(true);
                            customerItem.setTab(letter);
                        }
                    }
                }
            }
            customerItem.setFirstName(cursor.getString(cursor.getColumnIndex("client_name")).substring(0, 1));
            customerItem.setCid(Integer.parseInt(cursor
                    .getString(cursor.getColumnIndex("client_cid"))));
            try {
                customerItem.setClientGrade(Integer.parseInt(cursor
                        .getString(cursor.getColumnIndex("client_clientGrade"))));
            } catch (Exception e) {
                customerItem.setClientGrade(0);
            }
            try {
                customerItem.setClientSource(Integer.parseInt(cursor
                        .getString(cursor.getColumnIndex("client_clientSource"))));
            } catch (Exception e) {
                customerItem.setClientSource(0);

            }
            try {
                customerItem.setClientStatus(Integer.parseInt(cursor
                        .getString(cursor.getColumnIndex("client_clientStatus"))));
            } catch (Exception e) {
                customerItem.setClientStatus(0);
            }

            try {
                String sql1 = "Select count(*)  from clientFollowMsg where client_cid=" + customerItem.getCid();
                Cursor cursor1 = database.rawQuery(sql1, null);
                cursor1.moveToFirst();
                long count = cursor1.getLong(0);
                customerItem.setFollow((int) count);
                cursor1.close();
            } catch (Exception e) {
                customerItem.setFollow(0);
            }
            customerItem.setCompany(cursor.getString(cursor.getColumnIndex("client_company")));
            customerItem.setDuty(cursor.getString(cursor.getColumnIndex("client_duty")));
            customerItem.setStage(clientStatuses[customerItem.getClientStatus() - 1 < 0 ? 0 : customerItem.getClientStatus() - 1]);
            customerItem.setMobile(cursor.getString(cursor.getColumnIndex("client_mobile")));
            customerItems.add(customerItem);
            index++;
            if(customerItem.getClientStatus()==6){
                count1++;
            }
            if(customerItem.getClientStatus()==2){
                count2++;
            }
        }
        results.setTabMap(tabMap);
        results.setLetters(letters);
        results.setIntention(count2);
        results.setGradeCount(count1);
        results.setCustomers(customerItems);
        cursor.close();
        return results;
    }

    /**
     * Deletes one follow-up by its gid. If that leaves the customer with no follow-ups, the
     * customer's next follow time is cleared.
     */
    public void deleteFollowMsg(int client_gid, int client_cid) {
        String sql = "DELETE FROM clientFollowMsg where client_gid=" + client_gid;
        // Called with the table name and gid before the row is removed.
        saveDeleteMessage("clientFollowMsg", String.valueOf(client_gid));
        database.execSQL(sql);
        // Counted after the delete, so the just-removed row is not included.
        String sql1 = "Select count(*)  from clientFollowMsg where client_cid=" + client_cid;
        Cursor cursor = database.rawQuery(sql1, null);
        cursor.moveToFirst();
        long count = cursor.getLong(0);
        if (count==0){
            ContentValues cv = new ContentValues();
            cv.put("client_next_flolowtime", "");
            database.update("clientmessage", cv, "client_cid=?", new String[]{String.valueOf(client_cid)});
        }
        cursor.close();
    }

    /**
     * Adds a locally created customer with placeholder company and duty and fixed status 1, source
     * 8 and grade 1. A failed insert is silently ignored.
     */
    public void insertCustomer(Addcustomermodel addcustomermodel) {
        ContentValues cv = new ContentValues();
        try {
            cv.put("client_cid", addcustomermodel.getId());
            cv.put("client_address", "");
            cv.put("client_email", "");
            cv.put("client_name", addcustomermodel.getName());
            // The tab is computed the same way the list builds its index letter, so the new row
            // sorts into its section.
            cv.put("client_tab",PinyinUtils.getFirstLetter(PinyinUtils.getPinyinInitial(addcustomermodel.getName())));
            cv.put("client_qq", "");
            cv.put("client_company", "无公司");
            cv.put("client_wx", "");
            cv.put("client_cityid", "");
            cv.put("client_duty", "无职务");
            cv.put("client_provinceId", "");
            // client_contact is in epoch seconds, while client_addClientTime below is in
            // milliseconds. For example, 1234567890123 ms gives 1234567890 s.
            cv.put("client_contact", System.currentTimeMillis() / 1000);
            cv.put("client_clientStatus", "1");
            cv.put("client_clientSource", "8");
            cv.put("client_clientGrade", "1");
            cv.put("client_mobile", addcustomermodel.getMobile());
            cv.put("client_groupid", "");
            cv.put("client_next_flolowtime", "");
            cv.put("client_addClientTime", System.currentTimeMillis());
            cv.put("client_followTime", "");
            database.insert("clientmessage", null, cv);
        } catch (Exception e) {
        }
    }

    /**
     * Stores a customer received by transfer, taking tab, status, source and grade from the model
     * instead of defaults.
     */
    public void insertTransferredCustomer(AcceptTranmodel acceptTranmodel) {
        ContentValues cv = new ContentValues();
        try {
            cv.put("client_cid", acceptTranmodel.getCid());
            cv.put("client_address", acceptTranmodel.getAddress());
            cv.put("client_email", acceptTranmodel.getEmail());
            cv.put("client_name", acceptTranmodel.getName());
            cv.put("client_tab", acceptTranmodel.getTab());
            cv.put("client_qq", acceptTranmodel.getQq());
            cv.put("client_company", acceptTranmodel.getCompany());
            cv.put("client_wx", acceptTranmodel.getWx());
            cv.put("client_cityid", "");
            cv.put("client_duty", acceptTranmodel.getDuty());
            cv.put("client_provinceId", "");
            cv.put("client_contact", System.currentTimeMillis() / 1000);
            cv.put("client_clientStatus", acceptTranmodel.getClientStatus());
            cv.put("client_clientSource", acceptTranmodel.getClientSource());
            cv.put("client_clientGrade", acceptTranmodel.getClientGrade());
            cv.put("client_nick_name", acceptTranmodel.getNick_name());
            cv.put("client_mobile", acceptTranmodel.getMobile());
            cv.put("client_groupid", acceptTranmodel.getNick_name());
            // Runs before the clientmessage insert. It writes to clientBookmsgSql only if
            // hasCustomer(mobile) is false.
            removeCustomerByCid(acceptTranmodel.getName(), acceptTranmodel.getMobile());
            cv.put("client_next_flolowtime", "");
            // Keeps the model's creation time instead of the current time.
            cv.put("client_addClientTime", acceptTranmodel.getCreateTime());
            cv.put("client_followTime", "");
            database.insert("clientmessage", null, cv);
        } catch (Exception e) {
        }

    }
}
