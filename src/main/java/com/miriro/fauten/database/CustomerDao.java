package com.miriro.fauten.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.miriro.fauten.app.FautenApplication;
import com.miriro.fauten.callback.ListCallback;
import com.miriro.fauten.pinyin.BitmapFileUtils;
import com.miriro.fauten.pinyin.PinyinUtils;
import com.miriro.fauten.http.model.AddCustomerResult;
import com.miriro.fauten.http.model.Area;
import com.miriro.fauten.http.model.Countuser;
import com.miriro.fauten.http.model.CustomItem;
import com.miriro.fauten.http.model.CustomerDetail;
import com.miriro.fauten.http.model.CustomerInfo;
import com.miriro.fauten.http.model.FollowupItem;
import com.miriro.fauten.http.model.FollowupReply;
import com.miriro.fauten.http.model.Imagefile;
import com.miriro.fauten.utils.DateUtils2;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class CustomerDao implements ClientRepository {
    static SQLiteDatabase database;
    private String[] contactTypes = {"","","","","","","","","","","","","","","","","","","",""};
    private String[] channelLabels = {"","","","","","","",""};
    private String[] indexLetters = {"","","","","","","","","","","","","","","","","","","","","","","","","","",""};
    private String[] clientStatuses = {"","","","","","","","",""};
    private String[] clientSources = {"","","","","","","","","",""};
    private String[] customerTypes = {"","",""};
    private String[] contactChannels = {"","QQ","","","","",""};
    private String[] dutyNames = {"","","","","","","","","","","","","","","","",""};
    ListCallback callback;
    public CustomerDao(ListCallback callback){
        if(database==null||!database.isOpen()){
            database= FautenApplication.dbHelper.getWritableDatabase();
        }
        this.callback=callback;
    }
    private void saveDeleteMessage(String tableName,String clientCid){
        ContentValues values=new ContentValues();
        try{
            values.put("tableName",tableName);
            values.put("",clientCid);
            database.insert("deletemsg",null,values);
        }catch (Exception e){

        }
    }
    private void updateClientCompany(String clientcid,String company){
        ContentValues contentValues=new ContentValues();
        try{
            contentValues.put("client_company",company);
            database.update("clientmessage",contentValues,"client_cid=?",new String[]{clientcid});
        }catch (Exception e){

        }
    }
    private void updateNextFollowTime(String time, String clientcid){
        ContentValues v=new ContentValues();
        try{
            v.put("client_nextflolowtime", DateUtils2.formatDateTime(Long.parseLong(time) * 1000));
            database.update("clientmessage",v,"client_cid=?",new String[]{clientcid});
        }catch (Exception e){

        }
    }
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
    private List<Countuser> getNickNameUsers(){
        List<Countuser> users=new ArrayList<>();
        HashMap<String,String> addedNickName=new HashMap<>();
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
    @Override
    public AddCustomerResult addCustomer(Context context, String type, HashMap<String, Object> data,String mobile) {
        ContentValues values=new ContentValues();
        if(type.equals("clientmessage")){
            try{
                values.put("client_address",data.get("address")==null?"":data.get("address").toString());
                values.put("client_email",data.get("email")==null?"":data.get("email").toString());
                values.put("client_name",data.get("name")==null?"":data.get("name").toString());
                values.put("client_tab",PinyinUtils.getFirstLetter(PinyinUtils.getPinyinInitial(data.get("name").toString())));
                values.put("client_qq",data.get("qq")==null?"":data.get("qq").toString());
                values.put("client_company",data.get("company")==null?"":data.get("company").toString());
                values.put("client_wx",data.get("")==null?"":data.get("").toString());
                values.put("client_cityid",data.get("cityId")==null?"":data.get("cityId").toString());
                values.put("client_duty",data.get("duty")==null?"":data.get("duty").toString());
                values.put("client_provinceId",data.get("provinceId")==null?"":data.get("provinceId").toString());
                values.put("client_contact",data.get("contact")==null?String.valueOf(System.currentTimeMillis()/1000):data.get("contact").toString());
                values.put("client_clientStatus",data.get("clientStatus")==null? "1":data.get("clientStatus").toString());
                values.put("client_clientSource",data.get("clientSource")==null? "8":data.get("clientSource").toString());
                values.put("client_clientGrade",data.get("clientGrade")==null? "1":data.get("clientGrade").toString());
                values.put("client_mobile",mobile);
                values.put("client_groupid","");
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
        String sql="SELECT * FROM clientmessage WHERE client_mobile=?";
        cursor=database.rawQuery(sql,new String[]{mobile});
        if(cursor==null||cursor.getCount()==0){

        }else{
            if (cursor.moveToFirst()){
                result.setId(cursor.getInt(cursor.getColumnIndex("client_cid")));
                result.setName(data.get("name").toString());
                try{
                    result.setClientStatus(data.get("clientStatus")==null?clientStatuses[0]:clientStatuses[Integer.parseInt(data.get("clientStatus").toString())-1]);
                }catch (Exception e){
                    result.setClientStatus(clientStatuses[0]);
                }
            }
            int cusid=result.getId();
            updateCustomerDetails(String.valueOf(cusid),"",data.get("company")==null?"":data.get("company").toString(),"","");
        }
        cursor.close();
        return result;
    }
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
            ContentValues v=new ContentValues();
            v.put("client_editComTime",time);
            database.update("clientComImageSql",v,"client_cid=?",new String[]{cid});
        }catch (Exception e){

        }
    }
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
                            imageid+=cursor2.getString(cursor2.getColumnIndex("comimageid"))+",";
                        }catch (Exception e){

                        }
                    }
                }
                cursor2.close();
                if(imageid!=""){
                    msg.setImageId(imageid.substring(0,imageid.length()-1));
                }else{
                    msg.setImageId(imageid);
                }
                msg.setImage_file(file);
                msg.setImagefile(imagefiles);
                msg.setImage(url);
            }
        }
        cursor.close();
        return msg;
    }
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
                msg.setFirstName(cursor.getString(cursor.getColumnIndex("client_name")).substring(0,1));
                msg.setCartetime(cursor.getString(cursor.getColumnIndex("client_addClientTime")));
                msg.setAddress(cursor.getString(cursor.getColumnIndex("client_address")));
                if(cursor.getString(cursor.getColumnIndex("client_groupid")).equals("")||cursor.getString(cursor.getColumnIndex("client_groupid"))==null){
                    msg.setGroupname("");
                }else{
                    msg.setGroupname(getGroupName2(cursor.getString(cursor.getColumnIndex("client_groupid"))));
                }
                String sql3=cid+"";
                Cursor cursor1=database.rawQuery(sql3,null);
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
                    msg.setClientGrade(customerTypes[Integer.parseInt(cursor.getString(cursor.getColumnIndex("client_clientGrade")))-1]);
                }catch (Exception e){
                    msg.setClientGrade(customerTypes[0]);
                }
                try{
                    msg.setClientStatus( clientStatuses[Integer.parseInt(cursor.getString(cursor.getColumnIndex("client_clientStatus")))-1]);
                }catch (Exception e){
                    msg.setClientStatus( clientStatuses[0]);
                }

                String[] mobs=cursor.getString(cursor.getColumnIndex("client_mobile")).split(",");
                for(int i=0;i<mobs.length;i++){
                    mobiles.add(mobs[i]);
                }
                msg.setPhone(mobiles);


                msg.setCompany(cursor.getString(cursor.getColumnIndex("client_company"))==null?"":cursor.getString(cursor.getColumnIndex("client_company")));

                msg.setDuty(cursor.getString(cursor.getColumnIndex("client_duty"))==null?"":cursor.getString(cursor.getColumnIndex("client_duty")));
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
                        item.setNextFollow(cursor.getString(cursor.getColumnIndex("client_next_flolowtime")));
                        item.setSex(Integer.parseInt(cursor2.getString(cursor2.getColumnIndex("client_sex"))==null?"0":cursor2.getString(cursor2.getColumnIndex("client_sex"))));
                        item.setUserName("");
                        ArrayList<FollowupReply> reply=new ArrayList<>();
                        List<Imagefile> imagefiles=new ArrayList<>();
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
                            List<String> pic=new ArrayList<>();
                            List<String> filepic=new ArrayList<>();
                            String[] all=file.split(",");
                            String[] alli=imagefile.split(",");
                            for(int i=0;i<all.length;i++){
                                filepic.add(all[i]);
                            }
                            for(int i=0;i<alli.length;i++){
                                pic.add(alli[i]);
                            }

                            item.setImage(pic);
                            item.setFile(filepic);
                            item.setImagefile(imagefiles);
                        }
                        cursor3.close();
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

}
