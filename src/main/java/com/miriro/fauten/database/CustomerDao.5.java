package com.miriro.fauten.database;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;
import com.miriro.fauten.callback.ListCallback;
import com.miriro.fauten.pinyin.PinyinUtils;
import com.miriro.fauten.http.model.AddCustomerResult;
import com.miriro.fauten.http.model.Biaoqianmodel;
import com.miriro.fauten.http.model.CustomerInfo;
import com.miriro.fauten.http.model.CustomerItem;
import com.miriro.fauten.http.model.CustomerResults;
import com.miriro.fauten.http.model.Groupmodel;
import com.miriro.fauten.http.model.ImportConfigItem;
import com.miriro.fauten.utils.DateUtils2;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Local SQLite storage for customers, their tags, groups and follow-up images.
 */
public class CustomerDao implements ClientRepository {
    static SQLiteDatabase db;

    private String[] clientTabs = {
            "", "", "", "", "",
            "", "", ""};
    private String[] tabs = {"", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "",
            "", "", "", "", "", "", "", ""};
    private String[] customTypes = {"", "", ""};

    public void deleteFollowImages2(String str) {
        String[] mStrings = str.split(",");
        for (int i = 0; i < mStrings.length; i++) {
            String sql = "DELETE FROM clientFollowImageSql " + "WHERE " + "  followimageid" + "=?";
            db.execSQL(sql, new Object[]{mStrings[i]});
        }
    }

