package com.miriro.fauten.database;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Build;
import android.util.Log;

import androidx.annotation.RequiresApi;
import com.miriro.fauten.app.FautenApplication;
import com.miriro.fauten.callback.ListCallback;
import com.miriro.fauten.pinyin.PinyinUtils;
import com.miriro.fauten.http.model.Area;
import com.miriro.fauten.http.model.ContactItem;
import com.miriro.fauten.http.model.Countuser;
import com.miriro.fauten.http.model.FilterConditions;
import com.miriro.fauten.http.model.ImportConfigItem;
import com.miriro.fauten.http.model.sqlet.ClientmessageBean;
import com.miriro.fauten.http.model.sqlet.Highsasemodels;
import com.miriro.fauten.utils.xcpulltoloadmorelistview.XCPullToLoadMoreListView;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

/**
 * 本地客户数据库的读写操作
 */
public class CustomerDao implements ClientRepository {
    /**
     * Shared by every instance. Only saveClient and saveClientMessage reopen it, when it is null
     * or closed; every other method expects it to be open already.
     */
    static SQLiteDatabase database;

    private String[] channelLabels = {"外向", "内向", "热情", "可亲", "豪爽", "健谈", "机敏", "强势"};
    private String[] indexLetters = {"A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L", "M", "N", "O", "P", "Q", "R", "S",
            "T", "U", "V", "W", "X", "Y", "Z", "Z1"};
    private String[] customerTypes = {"普通客户", "重要客户", "小客户"};
    ListCallback listCallback;

