package com.miriro.fauten.database;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import com.miriro.fauten.callback.ListCallback;
import com.miriro.fauten.pinyin.PinyinUtils;
import com.miriro.fauten.http.model.CustomerInfo;
import com.miriro.fauten.http.model.CustomerItem;
import com.miriro.fauten.http.model.CustomerResults;
import com.miriro.fauten.http.model.Groupmodel;
import com.miriro.fauten.http.model.Imagefile;
import com.miriro.fauten.utils.DateUtils;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

/**
 * Every method reads the static database field, so it must be open before any call. It is shared
 * by all instances.
 */
public class CustomerDao implements ClientRepository{

    private String[] indexLetters = {"A", "B", "C", "D", "E", "F", "G", "H",
            "I", "J", "K", "L", "M", "N", "O", "P", "Q", "R",
            "S", "T", "U", "V", "W", "X", "Y", "Z", "Z1"};
    private String[] customerTypes={"普通客户","重要客户","小客户"};
    private String[] contactChannels={"电话","QQ","微信","短信","email","外出拜访","客户上门"};
    ListCallback callback;
    static SQLiteDatabase database;

    @Override
    public CustomerResults searchCustomers(String key) {
        CustomerResults customerResults=new CustomerResults();
        try {
            // Wraps the key as a substring pattern, for example "13" becomes "%13%". A % or _ in
            // the key still acts as a LIKE wildcard.
            String likeKey = "%" + key + "%";
            // customers whose titles match the key
            String s1 = "SELECT * FROM clientCustomMsg WHERE client_title like ?";
            Cursor cursor1=database.rawQuery(s1,new String[]{likeKey});
            List<String> cids=new ArrayList<>();
            if (cursor1!=null&&cursor1.getCount()!=0){
                while (cursor1.moveToNext()){
                    cids.add(cursor1.getString(cursor1.getColumnIndex("client_cid")));
                }
            }
            // Builds one placeholder per matched cid, for example three ids give "client_cid=? or
            // client_cid=? or client_cid=?". A cid found twice yields two placeholders and two
            // args, which OR makes harmless.
            String s2="";
            for (int i=0;i<cids.size();i++){
                if (i==cids.size()-1){
                    s2+="client_cid=?";
                }
                else {
                    s2+="client_cid=? or ";
                }
            }

            String s4 = "Select * from clientmessage where client_name like ? or client_company like ? or client_duty like ? or client_mobile like ? order by client_tab,client_name  asc";
            // customers whose follow-up notes match the key
            List<String> cidss=new ArrayList<>();
            String s6="SELECT * FROM clientFollowMsg WHERE client_content like ?";
            Cursor cursor2=database.rawQuery(s6,new String[]{likeKey});
            if (cursor2!=null&&cursor2.getCount()!=0){
                while (cursor2.moveToNext()){
                    cidss.add(cursor2.getString(cursor2.getColumnIndex("client_cid")));
                }
            }

            String s5="";
            for (int i=0;i<cidss.size();i++){
                if (i==cidss.size()-1){
                    s5+="client_cid=?";
                }
                else {
                    s5+="client_cid=? or ";
                }
            }
            String sql = "";
            // Only the OR groups that are non-empty are appended, so the placeholder count always
            // equals 4 + cids.size() + cidss.size().
            if (s2.length()==0&&s5.length()==0){
                sql=s4;
            }
            else if (s2.length()!=0&&s5.length()!=0){
                sql="Select * from clientmessage where client_name like ? or client_company like ? or client_duty like ? or client_mobile like ? or "+s2+" or "+s5+"  order by client_tab,client_name  asc";
            }else if (s5.length()==0){
                sql="Select * from clientmessage where client_name like ? or client_company like ? or client_duty like ? or client_mobile like ? or "+s2+"  order by client_tab,client_name  asc";
            }
            else if (s2.length()==0){
                sql="Select * from clientmessage where client_name like ? or client_company like ? or client_duty like ? or client_mobile like ? or "+s5+"  order by client_tab,client_name  asc";
            }
            // Bind order must match placeholder order in the SQL: the four LIKE values first, then
            // the title cids, then the follow-up cids. Reordering these lists silently matches the
            // wrong columns.
            List<String> args=new ArrayList<>(Arrays.asList(likeKey, likeKey, likeKey, likeKey));
            args.addAll(cids);
            args.addAll(cidss);
            Cursor cursor = database.rawQuery(sql, args.toArray(new String[0]));
           List<CustomerItem> customers=new ArrayList<>();
            ArrayList<String> letters = new ArrayList<>();
            HashMap<String, Integer> tabMap = new HashMap<>();
            int intention = 0;
            int index1 = 0;
            int grade = 0;

            while (cursor.moveToNext()) {
                CustomerItem customerItem = new CustomerItem();
                customerItem.setName(cursor.getString(cursor.getColumnIndex("client_name")));
                String tab = PinyinUtils.getIndexLetter(PinyinUtils.getPinyin(cursor.getString(cursor.getColumnIndex("client_name"))));
                // The loop only looks for an exact match of tab. A tab outside A–Z and "Z1" gets
                // no tab and joins no group.
                for (int i = 0; i < indexLetters.length; i++) {
                    // names without a letter index are grouped under "#"
                    if (tab.equals("Z1")) {
                        if (!indexLetters[i].equals(tab)) {
                        } else {
                            if (tabMap.containsKey("#")) {
                                int index;
                                index = tabMap.get("#");
                                customerItem.setTab("#");
                            } else {
                                // tabMap records the list position of the first row in each group,
                                // and letters keeps groups in first-seen order. Rows are ordered
                                // by client_tab, not by this computed tab.
                                tabMap.put("#", index1);
                                letters.add("#");
                                customerItem.setFirst(true);
                                customerItem.setTab("#");
                            }
                        }
                    } else {
                        if (!indexLetters[i].equals(tab)) {
                        } else {
                            if (tabMap.containsKey(tab)) {
                                int index;
                                index = tabMap.get(tab);
                                customerItem.setTab(tab);
                            } else {
                                tabMap.put(tab, index1);
                                letters.add(tab);
                                customerItem.setFirst(true);
                                customerItem.setTab(tab);
                            }
                        }
                    }
                }
                // An empty name throws here, which ends the whole search through the outer catch.
                customerItem.setFirstName(cursor.getString(cursor.getColumnIndex("client_name")).substring(0, 1));
                customerItem.setCid(Integer.parseInt(cursor.getString(cursor.getColumnIndex("client_cid"))));
                try {
                    customerItem.setClientGrade(Integer.parseInt(cursor.getString(cursor.getColumnIndex("client_clientGrade"))));
                } catch (Exception e) {
                    customerItem.setClientGrade(0);
                }
                try {
                    customerItem.setClientSource(Integer.parseInt(cursor.getString(cursor.getColumnIndex("client_clientSource"))));
                } catch (Exception e) {
                    customerItem.setClientSource(0);
                }
                try {
                    customerItem.setClientStatus(Integer.parseInt(cursor.getString(cursor.getColumnIndex("client_clientStatus"))));
                } catch (Exception e) {
                    customerItem.setClientStatus(0);
                }
                customerItem.setCompany(cursor.getString(cursor.getColumnIndex("client_company")));
                customerItem.setDuty(cursor.getString(cursor.getColumnIndex("client_duty")));
                // Status 1 maps to index 0, and status 0 (including an unparseable status) also
                // maps to index 0.
                customerItem.setStage(clientStatuses[customerItem.getClientStatus()-1<0?0:customerItem.getClientStatus()-1]);
                customerItem.setMobile(cursor.getString(cursor.getColumnIndex("client_mobile")));
                customers.add(customerItem);
                if (customerItem.getClientStatus()==6){
                    grade++;
                }
                if (customerItem.getClientStatus() == 2) {
                    intention++;
                }
                // index1 equals the item's position in customers, which is what tabMap stores.
                index1++;
            }
            customerResults.setTabMap(tabMap);
            customerResults.setLetters(letters);
            customerResults.setIntention(intention);
            customerResults.setGradeCount(grade);
            cursor.close();
            customerResults.setCustomers(customers);
        }catch (Exception e){
            return customerResults;
        }
        return customerResults;
    }

