/*
 * Keeps the app's local SQLite copy of customers and the data attached to them: company details
 * and images, profile fields, custom tag entries, follow-ups and their images, groups, a phone
 * book of noted mobiles and a log of deletions. The methods that feed screens join these tables by
 * client_cid (follow-ups and their images by client_gid) and build CustomerResults lists with
 * letter or date headers, stage labels and counts. The save overloads take server beans and write
 * them with the server's timestamps. Many local writes stamp an edit-time column in milliseconds,
 * and getCustomerMap later gathers rows whose stamp falls between the last sync time and now, plus
 * every logged deletion, as the upload payload. Stage, source and grade are stored as 1-based
 * codes and become labels by indexing the label arrays with the code minus one.
 */
package com.miriro.fauten.database;

import android.annotation.SuppressLint;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;
import android.util.Pair;
import androidx.annotation.RequiresApi;
import com.miriro.fauten.activity.customer.followup.model.FollowupDetail;
import com.miriro.fauten.app.FautenApplication;
import com.miriro.fauten.callback.ListCallback;
import com.miriro.fauten.data.FilterConditionImpl;
import com.miriro.fauten.fragment.customer.model.Addcustomermodel;
import com.miriro.fauten.fragment.customer.model.Grouplist;
import com.miriro.fauten.http.model.AcceptTranmodel;
import com.miriro.fauten.http.model.AddCustomerResult;
import com.miriro.fauten.http.model.Area;
import com.miriro.fauten.http.model.Biaoqianmodel;
import com.miriro.fauten.http.model.ContactItem;
import com.miriro.fauten.http.model.Countuser;
import com.miriro.fauten.http.model.CumstorDataBean;
import com.miriro.fauten.http.model.CustomItem;
import com.miriro.fauten.http.model.CustomerDetail;
import com.miriro.fauten.http.model.CustomerInfo;
import com.miriro.fauten.http.model.CustomerItem;
import com.miriro.fauten.http.model.CustomerResults;
import com.miriro.fauten.http.model.FilterConditions;
import com.miriro.fauten.http.model.FollowupCustomerItem;
import com.miriro.fauten.http.model.FollowupItem;
import com.miriro.fauten.http.model.FollowupReply;
import com.miriro.fauten.http.model.Groupmodel;
import com.miriro.fauten.http.model.Imagefile;
import com.miriro.fauten.http.model.ImportConfigItem;
import com.miriro.fauten.http.model.MessageItem;
import com.miriro.fauten.http.model.sqlet.ClientCustomMsgBean;
import com.miriro.fauten.http.model.sqlet.ClientFollowMsgBean;
import com.miriro.fauten.http.model.sqlet.ClientGroupMsg;
import com.miriro.fauten.http.model.sqlet.ClientSharpMsgBean;
import com.miriro.fauten.http.model.sqlet.ClientmessageBean;
import com.miriro.fauten.http.model.sqlet.Highsasemodels;
import com.miriro.fauten.pinyin.BitmapFileUtils;
import com.miriro.fauten.pinyin.PinyinUtils;
import com.miriro.fauten.utils.AgeCalculator;
import com.miriro.fauten.utils.DateUtils;
import java.io.File;
import java.math.BigInteger;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 本地客户数据库的读写操作
 * Local SQLite storage for customers, their tags, groups and follow-up images.
 * Local SQLite store for customers, their profile ("sharp") records and follow-up counts. Every
 * method reads the shared static database, so it must be set before any of them runs.
 * Reads the local client tables to build the upload map for sync, the list of customers due for
 * follow-up, and the letter-indexed contact list.
 * Every method reads the static database field, so it must be open before any call. It is shared
 * by all instances.
 * Every method uses the static database shared by all instances, so it must be open before any
 * call.
 */
// Customer data in the local database: follow-ups, custom messages and images.
// Customer data access: filtered customer queries, follow/company images and client groups.
public class CustomerDao implements ClientRepository {

    /**
     * Log tag used by the two saveClientMessage overloads when an insert fails, and by
     * getContactMap for each row it visits.
     */
    private static final String TAG = "CustomerDao";

    /**
     * Shared by every instance. Only the two saveClientMessage overloads reopen it, when it is null
     * or closed; every other method expects it to be open already.
     * This is static, so every instance shares one connection. It must be assigned before any
     * method here is called, or the first rawQuery throws NullPointerException.
     * Static, so every instance shares one handle; it must be opened before any method here runs.
     * Static, so every instance of this class uses the same connection.
     * Shared by all instances and used without a null check, so it must be opened before any
     * method here runs.
     */
    static SQLiteDatabase database;
    // 爱好
    private String[] contactTypes = {"","","","","","","","","","","","","","","","","","","",""};
    // 性格
    private String[] channelLabels = {"外向", "内向", "热情", "可亲", "豪爽", "健谈", "机敏", "强势"};
    // Index letters for name tabs; "Z1" marks names that do not start with a letter
    private String[] indexLetters = {"A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L", "M", "N", "O", "P", "Q", "R", "S",
            "T", "U", "V", "W", "X", "Y", "Z", "Z1"};
    // 客户阶段，client_clientStatus 从 1 开始
    private String[] clientStatuses = {"","","","","","","","",""};
    // 客户来源，client_clientSource 从 1 开始，默认 8
    private String[] clientSources = {"","","","","","","","","",""};
    // 客户级别，client_clientGrade 从 1 开始
    private String[] customerTypes = {"普通客户", "重要客户", "小客户"};
    // 联系方式
    private String[] contactChannels = {"电话", "QQ", "微信", "短信", "email", "外出拜访", "客户上门"};
    /**
     * Label list that only getGradeNames reads, returning it whole in index order; no stored code
     * is translated through it here, unlike customerTypes, which getCustomerDetail and
     * getImportConfig index by grade code.
     */
    private String[] dutyNames = {"","","","","","","","","","","","","","","","",""};
    /**
     * Receives success(null) or showErrorInfo() from addCustomer, insertCustomer and
     * updateCustomerFields after their clientmessage write. Those three methods call it without a
     * null check, so a DAO built with a null callback must not use them.
     */
    ListCallback callback;


    /**
     * Opens the static handle from the application's helper only when it is missing or closed, so
     * creating many DAOs reuses one connection. The callback is the only per-instance state
     * besides the label arrays.
     */
    public CustomerDao(ListCallback callback){
        if(database==null||!database.isOpen()){
            database= FautenApplication.dbHelper.getWritableDatabase();
        }
        this.callback=callback;
    }

    /**
     * Appends a (tableName, id) pair to deletemsg so that the next getCustomerMap call reports the
     * deletion to the server. The id is whatever key the caller deleted by: a cid for customer
     * tables, a gid for follow-ups, a cuid for a custom entry, a group id for groups. Any
     * exception from the insert is caught and dropped.
     */
    private void saveDeleteMessage(String tableName,String clientCid){
        ContentValues values=new ContentValues();
        try{
            values.put("tableName",tableName);
            values.put("id",clientCid);
            database.insert("deletemsg",null,values);
        }catch (Exception e){

        }
    }

    /**
     * Copies a company name onto the customer's clientmessage row so the list screens, which read
     * client_company from clientmessage, show the same company as clientComMsg.
     * updateCustomerDetails and saveCompanyInfoAt call it after writing clientComMsg; a cid with
     * no row changes nothing.
     */
    private void updateClientCompany(String clientcid,String company){
        ContentValues contentValues=new ContentValues();
        try{
            contentValues.put("client_company",company);
            database.update("clientmessage",contentValues,"client_cid=?",new String[]{clientcid});
        }catch (Exception e){

        }
    }

    /**
     * time is in seconds and is multiplied by 1000 before DateUtils.formatDateTime formats it, so
     * "60" is formatted as 60000 ms. The formatted text goes into client_nextflolowtime, the
     * column getTodayReminders matches by a date prefix. A non-numeric time throws
     * NumberFormatException inside the try, and the row is left unchanged.
     */
    private void updateNextFollowTime(String time, String clientcid){
        ContentValues v=new ContentValues();
        try{
            v.put("client_nextflolowtime", DateUtils.formatDateTime(Long.parseLong(time) * 1000));
            database.update("clientmessage",v,"client_cid=?",new String[]{clientcid});
        }catch (Exception e){

        }
    }

    /**
     * Raises client_followTime to time only when time is larger than the stored value, so saving
     * follow-ups out of order keeps the latest one. An empty stored value counts as 0. With stored
     * "100", time "90" writes nothing and time "120" writes "120". Only the first row for the cid
     * is compared, since the loop breaks on both outcomes. A non-numeric time or stored value
     * throws inside the try and skips the update.
     */
    private void updateFollowTime(String time,String clientCid){
        ContentValues v=new ContentValues();
        Cursor cursor=null;
        String sql="SELECT * FROM clientmessage WHERE client_cid=?";
        boolean result=false;
        try{
            cursor=database.rawQuery(sql, new String[]{clientCid});
            if(cursor==null||cursor.getCount()==0){
                result=false;
            }else{
                while (cursor.moveToNext()){
                    String followTime=cursor.getString(cursor.getColumnIndex("client_followTime"));
                    int follow=Integer.parseInt(time);

                    int old=0;
                    // A NULL client_followTime makes equals throw here, which the outer catch
                    // turns into no update.
                    if(followTime.equals("")){
                        old=0;
                    }else{
                        old=Integer.parseInt(followTime);
                    }
                    if(follow>old){
                        result=true;
                        break;
                    }else{
                        result=false;
                        break;
                    }
                }
            }
            if(result){
                v.put("client_followTime",time);
                database.update("clientmessage",v,"client_cid=?",new String[]{clientCid});
            }
        }catch (Exception e){

        }
    }

    /**
     * Builds the distinct list of non-empty client_nick_name values for the transfer filter, each
     * paired with the cid of the first row that carries it. addedNickName is keyed by a running
     * counter and searched with containsValue, so each check scans every name kept so far. The
     * counter only advances for added names, because duplicates leave through continue before i++.
     */
    private List<Countuser> getNickNameUsers(){
        List<Countuser> users=new ArrayList<>();
        HashMap<String,String> addedNickName=new HashMap<>();
        // The != '' test also drops rows whose nick name is NULL, since any comparison with NULL
        // is not true in SQLite.
        Cursor cursor=database.rawQuery("SELECT * FROM clientmessage where client_nick_name !=''",null);
        if(cursor==null||cursor.getCount()==0){

        }else{
            int i=0;
            while (cursor.moveToNext()){
                Countuser countuser=new Countuser();
                if(addedNickName.containsValue(cursor.getString(cursor.getColumnIndex("client_nick_name")))){
                    continue;
                }else{
                    countuser.setName(cursor.getString(cursor.getColumnIndex("client_nick_name")));
                    countuser.setUid(cursor.getString(cursor.getColumnIndex("client_cid")));
                    users.add(countuser);
                    addedNickName.put(String.valueOf(i),cursor.getString(cursor.getColumnIndex("client_nick_name")));
                }
                i++;
            }
        }
        cursor.close();
        return users;
    }

    /**
     * Collects distinct non-empty client_address values, giving each an id equal to its position
     * in the returned list; i only advances when an address is added, so ids run 0, 1, 2 with no
     * gaps. getCustomer depends on this: the AREA filter's selected values are positions in this
     * list, so both calls must see the same rows for a position to name the same address.
     */
    private List<Area> getAddressAreas(){
        List<Area> areas=new ArrayList<>();
        HashMap<String,String> addedAddress=new HashMap<>();
        Cursor cursor;
        cursor=database.rawQuery("SELECT * FROM clientmessage where client_address !=''",null);
        if(cursor==null||cursor.getCount()==0){

        }else{
            int i=0;
            while (cursor.moveToNext()){
                Area area=new Area();
                // Duplicate addresses are found by containsValue over the map of already kept
                // addresses; the first spelling wins and later equal texts are skipped.
                if(addedAddress.containsValue(cursor.getString(cursor.getColumnIndex("client_address")))){
                    continue;
                }else{
                    area.setName(cursor.getString(cursor.getColumnIndex("client_address")));
                    area.setId(i);
                    areas.add(area);
                    addedAddress.put(String.valueOf(i),cursor.getString(cursor.getColumnIndex("client_address")));
                }
                i++;
            }

        }
        cursor.close();
        return areas;
    }

    /**
     * For type "clientmessage" inserts a new customer: missing fields become "", status "1",
     * source "8", grade "1", contact becomes now in seconds, and client_tab comes from the pinyin
     * initial of the name. It then finds the row again by mobile to return its cid, the first-read
     * stage label and the name, and creates the matching company row. For any other type nothing
     * is inserted, but the lookup by mobile still runs and the result can still be filled.
     */
    @Override
    public AddCustomerResult addCustomer(Context context, String type, HashMap<String, Object> data,String mobile) {
        ContentValues values=new ContentValues();
        if(type.equals("clientmessage")){
            try{
                values.put("client_address",data.get("address")==null?"":data.get("address").toString());
                values.put("client_email",data.get("email")==null?"":data.get("email").toString());
                values.put("client_name",data.get("name")==null?"":data.get("name").toString());
                // data must hold "name": this line and several below call toString() on it without
                // a null check, and the one in the lookup below is outside any try.
                values.put("client_tab",PinyinUtils.getFirstLetter(PinyinUtils.getPinyinInitial(data.get("name").toString())));
                values.put("client_qq",data.get("qq")==null?"":data.get("qq").toString());
                values.put("client_company",data.get("company")==null?"":data.get("company").toString());
                values.put("client_wx",data.get("wx")==null?"":data.get("wx").toString());
                values.put("client_cityid",data.get("cityId")==null?"":data.get("cityId").toString());
                values.put("client_duty",data.get("duty")==null?"":data.get("duty").toString());
                values.put("client_provinceId",data.get("provinceId")==null?"":data.get("provinceId").toString());
                // client_contact is stored in seconds while client_addClientTime below is in
                // milliseconds; getCustomers and getCustomer multiply contact by 1000 before
                // formatting, and getCustomerMap divides addClientTime by 1000 for upload.
                values.put("client_contact",data.get("contact")==null?String.valueOf(System.currentTimeMillis()/1000):data.get("contact").toString());
                values.put("client_clientStatus",data.get("clientStatus")==null? "1":data.get("clientStatus").toString());
                values.put("client_clientSource",data.get("clientSource")==null? "8":data.get("clientSource").toString());
                values.put("client_clientGrade",data.get("clientGrade")==null? "1":data.get("clientGrade").toString());
                values.put("client_mobile",mobile);
                values.put("client_groupid","");
                // removeCustomerByCid removes nothing: it adds this name and mobile to the
                // clientBookmsgSql phone book when hasCustomer does not find the mobile there yet.
                removeCustomerByCid(data.get("name").toString(),mobile);
                values.put("client_addClientTime",String.valueOf(System.currentTimeMillis()));
                values.put("client_next_flolowtime","");
                values.put("client_followTime","");
                database.insert("clientmessage",null,values);
                callback.success(null);
            }catch (Exception e){
                callback.showErrorInfo();
            }
        }
        AddCustomerResult result=new AddCustomerResult();
        Cursor cursor=null;
        // The lookup is by exact mobile and takes the first match, so if several customers share a
        // mobile, the returned id is whichever row SQLite returns first.
        String sql="SELECT * FROM clientmessage WHERE client_mobile=?";
        cursor=database.rawQuery(sql,new String[]{mobile});
        if(cursor==null||cursor.getCount()==0){

        }else{
            if (cursor.moveToFirst()){
                result.setId(cursor.getInt(cursor.getColumnIndex("client_cid")));
                result.setName(data.get("name").toString());
                try{
                    // Status codes start at 1, so code 3 maps to clientStatuses[2]. A missing code
                    // uses index 0, and a non-numeric or out-of-range code throws and also falls
                    // back to index 0.
                    result.setClientStatus(data.get("clientStatus")==null?clientStatuses[0]:clientStatuses[Integer.parseInt(data.get("clientStatus").toString())-1]);
                }catch (Exception e){
                    result.setClientStatus(clientStatuses[0]);
                }
            }
            int cusid=result.getId();
            // Creates or updates the clientComMsg row for the new cid with only the company filled
            // in. updateCustomerDetails stamps client_editComTime with now, so the company row
            // enters the next sync window, and it copies the company back onto clientmessage.
            updateCustomerDetails(String.valueOf(cusid),"",data.get("company")==null?"":data.get("company").toString(),"","");
        }
        cursor.close();
        return result;
    }

    /**
     * Stores one company image row (its comimageid, the owning cid, base64 data and url) stamped
     * with the current time in ms.
     */
    public void addComImage(String id,String cid,String base64,String url){
        ContentValues values=new ContentValues();
        try{
            values.put("comimageid",id);
            values.put("client_cid",cid);
            values.put("imagedata",base64);
            values.put("url",url);
            String time= String.valueOf(System.currentTimeMillis());
            values.put("client_editComTime",time);
            database.insert("clientComImageSql",null,values);
            // Then every image row of that cid gets the same stamp. getCustomerMap selects image
            // rows by client_editComTime, so the customer's whole image set is sent again rather
            // than only the new picture.
            ContentValues v=new ContentValues();
            v.put("client_editComTime",time);
            database.update("clientComImageSql",v,"client_cid=?",new String[]{cid});
        }catch (Exception e){

        }
    }

    /**
     * Reads the company row for cid from clientComMsg and, only if that row exists, the customer's
     * company images. Without a company row the returned CustomerInfo has no fields set, not even
     * the cid.
     */
    @Override
    public CustomerInfo getCustomerInfoById(int cid) {
        CustomerInfo msg=new CustomerInfo();
        Cursor cursor=null;
        String sql="SELECT * FROM clientComMsg where client_cid=?";
        cursor=database.rawQuery(sql,new String[]{String.valueOf(cid)});
        if(cursor==null||cursor.getCount()==0){

        }else{
            if (cursor.moveToFirst()){
                msg.setCompany(cursor.getString(cursor.getColumnIndex("client_company")));
                msg.setCpAddress(cursor.getString(cursor.getColumnIndex("client_address")));
                msg.setIndustry(cursor.getString(cursor.getColumnIndex("client_industry")));
                msg.setUrl(cursor.getString(cursor.getColumnIndex("client_url")));
                msg.setCid(String.valueOf(cid));
                List<String> url=new ArrayList<>();
                ArrayList<File> file=new ArrayList<>();
                List<Imagefile> imagefiles=new ArrayList<>();
                String imageid="";
                String sql2="select * from clientComImageSql where client_cid="+cid;
                Cursor cursor2=database.rawQuery(sql2,null);
                if(cursor2==null||cursor2.getCount()==0){

                }else{
                    while (cursor2.moveToNext()){
                        Imagefile imagefile=new Imagefile();
                        try{
                            url.add(cursor2.getString(cursor2.getColumnIndex("url")));
                            imagefile.setImage(cursor2.getString(cursor2.getColumnIndex("url")));
                            imagefile.setType("1");
                            imagefiles.add(imagefile);
                            // imageid joins comimageid values with commas: for ids 4 and 9 it
                            // becomes "4,9," and the last comma is cut below to give "4,9".
                            imageid+=cursor2.getString(cursor2.getColumnIndex("comimageid"))+",";
                        }catch (Exception e){

                        }
                    }
                }
                cursor2.close();
                // The != compares references. That gives the right branch here because imageid is
                // still the "" literal only when the loop appended nothing; any append makes a new
                // string.
                if(imageid!=""){
                    msg.setImageId(imageid.substring(0,imageid.length()-1));
                }else{
                    msg.setImageId(imageid);
                }
                // image_file is always the empty list created above; only the url-based lists are
                // filled.
                msg.setImage_file(file);
                msg.setImagefile(imagefiles);
                msg.setImage(url);
            }
        }
        cursor.close();
        return msg;
    }