    public void saveGroup(String name, String id) {
        String sql;
        Cursor cursor;
        ContentValues values = new ContentValues();
        sql = "SELECT * FROM clientGroupMsg WHERE  group_id=?";
        cursor = database.rawQuery(sql, new String[]{id});
        // A group id with no row is inserted. An existing one only has its name changed, so
        // group_id stays unique in this path.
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
            // A failure on one id ends the loop, so the ids after it are not deleted. Spaces
            // around commas are not trimmed, and " 5" will not match "5".
            String[] imgId = ids.split(",");

            for (int j = 0; j < imgId.length; j++) {
                sql = "DELETE FROM clientComImageSql WHERE   comimageid=?";
                this.database.execSQL(sql, new Object[]{imgId[j]});
            }
        } catch (Exception e) {

        }
    }

    /**
     * client_clientStatus is stored as text and parsed, so a non-numeric value throws
     * NumberFormatException. A cid with no row returns 1.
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
        String sql = "DELETE FROM clientGroupMsg WHERE group_id=?";
        // The deletion is recorded in deletemsg before the group row goes, so it is kept even if
        // the deletes below fail.
        saveDeleteMessage("clientGroupMsg", id);
        this.database.execSQL(sql, new Object[]{id});
        // Clients that were in the removed group get an empty group id, so none is left pointing
        // at a missing group.
        String sql1 = "update clientmessage SET client_groupid ='' where client_groupid=?";
        this.database.execSQL(sql1, new Object[]{id});
    }

    /**
     * Groups clients by index letter. The key is worked out again from client_name through
     * PinyinUtils, not read from client_tab, so the two can differ.
     */
    public HashMap<String, List<ContactItem>> getContactsByTab() {
        HashMap<String, List<ContactItem>> list = new HashMap<>();
        // Because rows are sorted by tab and then name, each letter's list is filled in name
        // order.
        Cursor cursor = this.database.rawQuery("Select * from  clientmessage order by client_tab,client_name  asc", null);
        int tid = 0;
        while (cursor.moveToNext()) {
            ContactItem item = new ContactItem();
            item.setName(cursor.getString(cursor.getColumnIndex("client_name")));
            String tab = PinyinUtils.getFirstLetter(PinyinUtils.getPinyinInitial(cursor.getString(cursor.getColumnIndex("client_name"))));
            // An empty client_name makes substring(0, 1) throw, which ends the whole scan.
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
            // A null duty or company is concatenated as the text "null", e.g. duty "经理" with no
            // company gives "经理/null".
            itemInner.setCompanyduty(title + "/" + company);
            // tid counts rows across all letters, not within one. The third client read gets tid 2
            // whatever its letter.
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
        // Empties every client table, the deletion log and the groups. Each statement runs on its
        // own, so a failure partway leaves the earlier tables already empty.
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
        ContentValues values = new ContentValues();
        try {
            values.put("client_company", company);
            // update returns the number of rows changed. Insert only when nothing matched, so each
            // cid gets at most one company row from here.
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
        // The order of the items.add calls below is the order the import fields are listed in.
        // Select fields start from the shared lists: the first stage, the first grade and the
        // eighth source, so clientSources needs at least eight entries.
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
     * Same insert-or-update rules as saveClient, for the Highsasemodels bean: name falls back to
     * mobile, "请选择" becomes an empty address, and the group is kept on update but empty on insert.
     */
    public void saveClientMessage(Highsasemodels.ClientmessageBean bean, long timestamp) {
        ContentValues values = new ContentValues();
        int clientCid;
        if (database == null || !database.isOpen()) {
            database = FautenApplication.dbHelper.getWritableDatabase();
        }
        clientCid = bean.getId();
        String sql = "SELECT * FROM clientmessage WHERE client_cid=" + clientCid;
        Cursor cursor = database.rawQuery(sql, null);
        if (cursor != null && cursor.getCount() != 0) {
            try {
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
                values.put("client_address", bean.getAddress().equals("请选择") ? "" : bean.getAddress());
                this.removeCustomerByCid(bean.getName().equals("") ? bean.getMobile() : bean.getName(), bean.getMobile());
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
                database.insert("clientmessage", null, values);
            } catch (Exception e) {
                Log.e(XCPullToLoadMoreListView.TAG, "" + e);
            }
        }
        cursor.close();
    }

    /**
     * Empties only the deletion log; client data is untouched.
     */
    public void clearDeleted() {
        String sql = "DELETE FROM deletemsg";
        this.database.execSQL(sql);
    }

    /*************************
     * 重命名自定义筛选项标题
     * ********************/
    public void renameCustom(String title, String former_title) {
        String sql;
        try {
            // Renames every custom row that carries the former title, not just one.
            sql = "UPDATE clientCustomMsg SET client_title = ? WHERE client_title = ?";
            database.execSQL(sql, new Object[]{title, former_title});

        } catch (Exception e) {
        }
    }

    //客户级别名称列表
    public List<String> getGradeLabels() {
        // Returns a new list on each call, so a caller can change it without touching
        // customerTypes.
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < this.customerTypes.length; i++) {
            titles.add(this.customerTypes[i]);
        }
        return titles;
    }

    /**
     * Only the first follow-up row for this gid is checked. If its content is null or empty, every
     * follow-up with that gid is deleted, and then the gid is recorded in deletemsg.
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

    @RequiresApi(api = Build.VERSION_CODES.N)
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

    /**
     * Inserts or updates the clientmessage row keyed by bean id. An empty name is replaced by the
     * mobile number for both client_name and client_tab, so a nameless contact is indexed by its
     * number. A null name or address throws inside the try, and then no row is written.
     */
    @Override
    public void saveClient(ClientmessageBean bean, long timestamp) {
        ContentValues values = new ContentValues();
        int clientCid;
        if (database == null || !database.isOpen()) {
            database = FautenApplication.dbHelper.getWritableDatabase();
        }
        clientCid = bean.getId();
        String sql = "SELECT * FROM clientmessage WHERE client_cid=" + clientCid;
        Cursor cursor = database.rawQuery(sql, null);
        if (cursor != null && cursor.getCount() != 0) {
            try {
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
                // The picker placeholder "请选择" is stored as an empty address, never as text.
                values.put("client_address", bean.getAddress().equals("请选择") ? "" : bean.getAddress());
                this.removeCustomerByCid(bean.getName().equals("") ? bean.getMobile() : bean.getName(), bean.getMobile());
                values.put("client_followTime", "");
                values.put("client_next_flolowtime", bean.getNextFollowTime());
                // The update path leaves client_groupid as it is, so an existing client keeps its
                // group. Only a new row starts with an empty group. client_followTime is cleared
                // on both paths.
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
                database.insert("clientmessage", null, values);
            } catch (Exception e) {
                Log.e(XCPullToLoadMoreListView.TAG, "" + e);
            }
        }
        cursor.close();
    }
}