    @Override
    public int countCustomers(String mobile) {
        int cid=-1;
        String sql="SELECT * from clientmessage where   client_mobile like ?";
        Cursor cursor=database.rawQuery(sql,new String[]{"%"+mobile+"%"});
        if (cursor!=null&&cursor.getCount()!=0){
            if (cursor.moveToFirst()){
                cid=Integer.parseInt(cursor.getString(cursor.getColumnIndex("client_cid")));
            }
        }
        cursor.close();
        return cid;
    }

    /**
     * Deletes by client_cid, despite the parameter name. Failures are ignored.
     */
    public void deleteCompanyImages(String gid) {
        try{
            String sql="DELETE from clientComImageSql where client_cid = ?";
            database.execSQL(sql, new Object[]{gid});
        }catch (Exception e){

        }

    }

    /**
     * Failures are ignored, so a missing table leaves no trace.
     */
    public void deleteFollowImages(String gid) {
        try{
            String sql="DELETE  FROM clientFollowImageSql where client_gid=?";
            database.execSQL(sql, new Object[]{gid});
        }catch (Exception e){

        }
    }
    /**
     * Returns an empty CustomerInfo when cid has no row. Only the first row of clientComMsg and
     * clientSharpMsg is used, and every image is tagged type "1".
     */
    public CustomerInfo getCustomerInfo2(int cid){
        CustomerInfo customerInfo=new CustomerInfo();
        String sql="Select * from clientmessage where client_cid="+cid;
        Cursor cursor=database.rawQuery(sql,null);
        if (cursor.moveToFirst()){
            customerInfo.setName(cursor.getString(cursor.getColumnIndex("client_name")));
            customerInfo.setCid(cursor.getString(cursor.getColumnIndex("client_cid")));
            customerInfo.setAddress(cursor.getString(cursor.getColumnIndex("client_address")));
            customerInfo.setClientGrade(cursor.getString(cursor.getColumnIndex("client_clientGrade")));
            customerInfo.setClientSource(cursor.getString(cursor.getColumnIndex("client_clientSource")));
            customerInfo.setCompany(cursor.getString(cursor.getColumnIndex("client_company")));
            String sql1="Select * from clientComMsg where client_cid="+cid;
            Cursor cursor1=database.rawQuery(sql1,null);
            if (cursor1!=null&&cursor1.getCount()!=0){
                if (cursor1.moveToFirst()){
                    customerInfo.setCpAddress(cursor1.getString(cursor1.getColumnIndex("client_address")));
                    customerInfo.setIndustry(cursor1.getString(cursor1.getColumnIndex("client_industry")));
                    customerInfo.setUrl(cursor1.getString(cursor1.getColumnIndex("client_url")));
                }
            }
            cursor1.close();
            List<Imagefile> imagefiles=new ArrayList<>();
            String s="select * from clientComImageSql where client_cid="+cid;
            Cursor cursor2=database.rawQuery(s,null);
            if (cursor2!=null&&cursor2.getCount()!=0){
                while (cursor2.moveToNext()){
                    Imagefile imagefile=new Imagefile();
                    try{
                        // A row whose url cannot be read is skipped, not added.
                        imagefile.setImage(cursor2.getString(cursor2.getColumnIndex("url")));
                        imagefile.setType("1");
                        imagefiles.add(imagefile);
                    }catch (Exception e){

                    }

                }
            }
            cursor2.close();
            customerInfo.setImagefile(imagefiles);

            // The main cursor still sits on its first row, so these reads stay valid after the
            // sub-queries.
            customerInfo.setDuty(cursor.getString(cursor.getColumnIndex("client_duty")));
            customerInfo.setEmail(cursor.getString(cursor.getColumnIndex("client_email")));
            customerInfo.setMobile(cursor.getString(cursor.getColumnIndex("client_mobile")));
            customerInfo.setQq(cursor.getString(cursor.getColumnIndex("client_qq")));
            customerInfo.setWx(cursor.getString(cursor.getColumnIndex("client_wx")));

            String s7="Select * from clientSharpMsg where client_cid="+cid;
            Cursor cursor7=database.rawQuery(s7,null);
            if (cursor7!=null&&cursor7.getCount()!=0){
                if (cursor7.moveToFirst()){
                    customerInfo.setAge(cursor7.getString(cursor7.getColumnIndex("client_age")));
                    customerInfo.setHobby(cursor7.getString(cursor7.getColumnIndex("client_hobby")));
                    customerInfo.setCharacter(cursor7.getString(cursor7.getColumnIndex("client_character")));
                    customerInfo.setBirthday(cursor7.getString(cursor7.getColumnIndex("client_birthday")));

                    customerInfo.setSex(cursor7.getString(cursor7.getColumnIndex("client_sex")));
                    customerInfo.setHelp(cursor7.getString(cursor7.getColumnIndex("client_help")));
                }
            }
            cursor7.close();
        }
        cursor.close();
        return customerInfo;
    }