    /**
     * Assembles the detail screen for one customer from four tables: the clientmessage row, the
     * company address from clientComMsg, every follow-up from clientFollowMsg (newest first, each
     * with its images from clientFollowImageSql) and the custom entries from clientCustomMsg.
     * Source, grade and stage codes become labels by indexing the arrays with code minus one, with
     * index 0 when that fails. If the customer row is missing, the returned object is empty.
     */
    @Override
    public CustomerDetail getCustomerDetail(int cid) {
        String sql="Select * from clientmessage where client_cid="+cid;

        Cursor cursor=database.rawQuery(sql,null);
        CustomerDetail msg=new CustomerDetail();
        List<String> mobiles=new ArrayList<>();
        List<FollowupItem> f=new ArrayList<>();
        if(cursor==null||cursor.getCount()==0){

        }else{
            if (cursor.moveToFirst()){
                msg.setCid(Integer.parseInt(cursor.getString(cursor.getColumnIndex("client_cid"))));
                msg.setName(cursor.getString(cursor.getColumnIndex("client_name")));
                // The name must be non-empty: substring(0, 1) throws on "", and nothing in this
                // method catches it.
                msg.setFirstName(cursor.getString(cursor.getColumnIndex("client_name")).substring(0,1));
                msg.setCartetime(cursor.getString(cursor.getColumnIndex("client_addClientTime")));
                msg.setAddress(cursor.getString(cursor.getColumnIndex("client_address")));
                // An empty or NULL group id shows as an empty group name; otherwise getGroupName
                // looks the name up by id.
                if(cursor.getString(cursor.getColumnIndex("client_groupid"))==null||cursor.getString(cursor.getColumnIndex("client_groupid")).equals("")){
                    msg.setGroupname("");
                }else{
                    msg.setGroupname(getGroupName(cursor.getString(cursor.getColumnIndex("client_groupid"))));
                }
                String sql3="SELECT * FROM clientComMsg where client_cid=?";
                Cursor cursor1=database.rawQuery(sql3,new String[]{String.valueOf(cid)});
                if(cursor1!=null&&cursor1.getCount()!=0){
                    if (cursor1.moveToNext()){
                        msg.setCpAddress(cursor1.getString(cursor1.getColumnIndex("client_address")));
                    }
                }
                cursor1.close();
                try{
                    msg.setClientSource(clientSources[Integer.parseInt(cursor.getString(cursor.getColumnIndex("client_clientSource")))-1]);
                }catch (Exception e){
                    msg.setClientSource(clientSources[0]);
                }
                try{
                    // customerTypes has three entries, so grade codes 1 to 3 map to them; code 4,
                    // 0 or a non-number falls back to customerTypes[0].
                    msg.setClientGrade(customerTypes[Integer.parseInt(cursor.getString(cursor.getColumnIndex("client_clientGrade")))-1]);
                }catch (Exception e){
                    msg.setClientGrade(customerTypes[0]);
                }
                try{
                    msg.setClientStatus( clientStatuses[Integer.parseInt(cursor.getString(cursor.getColumnIndex("client_clientStatus")))-1]);
                }catch (Exception e){
                    msg.setClientStatus( clientStatuses[0]);
                }

                // client_mobile can hold several numbers joined by commas: "a,b" gives two phone
                // entries. A NULL mobile makes split throw, and nothing here catches it.
                String[] mobs=cursor.getString(cursor.getColumnIndex("client_mobile")).split(",");
                for(int i=0;i<mobs.length;i++){
                    mobiles.add(mobs[i]);
                }
                msg.setPhone(mobiles);


                msg.setCompany(cursor.getString(cursor.getColumnIndex("client_company"))==null?"":cursor.getString(cursor.getColumnIndex("client_company")));

                msg.setDuty(cursor.getString(cursor.getColumnIndex("client_duty"))==null?"":cursor.getString(cursor.getColumnIndex("client_duty")));
                // Ordered by client_createTime descending, so the first item in the follow list is
                // the latest follow-up.
                String sql2="Select * from clientFollowMsg where client_cid="+cid+" order by client_createTime desc";
                Cursor cursor2=database.rawQuery(sql2,null);
                if(cursor2==null||cursor2.getCount()==0){

                }else{
                    while (cursor2.moveToNext()){
                        FollowupItem item=new FollowupItem();
                        item.setUid(Integer.parseInt(cursor2.getString(cursor2.getColumnIndex("client_cid"))));
                        item.setContent(cursor2.getString(cursor2.getColumnIndex("client_content")));
                        item.setCreateTime(cursor2.getString(cursor2.getColumnIndex("client_createTime")));
                        item.setFollowMode(cursor2.getString(cursor2.getColumnIndex("client_followModel")));
                        item.setGid(Integer.parseInt(cursor2.getString(cursor2.getColumnIndex("client_gid"))));
                        // The next-follow value is read from the customer row (cursor), not from
                        // the follow-up row, so every follow-up item carries the customer's
                        // current client_next_flolowtime.
                        item.setNextFollow(cursor.getString(cursor.getColumnIndex("client_next_flolowtime")));
                        // A NULL client_sex becomes "0" before parsing; a non-numeric value
                        // throws.
                        item.setSex(Integer.parseInt(cursor2.getString(cursor2.getColumnIndex("client_sex"))==null?"0":cursor2.getString(cursor2.getColumnIndex("client_sex"))));
                        item.setUserName("");
                        ArrayList<FollowupReply> reply=new ArrayList<>();
                        List<Imagefile> imagefiles=new ArrayList<>();
                        // Images belong to a follow-up through client_gid, the follow-up's own id,
                        // not through the customer cid.
                        String sql4="SELECT * FROM clientFollowImageSql WHERE client_gid ="+item.getGid();
                        Cursor cursor3=database.rawQuery(sql4,null);
                        String imagefile="";
                        String file="";
                        if(cursor3==null||cursor3.getCount()==0){

                        }else{
                            while (cursor3.moveToNext()){
                                try{
                                    FollowupReply reply1=new FollowupReply();
                                    Imagefile imag=new Imagefile();
                                    reply1.setUserName(item.getUserName());
                                    reply1.setContent(item.getContent());
                                    reply1.setCreateTime(item.getCreateTime());
                                    try{
                                        // Rows with imagedata hold base64 that BitmapFileUtils
                                        // writes to a .png file named after the current
                                        // millisecond; such images get type "2" and the file path.
                                        // Rows without imagedata use their url with type "1".
                                        if(cursor3.getString(cursor3.getColumnIndex("imagedata"))!=null){
                                            String imgData=cursor3.getString(cursor3.getColumnIndex("imagedata"));
                                            try {
                                                File imageFile=BitmapFileUtils.saveBase64ToFile(imgData,System.currentTimeMillis()+".png");
                                                if(imageFile!=null){
                                                    file+=imageFile+",";
                                                    imag.setImage(String.valueOf(imageFile));
                                                    imag.setType("2");
                                                    imagefiles.add(imag);
                                                }
                                            }catch (Exception e){

                                            }
                                        }else{
                                            try{
                                                // The url is appended before its null check, so a
                                                // NULL url adds the text "null," to imagefile while
                                                // no Imagefile is added for it.
                                                imagefile+=cursor3.getString(cursor3.getColumnIndex("url"))+",";
                                                if(cursor3.getString(cursor3.getColumnIndex("url"))!=null){
                                                    imag.setImage(cursor3.getString(cursor3.getColumnIndex("url")));
                                                    imag.setType("1");
                                                    imagefiles.add(imag);
                                                }
                                            }catch (Exception e){

                                            }
                                        }
                                    }catch (Exception e){

                                    }
                                }catch (Exception e){
                                    break;
                                }
                            }
                            // file and imagefile end with a comma. String.split drops trailing
                            // empty strings, so "a,b," gives ["a", "b"]; when nothing was
                            // appended, "".split(",") gives one empty string, so the list holds a
                            // single "".
                            List<String> pic=new ArrayList<>();
                            List<String> filepic=new ArrayList<>();
                            String[] filePaths=file.split(",");
                            String[] imageUrls=imagefile.split(",");
                            for(int i=0;i<filePaths.length;i++){
                                filepic.add(filePaths[i]);
                            }
                            for(int i=0;i<imageUrls.length;i++){
                                pic.add(imageUrls[i]);
                            }

                            // Image lists are only set on items that had at least one image row;
                            // items without images leave image, file and imagefile unset.
                            item.setImage(pic);
                            item.setFile(filepic);
                            item.setImagefile(imagefiles);
                        }
                        cursor3.close();
                        // reply is always an empty list here; no reply rows are read.
                        item.setReply(reply);
                        f.add(item);
                    }
                }
                cursor2.close();
                String sql1="Select * from clientCustomMsg where client_cid="+cid;
                List<CustomItem> c=new ArrayList<>();
                Cursor cursor3=database.rawQuery(sql1,null);
                if(cursor3==null||cursor3.getCount()==0){

                }else{
                    while (cursor3.moveToNext()){
                        CustomItem item=new CustomItem();
                        item.setTitle(cursor3.getString(cursor3.getColumnIndex("client_title")));
                        item.setContent(cursor3.getString(cursor3.getColumnIndex("client_content")));
                        // client_cuid must be numeric; a NULL or non-number throws
                        // NumberFormatException out of the method.
                        item.setCu_id(Integer.parseInt(cursor3.getString(cursor3.getColumnIndex("client_cuid"))));
                        c.add(item);
                    }
                }
                cursor3.close();
                msg.setFollow(f);
                msg.setCustom(c);
            }
        }
        cursor.close();
        return msg;
    }


