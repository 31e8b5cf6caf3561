package com.miriro.fauten.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.miriro.fauten.activity.customer.followup.model.FollowupDetail;
import com.miriro.fauten.callback.ListCallback;
import com.miriro.fauten.pinyin.PinyinUtils;
import com.miriro.fauten.http.model.CustomerItem;
import com.miriro.fauten.http.model.CustomerResults;
import com.miriro.fauten.http.model.Imagefile;
import com.miriro.fauten.utils.DateUtils2;

import java.io.File;
import java.math.BigInteger;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

public class CustomerDao implements ClientRepository {
    ListCallback callback;
    static SQLiteDatabase database;

    private String[] indexLetters = {"", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", ""};
    private String[] channelLabels = {"", "", "", "", "", "", "", ""};

    @Override
    public FollowupDetail getFollowupDetail(int client_gid) {
        FollowupDetail item = new FollowupDetail();
        Cursor cursor = database.rawQuery("SELECT * FROM clientFollowMsg WHERE client_gid=?", new String[]{String.valueOf(client_gid)});
        if (cursor != null && cursor.getCount() != 0) {
            while (cursor.moveToNext()) {
                item.setId(client_gid);
                item.setContent(cursor.getString(cursor.getColumnIndex("client_content")));
                try {
                    item.setFollowMode(Integer.parseInt(cursor.getString(cursor.getColumnIndex("client_followModel"))));
                } catch (Exception ex) {
                    item.setFollowMode(0);
                }
                item.setCid(Integer.parseInt(cursor.getString(cursor.getColumnIndex("client_cid"))));

                Cursor cus_cursor = database.rawQuery("SELECT * FROM clientmessage WHERE client_cid=?", new String[]{cursor.getString(cursor.getColumnIndex("client_cid"))});
                if (cus_cursor != null && cus_cursor.getCount() != 0) {
                    while (cus_cursor.moveToNext()) {
                        try {
                            item.setClientStatus(Integer.parseInt(cus_cursor.getString(cus_cursor.getColumnIndex("client_clientStatus"))));
                        } catch (Exception ex) {
                            item.setClientStatus(0);
                        }
                        try {
                            item.setNextFollow(Integer.parseInt(cus_cursor.getString(cus_cursor.getColumnIndex("client_next_flolowtime"))));
                        } catch (Exception e1) {
                            try {
                                item.setNextFollow(Integer.parseInt(DateUtils2.chineseDateWithWeekToSeconds(cus_cursor.getString(cus_cursor.getColumnIndex("client_next_flolowtime")))));
                            } catch (ParseException e) {
                                e.printStackTrace();
                                item.setNextFollow(0);
                            }
                        }
                    }
                    cus_cursor.close();
                }
                try {
                    String time = cursor.getString(cursor.getColumnIndex("client_createTime"));
                    String s = time.substring(0, 10) + " " + time.substring(14, time.length());
                    SimpleDateFormat sdf1 = new SimpleDateFormat("yyyy-MM-dd HH:mm");
                    Date d1 = null;
                    try {
                        d1 = sdf1.parse(s);
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                    long a = d1.getTime();
                    item.setCreateTime(new BigInteger(String.valueOf(a)).intValue());
                } catch (Exception error) {
                    String createTime = cursor.getString(cursor.getColumnIndex("client_createTime"));
                    if (createTime.length() != 0 && createTime != null) {
                        try {
                            item.setCreateTime(Integer.parseInt(createTime));
                        } catch (Exception e) {
                            String createtime = cursor.getString(cursor.getColumnIndex("client_addFollowTime")).substring(0, cursor.getString(cursor.getColumnIndex("client_addFollowTime")).length() - 3);
                            item.setCreateTime(Integer.parseInt(createtime));
                        }
                    } else {
                        item.setCreateTime((int) (System.currentTimeMillis() / 1000));
                    }
                }
                List<String> imagepathList = new ArrayList<String>();
                ArrayList<File> filelist = new ArrayList<File>();
                List<Imagefile> imagefileList = new ArrayList<Imagefile>();

                String string2 = "SELECT * FROM clientFollowImageSql WHERE client_gid =" + client_gid;
                Cursor cursor1 = database.rawQuery(string2, null);
                String imagestring = "";
                if (cursor1 != null && cursor1.getCount() != 0) {
                    try {
                        while (cursor1.moveToNext()) {
                            Imagefile imagefile = new Imagefile();
                            imagepathList.add(cursor1.getString(cursor1.getColumnIndex("url")));
                            imagefile.setType("1");
                            imagefile.setImage(cursor1.getString(cursor1.getColumnIndex("url")));
                            imagestring = imagestring + cursor1.getString(cursor1.getColumnIndex("followimageid")) + ",";
                            imagefileList.add(imagefile);
                        }
                    } catch (Exception error) {
                    }
                }
                cursor1.close();
                if (imagestring != "") {
                    item.setImage(imagestring.substring(0, imagestring.length() - 1));
                } else {
                    item.setImage(imagestring);
                }
                item.setImageFile(filelist);
                item.setImagefiles(imagefileList);
                item.setImagePath(imagepathList);
            }
        }
        cursor.close();
        return item;
    }

    @Override
    public CustomerResults loadCustomers(Context mContext) {
        CustomerResults mResults = new CustomerResults();
        //数据库的查询数据这块
        Cursor cursor = database.rawQuery("Select * from  clientmessage order by client_tab,client_name  asc", null);
        CustomerItem item = null;
        List<CustomerItem> customerList = new ArrayList<CustomerItem>();
        List<String> mTabLetters = new ArrayList<String>();
        HashMap<String, Integer> maps = new HashMap<String, Integer>();
        int inimage = 0;
        int zhongdian = 0;
        int qianyue = 0;
        int index = 0;
        while (cursor.moveToNext()) {
            item = new CustomerItem();
            item.setName(cursor.getString(cursor.getColumnIndex("client_name")));
            String s = PinyinUtils.getFirstLetter(PinyinUtils.getPinyinInitial(cursor.getString(cursor.getColumnIndex("client_name"))));
            for (int i = 0; i < indexLetters.length; i++) {
                if (s.equals("")) {
                    if (indexLetters[i].equals(s)) {
                        if (maps.containsKey("#")) {
                            maps.get("#");
                            item.setTab("#");
                            continue;
                        } else {
                            maps.put("#", index);
                            mTabLetters.add("#");
                            item.setFirst(true);
                            item.setTab("#");
                        }

                    }
                } else {
                    if (indexLetters[i].equals(s)) {
                        if (maps.containsKey(s)) {
                            maps.get(s);
                            item.setTab(s);
                            continue;
                        } else {
                            maps.put(s, index);
                            mTabLetters.add(s);
                            item.setFirst(true);
                            item.setTab(s);
                        }

                    }
                }
            }

            item.setFirstName(cursor.getString(cursor.getColumnIndex("client_name")).substring(0, 1));
            item.setCid(Integer.parseInt(cursor.getString(cursor.getColumnIndex("client_cid"))));
            try {
                item.setClientGrade(Integer.parseInt(cursor.getString(cursor.getColumnIndex("client_clientGrade"))));
            } catch (Exception ex) {
                item.setClientGrade(0);
            }
            try {
                item.setClientSource(Integer.parseInt(cursor.getString(cursor.getColumnIndex("client_clientSource"))));
            } catch (Exception ex) {
                item.setClientSource(0);
            }
            try {
                item.setClientStatus(Integer.parseInt(cursor.getString(cursor.getColumnIndex("client_clientStatus"))));
            } catch (Exception ex) {
                item.setClientStatus(0);
            }
            try {
                String string1 = "" + item.getCid();
                Cursor cursor1 = database.rawQuery(string1, null);// 执行查询动作
                cursor1.moveToFirst();
                item.setFollow((int) cursor1.getLong(0));
                cursor1.close();
            } catch (Exception ex) {
                item.setFollow(0);
            }
            //client_title
            List<String> title_tag = new ArrayList<String>();
            String string3 = "" + item.getCid();
            Cursor cursor3 = database.rawQuery(string3, null);// 执行查询动作
            if (cursor3 != null && cursor3.getCount() != 0) {
                while (cursor3.moveToNext()) {
                    title_tag.add(cursor3.getString(cursor3.getColumnIndex("client_title")));
                }
            }
            try {
                mResults.setBiqoaincount((getCustomerTitles(-1).size()));
            } catch (Exception e) {
            }
            cursor3.close();
            item.setTitle(title_tag);
            item.setCompany(cursor.getString(cursor.getColumnIndex("client_company")));
            item.setDuty(cursor.getString(cursor.getColumnIndex("client_duty")));
            item.setStage(clientStatuses[(item.getClientStatus() - 1) < 0 ? 0 : item.getClientStatus() - 1]);
            item.setMobile(cursor.getString(cursor.getColumnIndex("client_mobile")));
            customerList.add(item);
            if (item.getClientStatus() == 6) {
                zhongdian++;
            }
            if (item.getClientStatus() == 2) {
                inimage++;
            }
            if (item.getClientGrade() == 2) {
                qianyue++;
            }
            index++;
        }
        mResults.setTabMap(maps);
        mResults.setLetters(mTabLetters);

        mResults.setIntention(inimage);
        mResults.setImportion(qianyue);
        mResults.setGradeCount(zhongdian);
        mResults.setCustomers(customerList);
        cursor.close();
        return mResults;
    }

    @Override
    public List<List<String>> getGroupedNames() {
        List<List<String>> groupedNames = new ArrayList<>();
        List<String> group1 = new ArrayList<>();
        List<String> group2 = new ArrayList<>();
        for (int i = 0; i < contactTypes.length; i++) {
            group1.add(contactTypes[i]);
        }
        for (int i = 0; i < channelLabels.length; i++) {
            group2.add(channelLabels[i]);
        }
        groupedNames.add(group1);
        groupedNames.add(group2);
        return groupedNames;
    }

    @Override
    public void updateGroupName(String id, String type) {
        String sql;
        if (type.equals("1")) {
            sql = "UPDATE clientmessage SET client_clientStatus = 2 WHERE client_cid =" + id;
        } else {
            sql = "UPDATE clientmessage SET client_clientStatus = 1 WHERE client_cid =" + id;
        }
        database.execSQL(sql);
    }

    public List<CustomerItem> getCustomersByContactRange(long client_contact1, long client_contact2) {
        //数据库的查询数据这块
        List<CustomerItem> customerList = new ArrayList<CustomerItem>();
        List<String> mTabLetters = new ArrayList<String>();
        HashMap<String, Integer> maps = new HashMap<String, Integer>();
        String sql = "";
        if (client_contact1 == 0) {
            sql = "select * from clientmessage   order by client_contact desc";
        } else {
            sql = "select * from clientmessage where client_contact  >= " + client_contact1 + " and  client_contact<= " + client_contact2 + " order by client_contact desc";
        }
        Cursor cursor = database.rawQuery(sql, null);// 执行查询动
        if (cursor == null || cursor.getCount() == 0) {
            if (cursor != null) {
                cursor.close();
            }
        } else {
            String mTime = "";
            int index = 0;
            while (cursor.moveToNext()) {
                CustomerItem item = new CustomerItem();
                item.setName(cursor.getString(cursor.getColumnIndex("client_name")));
                String s = PinyinUtils.getFirstLetter(PinyinUtils.getPinyinInitial(cursor.getString(cursor.getColumnIndex("client_name"))));
                for (int i = 0; i < indexLetters.length; i++) {
                    if (s.equals("")) {
                        if (indexLetters[i].equals(s)) {
                            if (maps.containsKey("#")) {
                                maps.get("#");
                                item.setTab("#");
                                continue;
                            } else {
                                maps.put("#", index);
                                mTabLetters.add("#");
                                item.setTab("#");
                            }

                        }
                    } else {
                        if (indexLetters[i].equals(s)) {
                            if (maps.containsKey(s)) {
                                maps.get(s);
                                item.setTab(s);
                                continue;
                            } else {
                                maps.put(s, index);
                                mTabLetters.add(s);
                                item.setTab(s);
                            }

                        }
                    }
                }
                index++;
                SimpleDateFormat timeTemp = new SimpleDateFormat("yyyy-MM-dd");
                String los = timeTemp.format(new Long(cursor.getInt(cursor.getColumnIndex("client_contact")) * 1000L));
                if (mTime.equals("")) {
                    item.setFirst(false);
                    item.setCreateTimeStr(los);
                    item.setCreateTime(cursor.getInt(cursor.getColumnIndex("client_contact")));
                    mTime = "" + cursor.getInt(cursor.getColumnIndex("client_contact")) * 1000L;
                } else {
                    if (DateUtils2.isSameDayByMillis(mTime, "" + cursor.getInt(cursor.getColumnIndex("client_contact")) * 1000L)) {
                        item.setFirst(false);
                        item.setCreateTimeStr("");
                    } else {
                        item.setFirst(false);
                        item.setCreateTimeStr(los);
                        item.setCreateTime(cursor.getInt(cursor.getColumnIndex("client_contact")));
                        mTime = "" + cursor.getInt(cursor.getColumnIndex("client_contact")) * 1000L;
                    }
                }


                item.setCid(Integer.parseInt(cursor.getString(cursor.getColumnIndex("client_cid"))));
                try {
                    String string1 = "Select count(*)  from clientFollowMsg where client_cid=" + item.getCid();
                    Cursor cursor1 = database.rawQuery(string1, null);// 执行查询动作
                    cursor1.moveToFirst();
                    item.setFollow((int) cursor1.getLong(0));
                    cursor1.close();
                } catch (Exception ex) {
                    item.setFollow(0);
                }
                //client_title
                String string3 = "SELECT * FROM clientCustomMsg WHERE client_cid=" + item.getCid();
                List<String> title_tag = new ArrayList<String>();
                Cursor cursor3 = database.rawQuery(string3, null);// 执行查询动作

                if (cursor3 != null && cursor3.getCount() != 0) {
                    while (cursor3.moveToNext()) {
                        title_tag.add(cursor3.getString(cursor3.getColumnIndex("client_title")));
                    }

                }
                cursor3.close();
                item.setTitle(title_tag);
                item.setFirstName(cursor.getString(cursor.getColumnIndex("client_name")).substring(0, 1));
                try {
                    item.setClientGrade(Integer.parseInt(cursor.getString(cursor.getColumnIndex("client_clientGrade"))));
                } catch (Exception ex) {
                    item.setClientGrade(0);
                }
                try {
                    item.setClientSource(Integer.parseInt(cursor.getString(cursor.getColumnIndex("client_clientSource"))));
                } catch (Exception ex) {
                    item.setClientSource(0);
                }
                try {
                    item.setClientStatus(Integer.parseInt(cursor.getString(cursor.getColumnIndex("client_clientStatus"))));
                } catch (Exception ex) {
                    item.setClientStatus(0);
                }
                item.setCompany(cursor.getString(cursor.getColumnIndex("client_company")));

                item.setDuty(cursor.getString(cursor.getColumnIndex("client_duty")));//职务
                item.setStage(clientStatuses[(item.getClientStatus() - 1) < 0 ? 0 : item.getClientStatus() - 1]);
                item.setMobile(cursor.getString(cursor.getColumnIndex("client_mobile")));
                customerList.add(item);
            }
        }
        cursor.close();
        return customerList;
    }

    @Override
    public void updateCustomerFields(Context mContext, String table_name, HashMap<String, Object> map, String phone, String cid) {
        if (table_name.equals("clientmessage")) {
            ContentValues values = new ContentValues();
            try {
                values.put("client_address", map.get("address") == null ? "" : map.get("address").toString());
                values.put("client_email", map.get("email") == null ? "" : map.get("email").toString());
                values.put("client_name", map.get("name") == null ? "" : map.get("name").toString());
                values.put("client_qq", map.get("qq") == null ? "" : map.get("qq").toString());
                values.put("client_tab", PinyinUtils.getFirstLetter(PinyinUtils.getPinyinInitial(map.get("name").toString())));
                values.put("client_company", map.get("company") == null ? "" : map.get("company").toString());
                values.put("client_wx", map.get("") == null ? "" : map.get("").toString());
                values.put("client_cityid", map.get("cityId") == null ? "" : map.get("cityId").toString());
                values.put("client_duty", map.get("duty") == null ? "" : map.get("duty").toString());
                values.put("client_provinceId", map.get("provinceId") == null ? "" : map.get("provinceId").toString());
                values.put("client_contact", map.get("contact") == null ? System.currentTimeMillis() / 1000 + "" : map.get("contact").toString());
                values.put("client_clientStatus", map.get("clientStatus") == null ? "1" : map.get("clientStatus").toString());
                values.put("client_clientSource", map.get("clientSource") == null ? "8" : map.get("clientSource").toString());
                values.put("client_clientGrade", map.get("clientGrade") == null ? "1" : map.get("clientGrade").toString());
                values.put("client_mobile", phone);
                removeCustomerByCid(map.get("name").toString(), phone);
                values.put("client_next_flolowtime", "");
                database.update("clientmessage", values, "client_cid=?", new String[]{cid});
                callback.success(null);
            } catch (Exception ex) {
                callback.showErrorInfo();
            }
            try {
                saveCompany(Integer.parseInt(cid), map.get("company") == null ? "" : map.get("company").toString());
            } catch (Exception ex1) {
                saveCompany(Integer.parseInt(cid), "");
            }
        }
    }

    @Override
    public void updateCustomerDetails(String id, String address, String company, String ind, String url) {
        ContentValues contentValues = new ContentValues();
        String string = "SELECT * FROM clientComMsg where client_cid=" + id;
        Cursor cursor = database.rawQuery(string, null);
        if (cursor == null || cursor.getCount() == 0) {
            try {
                contentValues.put("client_cid", id == null ? "" : id);
                contentValues.put("client_address", address == null ? "" : address);
                contentValues.put("client_industry", ind == null || ind.equals("0") ? "1" : ind);
                contentValues.put("client_url", url == null ? "" : url);
                contentValues.put("client_company", company == null ? "" : company);
                contentValues.put("client_editComTime", System.currentTimeMillis());
                database.insert("clientComMsg", null, contentValues);
            } catch (Exception e) {

            }
        } else {
            contentValues.put("client_address", address == null ? "" : address);
            contentValues.put("client_industry", ind == null || ind.equals("0") ? "1" : ind);
            contentValues.put("client_url", url == null ? "" : url);
            contentValues.put("client_company", company == null ? "" : company);
            contentValues.put("client_editComTime", System.currentTimeMillis());
            database.update("clientComMsg", contentValues, "client_cid=?", new String[]{id});
        }
        ContentValues values = new ContentValues();
        String time = System.currentTimeMillis() + "";
        values.put("client_editComTime", time);
        database.update("clientComImageSql", values, "client_cid=?", new String[]{id});
        updateClientCompany(id, company == null ? "" : company);
    }

    //保留时间
    public void saveCompanyInfoAt(String id, String address, String company, String ind, String url, String comName, long at) {
        ContentValues contentValues = new ContentValues();
        String string = "SELECT * FROM clientComMsg where client_cid=" + id;
        Cursor cursor = database.rawQuery(string, null);
        if (cursor == null || cursor.getCount() == 0) {
            try {
                contentValues.put("client_cid", id == null ? "" : id);
                contentValues.put("client_address", address == null ? "" : address);
                contentValues.put("client_industry", ind == null || ind.equals("0") ? "1" : ind);
                contentValues.put("client_url", url == null ? "" : url);
                contentValues.put("client_company", company == null ? "" : company);
                contentValues.put("client_editComTime", at);
                database.insert("clientComMsg", null, contentValues);
            } catch (Exception e) {

            }
        } else {
            contentValues.put("client_address", address == null ? "" : address);
            contentValues.put("client_industry", ind == null || ind.equals("0") ? "1" : ind);
            contentValues.put("client_url", url == null ? "" : url);
            contentValues.put("client_company", company == null ? "" : company);
            contentValues.put("client_editComTime", at);
            database.update("clientComMsg", contentValues, "client_cid=?", new String[]{id});
        }

        updateClientCompany(id, company);
    }

    @Override
    public void updateCustomerByCid(String id, String str, String url) {
        ContentValues contentValues = new ContentValues();
        String string = "SELECT * FROM clientComImageSql where comimageid=" + id;
        Cursor cursor = database.rawQuery(string, null);
        try {
            contentValues.put("client_cid", id);
            contentValues.put("imagedata", str);
            contentValues.put("url", url);
            String time = System.currentTimeMillis() + "";
            contentValues.put("client_editComTime", time);
            database.insert("clientComImageSql", null, contentValues);
            ContentValues values = new ContentValues();
            values.put("client_editComTime", time);
            database.update("clientComImageSql", values, "client_cid=?", new String[]{id});
        } catch (Exception e) {

        }
        cursor.close();
    }

    //保留时间
    public void saveCompanyImageAt(String cid, String imagedata, String url, String name, long at) {

        ContentValues contentValues = new ContentValues();
        String string = "SELECT * FROM clientComImageSql where comimageid=" + cid;
        Cursor cursor = database.rawQuery(string, null);
        try {
            if (cursor == null || cursor.getCount() == 0) {

                contentValues.put("comimageid", name);
                contentValues.put("client_cid", cid);
                contentValues.put("imagedata", "");
                contentValues.put("url", url);
                contentValues.put("client_editComTime", at);
                database.insert("clientComImageSql", null, contentValues);
            } else {
                contentValues.put("client_cid", cid);
                contentValues.put("imagedata", "");
                contentValues.put("url", url);
                contentValues.put("client_editComTime", at);
                database.update("clientComImageSql", contentValues, "comimageid=?", new String[]{name});
            }
        } catch (Exception e) {

        }
        cursor.close();
    }
}