    public List<String> getContactTypes() {
        List<String> contacts=new ArrayList<>();
        for (int i=0;i<contactChannels.length;i++){
            contacts.add(contactChannels[i]);
        }
        return contacts;
    }

    public List<String> getMobiles(int cid) {
        List<String> mobiles=new ArrayList<>();
        String sql="select * from clientmessage where client_cid="+cid;
        Cursor cursor=database.rawQuery(sql,null);
        if (cursor!=null&&cursor.getCount()!=0){
            if (cursor.moveToFirst()){
                // client_mobile holds comma-separated numbers, for example "138,139" gives
                // ["138","139"]. That list is fixed-size, while the not-found result is an empty
                // ArrayList.
                mobiles= Arrays.asList(cursor.getString(cursor.getColumnIndex("client_mobile")).split(","));
            }
        }
        cursor.close();
        return mobiles;
    }

    public void updateGroup(String gid,String cid) {
        ContentValues cV = new ContentValues();
        cV.put("client_groupid", gid);
        // Updates no rows when cid is absent.
        database.update("clientmessage", cV, "client_cid=?", new String[]{cid});
    }

    public List<Groupmodel> getGroups() {
        List<Groupmodel> groups=new ArrayList<>();
        String string = "SELECT * FROM clientGroupMsg";
        Cursor cursor=database.rawQuery(string,null);
        if (cursor!=null&&cursor.getCount()!=0){
            while (cursor.moveToNext()){
                Groupmodel groupmodel=new Groupmodel();
                groupmodel.setGroup_id(cursor.getString(cursor.getColumnIndex("group_id")));
                groupmodel.setGroup_name(cursor.getString(cursor.getColumnIndex("group_name")));
                String s8="select count(*) from clientmessage where client_groupid=?";
                Cursor cursor8=database.rawQuery(s8,new String[]{groupmodel.getGroup_id()});
                cursor8.moveToFirst();
                long count=cursor8.getLong(0);
                // One count query per group; the label is the count followed by "人", for example 3
                // gives "3人".
                groupmodel.setGroup_content(count+"人");
                groups.add(groupmodel);
                cursor8.close();
            }
        }
        cursor.close();
        return groups;
    }