    /**
     * Finds customers whose name, company, duty or mobile contains key, or who have a custom entry
     * title or a follow-up note containing it. It first gathers cids from those two tables, adds
     * one client_cid=? term per cid to the OR clause, and binds the four LIKE patterns followed by
     * those cids in the order the placeholders appear. Rows come sorted by tab and name with
     * letter headers. Any exception returns the results built so far.
     */
    @Override
    public CustomerResults searchCustomers(String key) {
        CustomerResults customerResults=new CustomerResults();
        try {
            // The key is wrapped in % on both sides, so "abc" matches "xabcx". It is bound as an
            // argument, so % or _ typed by the user still act as LIKE wildcards.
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
            // For cids ["3", "7"] s2 becomes "client_cid=? or client_cid=?"; it stays "" when no
            // title matched. A cid with several matching entries appears more than once, which
            // only repeats a term.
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
            // The four branches differ only in which of s2 and s5 are appended, so the placeholder
            // count is always 4 + cids.size() + cidss.size(), matching args below.
            String sql = "";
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
            // Argument order must follow the SQL: the four LIKE patterns, then title cids (s2),
            // then follow-up cids (s5).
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
                // This builder takes the tab from PinyinUtils.toPinyin, where several others use
                // getPinyinInitial; both pass through getFirstLetter before the tab is matched.
                String tab = PinyinUtils.getFirstLetter(PinyinUtils.toPinyin(cursor.getString(cursor.getColumnIndex("client_name"))));
                // Only the pass where indexLetters[i] equals the tab acts, so a tab outside A to Z
                // and "Z1" leaves the item with no tab and no first flag. tabMap keeps, for each
                // tab, the position of its first item in customers, and letters lists tabs in
                // first-seen order. For names with tabs A, A, B the items are 0, 1, 2, tabMap is
                // {A=0, B=2}, letters is [A, B], and items 0 and 2 are marked first.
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
                // Status 0 (unparsable) and 1 both map to clientStatuses[0], status 3 to index 2;
                // a code beyond the array length throws ArrayIndexOutOfBoundsException, which the
                // outer catch turns into returning early.
                customerItem.setStage(clientStatuses[customerItem.getClientStatus()-1<0?0:customerItem.getClientStatus()-1]);
                customerItem.setMobile(cursor.getString(cursor.getColumnIndex("client_mobile")));
                customers.add(customerItem);
                // Stage 6 is counted into gradeCount and stage 2 into intention;
                // getCustomersByStatus filters on the same two codes.
                if (customerItem.getClientStatus()==6){
                    grade++;
                }
                if (customerItem.getClientStatus() == 2) {
                    intention++;
                }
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


    /**
     * Returns the cid of the first customer whose client_mobile contains mobile anywhere, or -1 if
     * none does. Because this is a LIKE match, "12" also matches a row storing "5123" or "5,12".
     */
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
     * gid is matched against client_cid, so this removes every company image of that customer;
     * nothing is written to deletemsg, and any error is dropped.
     */
    public void deleteCompanyImages(String gid) {
        try{
            String sql="DELETE from clientComImageSql where client_cid = ?";
            database.execSQL(sql, new Object[]{gid});
        }catch (Exception e){

        }

    }


    /**
     * Removes every image of one follow-up, matched by client_gid; nothing is logged to deletemsg
     * and errors are dropped.
     */
    public void deleteFollowImages(String gid) {
        try{
            String sql="DELETE  FROM clientFollowImageSql where client_gid=?";
            database.execSQL(sql, new Object[]{gid});
        }catch (Exception e){

        }
    }

    /**
     * Loads the customer edit form: base fields from clientmessage, company address, industry and
     * url from clientComMsg, company image urls as type "1", and profile fields from
     * clientSharpMsg. Grade and source are returned as raw codes, not labels. When the
     * clientmessage row is missing nothing else is read and the object stays empty.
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
            // Concatenating cid is fine here because it is an int; the company part is optional
            // and leaves its fields unset when no row exists.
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
                        imagefile.setImage(cursor2.getString(cursor2.getColumnIndex("url")));
                        imagefile.setType("1");
                        imagefiles.add(imagefile);
                    }catch (Exception e){

                    }

                }
            }
            cursor2.close();
            customerInfo.setImagefile(imagefiles);

            customerInfo.setDuty(cursor.getString(cursor.getColumnIndex("client_duty")));
            customerInfo.setEmail(cursor.getString(cursor.getColumnIndex("client_email")));
            customerInfo.setMobile(cursor.getString(cursor.getColumnIndex("client_mobile")));
            customerInfo.setQq(cursor.getString(cursor.getColumnIndex("client_qq")));
            customerInfo.setWx(cursor.getString(cursor.getColumnIndex("client_wx")));

            // Profile fields come from clientSharpMsg; without a row, age, hobby, character,
            // birthday, sex and help stay unset.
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


    /**
     * Copies contactChannels into a new list in index order, so callers can change the list
     * without touching the field.
     */
    public List<String> getContactTypes() {
        List<String> contacts=new ArrayList<>();
        for (int i=0;i<contactChannels.length;i++){
            contacts.add(contactChannels[i]);
        }
        return contacts;
    }


    /**
     * Splits client_mobile on commas. When a row exists the result comes from Arrays.asList and is
     * fixed-size, so add or remove throws; with no row a resizable empty ArrayList is returned.
     */
    public List<String> getMobiles(int cid) {
        List<String> mobiles=new ArrayList<>();
        String sql="select * from clientmessage where client_cid="+cid;
        Cursor cursor=database.rawQuery(sql,null);
        if (cursor!=null&&cursor.getCount()!=0){
            if (cursor.moveToFirst()){
                mobiles= Arrays.asList(cursor.getString(cursor.getColumnIndex("client_mobile")).split(","));
            }
        }
        cursor.close();
        return mobiles;
    }


    /**
     * Sets client_groupid for one customer only. clientGroupMsg is not touched, so the group's
     * edit time stays unchanged unless the caller also calls touchGroup, as addToGroup does.
     */
    public void updateGroup(String gid,String cid) {
        ContentValues cV = new ContentValues();
        cV.put("client_groupid", gid);
        database.update("clientmessage", cV, "client_cid=?", new String[]{cid});
    }


    /**
     * Lists every group with a member count text from a count(*) query per group: 3 members gives
     * "3人" (3 people). Membership is client_groupid equal to group_id as text.
     */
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
                groupmodel.setGroup_content(count+"人");
                groups.add(groupmodel);
                cursor8.close();
            }
        }
        cursor.close();
        return groups;
    }


    /**
     * Update-or-insert on clientComMsg keyed by cid. An existing row gets only the new address,
     * and its client_editComTime is left as it was. A new row is filled with defaults: industry
     * "1", empty url, company "无公司" (no company) and the current time in ms.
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


    /**
     * Moves one image, found by followimageid, to another follow-up by rewriting its client_gid.
     */
    public void updateFollowImage2(String followid,String gid){
        ContentValues cV1 = new ContentValues();
        cV1.put("client_gid",gid);
        database.update("clientFollowImageSql", cV1, "followimageid=?", new String[]{followid});
    }


    /**
     * Pairs with endTransaction: writes made through the shared handle between the two calls, on
     * the same thread, go into one SQLite transaction.
     */
    public void beginTransaction() {
        database.beginTransaction();
    }


    /**
     * Always marks the transaction successful before ending it, so the writes are committed;
     * nothing here rolls back. It must follow beginTransaction on the same thread.
     */
    public void endTransaction() {
        database.setTransactionSuccessful();
        database.endTransaction();
    }


    /**
     * Returns the group_name of the last row matching groupId, since the loop overwrites on each
     * row; "" when none matches, and "未设置" (not set) only if the query throws.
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


    /**
     * Flips the grade using the value passed in, not the stored one: grade "1" writes 2 and
     * anything else writes 1. The caller must pass the customer's current grade for this to toggle
     * it.
     */
    public void updateGrade(String cid,String grade) {
        String s1="";
        String sql="";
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
     * Builds the customer list sorted by last follow-up time (type 4 ascending, type 3 descending)
     * or by contact time (type 2 descending), grouping consecutive rows under a date header. Each
     * item also gets its follow-up count and tag titles. tabMap and letters are returned empty
     * because this method groups by date, not by letter. Any other type leaves sql as an empty
     * string.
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
            String tab = PinyinUtils.getFirstLetter(PinyinUtils.toPinyin(cursor.getString(cursor.getColumnIndex("client_name"))));
            // items are grouped under a date tab; a new tab starts a new group
            String s2="从未跟进";
            if (type==3){
                try {
                    // client_followTime is in seconds. An empty value makes Long.valueOf throw,
                    // the catch leaves s2 at its default, and a stored 0 picks the same tab "从未跟进"
                    // (never followed up).
                    long longtime=Long.valueOf(cursor.getString(cursor.getColumnIndex("client_followTime")));
                    if (longtime!=0l){
                        s2=DateUtils.formatDate(Long.valueOf(longtime * 1000));
                    }else {
                        s2="从未跟进";
                    }
                }catch (Exception e){

                }
                // A header starts only when the tab differs from the previous row's, so the
                // grouping relies on the ORDER BY placing equal dates next to each other.
                if (s2.equals(previousTab)) {
                    customerItem.setFirst(false);
                } else {
                    customerItem.setFirst(true);
                }
                customerItem.setTab(s2);
                previousTab=s2;
            }else if (type==2){
                String time=cursor.getString(cursor.getColumnIndex("client_contact"));
                // Type 2 has no try around the parse, so a non-numeric or empty client_contact
                // throws out of the method.
                s2=DateUtils.formatDate(Long.valueOf(Long.valueOf(time)*1000));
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
            try {
                // cid is an int, so it can be concatenated without quoting; a failing count query
                // sets 0 follow-ups.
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
            // getCustomerTitles scans the whole tag table again for every row and writes the same
            // biqoaincount each time: the number of distinct tag titles in the database,
            // independent of the row.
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
            // Grade 2 counts as important; stage 6 and stage 2 feed gradeCount and intention as in
            // the other list builders.
            if (customerItem.getClientGrade() == 2) {
                important++;
            }
        }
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
     * Distinct client_title values across all customers, in first-seen order; callers pass -1.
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

	
	
	
	/**
	 * Lists the customers of one group, or those with no group when groupID is "", sorted by tab
	 * then name with letter headers, stage labels and the stage 6 and stage 2 counts. Follow-up
	 * counts and tags are not loaded here.
	 */
	public CustomerResults queryCustomers(String groupID ){
		
		CustomerResults res = new CustomerResults();
		
		String sql = "";
		String[] args = null;
		// == compares references, so only the "" literal takes this branch; an empty string built
		// at runtime goes to the else branch and binds "" as the argument, which selects the same
		// rows.
		if(groupID=="")
		  sql = "Select * from " + "clientmessage"+ " where client_groupid=''" + "order by " + "client_tab" +
		  "," + "client_name" +" asc";
		else {
		 sql = "Select * from " + "clientmessage"+ " where client_groupid=?" + " order by " + "client_tab" +
						"," + "client_name" +" asc";
		 args = new String[] { groupID };
		}
		
		// args is null for the literal-only query, since it has no placeholders.
		Cursor cursor = database.rawQuery(sql, args);

		List<CustomerItem> data = new ArrayList<CustomerItem>();
		List<String> letters = new ArrayList<String>();
		HashMap<String, Integer> tabMap = new HashMap<String, Integer>();
		int index = 0 ;
		int grade = 0 ;
		int intention = 0;
		while (cursor.moveToNext()) {
			CustomerItem item = new CustomerItem();
			String name = cursor.getString(cursor.getColumnIndex("client_name"));
			item.setName(name);
			String itemName = PinyinUtils.toPinyin(cursor.getString(cursor.getColumnIndex("client_name")));
		    String firstWord = PinyinUtils.getFirstLetter(itemName);
			// Same tab bookkeeping as the other builders: tabMap maps each tab to the index of its
			// first item, and letters keeps tabs in first-seen order, with "Z1" shown as "#".
			for(int j=0; j<indexLetters.length; j++){
				// "Z1" marks names without a letter index; they are grouped under "#"
				if(firstWord.equals("Z1")){
					if(indexLetters[j].equals(firstWord)){
						if(tabMap.containsKey("#")){
							int i = tabMap.get("#");
							item.setTab("#");
						}else{
							tabMap.put("#",index);
							letters.add("#");
							item.setFirst(true);
							item.setTab("#");
						}						
					}
				}else{
					if(indexLetters[j].equals(firstWord)){
						if(tabMap.containsKey(firstWord)){
							int i = tabMap.get(firstWord);
							item.setTab(firstWord);
						}else{
							tabMap.put(firstWord,index);
							letters.add(firstWord);
							item.setFirst(true);
							item.setTab(firstWord);
						}						
					}
				}
			}
			
			
			item.setFirstName(name.substring(0, 1));
			
			item.setCid(Integer.parseInt(cursor.getString(cursor.getColumnIndex("client_cid"))));
			try {
				item.setClientGrade(Integer.parseInt(cursor.getString(cursor.getColumnIndex("client_clientGrade"))));
			} catch (Exception e) {
				item.setClientGrade(0);
			}			
			try {
				item.setClientSource(Integer.parseInt(cursor.getString(cursor.getColumnIndex("client_clientSource"))));
			} catch (Exception e) {
				item.setClientSource(0);
			}
			try {
				item.setClientStatus(Integer.parseInt(cursor.getString(cursor.getColumnIndex("client_clientStatus"))));
			} catch (Exception e) {
				item.setClientStatus(0);
			}
			
			item.setCompany(cursor.getString(cursor.getColumnIndex("client_company")));
			item.setDuty(cursor.getString(cursor.getColumnIndex("client_duty")));
			// An unparsable stage (0) is clamped to index 0 so it shows the first stage label
			// instead of throwing; a code larger than the array still throws.
			int status = item.getClientStatus() - 1;
			if (status < 0) {
				status = 0;
			}
			item.setStage(clientStatuses[status]);
			item.setMobile(cursor.getString(cursor.getColumnIndex("client_mobile")));
			data.add(item);
			
			
			index++ ;
			if(item.getClientStatus() == 6){
				grade++ ; 
			}
			if(item.getClientStatus() == 2){
				intention ++ ;
			}
			
		}
		res.setTabMap(tabMap);
		res.setLetters(letters);
		res.setIntention(intention);
		res.setGradeCount(grade);
		cursor.close();
		res.setCustomers(data);
		
		
		return res;
	
	}

	
	
    /**
     * Returns the stage, grade and source codes plus address and group id of one customer as
     * strings, for filling a form. Unparsable codes fall back to "1", "1" and "8", the defaults
     * addCustomer writes. Parsing and printing again normalizes the text, so a stored "03" comes
     * back as "3". A missing customer gives an empty map.
     */
    public Map<String,String> getCustomerAttributes(String cid){
		
		Map<String,String> attributes = new HashMap<String,String>();
		
		String sql = "SELECT * FROM "+"clientmessage"+" WHERE client_cid=?";

		Cursor cursor = database.rawQuery(sql, new String[] { cid });
		
		if (cursor != null && cursor.getCount() != 0) {
			if (cursor.moveToFirst()) {
				
				
				try {
					attributes.put("clientStatus", String.valueOf(Integer.parseInt(cursor.getString(cursor.getColumnIndex("client_clientStatus")))));
				} catch (Exception e) {
					attributes.put("clientStatus", "1");
				}
				try {
					attributes.put("clientGrade", String.valueOf(Integer.parseInt(cursor.getString(cursor.getColumnIndex("client_clientGrade")))));
				} catch (Exception e) {
					attributes.put("clientGrade", "1");
				}
				try {
					attributes.put("clientSource", String.valueOf(Integer.parseInt(cursor.getString(cursor.getColumnIndex("client_clientSource")))));
				} catch (Exception e) {
					attributes.put("clientSource", "8");
				}
				
				// NULL address and group id are turned into "" so callers can use equals without a
				// null check.
				attributes.put("address", cursor.getString(cursor.getColumnIndex("client_address")) == null ? "" : cursor.getString(cursor.getColumnIndex("client_address")));
				attributes.put("group_id", cursor.getString(cursor.getColumnIndex("client_groupid")) == null ? "" : cursor.getString(cursor.getColumnIndex("client_groupid")));
				
				
			}

		}
		
		return attributes;
		
	}

	
	/**
	 * Returns every follow-up row in the table. Next-follow and user name come from the follow-up
	 * row itself, unlike getCustomerDetail, which takes next-follow from the customer. client_cid
	 * and client_gid must be numeric; a NULL or non-number throws NumberFormatException out of the
	 * method.
	 */
	public List<FollowupItem>  getFollowups() {
	  
		List<FollowupItem> followups = new ArrayList<FollowupItem>();
		
		String sql = "SELECT * "+ " FROM " +  " clientFollowMsg ";
		Cursor cursor = database.rawQuery(sql, null);

		if (cursor != null && cursor.getCount() != 0) {
			while (cursor.moveToNext()) {
				FollowupItem item = new FollowupItem();
				item.setUid(Integer.parseInt(cursor.getString(cursor.getColumnIndex("client_cid"))));
				item.setContent(cursor.getString(cursor.getColumnIndex("client_content")));
				item.setCreateTime(cursor.getString(cursor.getColumnIndex("client_createTime")));
				item.setFollowMode(cursor.getString(cursor.getColumnIndex("client_followModel")));
				item.setGid(Integer.parseInt(cursor.getString(cursor.getColumnIndex("client_gid"))));
				item.setNextFollow(cursor.getString(cursor.getColumnIndex("client_nextFollow")));
			    // A NULL client_sex is read as "0"; any other non-numeric value throws.
			    int sex = Integer.parseInt(cursor.getString(cursor.getColumnIndex("client_sex"))== null ? "0" : cursor.getString(cursor.getColumnIndex("client_sex")));
				item.setSex(sex);
				item.setUserName(cursor.getString(cursor.getColumnIndex("client_userName")));
				 
				followups.add(item);
			}
		}
		cursor.close();
		return followups;
	}

	
	/**
	 * Returns groups with the most recently edited first, each with its members as CustomerItems
	 * carrying follow-up count and tag titles. Members get no tab or first flag, since no letter
	 * grouping is done here.
	 */
	public List<Grouplist>  getGroupList() {
		  
		List<Grouplist> groupList = new ArrayList<Grouplist>();
 		String sql = "SELECT * FROM clientGroupMsg order by client_editCustomTime desc" ;
		Cursor cursor = database.rawQuery(sql, null);

		if (cursor != null && cursor.getCount() != 0) {
			while (cursor.moveToNext()) {
				ArrayList<CustomerItem>   data = new ArrayList<CustomerItem>();
				Grouplist grouplist = new Grouplist();
			    grouplist.setGroup_id(cursor.getString(cursor.getColumnIndex("group_id")));
			    grouplist.setGroupname(cursor.getString(cursor.getColumnIndex("group_name")));
			    
			    // query customer by group_id 
			    
			    String sql1 = "";
				// Members are the rows whose client_groupid equals this group's id, sorted by tab
				// then name.
				sql1 = "Select * from " + "clientmessage"+ " where client_groupid=?" + " order by " + "client_tab" +
								"," + "client_name" +" asc";
				
				Cursor	cursor1 = database.rawQuery(sql1, new String[] { grouplist.getGroup_id() });
				List<String> letters = new ArrayList<String>();
				HashMap<String, Integer> tabMap = new HashMap<String, Integer>();
				while (cursor1.moveToNext()) {
					CustomerItem item = new CustomerItem();
					item.setName(cursor1.getString(cursor1.getColumnIndex("client_name")));
					item.setFirstName(cursor1.getString(cursor1.getColumnIndex("client_name")).substring(0, 1));
					
					item.setCid(Integer.parseInt(cursor1.getString(cursor1.getColumnIndex("client_cid"))));
					try {
						item.setClientGrade(Integer.parseInt(cursor1.getString(cursor1.getColumnIndex("client_clientGrade"))));
					} catch (Exception e) {
						item.setClientGrade(0);
					}			
					try {
						item.setClientSource(Integer.parseInt(cursor1.getString(cursor1.getColumnIndex("client_clientSource"))));
					} catch (Exception e) {
						item.setClientSource(0);
					}
					try {
						item.setClientStatus(Integer.parseInt(cursor1.getString(cursor1.getColumnIndex("client_clientStatus"))));
					} catch (Exception e) {
						item.setClientStatus(0);
					}
					
					item.setCompany(cursor1.getString(cursor1.getColumnIndex("client_company")));
					item.setDuty(cursor1.getString(cursor1.getColumnIndex("client_duty")));
					int status = item.getClientStatus() - 1;
					if (status < 0) {
						status = 0;
					}
					item.setStage(clientStatuses[status]);
					item.setMobile(cursor1.getString(cursor1.getColumnIndex("client_mobile")));
					item.setGroup_id(cursor1.getString(cursor1.getColumnIndex("client_groupid")));
				    try {
						 
				    	// Reuses the outer sql variable; the group query already ran, so changing
				    	// it does not affect the outer cursor.
				    	sql = "Select count(*)"  +" from clientFollowMsg where client_cid=" +item.getCid();
							Cursor cursor2 = database.rawQuery(sql, null); 
						   cursor2.moveToFirst(); 
						   int count = (int) cursor2.getLong(0); 
						   cursor2.close();
						item.setFollow(count);
					} catch (Exception e) {
						item.setFollow(0);
					}
				    
				    String sql7 = "SELECT * FROM "+"clientCustomMsg"+" WHERE client_cid=" + item.getCid();

					List<String> stringlist= new ArrayList<String>();
					Cursor cursor7 = database.rawQuery(sql7, null);
					
					if (cursor7 != null && cursor7.getCount() != 0) {
							while (cursor7.moveToNext()) {
								
								stringlist.add(cursor7.getString(cursor7.getColumnIndex("client_title")));
							}
								
					}
					cursor7.close();
					item.setTitle(stringlist);
					data.add(item);
				    
				}
				 
				cursor1.close();
				grouplist.setChildlist(data);
				groupList.add(grouplist);
			}
		}
		cursor.close();
		
		return groupList;
	}
	
	
	/**
	 * Finds customers whose formatted next-follow text (client_nextflolowtime) starts with today's
	 * date in yyyy-MM-dd, latest first, and turns each into a reminder. A row only matches when
	 * the stored text begins with that pattern. With no match, one item with cid 0 and
	 * "今日没有客户需要跟进" (no customers to follow up today) is returned, so the list is never empty.
	 */
	public List<MessageItem>  getTodayReminders() {
		
		List<MessageItem> reminders = new ArrayList<MessageItem>();
		Date date = new Date(System.currentTimeMillis());
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
		String today = format.format(date);
		// today comes from SimpleDateFormat, so it contains only digits and dashes and can be
		// placed in the SQL text as a LIKE prefix.
		String sql = "SELECT * FROM "+"clientmessage"+
				 "  WHERE client_nextflolowtime " + " like '" + today+ "%' order by client_nextflolowtime" + " desc";

		Cursor cursor = database.rawQuery(sql, null);

		if (cursor != null && cursor.getCount() != 0) {
			while (cursor.moveToNext()) {
				MessageItem item = new MessageItem();
				item.setCid(Integer.parseInt(cursor.getString(cursor.getColumnIndex("client_cid"))));
				 
				String data = cursor.getString(cursor.getColumnIndex("client_nextflolowtime")) ;
				// Message reads "your customer <name> needs follow-up today <time>, >> tap to
				// view", with the formatted next-follow text as the time.
				item.setContent("你的客户 " + cursor.getString(cursor.getColumnIndex("client_name")) + "  今天" +data + "需要进行跟进,>>点击查看");
				try {
					// The create time comes from the seconds column client_next_flolowtime.
					// parseInt limits it to int range, and 1000L keeps the product in long:
					// 3000000 * 1000 would overflow an int, but 3000000 * 1000L gives 3000000000.
					// On failure createTime is left unset.
					long  etime = Integer.parseInt(cursor.getString(cursor.getColumnIndex("client_next_flolowtime")))*1000L ;
					item.setCreateTime(DateUtils.formatChineseWeekDateTime(etime));
				} catch (Exception e) {
					 
				}

				reminders.add(item);
			}
		}
		if (reminders.size() == 0) {
			MessageItem item = new MessageItem();
			item.setCid(0);
			item.setContent("今日没有客户需要跟进");
			item.setCreateTime("");
			reminders.add(item);
		}
		cursor.close();
		return reminders;
	}



	/**
	 * Copies clientSources in code order, so position + 1 is the stored source code.
	 */
	public List<String> getSourceNames() {
		List<String> names = new ArrayList<String>();
		for (int i = 0; i < clientSources.length; i++) {
			names.add(clientSources[i]);
		}

		return names;
	}


	/**
	 * Copies clientStatuses in code order, so position + 1 is the stored stage code.
	 */
	public List<String> getStageNames() {
		List<String> names = new ArrayList<String>();
		for (int i = 0; i < clientStatuses.length; i++) {
			names.add(clientStatuses[i]);
		}

		return names;
	}


	/**
	 * Copies dutyNames in index order.
	 */
	public List<String> getGradeNames() {
		List<String> names = new ArrayList<String>();
		for (int i = 0; i < dutyNames.length; i++) {
			names.add(dutyNames[i]);
		}
		return names;
	}

	
	
    
	/**
	 * The argument is matched against client_cuid, so this deletes one custom entry by its own id,
	 * not every entry of a customer; the deletion is logged first under that id.
	 */
	public void deleteCustomMessages(int cid) {
	 
	 	
		String sql =  "DELETE FROM " + "clientCustomMsg"  + " where " + "client_cuid" + "=" + String.valueOf(cid);
		saveDeleteMessage("clientCustomMsg",String.valueOf(cid));
		database.execSQL(sql);
	}

   

	/**
	 * Returns client_next_flolowtime as a long in the stored unit (seconds), 0 for an empty or
	 * non-numeric value, and 0 when the customer does not exist.
	 */
	public long getNextFollowTime(int cid) {
 
		
		String sql = "SELECT * FROM "+"clientmessage"+" WHERE client_cid=" + cid;
	 
		Cursor cursor = database.rawQuery(sql, null);
		
		Long time = null ;
		if (cursor != null && cursor.getCount() != 0) {
			cursor.moveToNext();
			try {
				 time = Long.valueOf( cursor.getString(cursor.getColumnIndex("client_next_flolowtime")));

			} catch (Exception e) {
			    
				time = (long) 0 ;
				
			}
		}
		return time == null ? 0 : time;
	}

    
	/**
	 * Counts every row of clientmessage; count(*) always returns one row, so moveToFirst always
	 * succeeds.
	 */
	@SuppressLint("NewApi")
	public int countCustomers() { 
		Cursor cursor = database.rawQuery("select count(*) from clientmessage", null);
		 
		 cursor.moveToFirst(); 
		 int count = (int) cursor.getLong(0); 
		 cursor.close();
		return count;
	}

	

	/**
	 * Stores image data on every follow-up image row with this url; the url is the key, so rows
	 * sharing a url all change.
	 */
	public void updateFollowImage(String url,String data) {
		ContentValues values = new ContentValues();

		   values.put(  "imagedata", data );
		   
		  database.update( "clientFollowImageSql", values, "url=?", new String[] { url });		 
 
	}

   /**
    * Writes three customer fields after a follow-up is saved: client_followTime gets the follow-up
    * create time (passed as fcid), client_nextflolowtime the formatted next time, and
    * client_next_flolowtime the raw seconds in data. data must be numeric: parseLong throws
    * NumberFormatException to the caller otherwise.
    */
   private void updateNextFollow(String fcid,String data,String fid) {
		
		ContentValues values = new ContentValues();
		Log.e("Insert_clientFollowMsg","Insert_clientFollowMsg: " + fcid );
		 
		values.put(  "client_followTime", fcid );
        values.put(  "client_nextflolowtime", DateUtils.formatDateTime(Long.parseLong(data)*1000));
        values.put(  "client_next_flolowtime", data );
	 
	 
		database.update("clientmessage", values, "client_cid=?", new String[]{fid});		 
		
	}
 
	
	/**
	 * Stores image data on every company image row with this url; rows sharing a url all change.
	 */
	public void updateCommunityImage(String url,String data) {
		ContentValues values = new ContentValues();

		   values.put(  "imagedata", data );
		   
		  database.update( "clientComImageSql", values, "url=?", new String[] { url });		 
 
	}


    /**
     * Builds one sync upload: for each table, rows whose time column lies between start and now,
     * each converted to a map with server field names and defaults for NULL, plus every logged
     * deletion, group member lists and the uid. Stored millisecond times are divided by 1000 for
     * upload. clientmessage uses strict > and < bounds, while the other tables use >= and <=.
     */
    @Override
    public HashMap<String, Object> getCustomerMap(String lastUpdateTime,String uid) {
        // Without a previous sync time (as after each login), everything stored is sent
        String start = lastUpdateTime == null || lastUpdateTime.isEmpty() ? "0" : lastUpdateTime;
        // end is now in milliseconds, the unit the local edit-time columns are written in.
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



        // Both bounds are bound as strings and CAST to INTEGER in the SQL, so the comparison is
        // numeric even though the arguments are text; with start "0", every row with a positive
        // stamp up to now qualifies.
        String[] range = new String[]{start, String.valueOf(end)};
        String sql = "SELECT * FROM clientmessage WHERE  client_addClientTime  > CAST(? AS INTEGER) and client_addClientTime < CAST(? AS INTEGER)";
        Cursor clientMessageCursor = database.rawQuery(sql, range);
        if (clientMessageCursor != null && clientMessageCursor.getCount() != 0) {
            while (clientMessageCursor.moveToNext()) {
                Map<String, Object> item = new HashMap<String, Object>();
                item.put("name", clientMessageCursor.getString(clientMessageCursor.getColumnIndex("client_name")) == null ? "" : clientMessageCursor.getString(clientMessageCursor.getColumnIndex("client_name")));
                item.put("cid", clientMessageCursor.getString(clientMessageCursor.getColumnIndex("client_cid")) == null ? "" : clientMessageCursor.getString(clientMessageCursor.getColumnIndex("client_cid")));
                // NULL grade, source and stage upload as "1", "8" and "1", the same defaults used
                // when a customer is created locally.
                item.put("clientGrade", clientMessageCursor.getString(clientMessageCursor.getColumnIndex("client_clientGrade")) == null ? "1" : clientMessageCursor.getString(clientMessageCursor.getColumnIndex("client_clientGrade")));
                item.put("clientSource", clientMessageCursor.getString(clientMessageCursor.getColumnIndex("client_clientSource")) == null ? "8" : clientMessageCursor.getString(clientMessageCursor.getColumnIndex("client_clientSource")));
                item.put("clientStatus", clientMessageCursor.getString(clientMessageCursor.getColumnIndex("client_clientStatus")) == null ? "1" : clientMessageCursor.getString(clientMessageCursor.getColumnIndex("client_clientStatus")));
                item.put("company", clientMessageCursor.getString(clientMessageCursor.getColumnIndex("client_company")) == null ? "无公司" : clientMessageCursor.getString(clientMessageCursor.getColumnIndex("client_company")));
                item.put("duty", clientMessageCursor.getString(clientMessageCursor.getColumnIndex("client_duty")) == null ? "无职务" : clientMessageCursor.getString(clientMessageCursor.getColumnIndex("client_duty")));
                item.put("mobile", clientMessageCursor.getString(clientMessageCursor.getColumnIndex("client_mobile")) == null ? "" : clientMessageCursor.getString(clientMessageCursor.getColumnIndex("client_mobile")));
                item.put("email", clientMessageCursor.getString(clientMessageCursor.getColumnIndex("client_email")) == null ? "" : clientMessageCursor.getString(clientMessageCursor.getColumnIndex("client_email")));
                item.put("qq", clientMessageCursor.getString(clientMessageCursor.getColumnIndex("client_qq")) == null ? "" : clientMessageCursor.getString(clientMessageCursor.getColumnIndex("client_qq")));
                item.put("wx", clientMessageCursor.getString(clientMessageCursor.getColumnIndex("client_wx")) == null ? "" : clientMessageCursor.getString(clientMessageCursor.getColumnIndex("client_wx")));
                // A NULL address and a stored "请选择" (please select) both upload as "".
                item.put("address", clientMessageCursor.getString(clientMessageCursor.getColumnIndex("client_address")) == null ? "" : clientMessageCursor.getString(clientMessageCursor.getColumnIndex("client_address")).equals("请选择") ? "" : clientMessageCursor.getString(clientMessageCursor.getColumnIndex("client_address")));
                item.put("contact", clientMessageCursor.getString(clientMessageCursor.getColumnIndex("client_contact")) == null ? "" : clientMessageCursor.getString(clientMessageCursor.getColumnIndex("client_contact")));
                item.put("cityid", clientMessageCursor.getString(clientMessageCursor.getColumnIndex("client_cityid")) == null ? "" : clientMessageCursor.getString(clientMessageCursor.getColumnIndex("client_cityid")));
                item.put("provinceId", clientMessageCursor.getString(clientMessageCursor.getColumnIndex("client_provinceId")) == null ? "" : clientMessageCursor.getString(clientMessageCursor.getColumnIndex("client_provinceId")));
                // client_addClientTime is in ms and uploads in seconds: "1234567" becomes "1234".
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
                    // industry uploads "1" for NULL, "0", any text that parses to 0 such as "00",
                    // and any non-number through the catch; other values upload unchanged.
                    item.put("industry", clientComMsgCursor.getString(clientComMsgCursor.getColumnIndex("client_industry")) == null ? "1" : (clientComMsgCursor.getString(clientComMsgCursor.getColumnIndex("client_industry")).equals("0")?"1":(Integer.parseInt(clientComMsgCursor.getString(clientComMsgCursor.getColumnIndex("client_industry"))) == 0 ?"1": clientComMsgCursor.getString(clientComMsgCursor.getColumnIndex("client_industry")))));
                }catch (Exception e){
                    item.put("industry", "1");
                }
                item.put("url", clientComMsgCursor.getString(clientComMsgCursor.getColumnIndex("client_url")) == null ? "" : clientComMsgCursor.getString(clientComMsgCursor.getColumnIndex("client_url")));
                item.put("cid", clientComMsgCursor.getString(clientComMsgCursor.getColumnIndex("client_cid")) == null ? "" : clientComMsgCursor.getString(clientComMsgCursor.getColumnIndex("client_cid")));
                // String.valueOf wraps the ternary: a NULL time gives "", otherwise the
                // millisecond stamp divided by 1000.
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
                // This line has no NULL check; a row with NULL client_editComTime never gets here,
                // because comparing NULL in the WHERE clause is not true.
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
                    // A birthday that DateUtils cannot parse is sent as an empty string rather
                    // than failing the whole row.
                    item.put("birthday", clientSharpMsgCursor.getString(clientSharpMsgCursor.getColumnIndex("client_birthday")) == null ? "" : DateUtils.chineseDateToSeconds(clientSharpMsgCursor.getString(clientSharpMsgCursor.getColumnIndex("client_birthday"))));
                }catch (ParseException e){
                    e.printStackTrace();
                    item.put("birthday","");
                }
                item.put("character", clientSharpMsgCursor.getString(clientSharpMsgCursor.getColumnIndex("client_character")) == null ? "" : clientSharpMsgCursor.getString(clientSharpMsgCursor.getColumnIndex("client_character")));
                item.put("cid", clientSharpMsgCursor.getString(clientSharpMsgCursor.getColumnIndex("client_cid")) == null ? "" : clientSharpMsgCursor.getString(clientSharpMsgCursor.getColumnIndex("client_cid")));
                item.put("help", clientSharpMsgCursor.getString(clientSharpMsgCursor.getColumnIndex("client_help")) == null ? "" : clientSharpMsgCursor.getString(clientSharpMsgCursor.getColumnIndex("client_help")));
                item.put("hobby", clientSharpMsgCursor.getString(clientSharpMsgCursor.getColumnIndex("client_hobby")) == null ? "" : clientSharpMsgCursor.getString(clientSharpMsgCursor.getColumnIndex("client_hobby")));
                // NULL sex uploads as "", other values as stored.
                if(clientSharpMsgCursor.getString(clientSharpMsgCursor.getColumnIndex("client_sex"))==null){
                    item.put("sex","");
                }else
                    item.put("sex", clientSharpMsgCursor.getString(clientSharpMsgCursor.getColumnIndex("client_sex")));
                // client_editSharpTime is non-NULL for any selected row, since the window
                // comparison excludes NULL.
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
                // client_editCustomTime is non-NULL for any selected row, since the window
                // comparison excludes NULL.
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
                item.put("sex", clientFollowMsgCursor.getString(clientFollowMsgCursor.getColumnIndex("client_sex")) == null ? "" : clientFollowMsgCursor.getString(clientFollowMsgCursor.getColumnIndex("client_sex")));
                item.put("createTime", clientFollowMsgCursor.getString(clientFollowMsgCursor.getColumnIndex("client_createTime")) == null ? "" : clientFollowMsgCursor.getString(clientFollowMsgCursor.getColumnIndex("client_createTime")));
                // addFollowTime is stored in ms and uploads in seconds.
                item.put("addFollowTime", clientFollowMsgCursor.getString(clientFollowMsgCursor.getColumnIndex("client_addFollowTime")) == null ? "" : String.valueOf(Long.valueOf(clientFollowMsgCursor.getString(clientFollowMsgCursor.getColumnIndex("client_addFollowTime"))) / 1000));
                clientFollowMsg.add(item);
            }
        }
        clientFollowMsgCursor.close();

        String sql6 = "SELECT * FROM clientFollowImageSql where client_addFollowTime  >= CAST(? AS INTEGER) and  client_addFollowTime <= CAST(? AS INTEGER)";
        Cursor clientFollowImageCursor = database.rawQuery(sql6, range);
        if (clientFollowImageCursor != null && clientFollowImageCursor.getCount() != 0) {
            while (clientFollowImageCursor.moveToNext()) {
                // Each follow image row is built in its own try, so a row that fails to convert is
                // skipped while the rest are still sent.
                try {
                    Map<String, Object> item = new HashMap<String, Object>();
                    item.put("followimageid", clientFollowImageCursor.getString(clientFollowImageCursor.getColumnIndex("followimageid")) == null ? "" : clientFollowImageCursor.getString(clientFollowImageCursor.getColumnIndex("followimageid")));
                    item.put("cid", clientFollowImageCursor.getString(clientFollowImageCursor.getColumnIndex("client_cid")) == null ? "" : clientFollowImageCursor.getString(clientFollowImageCursor.getColumnIndex("client_cid")));
                    item.put("gid", clientFollowImageCursor.getString(clientFollowImageCursor.getColumnIndex("client_gid")) == null ? "" : clientFollowImageCursor.getString(clientFollowImageCursor.getColumnIndex("client_gid")));
                    item.put("addFollowTime", String.valueOf(clientFollowImageCursor.getString(clientFollowImageCursor.getColumnIndex("client_addFollowTime")) == null ? "" : Long.valueOf(clientFollowImageCursor.getString(clientFollowImageCursor.getColumnIndex("client_addFollowTime"))) / 1000));
                    item.put("image", clientFollowImageCursor.getString(clientFollowImageCursor.getColumnIndex("url")) == null ? "" : clientFollowImageCursor.getString(clientFollowImageCursor.getColumnIndex("url")));
                    clientFollowImageSql.add(item);
                } catch (Exception e) {

                }
            }
            clientFollowImageCursor.close();
        }
        // deletemsg is read whole, not by time window: every deletion logged since the last
        // clearDeleted is sent again on each call until clearDeleted empties the table.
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
                // Members are rows whose client_groupid equals the group id cast to integer; their
                // cids are joined as "3,5,". For an empty group id is "", substring(0, -1) throws,
                // and the catch stores "".
                String sql9 = "SELECT * FROM clientmessage WHERE client_groupid = CAST(? AS INTEGER)";
                Cursor c=database.rawQuery(sql9,new String[]{clientGroupMsgCursor.getString(clientGroupMsgCursor.getColumnIndex("group_id"))});
                String id="";
                if(c!=null&& c.getCount()!=0){
                    while (c.moveToNext()){
                        id+=c.getString(c.getColumnIndex("client_cid"))+",";
                    }
                }
                c.close();
                try{
                    item.put("group_content",id.substring(0,id.length()-1));
                }catch (Exception e){
                    item.put("group_content",id);
                }
                // client_editCustomTime is non-NULL here because the window comparison excludes
                // NULL; it uploads in seconds.
                item.put("client_editCustomTime",String.valueOf(Long.valueOf(clientGroupMsgCursor.getString(clientGroupMsgCursor.getColumnIndex("client_editCustomTime")))/1000));
                clientGroupMsg.add(item);
            }
            clientGroupMsgCursor.close();
        }

        map.put("clientmessage", clientMessage);
        map.put("clientComMsg", clientComMsg);
        map.put("clientComImageSql", clientComImageSql);
        map.put("clientSharpMsg", clientSharpMsg);
        map.put("clientCustomMsg", clientCustomMsg);
        map.put("clientFollowMsg", clientFollowMsg);
        map.put("clientFollowImageSql", clientFollowImageSql);
        map.put("deletemsg", deletemsg);
        map.put("clientGroupMsg",clientGroupMsg);
        // uid is added as given; the table lists are added even when empty.
        map.put("uid",uid);
        return map;
    }


    /**
     * Returns customers due for follow-up: those never followed up (client_followTime "" or "0")
     * or whose last follow-up is at least range days ago, with the date and text of their newest
     * follow-up. Customers at stage 8 are left out, and only the first customer per mobile is
     * kept. Rows are visited newest follow time first, and an exception in a row drops that row.
     */
    public List<CumstorDataBean> getRecentCustomers(String range) {
        List<CumstorDataBean> list = new ArrayList<>();
        long current = System.currentTimeMillis() / 1000;

        List<String> mobileList = new ArrayList<String>();
        Cursor cursor = database.rawQuery("SELECT * FROM clientmessage  order by client_followTime desc", null);
        if (cursor != null && cursor.getCount() != 0) {
            while (cursor.moveToNext()) {
                String followTime = cursor.getString(cursor.getColumnIndex("client_followTime"));
                try {
                    // Skip customers followed up within the given number of days
                    if (followTime.equals("0") ||followTime.equals("")|| DateUtils.daysBetween(current, Long.parseLong(followTime)) >= Integer.parseInt(range)) {
                        String cid = cursor.getString(cursor.getColumnIndex("client_cid"));
                        String sql = "SELECT * FROM clientFollowMsg where client_cid= CAST(? AS INTEGER) order by client_createTime desc ";
                        Cursor followCursor = database.rawQuery(sql, new String[]{cid});
                        if (followCursor != null || followCursor.getCount() != 0) {
                            // For a customer with no follow-ups moveToNext finds nothing, the
                            // getString below throws inside the inner try, and the time and
                            // content are set to "".
                            followCursor.moveToNext();
                            CumstorDataBean dataBean = new CumstorDataBean();
                            dataBean.setCid(Integer.parseInt(cid));
                            dataBean.setName(cursor.getString(cursor.getColumnIndex("client_name")));
                            String firstName = cursor.getString(cursor.getColumnIndex("client_name"));
                            dataBean.setFirst_name(firstName.substring(0, 1));
                            try {
                                // client_createTime is in seconds and is multiplied by 1000 before
                                // formatting.
                                dataBean.setNextFollowTime(DateUtils.formatDateTime(Long.parseLong(followCursor.getString(followCursor.getColumnIndex("client_createTime"))) * 1000));
                                dataBean.setContent(followCursor.getString(followCursor.getColumnIndex("client_content")));
                            } catch (Exception e) {
                                dataBean.setNextFollowTime("");
                                dataBean.setContent("");
                            }
                            // A non-numeric stage throws here and the outer catch drops the row;
                            // mobileList keeps the first customer seen for each exact mobile text.
                            if (Integer.parseInt(cursor.getString(cursor.getColumnIndex("client_clientStatus"))) != 8) {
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
     * Groups all customers into lists keyed by letter tab, with "Z1" shown as "#" and tid counting
     * every row in query order. The mobile list holds the whole stored client_mobile text as one
     * entry, commas included.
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
                for (int j = 0; j < indexLetters.length; j++) {
                    if(letter.equals("Z1")){
                        if (indexLetters[j].equals(letter)) {
                            contactItem.setTab("#");
                        }
                    }else if (indexLetters[j].equals(letter)) {
                        contactItem.setTab(letter);
                    }
                }
                List<ContactItem> fzList=contactsGroupByTab.get(contactItem.getTab());
                contactItem.setName(localCursor.getString(localCursor.getColumnIndex("client_name")));
                contactItem.setTid(tid++);
                contactItem.setFirstName(localCursor.getString(localCursor.getColumnIndex("client_name")).substring(0,1));
                // Arrays.asList gives a fixed-size one-element list.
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


    /**
     * str holds comma-separated followimageid values and each gets its own DELETE: "3,8" removes
     * two rows. Nothing is logged to deletemsg.
     */
    public void deleteFollowImages2(String str) {
        String[] mStrings = str.split(",");
        for (int i = 0; i < mStrings.length; i++) {
            String sql = "DELETE FROM clientFollowImageSql " + "WHERE " + "  followimageid" + "=?";
            database.execSQL(sql, new Object[]{mStrings[i]});
        }
    }


    /**
     * 获取某个标签的客户
     */
    public CustomerResults getCustomersByTitle(String title) {
        CustomerResults results = new CustomerResults();
        if (title == null) return results;
        List<String> mStrings = new ArrayList<>();
        // Every clientCustomMsg row with exactly this title contributes its cid; a customer with
        // the title twice adds a repeated client_cid=? term with the same value.
        String sql = "SELECT * FROM clientCustomMsg WHERE client_title" + "=?";
        Cursor cursor = database.rawQuery(sql, new String[]{title});
        if (cursor != null && cursor.getCount() != 0) {
            while (cursor.moveToNext()) {
                String cidname = cursor.getString(cursor.getColumnIndex("client_cid"));
                mStrings.add(cidname);
            }
        }
        if (mStrings.size() == 0) {
            if (cursor != null) cursor.close();
            // A tag without customers gives empty lists, which the tag screen shows as empty.
            results.setCustomers(new ArrayList<CustomerItem>());
            results.setLetters(new ArrayList<String>());
            results.setTabMap(new HashMap<String, Integer>());
            return results;
        }
        String plus = "";
        for (int i = 0; i < mStrings.size(); i++) {
            if (i == mStrings.size() - 1) {
                plus += "client_cid" + "=?";
            } else {
                plus += "client_cid" + "=?" + " or ";
            }
        }
        // One client_cid=? term per collected cid, bound from mStrings in the same order.
        String sqls = "Select * from clientmessage where " + plus + " order by client_tab" + "," + "client_name" + "  asc";
        Cursor cursor1 = database.rawQuery(sqls, mStrings.toArray(new String[0]));
        List<CustomerItem> customers = new ArrayList<>();
        List<String> mlist = new ArrayList<>();
        HashMap<String, Integer> indexes = new HashMap<>();
        int custom = 0;
        int int_album = 0;
        int id = 0;
        while (cursor1.moveToNext()) {
            CustomerItem customerItem = new CustomerItem();
            customerItem.setName(cursor1.getString(cursor1.getColumnIndex("client_name")));
            // Tabs come from getPinyinInitial here, then the same first-index bookkeeping as the
            // other builders, with "Z1" shown as "#".
            String letter = PinyinUtils.getFirstLetter(PinyinUtils.getPinyinInitial(cursor1.getString(cursor1.getColumnIndex("client_name"))));
            for (int j = 0; j < indexLetters.length; j++) {
                if (letter.equals("Z1")) {
                    String index = "#";
                    if (indexLetters[j].equals(letter)) {
                        if (indexes.containsKey("#")) {
                            int index1 = indexes.get("#");
                            customerItem.setTab("#");
                        } else {
                            indexes.put(index, id);
                            mlist.add(index);
                            customerItem.setFirst(true);
                            customerItem.setTab(index);
                        }
                    }
                } else if (indexLetters[j].equals(letter)) {
                    String index = letter;
                    if (indexes.containsKey(letter)) {
                        int index1 = indexes.get(letter);
                        customerItem.setTab(letter);
                    } else {
                        indexes.put(index, id);
                        mlist.add(index);
                        customerItem.setFirst(true);
                        customerItem.setTab(index);
                    }
                }
            }
            customerItem.setFirstName(cursor1.getString(cursor1.getColumnIndex("client_name")).substring(0, 1));
            customerItem.setCid(Integer.parseInt(cursor1.getString(cursor1.getColumnIndex("client_cid"))));
            try {
                customerItem.setClientGrade(Integer.parseInt(cursor1.getString(cursor1.getColumnIndex("client_clientGrade"))));
            } catch (Exception e) {
                customerItem.setClientGrade(0);
            }
            try {
                customerItem.setClientSource(Integer.parseInt(cursor1.getString(cursor1.getColumnIndex("client_clientSource"))));
            } catch (Exception e) {
                customerItem.setClientSource(0);
            }
            try {
                customerItem.setClientStatus(Integer.parseInt(cursor1.getString(cursor1.getColumnIndex("client_clientStatus"))));
            } catch (Exception e) {
                customerItem.setClientStatus(0);
            }

            try {
                // cid is an int, so it is concatenated directly; a failing count sets 0
                // follow-ups.
                String followCountSql = "Select count(*)  from " + "clientFollowMsg" + " where " + "client_cid" + "=" + customerItem.getCid();
                Cursor countCursor = database.rawQuery(followCountSql, null);
                countCursor.moveToFirst();
                int count = (int) countCursor.getLong(0);
                customerItem.setFollow(count);
                countCursor.close();
            } catch (Exception e) {
                customerItem.setFollow(0);
            }
            // tags of this customer from clientCustomMsg
            String sqlTag = "SELECT * FROM clientCustomMsg WHERE client_cid" + "=" + customerItem.getCid();
            List<String> titles = new ArrayList<>();
            Cursor cursor2 = database.rawQuery(sqlTag, null);
            if (cursor2 != null && cursor2.getCount() != 0) {
                while (cursor2.moveToNext()) {
                    String client_js = cursor2.getString(cursor2.getColumnIndex("client_title"));
                    titles.add(client_js);
                }
            }
            cursor2.close();
            customerItem.setTitle(titles);

            customerItem.setCompany(cursor1.getString(cursor1.getColumnIndex("client_company")));
            customerItem.setDuty(cursor1.getString(cursor1.getColumnIndex("client_duty")));
            // Codes 0 and 1 both show the first stage label; other codes index clientStatuses with
            // code minus one.
            customerItem.setStage(clientStatuses[customerItem.getClientStatus() - 1 < 0 ? 0 : customerItem.getClientStatus() - 1]);
            customerItem.setMobile(cursor1.getString(cursor1.getColumnIndex("client_mobile")));
            customers.add(customerItem);
            id++;
            if (customerItem.getClientStatus() == 6) {
                int_album++;
            }
            if (customerItem.getClientStatus() == 2) {
                custom++;
            }
        }

        results.setTabMap(indexes);
        results.setLetters(mlist);
        results.setIntention(custom);
        results.setGradeCount(int_album);
        cursor1.close();
        cursor.close();
        results.setCustomers(customers);
        return results;
    }


    /**
     * Joins member cids as "3,5," and then cuts the trailing comma. With no members data is "",
     * substring(0, -1) throws, the exception is dropped, and "" is returned.
     */
    public String getCustomerIdsByGroup(String groupId) {
        String sql = "select client_cid from clientmessage where client_groupid=?";
        Cursor cursor = database.rawQuery(sql, new String[]{groupId});
        String data = "";
        if (cursor != null && cursor.getCount() != 0) {
            while (cursor.moveToNext()) {
                String cid = cursor.getString(cursor.getColumnIndex("client_cid"));
                data += cid + ",";
            }
        }
        Log.e("", "Select_Groupdatacontent: " + data);
        cursor.close();

        try {
            data = data.substring(0, data.length() - 1);
        } catch (Exception e) {
        }

        return data;
    }


    /**
     * One Biaoqianmodel per distinct title, in first-seen order, with content from the first row
     * and count from a count(distinct client_cid) query, so a customer holding the same title
     * twice counts once.
     */
    public List<Biaoqianmodel> getTags() {
        HashMap<String, String> mHashMap = new HashMap<>();
        List<Biaoqianmodel> mBiaoqianmodels = new ArrayList<>();
        String sql = "SELECT * FROM clientCustomMsg";
        Cursor cursor = database.rawQuery(sql, null);
        if (cursor != null && cursor.getCount() != 0) {
            int i = 0;
            while (cursor.moveToNext()) {
                Biaoqianmodel mBiaoqianmodel = new Biaoqianmodel();
                // mHashMap uses a running counter as key and is searched with containsValue, so it
                // only serves as the set of titles already added.
                if (!mHashMap.containsValue(cursor.getString(cursor.getColumnIndex("client_title")))) {
                    mBiaoqianmodel.setName(cursor.getString(cursor.getColumnIndex("client_title")));
                    mBiaoqianmodel.setContent(cursor.getString(cursor.getColumnIndex("client_content")));
                    String sql1 = "Select count(distinct " + "(" + "client_cid" + ")" + ")" + " as count from " + "clientCustomMsg" + " where client_title" + "=?";
                    Cursor cursor1 = database.rawQuery(sql1, new String[]{cursor.getString(cursor.getColumnIndex("client_title"))});
                    cursor1.moveToFirst();
                    long count = cursor1.getLong(0);
                    cursor1.close();
                    mBiaoqianmodel.setCount((int) count);
                    mHashMap.put(String.valueOf(i), cursor.getString(cursor.getColumnIndex("client_title")));
                    mBiaoqianmodels.add(mBiaoqianmodel);
                    i++;
                }
            }
        }
        cursor.close();
        return mBiaoqianmodels;
    }


    /**
     * Stores the stage code for one customer: level 0 is written as 1, any other value as given;
     * saveCustomer passes its level here.
     */
    private void updateClientStatus(int id, String idcontentCid) {
        ContentValues values = new ContentValues();
        try {
            values.put("client_clientStatus", id == 0 ? 1 : id);
            String whereClause = "client_cid" + "=?";
            String[] whereArgs = new String[]{idcontentCid};
            database.update("clientmessage", values, whereClause, whereArgs);
        } catch (Exception e) {
        }
    }


    /**
     * Removes the tag from every customer in one statement; nothing is logged to deletemsg.
     */
    public void deleteCustomMsgByTitle(String title) {
        try {
            String sql = "DELETE FROM clientCustomMsg " + "WHERE " + "client_title" + "=?";
            database.execSQL(sql, new Object[]{title});
        } catch (Exception e) {
        }
    }


    /**
     * Raises client_next_flolowtime to t only when t is larger than the stored value, with ""
     * counting as 0: stored 500 and t 400 leave it at 500, t 600 writes 600. The saveFollowMsg
     * overloads call it before updateNextFollowTime, which writes the formatted column without
     * that comparison.
     */
    private void updateFollowTime(int cClientInfo, int t) {
        ContentValues values = new ContentValues();
        boolean istrue = false;
        String sql = "SELECT * FROM clientmessage WHERE client_cid=" + cClientInfo;
        try {
            Cursor cursor = database.rawQuery(sql, null);
            if (cursor != null && cursor.getCount() != 0) {
                if (cursor.moveToNext()) {
                    String timestr = cursor.getString(cursor.getColumnIndex("client_next_flolowtime"));
                    // A NULL stored value makes equals throw, and the catch skips the update.
                    int time = Integer.parseInt(timestr.equals("") ? "0" : timestr);
                    if (t > time) {
                        istrue = true;
                    } else {
                        istrue = false;
                    }
                }
            }

            if (istrue) {
                values.put("client_next_flolowtime", t);
                String whereClause = "client_cid" + "=?";
                String[] whereArgs = new String[]{String.valueOf(cClientInfo)};
                database.update("clientmessage", values, whereClause, whereArgs);
            }
        } catch (Exception e) {
        }
    }


    /**
     * Clears client_groupid for one customer; the group row and its edit time stay as they are.
     */
    public void removeCustomerFromGroup(String gname, String idcontent) {
        ContentValues values = new ContentValues();
        String group = "";
        values.put("client_groupid", group);
        String whereClause = "client_cid" + "=?";
        String[] whereArgs = {idcontent};
        database.update("clientmessage", values, whereClause, whereArgs);
    }


    /**
     * id is a follow-up gid; all its images are deleted and nothing is logged.
     */
    public void deleteFollowImagesByGroup(int id) {
        String sql = "DELETE FROM clientFollowImageSql " + "WHERE " + "  client_gid" + "=" + id;
        database.execSQL(sql);
    }


    /**
     * Stamps the group's client_editCustomTime with now in ms, so getCustomerMap includes it in
     * the next sync window and getGroupList lists it first.
     */
    public void touchGroup(String id) {
        ContentValues values = new ContentValues();
        try {
            values.put("client_editCustomTime", System.currentTimeMillis());
            String whereClause = "group_id" + "=?";
            String[] whereArgs = {id};
            database.update("clientGroupMsg", values, whereClause, whereArgs);
        } catch (Exception e) {
        }
    }


    /**
     * Inserts a follow-up image (its id fid, cid, gid, data and url) stamped with now in ms, then
     * re-stamps every image of that follow-up with the same time so the whole set enters the next
     * sync window.
     */
    public void saveFollowImage(String fid, String idcontent, String id, String imageData, String imageurl) {
        ContentValues values = new ContentValues();
        try {
            values.put("followimageid", fid);
            values.put("client_cid", idcontent);
            values.put("client_gid", id);
            values.put("imagedata", imageData);
            values.put("url", imageurl);
            String times = System.currentTimeMillis() + "";
            values.put("client_addFollowTime", times);
            database.insert("clientFollowImageSql", null, values);
            String sqlDone = "Select * from " + "clientFollowImageSql" + " where client_addFollowTime" +
                    " =" + times;
            Cursor cursor = database.rawQuery(sqlDone, null);


            ContentValues values2 = new ContentValues();
            values2.put("client_addFollowTime", times);
            String whereClause = "client_gid" + "=?";
            String[] whereArgs = {id};
            database.update("clientFollowImageSql", values2, whereClause, whereArgs);

        } catch (Exception e) {
        }
    }


    /**
     * Reads only the profile fields from clientSharpMsg; hobby and character ids are set to "".
     * Without a row, nothing is set, not even the cid.
     */
    @Override
    public CustomerInfo getCustomerInfoByCid(String cClientInfo) {
        CustomerInfo mClientInfo = new CustomerInfo();
        String sql = "SELECT * FROM clientSharpMsg WHERE client_cid" + "=?";
        Cursor cursor = database.rawQuery(sql, new String[]{cClientInfo});
        if (cursor != null && cursor.getCount() != 0) {
            if (cursor.moveToNext()) {
                mClientInfo.setCid(cClientInfo);
                mClientInfo.setSex(cursor.getString(cursor.getColumnIndex("client_sex")));
                mClientInfo.setAge(cursor.getString(cursor.getColumnIndex("client_age")));
                mClientInfo.setHobby(cursor.getString(cursor.getColumnIndex("client_hobby")));
                mClientInfo.setHobbyId("");
                mClientInfo.setCharacter(cursor.getString(cursor.getColumnIndex("client_character")));
                mClientInfo.setCharacterId("");
                mClientInfo.setBirthday(cursor.getString(cursor.getColumnIndex("client_birthday")));
                mClientInfo.setHelp(cursor.getString(cursor.getColumnIndex("client_help")));
            }
        }
        cursor.close();
        return mClientInfo;
    }


    /**
     * Like addCustomer, but the caller supplies the cid and the stage label for the result, and no
     * lookup by mobile is needed. The result and the company row are built from the arguments even
     * if the insert failed; id must be numeric and bean must hold "name", since both are used
     * outside the try.
     */
    public AddCustomerResult insertCustomer(String id, String clientStatus, HashMap<String, Object> bean, String number) {
        ContentValues values = new ContentValues();
        try {
            values.put("client_cid", id);
            values.put("client_address", bean.get("address") == null ? "" : bean.get("address").toString());
            values.put("client_email", bean.get("email") == null ? "" : bean.get("email").toString());
            values.put("client_name", bean.get("name") == null ? "" : bean.get("name").toString());
            values.put("client_tab", PinyinUtils.getFirstLetter(PinyinUtils.getPinyinInitial(bean.get("name").toString())));
            values.put("client_qq", bean.get("qq") == null ? "" : bean.get("qq").toString());
            values.put("client_company", bean.get("company") == null ? "" : bean.get("company").toString());
            values.put("client_wx", bean.get("wx") == null ? "" : bean.get("wx").toString());
            values.put("client_cityid", bean.get("cityId") == null ? "" : bean.get("cityId").toString());
            values.put("client_duty", bean.get("duty") == null ? "" : bean.get("duty").toString());
            values.put("client_provinceId", bean.get("provinceId") == null ? "" : bean.get("provinceId").toString());
            values.put("client_contact", bean.get("contact") == null ? (System.currentTimeMillis() / 1000) + "" : bean.get("contact").toString());
            values.put("client_clientStatus", bean.get("clientStatus") == null ? "1" : bean.get("clientStatus").toString());
            values.put("client_clientSource", bean.get("clientSource") == null ? "8" : bean.get("clientSource").toString());
            values.put("client_clientGrade", bean.get("clientGrade") == null ? "1" : bean.get("clientGrade").toString());
            values.put("client_mobile", number);
            String string = "";
            values.put("client_groupid", string);
            removeCustomerByCid(bean.get("name").toString(), number);
            values.put("client_addClientTime", System.currentTimeMillis() + "");
            values.put("client_next_flolowtime", "");
            values.put("client_followTime", "");
            database.insert("clientmessage", null, values);
            callback.success(null);
        } catch (Exception e) {
            callback.showErrorInfo();
        }
        AddCustomerResult result = new AddCustomerResult();
        result.setClientStatus(clientStatus);
        result.setId(Integer.parseInt(id));

        result.setName(bean.get("name").toString());
        updateCustomerDetails(result.getId() + "",
                "",
                bean.get("company") == null ? "" : bean.get("company").toString(),
                "",
                "");
        return result;
    }



    /**
     * Builds the twelve edit-form rows for one customer in a fixed order: name, company, duty,
     * stage, grade, source, area, email, QQ, WeChat, created time and group. Status 0 is set on
     * name, company, duty and QQ and 2 on the rest; "select" rows show labels translated from the
     * stored codes. A missing customer gives an empty list.
     */
    @Override
    public List<ImportConfigItem> getImportConfig(String cClientInfo) {
        List<ImportConfigItem> dataResult = new ArrayList<>();
        String sql = "SELECT * FROM clientmessage WHERE client_cid" + "=?";
        Cursor cursor = database.rawQuery(sql, new String[]{cClientInfo});
        if (cursor != null && cursor.getCount() != 0) {
            if (cursor.moveToFirst()) {
                ImportConfigItem itemName = new ImportConfigItem();
                itemName.setName("姓名");
                itemName.setContent(cursor.getString(cursor.getColumnIndex("client_name")));
                itemName.setKey("name");
                itemName.setType("text");
                itemName.setStatus(0);

                ImportConfigItem itemCompany = new ImportConfigItem();
                itemCompany.setName("公司");
                itemCompany.setContent(cursor.getString(cursor.getColumnIndex("client_company")));
                itemCompany.setKey("company");
                itemCompany.setType("text");
                itemCompany.setStatus(0);

                ImportConfigItem itemDuty = new ImportConfigItem();
                itemDuty.setName("职务");
                itemDuty.setContent(cursor.getString(cursor.getColumnIndex("client_duty")));
                itemDuty.setKey("duty");
                itemDuty.setType("text");
                itemDuty.setStatus(0);


                ImportConfigItem itemState = new ImportConfigItem();
                itemState.setName("客户阶段");

                itemState.setApi("");
                try {
                    // Stage codes are 1-based; a failing parse or out-of-range code shows the
                    // first label.
                    itemState.setContent(clientStatuses[Integer.parseInt(cursor.getString(cursor.getColumnIndex("client_clientStatus"))) - 1]);
                } catch (Exception e) {
                    itemState.setContent(clientStatuses[0]);
                }
                itemState.setKey("clientStatus");
                itemState.setType("select");
                itemState.setStatus(2);

                ImportConfigItem itemCategory = new ImportConfigItem();
                itemCategory.setName("客户级别");

                itemCategory.setApi("");
                try {
                    itemCategory.setContent(customerTypes[Integer.parseInt(cursor.getString(cursor.getColumnIndex("client_clientGrade"))) - 1]);
                } catch (Exception e) {
                    itemCategory.setContent(customerTypes[0]);
                }
                itemCategory.setKey("clientGrade");
                itemCategory.setType("select");
                itemCategory.setStatus(2);


                ImportConfigItem itemClientSource = new ImportConfigItem();
                itemClientSource.setName("客户来源");

                itemClientSource.setApi("");
                try {
                    itemClientSource.setContent(clientSources[Integer.parseInt(cursor.getString(cursor.getColumnIndex("client_clientSource"))) - 1]);
                } catch (Exception e) {
                    itemClientSource.setContent(clientSources[0]);
                }
                itemClientSource.setKey("clientSource");
                itemClientSource.setType("select");
                itemClientSource.setStatus(2);

                ImportConfigItem itemArea = new ImportConfigItem();
                itemArea.setName("客户地域");

                itemArea.setApi("");
                // The area row also carries the city and province ids so the picker can be preset;
                // NULL values become "".
                itemArea.setContent(cursor.getString(cursor.getColumnIndex("client_address")) == null ? "" : cursor.getString(cursor.getColumnIndex("client_address")));
                itemArea.setCity(cursor.getString(cursor.getColumnIndex("client_cityid")) == null ? "" : cursor.getString(cursor.getColumnIndex("client_cityid")));
                itemArea.setProvince(cursor.getString(cursor.getColumnIndex("client_provinceId")) == null ? "" : cursor.getString(cursor.getColumnIndex("client_provinceId")));
                itemArea.setKey("address");
                itemArea.setType("select");
                itemArea.setStatus(2);

                ImportConfigItem itemEmail = new ImportConfigItem();
                itemEmail.setName("邮箱");
                itemEmail.setContent(cursor.getString(cursor.getColumnIndex("client_email")));
                itemEmail.setKey("email");
                itemEmail.setType("text");
                itemEmail.setStatus(2);
                ImportConfigItem itemQQ = new ImportConfigItem();
                itemQQ.setName("QQ");
                itemQQ.setContent(cursor.getString(cursor.getColumnIndex("client_qq")));
                itemQQ.setKey("qq");
                itemQQ.setType("num");
                itemQQ.setStatus(0);

                ImportConfigItem itemWX = new ImportConfigItem();
                itemWX.setName("微信");
                itemWX.setContent(cursor.getString(cursor.getColumnIndex("client_wx")));
                itemWX.setKey("wx");
                itemWX.setType("text");
                itemWX.setStatus(2);
                ImportConfigItem itemContact = new ImportConfigItem();
                itemContact.setName("创建时间");

                try {
                    // client_contact is in seconds: "" shows today's yyyy-MM-dd, a number is
                    // multiplied by 1000L and formatted, and anything else, including a NULL that
                    // makes equals throw, is shown raw.
                    if (cursor.getString(cursor.getColumnIndex("client_contact")).equals("")) {
                        SimpleDateFormat formatter1 = new SimpleDateFormat("yyyy-MM-dd");
                        itemContact.setContent(formatter1.format(new Long(System.currentTimeMillis())));
                    } else {
                        itemContact.setContent(DateUtils.formatTimestampDate((Integer.parseInt(cursor.getString(cursor.getColumnIndex("client_contact"))) * 1000L) + ""));
                    }
                } catch (Exception e) {
                    itemContact.setContent(cursor.getString(cursor.getColumnIndex("client_contact")));

                }
                itemContact.setKey("contact");
                itemContact.setType("time");
                itemContact.setStatus(2);
                ImportConfigItem itemGroup = new ImportConfigItem();
                itemGroup.setName("分组选择");
                // The group name is found by scanning getGroups, which runs a member count query
                // per group; a NULL client_groupid makes equals throw out of the method once a
                // group exists.
                String gid = cursor.getString(cursor.getColumnIndex("client_groupid"));
                String gname = "";
                List<Groupmodel> mGroupmodels = getGroups();
                if (mGroupmodels != null && mGroupmodels.size() != 0) {
                    for (int i = 0; i < mGroupmodels.size(); i++) {
                        if (gid.equals(mGroupmodels.get(i).getGroup_id())) {
                            gname = mGroupmodels.get(i).getGroup_name();
                        }
                    }
                }
                itemGroup.setContent(gname);
                itemGroup.setKey("group_id");
                itemGroup.setType("select");
                itemGroup.setStatus(2);

                dataResult.add(itemName);
                dataResult.add(itemCompany);
                dataResult.add(itemDuty);
                dataResult.add(itemState);
                dataResult.add(itemCategory);
                dataResult.add(itemClientSource);
                dataResult.add(itemArea);
                dataResult.add(itemEmail);
                dataResult.add(itemQQ);
                dataResult.add(itemWX);
                dataResult.add(itemContact);
                dataResult.add(itemGroup);
            }

        }

        return dataResult;
    }


    /**
     * 删除本地客户：按 cid 删除客户及其公司、图片、个人、自定义、跟进记录，按手机号删除通讯录记录。
     * 每张表的删除都记入 deletemsg，供下次同步上传。
     */
    @Override
    public void updateCustomerStatus(String cid, String mobile) {
        try {
            String sql = "DELETE FROM clientmessage WHERE client_cid=?";
            saveDeleteMessage("clientmessage", cid);
            database.execSQL(sql, new Object[]{cid});
        } catch (Exception e) {
        }
        try {
            // The phone-book row is matched by the mobile passed in, exactly, and is not logged in
            // deletemsg.
            String sql = "DELETE FROM clientBookmsgSql WHERE client_mobile=?";
            database.execSQL(sql, new Object[]{mobile});
        } catch (Exception e) {
        }
        // Each child table is logged and cleared in its own try, so a failure in one table does
        // not stop the others; every logged entry uses the customer cid as its id.
        String[] tables = {"clientCustomMsg", "clientFollowMsg", "clientFollowImageSql", "clientSharpMsg", "clientComMsg", "clientComImageSql"};
        for (String table : tables) {
            try {
                String sql = "DELETE FROM " + table + " WHERE client_cid=?";
                saveDeleteMessage(table, cid);
                database.execSQL(sql, new Object[]{cid});
            } catch (Exception e) {
            }
        }
    }


    /**
     * Insert-or-rename keyed by group_id. Neither branch sets client_editCustomTime; touchGroup
     * does that.
     */
    public void saveGroup(String name, String id) {
        String sql;
        Cursor cursor;
        ContentValues values = new ContentValues();
        sql = "SELECT * FROM clientGroupMsg WHERE  group_id=?";
        cursor = database.rawQuery(sql, new String[]{id});
        if (cursor == null || cursor.getCount() == 0) {
            try {
                values.put("group_id", id);
                values.put("group_name", name);
                this.database.insert("clientGroupMsg", null, values);
            } catch (Exception e2) {
            }
        } else {
            try {
                values.put("group_name", name);

                this.database.update("clientGroupMsg", values, "group_id=?", new String[]{id});
            } catch (Exception e2) {
            }
        }
    }


    /**
     * 删除公司图片，ids 以逗号分隔
     */
    public void deleteComImages(String ids) {
        String sql;
        try {
            // ids is split on commas, "1,2" deleting ids 1 and 2; a null ids throws and is caught,
            // and nothing is logged.
            String[] imgId = ids.split(",");

            for (int j = 0; j < imgId.length; j++) {
                sql = "DELETE FROM clientComImageSql WHERE   comimageid=?";
                this.database.execSQL(sql, new Object[]{imgId[j]});
            }
        } catch (Exception e) {

        }
    }


    /**
     * Returns the stored stage code as an int, or 1 when the customer is missing; a non-numeric
     * stored code throws NumberFormatException to the caller.
     */
    public int getClientStatus(int cid) {
        String sql = "select * from clientmessage where client_cid=" + cid;
        Cursor cursor = database.rawQuery(sql, null);
        if (null != cursor && cursor.getCount() != 0 && cursor.moveToNext()) {
            return Integer.parseInt(cursor.getString(cursor.getColumnIndex("client_clientStatus")));
        }
        return 1;
    }


    /**
     * 删除分组
     */
    public void deleteGroup(String id) {
        // Logs and deletes the group, then moves its members back to no group ('') so
        // queryCustomers("") lists them again.
        String sql = "DELETE FROM clientGroupMsg WHERE group_id=?";
        saveDeleteMessage("clientGroupMsg", id);
        this.database.execSQL(sql, new Object[]{id});
        String sql1 = "update clientmessage SET client_groupid ='' where client_groupid=?";
        this.database.execSQL(sql1, new Object[]{id});
    }


    /**
     * Groups all customers by the raw getFirstLetter result, so names without a letter index stay
     * under "Z1" rather than "#". Each entry shows duty and company as one "duty/company" string,
     * where a NULL part prints as "null". tid counts all rows in query order.
     */
    public HashMap<String, List<ContactItem>> getContactsByTab() {
        HashMap<String, List<ContactItem>> list = new HashMap<>();
        Cursor cursor = this.database.rawQuery("Select * from  clientmessage order by client_tab,client_name  asc", null);
        int tid = 0;
        while (cursor.moveToNext()) {
            ContactItem item = new ContactItem();
            item.setName(cursor.getString(cursor.getColumnIndex("client_name")));
            String tab = PinyinUtils.getFirstLetter(PinyinUtils.getPinyinInitial(cursor.getString(cursor.getColumnIndex("client_name"))));
            item.setFirstName(cursor.getString(cursor.getColumnIndex("client_name")).substring(0, 1));
            item.setTab(tab);
            item.setUid(cursor.getInt(cursor.getColumnIndex("client_cid")));
            List<ContactItem> contactItemList = list.get(item.getTab());
            ContactItem itemInner = new ContactItem();
            itemInner.setName(item.getName());
            itemInner.setFirstName(item.getName().substring(0, 1));
            itemInner.setMobile(Arrays.asList(cursor.getString(cursor.getColumnIndex("client_mobile"))));
            String title = cursor.getString(cursor.getColumnIndex("client_duty"));
            String company = cursor.getString(cursor.getColumnIndex("client_company"));
            itemInner.setCompanyduty(title + "/" + company);
            itemInner.setTid(tid);
            itemInner.setUid(item.getUid());
            if (contactItemList != null) {
                contactItemList.add(itemInner);
            } else {
                contactItemList = new ArrayList<>();
                contactItemList.add(itemInner);
                list.put(item.getTab(), contactItemList);
            }
            tid++;
        }
        cursor.close();
        return list;
    }



    /**
     * 清空全部客户
     */
    public void clearAll() {
        // Empties all ten local tables, including the deletion log, so logged deletions will not
        // be uploaded afterwards. Unless the caller wrapped the call with beginTransaction, a
        // failure partway leaves the earlier tables already cleared.
        String sql = "DELETE FROM clientmessage";
        this.database.execSQL(sql);
        String sql1 = "DELETE FROM clientComMsg";
        this.database.execSQL(sql1);
        String sql2 = "DELETE FROM clientComImageSql";
        this.database.execSQL(sql2);
        String sql3 = "DELETE FROM clientSharpMsg";
        this.database.execSQL(sql3);
        String sql4 = "DELETE FROM clientCustomMsg";
        this.database.execSQL(sql4);
        String sql5 = "DELETE FROM clientFollowMsg";
        this.database.execSQL(sql5);
        String sql6 = "DELETE FROM clientFollowImageSql";
        this.database.execSQL(sql6);
        String sql7 = "DELETE FROM clientBookmsgSql";
        this.database.execSQL(sql7);
        String sql8 = "DELETE FROM deletemsg";
        this.database.execSQL(sql8);
        String sql9 = "DELETE FROM clientGroupMsg";
        this.database.execSQL(sql9);
    }


    /**
     * 更新客户公司，没有记录时插入
     */
    private void saveClientCompany(int cid, String company) {
        // update returns the number of changed rows; 0 means there is no row for cid, so the same
        // values plus client_cid are inserted. client_editComTime is not set by either path.
        ContentValues values = new ContentValues();
        try {
            values.put("client_company", company);
            if (database.update("clientComMsg", values, "client_cid=?", new String[]{String.valueOf(cid)}) == 0) {
                values.put("client_cid", cid);
                values.put("client_company", company);
                database.insert("clientComMsg", null, values);
            }
        } catch (Exception e) {
        }
    }


    /**
     * 导入客户时的字段配置
     */
    public List<ImportConfigItem> getImportConfigItems() {
        // Blank twelve-row form in the same order and with the same statuses as getImportConfig.
        // Defaults: stage clientStatuses[0], grade customerTypes[0] and source clientSources[7],
        // the label for source code 8 that new customers receive.
        List<ImportConfigItem> items = new ArrayList<>();
        ImportConfigItem nameItem = new ImportConfigItem();
        nameItem.setName("姓名");
        nameItem.setContent("");
        nameItem.setKey("name");
        nameItem.setType("text");
        nameItem.setStatus(0);
        ImportConfigItem companyItem = new ImportConfigItem();
        companyItem.setName("公司");
        companyItem.setContent("");
        companyItem.setKey("company");
        companyItem.setType("text");
        companyItem.setStatus(0);
        ImportConfigItem dutyItem = new ImportConfigItem();
        dutyItem.setName("职务");
        dutyItem.setContent("");
        dutyItem.setKey("duty");
        dutyItem.setType("text");
        dutyItem.setStatus(0);
        ImportConfigItem statusItem = new ImportConfigItem();
        statusItem.setName("客户阶段");
        statusItem.setApi("");
        statusItem.setContent(clientStatuses[0]);
        statusItem.setKey("clientStatus");
        statusItem.setType("select");
        statusItem.setStatus(2);
        ImportConfigItem gradeItem = new ImportConfigItem();
        gradeItem.setName("客户级别");
        gradeItem.setApi("");
        gradeItem.setContent(customerTypes[0]);
        gradeItem.setKey("clientGrade");
        gradeItem.setType("select");
        gradeItem.setStatus(2);
        ImportConfigItem sourceItem = new ImportConfigItem();
        sourceItem.setName("客户来源");
        sourceItem.setApi("");
        sourceItem.setContent(clientSources[7]);
        sourceItem.setKey("clientSource");
        sourceItem.setType("select");
        sourceItem.setStatus(2);
        ImportConfigItem areaItem = new ImportConfigItem();
        areaItem.setName("客户地域");
        areaItem.setApi("");
        areaItem.setContent("");
        areaItem.setKey("address");
        areaItem.setType("select");
        areaItem.setStatus(2);
        ImportConfigItem emailItem = new ImportConfigItem();
        emailItem.setName("邮箱");
        emailItem.setContent("");
        emailItem.setKey("email");
        emailItem.setType("text");
        emailItem.setStatus(2);
        ImportConfigItem qqItem = new ImportConfigItem();
        qqItem.setName("QQ");
        qqItem.setContent("");
        qqItem.setKey("qq");
        qqItem.setType("num");
        qqItem.setStatus(0);
        ImportConfigItem wxItem = new ImportConfigItem();
        wxItem.setName("微信");
        wxItem.setContent("");
        wxItem.setKey("wx");
        wxItem.setType("text");
        wxItem.setStatus(2);
        ImportConfigItem timeItem = new ImportConfigItem();
        timeItem.setName("创建时间");
        timeItem.setContent("");
        timeItem.setKey("contact");
        timeItem.setType("time");
        timeItem.setStatus(2);
        ImportConfigItem groupItem = new ImportConfigItem();
        groupItem.setName("分组选择");
        groupItem.setApi("");
        groupItem.setContent("");
        groupItem.setKey("group_id");
        groupItem.setType("select");
        groupItem.setStatus(2);
        items.add(nameItem);
        items.add(companyItem);
        items.add(dutyItem);
        items.add(statusItem);
        items.add(gradeItem);
        items.add(sourceItem);
        items.add(areaItem);
        items.add(emailItem);
        items.add(qqItem);
        items.add(wxItem);
        items.add(timeItem);
        items.add(groupItem);
        return items;
    }


    /**
     * Same insert-or-update rules as the ClientmessageBean overload, for the Highsasemodels bean: name falls back to
     * mobile, "请选择" becomes an empty address, and the group is kept on update but empty on insert.
     */
    public void saveClientMessage(Highsasemodels.ClientmessageBean bean, long timestamp) {
        ContentValues values = new ContentValues();
        int clientCid;
        // This overload can run before any DAO constructor in the process, so it opens the static
        // handle itself when it is missing or closed.
        if (database == null || !database.isOpen()) {
            database = FautenApplication.dbHelper.getWritableDatabase();
        }
        clientCid = bean.getId();
        // Looked up by the server id; an existing row is updated in place and keeps its group, a
        // new row starts with no group.
        String sql = "SELECT * FROM clientmessage WHERE client_cid=" + clientCid;
        Cursor cursor = database.rawQuery(sql, null);
        if (cursor != null && cursor.getCount() != 0) {
            try {
                values.put("client_name", bean.getName().equals("") ? bean.getMobile() : bean.getName());
                values.put("client_duty", bean.getDuty());
                // The tab is computed from the same name-or-mobile fallback as client_name, so a
                // customer without a name is sorted by the pinyin of the mobile.
                values.put("client_tab", PinyinUtils.getFirstLetter(PinyinUtils.getPinyinInitial(bean.getName().equals("") ? bean.getMobile() : bean.getName())));
                values.put("client_clientStatus", bean.getClientstatus());
                values.put("client_clientSource", bean.getClientsource());
                values.put("client_clientGrade", bean.getClientgrade());
                values.put("client_company", bean.getCompany());
                values.put("client_mobile", bean.getMobile());
                values.put("client_addClientTime", bean.getCreatetime());
                values.put("client_contact", bean.getContact());
                values.put("client_cityid", bean.getCityid());
                values.put("client_provinceId", bean.getProvinceid());
                values.put("client_email", bean.getEmail());
                values.put("client_qq", bean.getQq());
                values.put("client_wx", bean.getWx());
                values.put("client_nick_name",bean.getNick_name());
                values.put("client_address", bean.getAddress().equals("请选择") ? "" : bean.getAddress());
                // Notes the name and mobile in the phone book when the mobile is new there; no
                // customer row is removed.
                this.removeCustomerByCid(bean.getName().equals("") ? bean.getMobile() : bean.getName(), bean.getMobile());
                // client_followTime is reset to "" on every save; later follow-up saves rebuild it
                // through updateFollowTime, which treats "" as 0.
                values.put("client_followTime", "");
                values.put("client_next_flolowtime", bean.getNextFollowTime());
                database.update("clientmessage", values, "client_cid=?", new String[]{String.valueOf(clientCid)});
            } catch (Exception e) {
            }
        } else {
            try {
                values.put("client_cid", bean.getId());
                values.put("client_name", bean.getName().equals("") ? bean.getMobile() : bean.getName());
                values.put("client_duty", bean.getDuty());
                values.put("client_tab", PinyinUtils.getFirstLetter(PinyinUtils.getPinyinInitial(bean.getName().equals("") ? bean.getMobile() : bean.getName())));
                values.put("client_clientStatus", bean.getClientstatus());
                values.put("client_clientSource", bean.getClientsource());
                values.put("client_clientGrade", bean.getClientgrade());
                //手机号字段
                values.put("client_mobile", bean.getMobile());
                this.removeCustomerByCid(bean.getName().equals("") ? bean.getMobile() : bean.getName(), bean.getMobile());
                //公司字段
                values.put("client_company", bean.getCompany());
                values.put("client_groupid", "");
                values.put("client_followTime", "");
                values.put("client_addClientTime", bean.getCreatetime());
                // New rows take the server's next-follow value as is, and client_followTime starts
                // empty.
                values.put("client_next_flolowtime", bean.getNextFollowTime());
                values.put("client_contact", bean.getContact());
                values.put("client_cityid", bean.getCityid());
                values.put("client_address", bean.getAddress().equals("请选择") ? "" : bean.getAddress());
                values.put("client_provinceId", bean.getProvinceid());
                values.put("client_email", bean.getEmail());
                values.put("client_qq", bean.getQq());
                values.put("client_wx", bean.getWx());
                values.put("client_nick_name",bean.getNick_name());
                database.insert("clientmessage", null, values);
            } catch (Exception e) {
                Log.e(TAG, "" + e);
            }
        }
        cursor.close();
    }


    /**
     * Empties the deletion log. Call it only after an upload that included getCustomerMap's
     * deletemsg list has succeeded; otherwise those deletions are no longer in the log to be sent.
     */
    public void clearDeleted() {
        String sql = "DELETE FROM deletemsg";
        this.database.execSQL(sql);
    }


    /*************************
     * 重命名自定义筛选项标题
     * ********************/
    public void renameCustom(String title, String former_title) {
        // Renames a tag for every customer by exact title match; client_editCustomTime is not
        // changed.
        String sql;
        try {
            sql = "UPDATE clientCustomMsg SET client_title = ? WHERE client_title = ?";
            database.execSQL(sql, new Object[]{title, former_title});

        } catch (Exception e) {
        }
    }


    //客户级别名称列表
    public List<String> getGradeLabels() {
        // Copies customerTypes in code order, so position + 1 is the stored grade code.
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < this.customerTypes.length; i++) {
            titles.add(this.customerTypes[i]);
        }
        return titles;
    }


    /**
     * cid is matched against client_gid, so it names a follow-up. Only the first row is checked;
     * if its content is NULL or "", every row with that gid is deleted and the deletion logged
     * afterwards.
     */
    public void removeEmptyFollowup(int cid) {
        //判断是否存在空记录

        String sql1 = "SELECT * FROM clientFollowMsg WHERE  client_gid=" + cid;
        Cursor cursor1 = database.rawQuery(sql1, null);
        if (cursor1 != null && cursor1.getCount() != 0 && cursor1.moveToNext()) {
            if (cursor1.getString(cursor1.getColumnIndex("client_content")) == null
                    || cursor1.getString(cursor1.getColumnIndex("client_content")).equals("")) {
                String sql = "DELETE FROM clientFollowMsg where " +
                        "client_gid=" + cid;
                database.execSQL(sql);
                saveDeleteMessage("clientFollowMsg", String.valueOf(cid));
            }
        }
        cursor1.close();
    }


    /**
     * Checks the clientBookmsgSql phone book, not clientmessage, for an exact mobile match; any
     * query error returns false.
     */
    @Override
    public Boolean hasCustomer(String phone) {
        try {
            Cursor cursor = database.rawQuery("SELECT * from clientBookmsgSql where client_mobile=?", new String[]{
                    phone
            });
            boolean result = false;
            if (cursor != null && cursor.getCount() != 0) {
                result = true;
            }
            cursor.close();
            return result;


        } catch (Exception e) {
        }

        return false;
    }


    /**
     * Deletes nothing: it only rewrites client_clientStatus of the customer uid. Stage 6 is the
     * code the list builders count into gradeCount.
     */
    @Override
    public void deleteFollowup(String uid, String flag) {
        String update;
        //flag 为 "1" 时客户阶段置为 6，否则置为 5
        if (flag.equals("1")) {
            update = "UPDATE clientmessage SET client_clientStatus = 6 WHERE client_cid =?";

        } else {
            update = "UPDATE clientmessage SET client_clientStatus = 5 WHERE client_cid =?";
        }
        database.execSQL(update, new Object[]{uid});
    }


    /**
     * Gathers the option lists for the filter screen: stage, source and level labels in code
     * order, the distinct tag titles, the distinct addresses and the distinct nick names.
     * getCustomer later reads the user's choices against these same lists; area choices are
     * positions in the address list.
     */
    public FilterConditions getFilterConditions() {
        FilterConditions conditions = new FilterConditions();
        List<String> sources = new ArrayList<>();
        List<String> levels = new ArrayList<>();
        List<String> steps = new ArrayList<>();
        List<String> custom = new ArrayList<>();
        List<Area> area = new ArrayList<>();
        List<Countuser> transfer = new ArrayList<>();
        for (int i = 0; i < this.clientStatuses.length; i++) {
            steps.add(this.clientStatuses[i]);
        }
        for (int i = 0; i < this.clientSources.length; i++) {
            sources.add(this.clientSources[i]);
        }
        for (int i = 0; i < this.customerTypes.length; i++) {
            levels.add(this.customerTypes[i]);
        }
        custom = getCustomerTitles(-1);// 这里所有的
        area = getAddressAreas();
        transfer = getNickNameUsers();
        conditions.setArea(area);
        conditions.setCustom(custom);
        conditions.setLevel(levels);
        conditions.setSource(sources);
        conditions.setStep(steps);
        conditions.setTransfer(transfer);
        return conditions;
    }


    @Override
    public void saveClientMessage(ClientmessageBean bean, long timestamp) {
        ContentValues values = new ContentValues();
        int clientCid;
        // Same as the Highsasemodels overload apart from the bean type: opens the handle if
        // needed, then updates the row with this server id or inserts it.
        if (database == null || !database.isOpen()) {
            database = FautenApplication.dbHelper.getWritableDatabase();
        }
        clientCid = bean.getId();
        String sql = "SELECT * FROM clientmessage WHERE client_cid=" + clientCid;
        Cursor cursor = database.rawQuery(sql, null);
        if (cursor != null && cursor.getCount() != 0) {
            try {
                // An empty name falls back to the mobile, both for client_name and for the tab
                // below.
                values.put("client_name", bean.getName().equals("") ? bean.getMobile() : bean.getName());
                values.put("client_duty", bean.getDuty());
                values.put("client_tab", PinyinUtils.getFirstLetter(PinyinUtils.getPinyinInitial(bean.getName().equals("") ? bean.getMobile() : bean.getName())));
                values.put("client_clientStatus", bean.getClientstatus());
                values.put("client_clientSource", bean.getClientsource());
                values.put("client_clientGrade", bean.getClientgrade());
                values.put("client_company", bean.getCompany());
                values.put("client_mobile", bean.getMobile());
                values.put("client_addClientTime", bean.getCreatetime());
                values.put("client_contact", bean.getContact());
                values.put("client_cityid", bean.getCityid());
                values.put("client_provinceId", bean.getProvinceid());
                values.put("client_email", bean.getEmail());
                values.put("client_qq", bean.getQq());
                values.put("client_wx", bean.getWx());
                values.put("client_nick_name",bean.getNick_name());
                // "请选择" (please select) from the address picker is stored as an empty address.
                values.put("client_address", bean.getAddress().equals("请选择") ? "" : bean.getAddress());
                this.removeCustomerByCid(bean.getName().equals("") ? bean.getMobile() : bean.getName(), bean.getMobile());
                // client_followTime is cleared on each save and later raised again by follow-up
                // saves.
                values.put("client_followTime", "");
                values.put("client_next_flolowtime", bean.getNextFollowTime());
                database.update("clientmessage", values, "client_cid=?", new String[]{String.valueOf(clientCid)});
            } catch (Exception e) {
            }
        } else {
            try {
                values.put("client_cid", bean.getId());
                values.put("client_name", bean.getName().equals("") ? bean.getMobile() : bean.getName());
                values.put("client_duty", bean.getDuty());
                values.put("client_tab", PinyinUtils.getFirstLetter(PinyinUtils.getPinyinInitial(bean.getName().equals("") ? bean.getMobile() : bean.getName())));
                values.put("client_clientStatus", bean.getClientstatus());
                values.put("client_clientSource", bean.getClientsource());
                values.put("client_clientGrade", bean.getClientgrade());
                //手机号字段
                values.put("client_mobile", bean.getMobile());
                this.removeCustomerByCid(bean.getName().equals("") ? bean.getMobile() : bean.getName(), bean.getMobile());
                //公司字段
                values.put("client_company", bean.getCompany());
                values.put("client_groupid", "");
                values.put("client_followTime", "");
                values.put("client_addClientTime", bean.getCreatetime());
                values.put("client_next_flolowtime", bean.getNextFollowTime());
                values.put("client_contact", bean.getContact());
                values.put("client_cityid", bean.getCityid());
                values.put("client_address", bean.getAddress().equals("请选择") ? "" : bean.getAddress());
                values.put("client_provinceId", bean.getProvinceid());
                values.put("client_email", bean.getEmail());
                values.put("client_qq", bean.getQq());
                values.put("client_wx", bean.getWx());
                values.put("client_nick_name",bean.getNick_name());
                // A failed insert is logged under TAG and otherwise ignored.
                database.insert("clientmessage", null, values);
            } catch (Exception e) {
                Log.e(TAG, "" + e);
            }
        }
        cursor.close();
    }


    /**
     * Loads one follow-up by client_gid with the customer's stage and next-follow time, a create
     * time and its images. Next-follow is parsed as seconds, or, if that fails, converted by
     * DateUtils.chineseDateWithWeekToSeconds, and 0 if that also fails.
     */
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
                                item.setNextFollow(Integer.parseInt(DateUtils.chineseDateWithWeekToSeconds(cus_cursor.getString(cus_cursor.getColumnIndex("client_next_flolowtime")))));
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
                    // Keeps characters 0 to 9 and 14 onward of client_createTime, dropping
                    // positions 10 to 13, and parses the result as "yyyy-MM-dd HH:mm".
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
                            // The fallbacks are, in order: createTime parsed as an int, then
                            // client_addFollowTime with its last three digits cut, turning ms into
                            // s ("1234567" becomes "1234"), and for an empty createTime the
                            // current time in seconds.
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
                            // imagestring joins the followimageid values as "4,9," and the
                            // trailing comma is cut below; the image list holds the urls as type
                            // "1".
                            imagestring = imagestring + cursor1.getString(cursor1.getColumnIndex("followimageid")) + ",";
                            imagefileList.add(imagefile);
                        }
                    } catch (Exception error) {
                    }
                }
                cursor1.close();
                // The != compares references; imagestring is still the "" literal only when no
                // image was read.
                if (imagestring != "") {
                    item.setImage(imagestring.substring(0, imagestring.length() - 1));
                } else {
                    item.setImage(imagestring);
                }
                // filelist is always empty here; images are given by url only.
                item.setImageFile(filelist);
                item.setImagefiles(imagefileList);
                item.setImagePath(imagepathList);
            }
        }
        cursor.close();
        return item;
    }


    /**
     * Returns the full customer list sorted by tab then name, with letter headers, stage labels,
     * follow-up counts, tag titles and three counts: intention (stage 2), gradeCount (stage 6) and
     * importion (grade 2).
     */
    @Override
    public CustomerResults loadCustomers(Context mContext) {
        CustomerResults mResults = new CustomerResults();
        //数据库的查询数据这块
        Cursor cursor = database.rawQuery("Select * from  clientmessage order by client_tab,client_name  asc", null);
        CustomerItem item = null;
        List<CustomerItem> customerList = new ArrayList<CustomerItem>();
        List<String> mTabLetters = new ArrayList<String>();
        HashMap<String, Integer> maps = new HashMap<String, Integer>();
        int intentionCount = 0;
        int zhongdian = 0;
        int qianyue = 0;
        int index = 0;
        while (cursor.moveToNext()) {
            item = new CustomerItem();
            item.setName(cursor.getString(cursor.getColumnIndex("client_name")));
            String s = PinyinUtils.getFirstLetter(PinyinUtils.getPinyinInitial(cursor.getString(cursor.getColumnIndex("client_name"))));
            // The continue after a known tab only ends the current pass over indexLetters; the
            // outcome matches the other builders.
            for (int i = 0; i < indexLetters.length; i++) {
                if (s.equals("Z1")) {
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
                String string1 = "Select count(*)  from clientFollowMsg where client_cid=" + item.getCid();
                Cursor cursor1 = database.rawQuery(string1, null);// 执行查询动作
                cursor1.moveToFirst();
                item.setFollow((int) cursor1.getLong(0));
                cursor1.close();
            } catch (Exception ex) {
                item.setFollow(0);
            }
            //client_title
            List<String> title_tag = new ArrayList<String>();
            String string3 = "SELECT * FROM clientCustomMsg WHERE client_cid=" + item.getCid();
            Cursor cursor3 = database.rawQuery(string3, null);// 执行查询动作
            if (cursor3 != null && cursor3.getCount() != 0) {
                while (cursor3.moveToNext()) {
                    title_tag.add(cursor3.getString(cursor3.getColumnIndex("client_title")));
                }
            }
            try {
                // The count of distinct tag titles is recomputed per row but is the same value for
                // every row.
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
                intentionCount++;
            }
            if (item.getClientGrade() == 2) {
                qianyue++;
            }
            index++;
        }
        mResults.setTabMap(maps);
        mResults.setLetters(mTabLetters);

        mResults.setIntention(intentionCount);
        mResults.setImportion(qianyue);
        mResults.setGradeCount(zhongdian);
        mResults.setCustomers(customerList);
        cursor.close();
        return mResults;
    }


    /**
     * Returns two label lists in index order: contactTypes, then channelLabels (outgoing,
     * reserved, warm, approachable, straightforward, talkative, quick-witted, assertive).
     */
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


    /**
     * Rewrites only the stage code: type "1" sets 2, anything else sets 1. id is concatenated into
     * the SQL, so it must be a plain number.
     */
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


    /**
     * Returns customers ordered by client_contact (seconds) descending: all of them when
     * client_contact1 is 0, otherwise those with contact between client_contact1 and
     * client_contact2, both inclusive. Letter tabs are set, but first stays false for every item.
     * createTimeStr is set only on the first row of each day and "" on the rest.
     */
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
                    if (s.equals("Z1")) {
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
                // getInt times 1000L keeps the product in long: 86400 becomes 86400000 ms.
                String createDate = timeTemp.format(new Long(cursor.getInt(cursor.getColumnIndex("client_contact")) * 1000L));
                if (mTime.equals("")) {
                    item.setFirst(false);
                    item.setCreateTimeStr(createDate);
                    item.setCreateTime(cursor.getInt(cursor.getColumnIndex("client_contact")));
                    // mTime holds the millisecond contact time of the row that opened the current
                    // day; DateUtils.isSameDayByMillis compares each later row with it.
                    mTime = "" + cursor.getInt(cursor.getColumnIndex("client_contact")) * 1000L;
                } else {
                    if (DateUtils.isSameDayByMillis(mTime, "" + cursor.getInt(cursor.getColumnIndex("client_contact")) * 1000L)) {
                        item.setFirst(false);
                        item.setCreateTimeStr("");
                    } else {
                        item.setFirst(false);
                        item.setCreateTimeStr(createDate);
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
                // Grade, source and stage are parsed after the tags; a failing parse stores 0, and
                // stage 0 shows the first label.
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


    /**
     * For table "clientmessage" rewrites the customer's main fields with the same defaults as
     * addCustomer, clears client_next_flolowtime, notes the mobile in the phone book, then writes
     * the company to clientComMsg. client_addClientTime, client_followTime and the group are left
     * as they were; other table names do nothing.
     */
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
                values.put("client_wx", map.get("wx") == null ? "" : map.get("wx").toString());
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
            // If reading the company throws, an empty company is written instead; cid must parse
            // as an int for either call.
            try {
                saveClientCompany(Integer.parseInt(cid), map.get("company") == null ? "" : map.get("company").toString());
            } catch (Exception ex1) {
                saveClientCompany(Integer.parseInt(cid), "");
            }
        }
    }


    /**
     * Upserts the company row for id, turning null into "" and a null or "0" industry into "1",
     * stamped with now in ms. It then re-stamps all the customer's company images and copies the
     * company name onto clientmessage so the two tables agree.
     */
    @Override
    public void updateCustomerDetails(String id, String address, String company, String ind, String url) {
        ContentValues contentValues = new ContentValues();
        // id is concatenated into the lookup, so it must be numeric, while the update below binds
        // it as an argument.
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
        // Re-stamping the images puts the whole company image set into the next sync window along
        // with the company row.
        ContentValues values = new ContentValues();
        String time = System.currentTimeMillis() + "";
        values.put("client_editComTime", time);
        database.update("clientComImageSql", values, "client_cid=?", new String[]{id});
        updateClientCompany(id, company == null ? "" : company);
    }


    //保留时间
    public void saveCompanyInfoAt(String id, String address, String company, String ind, String url, String comName, long at) {
        // Same upsert as updateCustomerDetails, but stamped with the caller's time at instead of
        // now, as when storing server data, and without re-stamping images. company is passed on
        // to updateClientCompany unchanged, so a null company stores NULL in client_company.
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
        // Inserts a company image for customer id with data and url but no comimageid, stamped
        // with now, then re-stamps every company image of that customer.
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

        // Insert-or-update of a company image from the server, with imagedata "" and the given
        // time. The lookup concatenates cid as comimageid; the insert stores name as comimageid
        // and the update matches comimageid = name.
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


    /**
     * Upserts the profile row and derives age from birthday with AgeCalculator; a birthday of
     * "请选择" (please select) or "" gives age "". If AgeCalculator throws, age stays "".
     */
    @Override
    public void updateCustomerAll(String cid, String sex, String hobby, String character, String birthday, String help) {
        String age = "";
        ContentValues contentValues = new ContentValues();
        String sql = "select * from clientSharpMsg where client_cid= ?";
        Cursor cursor = database.rawQuery(sql, new String[]{cid});
        try {
            if (birthday.equals("请选择") || birthday.equals("")) {
                age = "";
            } else {
                age = AgeCalculator.calculateAge(birthday);
            }
        } catch (Exception e) {
        }
        if (cursor == null || cursor.getCount() == 0) {

            try {
                contentValues.put("client_cid", cid);
                contentValues.put("client_sex", sex);
                contentValues.put("client_age", age);
                contentValues.put("client_hobby", hobby);
                contentValues.put("client_character", character);
                contentValues.put("client_birthday", birthday);
                contentValues.put("client_help", help);

                // client_editSharpTime is the edit time the sync's time window reads; both
                // branches set it.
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
                contentValues.put("client_editSharpTime", System.currentTimeMillis());
                database.update("clientSharpMsg", contentValues, "client_cid=?", new String[]{cid});
            } catch (Exception e) {

            }
        }
        cursor.close();
    }


    /**
     * Upserts one custom entry keyed by its cuid, stamped with now. If the lookup itself throws,
     * the outer catch falls back to an insert.
     */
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
     * Stores a server custom entry keyed by cu_id with the server's edit time, so the row keeps
     * its remote timestamp. An existing entry is rewritten in full, including its cid.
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
            database.update("clientCustomMsg", contentValues, "client_cuid=?", new String[]{id + ""});
        }
        cursor.close();
    }


    @Override
    public void saveCustomMsg(ClientCustomMsgBean customMsgBean, int criterion, long editCustomTime) {
        // Same as the Highsasemodels overload apart from the bean type.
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


    /**
     * Saves a follow-up and returns its gid. A new gid inserts the row with user name "自己" (self),
     * reads the gid back, sets the customer's stage and updates its follow times. An existing gid
     * with non-empty content updates the row and recomputes follow times from the customer's
     * newest follow-up; empty content changes only the image stamps. Both paths re-stamp the
     * follow-up's images.
     */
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
                // The row just inserted is found again by its client_addFollowTime; gid2 stays 0
                // if no row matches.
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
                // createTime becomes the customer's client_followTime, and nextFollow its
                // next-follow time in both the raw and the formatted column.
                updateNextFollow(createTime, nextFollow, cid);
            } catch (Exception e) {

            }
        } else {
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
                // After an edit, the newest follow-up's createTime, not necessarily the edited
                // one's, becomes client_followTime.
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
            // gid must be numeric here; parseInt is outside any try.
            gid2 = Integer.parseInt(gid);
        }
        // Re-stamping the follow-up's images with now puts them into the next sync window.
        String time = String.valueOf(System.currentTimeMillis());
        ContentValues contentValues1 = new ContentValues();
        contentValues1.put("client_addFollowTime", time);
        database.update("clientFollowImageSql", contentValues1, "client_gid=?", new String[]{gid});
        cursor.close();
        return gid2;
    }


    /**
     * Stores a server follow-up keyed by its id (client_gid) with the given add time, then updates
     * the customer: client_next_flolowtime only rises, client_nextflolowtime is overwritten with
     * the formatted next time, and client_followTime only rises.
     */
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
                updateFollowTime(followMsgBean.getCid(), followMsgBean.getNextFollow());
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
            updateFollowTime(followMsgBean.getCid(), followMsgBean.getNextFollow());
            updateNextFollowTime(String.valueOf(followMsgBean.getNextFollow()), String.valueOf(followMsgBean.getCid()));
            updateFollowTime(String.valueOf(followMsgBean.getCreateTime()), String.valueOf(followMsgBean.getCid()));
        }
        cursor.close();
    }


    /**
     * Same as the ClientFollowMsgBean overload apart from the bean type.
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
                updateFollowTime(followMsgBean.getCid(), followMsgBean.getNextFollow());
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
            updateFollowTime(followMsgBean.getCid(), followMsgBean.getNextFollow());
            updateNextFollowTime(String.valueOf(followMsgBean.getNextFollow()), String.valueOf(followMsgBean.getCid()));
            updateFollowTime(String.valueOf(followMsgBean.getCreateTime()), String.valueOf(followMsgBean.getCid()));
        }
        cursor.close();
    }


    /**
     * Inserts a follow-up image (cid, gid, data, url) stamped with now, reads its followimageid
     * back through that stamp, and re-stamps the follow-up's other images. Returns the id, or 0 if
     * it was not found or anything failed.
     */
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
            String sql = "Select * from clientFollowImageSql where client_addFollowTime =" + time;
            Cursor cursor = database.rawQuery(sql, null);
            if (cursor == null || cursor.getCount() == 0) {
            } else {
                if (cursor.moveToFirst()) {
                    gid2 = cursor.getInt(cursor.getColumnIndex("followimageid"));
                }
            }
            ContentValues contentValues1 = new ContentValues();
            contentValues1.put("client_addFollowTime", time);
            database.update("clientFollowImageSql", contentValues1, "client_gid=?", new String[]{gid});

            cursor.close();
        } catch (Exception e) {

        }
        return gid2;
    }


    /**
     * Returns the follow-ups of all members of a group, optionally limited to client_createTime
     * between start and end in seconds, inclusive, grouped by day. Member cids are bound as
     * arguments, one client_cid =? per member. Within a day, items keep the query order, newest
     * first.
     */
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
                cid = cid + cursorid.getString(cursorid.getColumnIndex("client_cid")) + ",";
            }
        }
        cursorid.close();
        String[] client_cids = cid.split(",");
        String fcid = "";
        // An empty group leaves fcid and followQuery empty; any exception from the query is caught
        // below and the empty list is returned.
        if (!cid.equals("")) {
            for (int i = 0; i < client_cids.length; i++) {
                if (i == (client_cids.length - 1)) {
                    fcid = fcid + "client_cid =?";
                } else {
                    fcid = fcid + "client_cid =?" + " " + "or" + " ";
                }
            }
        }

        String followQuery = "";
        if (!fcid.equals("")) {
            if (start == 0) {
                followQuery = "SELECT * FROM clientFollowMsg where " + fcid + " order by client_createTime desc";
            } else {
                // start and end are longs concatenated into the SQL; the member terms are
                // bracketed so their ors stay inside the between filter.
                followQuery = "SELECT * FROM clientFollowMsg where client_createTime  between " + start + " and " + end + " and (" + fcid + ") order by client_createTime desc";
            }
        }
        try {

            Cursor cursor = database.rawQuery(followQuery, fcid.equals("") ? null : client_cids);
            List<FollowupCustomerItem> customers = new ArrayList<>();
            if (cursor == null || cursor.getCount() == 0) {

            } else {
                while (cursor.moveToNext()) {
                    FollowupCustomerItem item = new FollowupCustomerItem();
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
                        item.setFirstName(item.getName().substring(0, 1));
                    } catch (Exception e) {

                        try {
                            item.setFirstName("");
                        } catch (Exception ex) {

                        }

                    }

                    try {
                        // Items whose client_createTime does not parse as an int are dropped,
                        // since the add is inside the same try.
                        item.setFinallyFollowTime(DateUtils.formatDateTime(Integer.parseInt(cursor.getString(cursor.getColumnIndex("client_createTime"))) * 1000L));
                        item.setFinallyFollowTimes(DateUtils.formatTimestampDate(String.valueOf(Integer.parseInt(cursor.getString(cursor.getColumnIndex("client_createTime"))) * 1000L)));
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
                // Day keys are sorted as strings and read from the end, so the pairs come out in
                // descending string order.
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


    /**
     * Like listFollowupsByGroup over all customers, but keeps only the newest follow-up per
     * customer mobile: rows come newest first, and listname remembers mobiles already used.
     * Follow-ups whose customer row is missing are dropped, and the day grouping is the same.
     */
    @SuppressLint("NewApi")
    @RequiresApi(api = 5)
    @Override
    public List<Pair<String, List<FollowupCustomerItem>>> getFollowupsByRange(long start, long end) {
        List listname = new ArrayList();
        String sql = "";
        List<Pair<String, List<FollowupCustomerItem>>> list = new ArrayList<>();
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
                    item.setFinallyFollowTime(DateUtils.formatDateTime(Integer.parseInt(cursor.getString(cursor.getColumnIndex("client_createTime"))) * 1000L));
                    item.setFinallyFollowTimes(DateUtils.formatTimestampDate(String.valueOf(Integer.parseInt(cursor.getString(cursor.getColumnIndex("client_createTime"))) * 1000L)));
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
            Arrays.sort(timearry);
            for (int i = timearry.length; i > 0; i--) {
                Pair<String, List<FollowupCustomerItem>> item = new Pair<>(map.get(timearry[i - 1]).get(0).getFinallyFollowTimes(), map.get(timearry[i - 1]));
                list.add(item);
            }

        }
        cursor.close();
        return list;
    }


    /**
     * Returns the company image sources of a customer: the url when it is non-empty, else the
     * stored image data, or "" if that is NULL. A NULL url is added as null, and a list holding
     * only that one null is replaced by an empty list.
     */
    @Override
    public List<String> getFieldValues(String customerid) {
        List<String> list = new ArrayList<>();
        String sqlStr = "select * from clientComImageSql where client_cid=?";
        Cursor cursor = database.rawQuery(sqlStr, new String[]{customerid});
        if (cursor == null || cursor.getCount() == 0) {
        } else {
            while (cursor.moveToNext()) {
                String url = cursor.getString(cursor.getColumnIndex("url"));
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
        if (list.size() == 1 && list.get(0) == null) {
            return listnew;
        }
        return list;
    }



    /**
     * status 2 selects stage 6, status 1 selects stage 2, and anything else selects grade 2, each
     * sorted by tab and name. Items get letter headers and follow-up counts but no tags.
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
        int index = 0, count1 = 0, count2 = 0;
        while (cursor.moveToNext()) {
            customerItem = new CustomerItem();
            customerItem.setName(cursor.getString(cursor.getColumnIndex("client_name")));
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
        results.setIntention(count2);
        results.setGradeCount(count1);
        cursor.close();
        results.setCustomers(customerItems);
        results.setLetters(letters);
        results.setTabMap(tabMap);
        return results;
    }


    /**
     * Adds name and mobile to the clientBookmsgSql phone book when hasCustomer does not find the
     * mobile there; nothing is removed.
     */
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


    /**
     * Upserts a server profile row. A birthday of "0" is stored as "", a number of seconds is
     * multiplied by 1000 and stored as the text DateUtils.formatChineseDate returns, and anything
     * else is stored raw. getCustomerMap turns that text back into seconds with
     * chineseDateToSeconds.
     */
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
                    if (clientSharpMsg.getBirthday().equals("0")) {
                        cv.put("client_birthday", "");
                    } else {
                        cv.put("client_birthday", DateUtils.formatChineseDate(String.valueOf(Long.valueOf(clientSharpMsg.getBirthday()) * 1000)));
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
                        cv.put("client_birthday", DateUtils.formatChineseDate(String.valueOf(Long.valueOf(clientSharpMsg.getBirthday()) * 1000)));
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


    /**
     * Same as the ClientSharpMsgBean overload, but here getBirthday() is numeric, so the zero test
     * is == 0 and a formatting failure stores the number itself.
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
                        cv.put("client_birthday", DateUtils.formatChineseDate(String.valueOf(Long.valueOf(clientSharpMsg.getBirthday()) * 1000)));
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
                        cv.put("client_birthday", DateUtils.formatChineseDate(String.valueOf(Long.valueOf(clientSharpMsg.getBirthday()) * 1000)));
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


    /**
     * Returns every customer sorted by tab then name with letter headers, stage labels and
     * follow-up counts, plus the stage 6 and stage 2 counts; no tags are loaded.
     */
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
     * Logs and deletes one follow-up. When it was the customer's last one, client_next_flolowtime
     * is cleared; client_followTime is left as is.
     */
    public void deleteFollowMsg(int client_gid, int client_cid) {
        String sql = "DELETE FROM clientFollowMsg where client_gid=" + client_gid;
        saveDeleteMessage("clientFollowMsg", String.valueOf(client_gid));
        database.execSQL(sql);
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
     * Inserts a minimal customer with placeholders: company "无公司" (no company), duty "无职务" (no
     * title), stage 1, source 8, grade 1, contact now in seconds and add time now in ms. The
     * mobile is not noted in the phone book.
     */
    public void insertCustomer(Addcustomermodel addcustomermodel) {
        ContentValues cv = new ContentValues();
        try {
            cv.put("client_cid", addcustomermodel.getId());
            cv.put("client_address", "");
            cv.put("client_email", "");
            cv.put("client_name", addcustomermodel.getName());
            cv.put("client_tab",PinyinUtils.getFirstLetter(PinyinUtils.getPinyinInitial(addcustomermodel.getName())));
            cv.put("client_qq", "");
            cv.put("client_company", "无公司");
            cv.put("client_wx", "");
            cv.put("client_cityid", "");
            cv.put("client_duty", "无职务");
            cv.put("client_provinceId", "");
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
     * Inserts a customer received by transfer, keeping its tab, codes and nick name and using its
     * create time as client_addClientTime. City and province are cleared, contact is set to now in
     * seconds, and the mobile is noted in the phone book.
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
            cv.put("client_groupid", "");
            removeCustomerByCid(acceptTranmodel.getName(), acceptTranmodel.getMobile());
            cv.put("client_next_flolowtime", "");
            cv.put("client_addClientTime", acceptTranmodel.getCreateTime());
            cv.put("client_followTime", "");
            database.insert("clientmessage", null, cv);
        } catch (Exception e) {
        }

    }


    /**
     * Returns the customer list filtered by the selected stages, levels, sources, areas, tags and
     * transfer names, then sorted: sort 0 by tab and name with letter headers, 2 by add time with
     * day headers from client_contact, 3 and 4 by follow time with day headers. Any other sort
     * keeps table order with follow-date headers. Counts cover stage 6, stage 2 and grade 2.
     */
    public CustomerResults getCustomer(FilterConditionImpl condition, int sort) {
        String customerLevel = null;
        String customerSource = null;
        String customerCustom = null;
        String customerArea = null;
        String customerStep = null;
        String customerTransfer = null;
        String liuc = "";
        String liuckl = "";
        String liuchyly = "";
        String liucqy = "";
        String liuczdy = "";
        String liuczhuangyi = "";
        List<String> whereArgs = new ArrayList<>();
        // A count of 0 means nothing is selected; every clause stays "" and the query has no
        // WHERE.
        if (condition.getCount() != 0) {
            customerStep = condition.getSelectedText(FilterConditionImpl.Type.STEP);       //获取客户阶段
            customerLevel = condition.getSelectedText(FilterConditionImpl.Type.LEVEL);      //客户等级
            customerSource = condition.getSelectedText(FilterConditionImpl.Type.SRC);        //客户来源
            customerArea = condition.getSelectedText(FilterConditionImpl.Type.AREA);        //客户区域
            customerCustom = condition.getSelectedText(FilterConditionImpl.Type.CUSTOM);
            customerTransfer = condition.getSelectedText(FilterConditionImpl.Type.TRANSFER);

            // For stages "1,3" liuc becomes "client_clientStatus=? or client_clientStatus=?" and
            // "1", "3" are appended to whereArgs. Arguments are added in the order the clauses are
            // joined below (stage, level, source, area, tag, transfer), which keeps each ? matched
            // to its value.
            if (customerStep != null) {
                String[] liuAry = customerStep.split(",");
                for (int i = 0; i < liuAry.length; i++) {
                    if (liuAry.length - 1 == i) {
                        liuc = liuc + "client_clientStatus=?";
                    } else {
                        liuc = liuc + "client_clientStatus=?" + " or ";
                    }
                    whereArgs.add(liuAry[i]);
                }
            }

            if (customerLevel != null) {
                String[] levelary = customerLevel.split(",");
                for (int i = 0; i < levelary.length; i++) {
                    if (levelary.length - 1 == i) {
                        liuckl = liuckl + "client_clientGrade=?";
                    } else {
                        liuckl = liuckl + "client_clientGrade=?" + " or ";
                    }
                    whereArgs.add(levelary[i]);
                }
            }

            if (customerSource != null) {
                String[] sources = customerSource.split(",");

                for (int i = 0; i < sources.length; i++) {
                    if (i == sources.length - 1) {
                        liuchyly = liuchyly + "client_clientSource=?";
                    } else {
                        liuchyly = liuchyly + "client_clientSource=?" + " or ";
                    }
                    whereArgs.add(sources[i]);
                }
            }

            // Area choices are positions in getAddressAreas: "0,2" selects the first and third
            // distinct address.
            if (customerArea != null) {
                List<Area> areaList = getAddressAreas();
                String[] areaIndexes = customerArea.split(",");
                for (int i = 0; i < areaIndexes.length; i++) {
                    if (i == areaIndexes.length - 1) {
                        liuczdy = liuczdy + "client_address=?";
                    } else {
                        liuczdy = liuczdy + "client_address=?" + " or ";
                    }
                    whereArgs.add(areaList.get(Integer.parseInt(areaIndexes[i])).getName());
                }
            }

            // Each chosen tag title adds the cids of its entries; the tag clause is held in
            // liucqy, and a tag with no entries adds no term.
            if (customerCustom != null) {
                List<String> liucidary = new ArrayList<String>();
                String liuczdyc = "";
                String[] customTitles = customerCustom.split(",");
                for (int i = 0; i < customTitles.length; i++) {
                    String liuCustom = "SELECT * FROM clientCustomMsg WHERE client_title=?";
                    Cursor cursor = database.rawQuery(liuCustom, new String[]{customTitles[i]});
                    if (cursor != null && cursor.getCount() != 0) {
                        while (cursor.moveToNext()) {
                            liucidary.add(cursor.getString(cursor.getColumnIndex("client_cid")));
                        }
                    }
                }
                for (int i = 0; i < liucidary.size(); i++) {
                    if (i == liucidary.size() - 1) {
                        liuczdyc = liuczdyc + "client_cid=?";
                    } else {
                        liuczdyc = liuczdyc + "client_cid=?" + " or ";
                    }
                    whereArgs.add(liucidary.get(i));
                }
                liucqy = liuczdyc;
            }

            if (customerTransfer != null) {
                String str = "";

                String[] transferNames = customerTransfer.split(",");
                for (int i = 0; i < transferNames.length; i++) {

                    if (i == transferNames.length - 1) {
                        str = str + "client_nick_name=?";
                    } else {
                        str = str + "client_nick_name=?" + " or ";
                    }
                    whereArgs.add(transferNames[i]);
                }
                liuczhuangyi = liuczhuangyi + str;
            }

        }

        // Within a group the choices are joined with " or "; brackets keep them together when the
        // groups are joined with " and " below (stage 1 or 2, and grade 2).
        if (liuc.length() != 0) {
            liuc = "(" + liuc + ")";
        }
        if (liuckl.length() != 0) {
            liuckl = "(" + liuckl + ")";
        }
        if (liuchyly.length() != 0) {
            liuchyly = "(" + liuchyly + ")";
        }
        if (liuczdy.length() != 0) {
            liuczdy = "(" + liuczdy + ")";
        }
        if (liucqy.length() != 0) {
            liucqy = "(" + liucqy + ")";
        }
        if (liuczhuangyi.length() != 0) {
            liuczhuangyi = "(" + liuczhuangyi + ")";
        }
        String addSqlString;
        // The == tests compare references. They work because an unused clause is still the ""
        // literal it started as, while any filled clause is a new bracketed string. The chain
        // starts from the last non-empty clause, so only earlier clauses get a trailing " and ".
        if (liuczhuangyi == "") {
            if (liucqy == "") {
                if (liuczdy == "") {
                    if (liuchyly == "") {
                        if (liuckl == "") {
                            addSqlString = "  where " + (liuc.length() == 0 ? "" : liuc);
                        } else {
                            addSqlString = "  where " + (liuc.length() == 0 ? "" : liuc +" and ") + (liuckl.length() == 0 ? "" : liuckl);
                        }
                    } else {
                        addSqlString = "  where " + (liuc.length() == 0 ? "" : liuc + " and ") + (liuckl.length() == 0 ? "" : liuckl + " and ") + (liuchyly.length() == 0 ? "" : liuchyly);
                    }
                } else {
                    addSqlString = " where " + (liuc.length() == 0 ? "" : liuc +" and ") + (liuckl.length() == 0 ? "" : liuckl + " and ") + (liuchyly.length() == 0 ? "" : liuchyly + " and ") + (liuczdy.length() == 0 ? "" : liuczdy);
                }
            } else {
                addSqlString = " where " + (liuc.length() == 0 ? "" : liuc + " and ") + (liuckl.length() == 0 ? "" : liuckl + " and ") + (liuchyly.length() == 0 ? "" : liuchyly + " and ") + (liuczdy.length() == 0 ? "" : liuczdy + " and ") + (liucqy.length() == 0 ? "" : liucqy);
            }

        } else {
            addSqlString = " where " + (liuc.length() == 0 ? "" : liuc + " and ") + (liuckl.length() == 0 ? "" : liuckl + " and ") + (liuchyly.length() == 0 ? "" : liuchyly + " and ") + (liuczdy.length() == 0 ? "" : liuczdy + " and ") + (liucqy.length() == 0 ? "" : liucqy + " and ") + (liuczhuangyi.length() == 0 ? "" : liuczhuangyi);
        }

        String orderBy = null;
        if (sort == 4) {
            orderBy = " order by client_followTime asc";
        } else if (sort == 3) {
            orderBy = " order by client_followTime  desc";
        } else if (sort == 2) {
            orderBy = " order by client_addClientTime desc";
        } else if (sort == 0) {
            orderBy = " order by client_tab,client_name  asc";
        } else {
            orderBy = "";
        }

        CustomerResults results = new CustomerResults();
        // A bare "  where " (length 8) means no filter was selected
        String sql = "SELECT * FROM clientmessage" + (addSqlString.length() == 8 ? "" : addSqlString) + orderBy;
        Cursor cursor = database.rawQuery(sql, whereArgs.toArray(new String[0]));
        List<CustomerItem> customers = new ArrayList<>();
        List<String> tabs = new ArrayList<>();
        HashMap<String, Integer> tabMap = new HashMap<>();

        int liuIntention = 0;
        int liuImportant = 0;
        int zhuangyiCount = 0;
        int index = 0;
        String key = "";
        while (cursor.moveToNext()) {
            CustomerItem customer = new CustomerItem();
            customer.setName(cursor.getString(cursor.getColumnIndex("client_name")));    //获取客户名字
            // Tabs come from toPinyin then getFirstLetter; only sort 0 uses them.
            String tab = PinyinUtils.getFirstLetter(PinyinUtils.toPinyin(cursor.getString(cursor.getColumnIndex("client_name"))));
            if (sort == 0) {        //按照名字查询
                for (int i = 0; i < indexLetters.length; i++) {
                    if (tab.equals("Z1")) {      //#号
                        if (indexLetters[i].equals(tab)) {
                            if (tabMap.containsKey("#")) {
                                customer.setTab("#");
                            } else {
                                tabMap.put("#", index);
                                tabs.add("#");
                                customer.setFirst(true);
                                customer.setTab("#");
                            }
                        }
                    } else if (indexLetters[i].equals(tab)) {    //大写字母
                        if (tabMap.containsKey(tab)) {
                            customer.setTab(tab);
                        } else {
                            tabMap.put(tab, index);
                            tabs.add(tab);
                            customer.setFirst(true);
                            customer.setTab(tab);
                        }
                    }
                }
            } else if (sort == 2) {      //添加时间

                // client_contact is in seconds and multiplied by 1000; there is no try here, so a
                // non-numeric value throws out of the method.
                String addedDate = DateUtils.formatDate(Long.valueOf(cursor.getString(cursor.getColumnIndex("client_contact"))) * 1000);//客户添加时间
                if (addedDate.equals(key)) {
                    customer.setFirst(false);
                } else {
                    customer.setFirst(true);
                }
                customer.setTab(addedDate);
                key = addedDate;
            } else if (sort == 3) {  //最近跟进时间
                try {
                    // A missing or non-numeric follow time fails the parse, and the catch puts the
                    // row under "从未跟进" (never followed up), opening a new header only when the
                    // previous row was not already there.
                    String followDate = DateUtils.formatDate(Long.valueOf(cursor.getString(cursor.getColumnIndex("client_followTime"))) * 1000);//最近跟进时间
                    if (followDate.equals(key)) {
                        customer.setFirst(false);
                    } else {
                        customer.setFirst(true);
                    }
                    customer.setTab(followDate);
                    key = followDate;
                } catch (Exception e) {
                    if ("从未跟进".equals(key)) {
                        customer.setFirst(false);
                    } else {
                        customer.setFirst(true);
                    }
                    customer.setTab("从未跟进");
                    key = "从未跟进";
                }
            } else {  //其他排序按最近跟进时间分组
                try {
                    String followDate = DateUtils.formatDate(Long.valueOf(cursor.getString(cursor.getColumnIndex("client_followTime"))) * 1000);
                    if (followDate.equals(key)) {
                        customer.setFirst(false);
                    } else {
                        customer.setFirst(true);
                    }
                    customer.setTab(followDate);
                    key = followDate;
                } catch (Exception e) {
                    if ("从未跟进".equals(key)) {
                        customer.setFirst(false);
                    } else {
                        customer.setFirst(true);
                    }
                    customer.setTab("从未跟进");
                    key = "从未跟进";
                }
            }
            customer.setFirstName(cursor.getString(cursor.getColumnIndex("client_name")).substring(0, 1));
            customer.setCid(Integer.parseInt(cursor.getString(cursor.getColumnIndex("client_cid"))));

            try {
                customer.setClientGrade(Integer.parseInt(cursor.getString(cursor.getColumnIndex("client_clientGrade"))));
            } catch (Exception e) {
                customer.setClientGrade(0);
            }

            try {
                customer.setClientSource(Integer.parseInt(cursor.getString(cursor.getColumnIndex("client_clientSource"))));
            } catch (Exception e) {
                customer.setClientSource(0);
            }

            try {
                customer.setClientStatus(Integer.parseInt(cursor.getString(cursor.getColumnIndex("client_clientStatus"))));
            } catch (Exception e) {
                customer.setClientStatus(0);
            }
            try {
                String getFollowCount = "Select count(*)  from clientFollowMsg where client_cid=" + customer.getCid();
                Cursor cursor1 = database.rawQuery(getFollowCount, null);
                cursor1.moveToFirst();
                long a = cursor1.getLong(0);
                cursor1.close();
                customer.setFollow((int) a);
            } catch (Exception e) {
                customer.setFollow(0);
            }


            String liuCustom = "SELECT * FROM clientCustomMsg WHERE client_cid=" + customer.getCid();
            List<String> titles = new ArrayList<>();
            Cursor cursor1 = database.rawQuery(liuCustom, null);
            if (cursor1 != null && cursor1.getCount() != 0) {
                while (cursor1.moveToNext()) {
                    titles.add(cursor1.getString(cursor1.getColumnIndex("client_title")));
                }
            }
            cursor1.close();
            // The distinct tag title count is recomputed per row; it is the same for every row.
            try {
                List<String> titlesimp = getCustomerTitles(-1);
                results.setBiqoaincount(titlesimp.size());
            }catch (Exception e){
                results.setBiqoaincount(0);
            }


            customer.setTitle(titles);
            customer.setCompany(cursor.getString(cursor.getColumnIndex("client_company")));
            customer.setDuty(cursor.getString(cursor.getColumnIndex("client_duty")));
            customer.setStage(clientStatuses[customer.getClientStatus()-1<0?0:customer.getClientStatus()-1]);
            customer.setMobile(cursor.getString(cursor.getColumnIndex("client_mobile")));

            customers.add(customer);

            index++;
            if (customer.getClientStatus() == 6) {
                ++zhuangyiCount;
            }
            if (customer.getClientStatus() == 2) {
                ++liuIntention;
            }
            if (customer.getClientGrade() == 2) {
                ++liuImportant;
            }
        }

        results.setTabMap(tabMap);
        results.setLetters(tabs);
        results.setIntention(liuIntention);
        results.setImportion(liuImportant);
        results.setGradeCount(zhuangyiCount);

        cursor.close();
        results.setCustomers(customers);
        return results;
    }


    /**
     * fellowOrCompany 1 deletes a follow-up image by followimageid and re-stamps the images of
     * follow-up gid; any other value deletes a company image by comimageid and re-stamps the
     * customer's company images. The re-stamp runs first, so the remaining rows enter the next
     * sync window.
     */
    public void deleteImage(String imageid, int fellowOrCompany, int customerid, int gid) {
        String sql = "";
        String createTime;
        if (fellowOrCompany == 1) {
            sql = "DELETE FROM clientFollowImageSql WHERE followimageid=?";
            createTime = String.valueOf(System.currentTimeMillis());
            ContentValues contentValues = new ContentValues();
            try {
                contentValues.put("client_addFollowTime", createTime);
                database.update("clientFollowImageSql", contentValues, "client_gid=?", new String[]{String.valueOf(gid)});
            } catch (Exception ee) {
            }
        } else {
            sql = "DELETE FROM clientComImageSql WHERE comimageid=?";
            createTime = String.valueOf(System.currentTimeMillis());
            ContentValues contentValues = new ContentValues();
            try {
                contentValues.put("client_editComTime", createTime);
                database.update("clientComImageSql", contentValues, "client_cid=?", new String[]{String.valueOf(customerid)});
            } catch (Exception ee) {
            }
        }
        try {
            database.execSQL(sql, new Object[]{imageid});
        } catch (Exception e) {
        }
    }



    /**
     * Upserts a server follow-up image keyed by followimageid, storing the path as url, imagedata
     * "" and the server time.
     */
    public void saveFollowImage(int fellowcid, int gid, int imgsize, String path, String imgid, long time) {
        ContentValues contentValues = new ContentValues();
        String selectimgSql = "SELECT * from clientFollowImageSql where followimageid=?";
        Cursor cursor = database.rawQuery(selectimgSql, new String[]{imgid});
        if (cursor == null || cursor.getCount() == 0) {
            try {
                contentValues.put("followimageid", imgid);
                contentValues.put("client_cid", String.valueOf(fellowcid));
                contentValues.put("client_gid", String.valueOf(gid));
                contentValues.put("imagedata", "");
                contentValues.put("url", path);
                contentValues.put("client_addFollowTime", time);
                database.insert("clientFollowImageSql", null, contentValues);
            } catch (Exception e) {
            }
        } else {
            try {
                contentValues.put("client_cid", String.valueOf(fellowcid));
                contentValues.put("client_gid", String.valueOf(gid));
                contentValues.put("imagedata", "");
                contentValues.put("url", path);
                contentValues.put("client_addFollowTime", time);
                database.update("clientFollowImageSql", contentValues, "followimageid=?", new String[]{imgid});
            } catch (Exception ee) {
            }
        }
    }


    /**
     * Upserts a server group and assigns every cid listed in group_content to it through
     * updateGroup, before the group row is written. Customers not listed keep whatever group they
     * had.
     */
    public void saveClientGroup(ClientGroupMsg clientGroupMsg, long editClientTime) {
        ContentValues contentValues = new ContentValues();
        String getmsgSql = "SELECT * FROM clientGroupMsg WHERE group_id=?";
        Cursor cursor = database.rawQuery(getmsgSql, new String[]{clientGroupMsg.getGroup_id()});
        if (cursor == null || cursor.getCount() == 0) {
            try {
                contentValues.put("group_id", clientGroupMsg.getGroup_id());
                contentValues.put("group_name", clientGroupMsg.getGroup_name());
                contentValues.put("group_content", clientGroupMsg.getGroup_content());
                contentValues.put("client_editCustomTime", editClientTime);
                try {
                    String customerIdsByGroupId = clientGroupMsg.getGroup_content();
                    String[] ids = null;
                    // A null group_content skips member assignment; "3,5" assigns cids 3 and 5.
                    if (customerIdsByGroupId != null) {
                        ids = customerIdsByGroupId.split(",");
                    }
                    if (ids != null && ids.length >= 1) {
                        for (int i = 0; i < ids.length; i++) {
                            updateGroup(clientGroupMsg.getGroup_id(), ids[i]);
                        }
                    }
                } catch (Exception e) {
                }
                database.insert("clientGroupMsg", null, contentValues);
            } catch (Exception e) {
            }
        } else {
            try {
                contentValues.put("group_name", clientGroupMsg.getGroup_name());
                contentValues.put("group_content", clientGroupMsg.getGroup_content());
                contentValues.put("client_editCustomTime", editClientTime);
                try {
                    String customerIdsByGroupId = clientGroupMsg.getGroup_content();
                    String[] ids = null;
                    if (customerIdsByGroupId != null) {
                        ids = customerIdsByGroupId.split(",");
                    }
                    if (ids != null && ids.length >= 1) {
                        for (int i = 0; i < ids.length; i++) {
                            updateGroup(clientGroupMsg.getGroup_id(), ids[i]);
                        }
                    }
                } catch (Exception e) {
                }
                database.update("clientGroupMsg", contentValues, "group_id=?", new String[]{clientGroupMsg.getGroup_id()});
            } catch (Exception ee) {
            }
        }
        cursor.close();
    }


    /**
     * editWhat 1 deletes all images of follow-up fellowId; any other value deletes all company
     * images of customerId. Nothing is logged.
     */
    public void deleteImages(int editWhat, int customerId, int fellowId) {
        String deleteSql = "";
        if (editWhat == 1) {
            deleteSql = "DELETE FROM clientFollowImageSql where client_gid=" + fellowId;
            database.execSQL(deleteSql);
        } else {
            deleteSql = "DELETE FROM clientComImageSql where client_cid=" + customerId;
            database.execSQL(deleteSql);
        }
    }


    /**
     * Returns the customers whose mobile is not in excludedMobiles, grouped by pinyin sort letter. Unlike
     * getCustomer, this method does not map "Z1" to "#". tid counts only the included rows, in
     * query order.
     */
    public HashMap<String, List<ContactItem>> getContactMap(List<String> excludedMobiles) {
        HashMap<String, List<ContactItem>> contactMap = new HashMap<>();
        String sql = "Select * from  clientmessage order by client_tab,client_name  asc";
        Cursor cursor = database.rawQuery(sql, null);
        int i = 0;
        while (cursor.moveToNext()) {
            // The whole stored client_mobile text is compared, so a row holding "a,b" is only
            // excluded when that exact text is in the list.
            String mobile=cursor.getString(cursor.getColumnIndex("client_mobile"));
            Log.e(TAG, excludedMobiles.contains(mobile)+"S2222222222222222elect_ALLCustomers: "+cursor.getString(cursor.getColumnIndex("client_mobile")));
            //排除掉通讯录中运用的手机号码
            if (!excludedMobiles.contains(mobile)) {
                ContactItem contactItem = new ContactItem();
                contactItem.setName(cursor.getString(cursor.getColumnIndex("client_name")));
                String tab = PinyinUtils.getFirstLetter(PinyinUtils.toPinyin(cursor.getString(cursor.getColumnIndex("client_name"))));
                contactItem.setFirstName(cursor.getString(cursor.getColumnIndex("client_name")).substring(0, 1));
                contactItem.setTab(tab);
                contactItem.setUid(cursor.getInt(cursor.getColumnIndex("client_cid")));
                List<ContactItem> values = contactMap.get(contactItem.getTab());
                ContactItem item = new ContactItem();
                item.setName(contactItem.getName());
                item.setFirstName(contactItem.getName().substring(0,1));
                // The mobile list holds the whole stored text as one entry.
                item.setMobile(Arrays.asList(cursor.getString(cursor.getColumnIndex("client_mobile"))));
                String company = cursor.getString(cursor.getColumnIndex("client_company"));
                // A NULL duty or company prints as "null" in the duty/company text.
                item.setCompanyduty(cursor.getString(cursor.getColumnIndex("client_duty")) + "/" + company);
                item.setTid(i);
                item.setUid(contactItem.getUid());
                if (values != null) {
                    values.add(item);
                } else {
                    values = new ArrayList<>();
                    values.add(item);
                    contactMap.put(contactItem.getTab(), values);
                }
                i++;
            }
        }
        cursor.close();
        return contactMap;
    }


    /**
     * True when the customer row has a non-empty client_groupid; false when the row is missing or
     * the id is NULL or "".
     */
    public boolean isInGroup(CustomerItem customerItem) {


        String group = "SELECT * FROM clientmessage WHERE client_cid =" + String.valueOf(customerItem.getCid());
        Cursor cursor = database.rawQuery(group, null);
        if (cursor == null || cursor.getCount() == 0) {
            cursor.close();
            return false;
        } else {
            cursor.moveToNext();
            String liuc = cursor.getString(cursor.getColumnIndex("client_groupid"));
            return !(liuc == null || liuc.equals(""));
        }
    }


    @Override
    public void updateFollowupStatus(String userId, String info) {

    }


    @Override
    public void deleteCustomer(Context context1, String customerIds) {

    }

    // ---- members written from their callers ----

    /**
     * 通讯录导入后记录客户手机号；mobile 可为逗号分隔的多个号码，已记录的号码不再重复写入。
     */
    public void saveContactMobiles(String name, String mobile) {
        if (mobile == null) {
            return;
        }
        // Blank parts are skipped and each number is trimmed: " 12, ,34" notes "12" and "34".
        String[] mobiles = mobile.split(",");
        for (String m : mobiles) {
            if (m.trim().length() != 0) {
                removeCustomerByCid(name, m.trim());
            }
        }
    }

    /**
     * 本地客户总数（非会员 200 个上限的判断依据）。
     */
    public int getCustomerCount() {
        // Delegates to the no-argument countCustomers, which counts clientmessage rows.
        return countCustomers();
    }

    /**
     * 分组中已有客户的 id，逗号分隔，例如 "3,5"；分组为空时返回 ""。
     */
    public String getGroupMemberIds(String groupId) {
        // Delegates through getGroupClientIds to getCustomerIdsByGroup.
        return getGroupClientIds(groupId);
    }

    /**
     * 分组中已有客户的 id，逗号分隔，例如 "3,5"；分组为空时返回 ""。
     */
    public String getGroupClientIds(String groupId) {
        // Delegates to getCustomerIdsByGroup, which joins the member cids.
        return getCustomerIdsByGroup(groupId);
    }

    /**
     * 把客户加入分组，并刷新分组的修改时间。
     */
    public void addGroupMember(String groupId, String cid) {
        // Delegates to addToGroup.
        addToGroup(groupId, cid);
    }

    /**
     * 把客户加入分组，并刷新分组的修改时间。
     */
    public void addToGroup(String groupId, String cid) {
        // A null or empty cid returns early, so no group write and no edit stamp happen.
        if (cid == null || cid.length() == 0) {
            return;
        }
        // Sets the customer's group first, then stamps the group's edit time so the change enters
        // the next sync window.
        updateGroup(groupId, cid);
        touchGroup(groupId);
    }
}