    /**
     * 获取某个标签的客户
     */
    public CustomerResults getCustomersByTitle(String title) {
        CustomerResults results = new CustomerResults();
        if (title == null) return results;
        List<String> mStrings = new ArrayList<>();
        String sql = "SELECT * FROM clientCustomMsg WHERE client_title" + "=?";
        Cursor cursor = db.rawQuery(sql, new String[]{title});
        if (cursor != null && cursor.getCount() != 0) {
            while (cursor.moveToNext()) {
                String cidname = cursor.getString(cursor.getColumnIndex("client_cid"));
                mStrings.add(cidname);
            }
        }
        String plus = "";
        for (int i = 0; i < mStrings.size(); i++) {
            if (i == mStrings.size() - 1) {
                plus += "client_cid" + "=" + mStrings.get(i);
            } else {
                plus += "client_cid" + "=" + mStrings.get(i) + "" + "";
            }
        }
        String sqls = "" + plus + " order by client_tab" + "," + "client_name" + "  asc";
        Cursor cursor1 = db.rawQuery(sqls, null);
        List<CustomerItem> resultss = new ArrayList<>();
        List<String> mlist = new ArrayList<>();
        HashMap<String, Integer> indexes = new HashMap<>();
        int custom = 0;
        int int_album = 0;
        int id = 0;
        while (cursor1.moveToNext()) {
            CustomerItem customerItem = new CustomerItem();
            customerItem.setName(cursor1.getString(cursor1.getColumnIndex("client_name")));
            String letter = PinyinUtils.getFirstLetter(PinyinUtils.getPinyinInitial(cursor1.getString(cursor1.getColumnIndex("client_name"))));
            for (int j = 0; j < tabs.length; j++) {
                if (letter.equals("")) {
                    String index = "#";
                    if (tabs[j].equals(letter)) {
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
                } else if (tabs[j].equals(letter)) {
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
                String sqll = "Select count(*)  from " + "clientFollowMsg" + " where " + "client_cid" + "=" + customerItem.getCid();
                Cursor countCursor = db.rawQuery(sqll, null);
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
            Cursor cursor2 = db.rawQuery(sqlTag, null);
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
            customerItem.setStage(clientStatuses[customerItem.getClientStatus() - 1 < 0 ? 0 : customerItem.getClientStatus() - 1]);
            customerItem.setMobile(cursor1.getString(cursor1.getColumnIndex("client_mobile")));
            resultss.add(customerItem);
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
        results.setCustomers(resultss);
        return results;
    }

    public String getCustomerIdsByGroup(String groupId) {
        String sql = "select client_cid from clientmessage where client_groupid=?";
        Cursor cursor = db.rawQuery(sql, new String[]{groupId});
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

    public List<Biaoqianmodel> getTags() {
        HashMap<String, String> mHashMap = new HashMap<>();
        List<Biaoqianmodel> mBiaoqianmodels = new ArrayList<>();
        String sql = "SELECT * FROM clientCustomMsg";
        Cursor cursor = db.rawQuery(sql, null);
        if (cursor != null && cursor.getCount() != 0) {
            int i = 0;
            while (cursor.moveToNext()) {
                Biaoqianmodel mBiaoqianmodel = new Biaoqianmodel();
                if (!mHashMap.containsValue(cursor.getString(cursor.getColumnIndex("client_title")))) {
                    mBiaoqianmodel.setName(cursor.getString(cursor.getColumnIndex("client_title")));
                    mBiaoqianmodel.setContent(cursor.getString(cursor.getColumnIndex("client_content")));
                    String sql1 = "Select count(distinct " + "(" + "client_cid" + ")" + ")" + " as count from " + "clientCustomMsg" + " where client_title" + "=?";
                    Cursor cursor1 = db.rawQuery(sql1, new String[]{cursor.getString(cursor.getColumnIndex("client_title"))});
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

    private void updateClientStatus(int id, String idcontentCid) {
        ContentValues values = new ContentValues();
        try {
            values.put("client_clientStatus", id == 0 ? 1 : id);
            String whereClause = "client_cid" + "=?";
            String[] whereArgs = new String[]{idcontentCid};
            db.update("clientmessage", values, whereClause, whereArgs);
        } catch (Exception e) {
        }
    }

    public void deleteCustomMsgByTitle(String title) {
        try {
            String sql = "DELETE FROM clientCustomMsg " + "WHERE " + "client_title" + "=?";
            db.execSQL(sql, new Object[]{title});
        } catch (Exception e) {
        }
    }

    private void updateFollowTime(int cClientInfo, int t) {
        ContentValues values = new ContentValues();
        boolean istrue = false;
        String sql = "SELECT * FROM clientmessage WHERE client_cid=" + cClientInfo;
        try {
            Cursor cursor = db.rawQuery(sql, null);
            if (cursor != null && cursor.getCount() != 0) {
                if (cursor.moveToNext()) {
                    String timestr = cursor.getString(cursor.getColumnIndex("client_next_flolowtime"));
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
                db.update("clientmessage", values, whereClause, whereArgs);
            }
        } catch (Exception e) {
        }
    }

    public void removeCustomerFromGroup(String gname, String idcontent) {
        ContentValues values = new ContentValues();
        String group = "";
        values.put("client_groupid", group);
        String whereClause = "client_cid" + "=?";
        String[] whereArgs = {idcontent};
        db.update("clientmessage", values, whereClause, whereArgs);
    }

    public void deleteFollowImagesByGroup(int id) {
        String sql = "DELETE FROM clientFollowImageSql " + "WHERE " + "  client_gid" + "=" + id;
        db.execSQL(sql);
    }

    public void touchGroup(String id) {
        ContentValues values = new ContentValues();
        try {
            values.put("client_editCustomTime", System.currentTimeMillis());
            String whereClause = "group_id" + "=?";
            String[] whereArgs = {id};
            db.update("clientGroupMsg", values, whereClause, whereArgs);
        } catch (Exception e) {
        }
    }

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
            db.insert("clientFollowImageSql", null, values);
            String sqlDone = "Select * from " + "clientFollowImageSql" + " where client_addFollowTime" +
                    " =" + times;
            Cursor cursor = db.rawQuery(sqlDone, null);


            ContentValues values2 = new ContentValues();
            values2.put("client_addFollowTime", times);
            String whereClause = "client_gid" + "=?";
            String[] whereArgs = {id};
            db.update("clientFollowImageSql", values2, whereClause, whereArgs);

        } catch (Exception e) {
        }
    }

    @Override
    public CustomerInfo getCustomerInfoByCid(String cClientInfo) {
        CustomerInfo mClientInfo = new CustomerInfo();
        String sql = "SELECT * FROM clientSharpMsg WHERE client_cid" + "=?";
        Cursor cursor = db.rawQuery(sql, new String[]{cClientInfo});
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
            values.put("client_wx", bean.get("") == null ? "" : bean.get("").toString());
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
            db.insert("clientmessage", null, values);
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

    ListCallback callback;

    public String getGroupName(String idcontent) {
        String dataResult = "";
        String sql = "SELECT * FROM clientGroupMsg WHERE group_id" + "=?";
        Cursor cursor = db.rawQuery(sql, new String[]{idcontent});
        if (cursor != null && cursor.getCount() != 0) {
            cursor.moveToFirst();
            dataResult = cursor.getString(cursor.getColumnIndex("group_name"));
        }
        return dataResult;
    }


    @Override
    public List<ImportConfigItem> getImportConfig(String cClientInfo) {
        List<ImportConfigItem> dataResult = new ArrayList<>();
        String sql = "SELECT * FROM clientmessage WHERE client_cid" + "=?";
        Cursor cursor = db.rawQuery(sql, new String[]{cClientInfo});
        if (cursor != null && cursor.getCount() != 0) {
            if (cursor.moveToFirst()) {
                ImportConfigItem itemName = new ImportConfigItem();
                itemName.setName("");
                itemName.setContent(cursor.getString(cursor.getColumnIndex("client_name")));
                itemName.setKey("name");
                itemName.setType("text");
                itemName.setStatus(0);

                ImportConfigItem itemCompany = new ImportConfigItem();
                itemCompany.setName("");
                itemCompany.setContent(cursor.getString(cursor.getColumnIndex("client_company")));
                itemCompany.setKey("company");
                itemCompany.setType("text");
                itemCompany.setStatus(0);

                ImportConfigItem iteDuty = new ImportConfigItem();
                iteDuty.setName("");
                iteDuty.setContent(cursor.getString(cursor.getColumnIndex("client_duty")));
                iteDuty.setKey("duty");
                iteDuty.setType("text");
                iteDuty.setStatus(0);


                ImportConfigItem itemState = new ImportConfigItem();
                itemState.setName("");

                itemState.setApi("");
                try {
                    itemState.setContent(clientStatuses[Integer.parseInt(cursor.getString(cursor.getColumnIndex("client_clientStatus"))) - 1]);
                } catch (Exception e) {
                    itemState.setContent(clientStatuses[0]);
                }
                itemState.setKey("clientStatus");
                itemState.setType("select");
                itemState.setStatus(2);

                ImportConfigItem itemCategory = new ImportConfigItem();
                itemCategory.setName("");

                itemCategory.setApi("");
                try {
                    itemCategory.setContent(customTypes[Integer.parseInt(cursor.getString(cursor.getColumnIndex("client_clientGrade"))) - 1]);
                } catch (Exception e) {
                    itemCategory.setContent(customTypes[0]);
                }
                itemCategory.setKey("clientGrade");
                itemCategory.setType("select");
                itemCategory.setStatus(2);


                ImportConfigItem itemClientSource = new ImportConfigItem();
                itemClientSource.setName("");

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
                itemArea.setName("");

                itemArea.setApi("");
                itemArea.setContent(cursor.getString(cursor.getColumnIndex("client_address")) == null ? "" : cursor.getString(cursor.getColumnIndex("client_address")));
                itemArea.setCity(cursor.getString(cursor.getColumnIndex("client_cityid")) == null ? "" : cursor.getString(cursor.getColumnIndex("client_cityid")));
                itemArea.setProvince(cursor.getString(cursor.getColumnIndex("client_provinceId")) == null ? "" : cursor.getString(cursor.getColumnIndex("client_provinceId")));
                itemArea.setKey("address");
                itemArea.setType("select");
                itemArea.setStatus(2);

                ImportConfigItem itejEmail = new ImportConfigItem();
                itejEmail.setName("");
                itejEmail.setContent(cursor.getString(cursor.getColumnIndex("client_email")));
                itejEmail.setKey("email");
                itejEmail.setType("text");
                itejEmail.setStatus(2);
                ImportConfigItem itemQQ = new ImportConfigItem();
                itemQQ.setName("QQ");
                itemQQ.setContent(cursor.getString(cursor.getColumnIndex("client_qq")));
                itemQQ.setKey("qq");
                itemQQ.setType("num");
                itemQQ.setStatus(0);

                ImportConfigItem itemWX = new ImportConfigItem();
                itemWX.setName("");
                itemWX.setContent(cursor.getString(cursor.getColumnIndex("client_wx")));
                itemWX.setKey("");
                itemWX.setType("text");
                itemWX.setStatus(2);
                ImportConfigItem itemContact = new ImportConfigItem();
                itemContact.setName("");

                try {
                    if (cursor.getString(cursor.getColumnIndex("client_contact")).equals("")) {
                        SimpleDateFormat formatter1 = new SimpleDateFormat("yyyy-MM-dd");
                        itemContact.setContent(formatter1.format(new Long(System.currentTimeMillis())));
                    } else {
                        itemContact.setContent(DateUtils2.formatTimestampDate((Integer.parseInt(cursor.getString(cursor.getColumnIndex("client_contact"))) * 1000L) + ""));
                    }
                } catch (Exception e) {
                    itemContact.setContent(cursor.getString(cursor.getColumnIndex("client_contact")));

                }
                itemContact.setKey("contact");
                itemContact.setType("time");
                itemContact.setStatus(2);
                ImportConfigItem itemGroup = new ImportConfigItem();
                itemGroup.setName("");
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
                dataResult.add(iteDuty);
                dataResult.add(itemState);
                dataResult.add(itemCategory);
                dataResult.add(itemClientSource);
                dataResult.add(itemArea);
                dataResult.add(itejEmail);
                dataResult.add(itemQQ);
                dataResult.add(itemWX);
                dataResult.add(itemContact);
                dataResult.add(itemGroup);
            }

        }

        return dataResult;
    }

    @Override
    public void updateCustomerStatus(String statusName, String statusId) {
        try {
            String sql = "" + statusName;
            saveDeleteMessage("clientmessage", statusName);
            db.execSQL(sql);
        } catch (Exception e) {
        }
        try {
            String sql = "" + statusId + "\"";
            db.execSQL(sql);
        } catch (Exception e) {
        }
        try {
            String sql = "" + statusName;
            saveDeleteMessage("clientCustomMsg", statusName);
            db.execSQL(sql);
        } catch (Exception e) {
        }
        try {
            String sql = "" + statusName;
            saveDeleteMessage("clientFollowMsg", statusName);
            db.execSQL(sql);
        } catch (Exception e) {
        }
        try {
            String sql = "" + statusName;
            saveDeleteMessage("clientFollowImageSql", statusName);
            db.execSQL(sql);
        } catch (Exception e) {
        }
        try {
            String sql = "" + statusName;
            saveDeleteMessage("clientSharpMsg", statusName);
            db.execSQL(sql);
        } catch (Exception e) {
        }
        try {
            String sql = "" + statusName;
            saveDeleteMessage("clientComMsg", statusName);
            db.execSQL(sql);
        } catch (Exception e) {
        }
        try {
            String sql = "" + statusName;
            saveDeleteMessage("clientComImageSql", statusName);
            db.execSQL(sql);
        } catch (Exception e) {
        }
    }


}