    /**
     * Updates the address if a clientComMsg row exists, otherwise inserts one with default
     * industry, empty url and the current time in milliseconds. Errors are ignored.
     */
    public void saveCompanyAddress(String cid,String address) {
        ContentValues cV1 = new ContentValues();
        String sql="SELECT * FROM clientComMsg where client_cid=?";
        Cursor cursor=database.rawQuery(sql,new String[]{cid});
        if (cursor!=null&&cursor.getCount()!=0){
            try {
                cV1.put("client_address", address);
                database.update("clientComMsg", cV1, "client_cid=?", new String[]{cid});
            } catch (Exception e) {

            }
        }else {
            try {
                cV1.put("client_cid", cid);
                cV1.put("client_address", address);
                cV1.put("client_industry","1");
                cV1.put("client_url", "");
                cV1.put("client_company", "无公司");
                cV1.put("client_editComTime", System.currentTimeMillis());
                database.insert("clientComMsg", null, cV1);
            } catch (Exception e) {

            }
        }
    }

    public void updateFollowImage2(String followid,String gid){
        ContentValues cV1 = new ContentValues();
        cV1.put("client_gid",gid);
        database.update("clientFollowImageSql", cV1, "followimageid=?", new String[]{followid});
    }

    public void beginTransaction() {
        database.beginTransaction();
    }

    /**
     * Always marks the transaction successful before ending it, so everything since
     * beginTransaction is committed. Calls must be paired one-to-one with beginTransaction.
     */
    public void endTransaction() {
        database.setTransactionSuccessful();
        database.endTransaction();
    }

    /**
     * Returns the last matching row's name, "" when there is no match, and "未设置" only when the
     * query throws.
     */
    public String getGroupName(String groupId) {
        String groupName="";
        try {
            String string = "SELECT * FROM clientGroupMsg WHERE group_id=?";
            Cursor cursor8 = database.rawQuery(string, new String[]{groupId});
            if (cursor8 != null && cursor8.getCount() != 0) {
                while (cursor8.moveToNext()) {
                    groupName = cursor8.getString(cursor8.getColumnIndex("group_name"));
                }
            }
        }catch (Exception e){
            groupName="未设置";
        }
        return groupName;
    }

    public void updateGrade(String cid,String grade) {
        String s1="";
        String sql="";
        // Toggles the grade: "1" becomes 2, and any other value becomes 1.
        if (grade.equals("1")){
            s1="UPDATE clientmessage SET client_clientGrade = "+2+" WHERE client_cid = ?";
            sql=s1;
        }else {
            s1="UPDATE clientmessage SET client_clientGrade = "+1+" WHERE client_cid = ?";
            sql=s1;
        }
        database.execSQL(sql, new Object[]{cid});
    }

    /**
     * Type 4 sorts by follow time ascending, 3 by follow time descending, and 2 by last contact
     * descending. Each group tab is a formatted date.
     */
    public CustomerResults getCustomers(int type) {
        String sql="";
        if (type==4){
            sql="Select * from  clientmessage order by client_followTime  asc";
        }
        else if (type==3){
            sql="Select * from  clientmessage order by client_followTime desc";
        }
        else if (type==2){
            sql="Select * from  clientmessage order by client_contact  desc";
        }

        CustomerResults customerResults=new CustomerResults();
        Cursor cursor = database.rawQuery(sql, null);
        List<CustomerItem> customers=new ArrayList<>();
        ArrayList<String> letters = new ArrayList<>();
        HashMap<String, Integer> tabMap = new HashMap<>();
        String previousTab="";
        int intention = 0;
        int index1 = 0;
        int important = 0;
        int grad = 0;
        while (cursor.moveToNext()) {
            CustomerItem customerItem = new CustomerItem();
            customerItem.setName(cursor.getString(cursor.getColumnIndex("client_name")));
            String tab = PinyinUtils.getIndexLetter(PinyinUtils.getPinyin(cursor.getString(cursor.getColumnIndex("client_name"))));
            // items are grouped under a date tab; a new tab starts a new group
            String s2="从未跟进";
            if (type==3){
                try {
                    long longtime=Long.valueOf(cursor.getString(cursor.getColumnIndex("client_followTime")));
                    if (longtime!=0l){
                        // Stored times are in seconds and are multiplied by 1000 for milliseconds,
                        // for example 1500 becomes 1500000. A zero or unparseable value keeps the
                        // "从未跟进" tab.
                        s2=DateUtils.formatDate(Long.valueOf(longtime * 1000));
                    }else {
                        s2="从未跟进";
                    }
                }catch (Exception e){

                }
                // A row opens a new group only when its date label differs from the previous
                // row's. This works because the query orders by the same column the label is built
                // from.
                if (s2.equals(previousTab)) {
                    customerItem.setFirst(false);
                } else {
                    customerItem.setFirst(true);
                }
                customerItem.setTab(s2);
                previousTab=s2;
            }else if (type==2){
                // Unlike the follow-time branches, this parse has no catch, so a null or
                // non-numeric client_contact throws out of the method.
                String time=cursor.getString(cursor.getColumnIndex("client_contact"));
                String hoho=DateUtils.formatDate(Long.valueOf(Long.valueOf(time)*1000));
                s2=hoho;
                if (s2.equals(previousTab)) {
                    customerItem.setFirst(false);
                } else {
                    customerItem.setFirst(true);
                }
                customerItem.setTab(s2);
                previousTab=s2;
            }
            else {
                try {
                    long longtime=Long.valueOf(cursor.getString(cursor.getColumnIndex("client_followTime")));
                    if (longtime!=0l){
                        s2=DateUtils.formatDate(Long.valueOf(longtime * 1000));
                    }else {
                        s2="从未跟进";
                    }
                }catch (Exception e){

                }
                if (s2.equals(previousTab)) {
                    customerItem.setFirst(false);
                } else {
                    customerItem.setFirst(true);
                }
                customerItem.setTab(s2);
                previousTab=s2;
            }

            customerItem.setFirstName(cursor.getString(cursor.getColumnIndex("client_name")).substring(0, 1));
            customerItem.setCid(Integer.parseInt(cursor.getString(cursor.getColumnIndex("client_cid"))));
            try {
                customerItem.setClientGrade(Integer.parseInt(cursor.getString(cursor.getColumnIndex("client_clientGrade"))));
            } catch (Exception e) {
                customerItem.setClientGrade(0);
            }
            try {
                customerItem.setClientSource(Integer.parseInt(cursor.getString(cursor.getColumnIndex("client_clientSource"))));
            } catch (Exception e) {
                customerItem.setClientSource(0);
            }
            try {
                customerItem.setClientStatus(Integer.parseInt(cursor.getString(cursor.getColumnIndex("client_clientStatus"))));
            } catch (Exception e) {
                customerItem.setClientStatus(0);
            }
            // One count query per customer; any failure records 0 follow-ups.
            try {
                String sql1="Select count(*)  from clientFollowMsg where client_cid="+customerItem.getCid();
                Cursor cursor1=database.rawQuery(sql1,null);
                cursor1.moveToFirst();
                long count=cursor1.getLong(0);
                cursor1.close();
                customerItem.setFollow((int) count);
            }catch (Exception  e){
                customerItem.setFollow(0);
            }

            String sql1="SELECT * FROM clientCustomMsg WHERE client_cid="+customerItem.getCid();
            List<String> titles=new ArrayList<>();
            Cursor cursor1=database.rawQuery(sql1,null);
            if (cursor1!=null&&cursor1.getCount()!=0){
                while (cursor1.moveToNext()){
                    titles.add(cursor1.getString(cursor1.getColumnIndex("client_title")));
                }
            }
            // This count covers the distinct titles of all clientCustomMsg rows, not this
            // customer's, so every iteration sets the same value.
            try {
                List<String> s=getCustomerTitles(-1);
                customerResults.setBiqoaincount(s.size());
            }catch (Exception e){
                customerResults.setBiqoaincount(0);
            }
            cursor1.close();
            customerItem.setTitle(titles);

            customerItem.setCompany(cursor.getString(cursor.getColumnIndex("client_company")));
            customerItem.setDuty(cursor.getString(cursor.getColumnIndex("client_duty")));
            customerItem.setStage(clientStatuses[customerItem.getClientStatus()-1<0?0:customerItem.getClientStatus()-1]);
            customerItem.setMobile(cursor.getString(cursor.getColumnIndex("client_mobile")));
            customers.add(customerItem);
            if (customerItem.getClientStatus()==6){
                grad++;
            }
            if (customerItem.getClientStatus() == 2) {
                intention++;
            }
            // Grade 2 is the value updateGrade writes when the current grade is "1".
            if (customerItem.getClientGrade() == 2) {
                important++;
            }
        }
        // tabMap and letters are never filled in this method and are returned empty.
        customerResults.setTabMap(tabMap);
        customerResults.setLetters(letters);
        customerResults.setIntention(intention);
        customerResults.setImportion(important);
        customerResults.setGradeCount(grad);
        cursor.close();
        customerResults.setCustomers(customers);
        return customerResults;
    }

    /**
     * Distinct titles across all rows, in first-seen order.
     */
    public List<String> getCustomerTitles(int gid) {
        List<String> titles=new ArrayList<>();
        String sql="SELECT * FROM clientCustomMsg";
        Cursor cursor=database.rawQuery(sql,null);
        if (cursor!=null&&cursor.getCount()!=0){
            while (cursor.moveToNext()){
                if (!titles.contains(cursor.getString(cursor.getColumnIndex("client_title")))){
                    titles.add(cursor.getString(cursor.getColumnIndex("client_title")));
                }
            }
        }
        cursor.close();
        return titles;
    }

}
