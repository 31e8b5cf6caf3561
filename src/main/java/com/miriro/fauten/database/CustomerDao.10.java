package com.miriro.fauten.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;
import com.miriro.fauten.data.FilterConditionImpl;
import com.miriro.fauten.pinyin.PinyinUtils;
import com.miriro.fauten.http.model.Area;
import com.miriro.fauten.http.model.ContactItem;
import com.miriro.fauten.http.model.CustomerItem;
import com.miriro.fauten.http.model.CustomerResults;
import com.miriro.fauten.http.model.sqlet.ClientGroupMsg;
import com.miriro.fauten.utils.DateUtils2;
import com.miriro.fauten.utils.xcpulltoloadmorelistview.XCPullToLoadMoreListView;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

// Customer data access: filtered customer queries, follow/company images and client groups.
public class CustomerDao implements ClientRepository {
    /**
     * Shared by all instances and used without a null check, so it must be opened before any
     * method here runs.
     */
    static SQLiteDatabase database;
    // Index letters for name tabs; "Z1" marks names that do not start with a letter
    private String[] indexLetters = {"A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L", "M", "N", "O", "P", "Q", "R", "S",
            "T", "U", "V", "W", "X", "Y", "Z", "Z1"};

    /**
     * Builds the customer list for the selected filters. Different filter types are joined with "
     * and ", and values within one type with " or ". The sort code also decides how tabs and group
     * headers are built.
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
        // Arguments are added in the same order the clause groups are joined below: stage, level,
        // source, area, custom, transfer. Reordering either side without the other binds values to
        // the wrong placeholders.
        List<String> whereArgs = new ArrayList<>();
        // A condition with no selections leaves every group and whereArgs empty, so all customers
        // are returned.
        if (condition.getCount() != 0) {
            customerStep = condition.getSelectedText(FilterConditionImpl.Type.STEP);       //获取客户阶段
            customerLevel = condition.getSelectedText(FilterConditionImpl.Type.LEVEL);      //客户等级
            customerSource = condition.getSelectedText(FilterConditionImpl.Type.SRC);        //客户来源
            customerArea = condition.getSelectedText(FilterConditionImpl.Type.AREA);        //客户区域
            customerCustom = condition.getSelectedText(FilterConditionImpl.Type.CUSTOM);
            customerTransfer = condition.getSelectedText(FilterConditionImpl.Type.TRANSFER);

            if (customerStep != null) {
                // Each comma-separated value becomes one placeholder, joined with " or ". Example:
                // "1,3" gives "client_clientStatus=? or client_clientStatus=?" with the arguments
                // "1" and "3".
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
                String[] hyarry = customerSource.split(",");

                for (int i = 0; i < hyarry.length; i++) {
                    if (i == hyarry.length - 1) {
                        liuchyly = liuchyly + "client_clientSource=?";
                    } else {
                        liuchyly = liuchyly + "client_clientSource=?" + " or ";
                    }
                    whereArgs.add(hyarry[i]);
                }
            }

            if (customerArea != null) {
                List<Area> areaList = getAddressAreas();
                String[] czdyary = customerArea.split(",");
                for (int i = 0; i < czdyary.length; i++) {
                    if (i == czdyary.length - 1) {
                        liuczdy = liuczdy + "client_address=?";
                    } else {
                        liuczdy = liuczdy + "client_address=?" + " or ";
                    }
                    // Area values are positions in the area list, not names, and the name at that
                    // position is bound. A non-numeric value throws NumberFormatException and an
                    // out-of-range one throws IndexOutOfBoundsException.
                    whereArgs.add(areaList.get(Integer.parseInt(czdyary[i])).getName());
                }
            }

            // Custom titles are resolved to customer ids first. When no title matches, liucqy
            // stays empty and the custom filter adds no condition at all.
            if (customerCustom != null) {
                List<String> liucidary = new ArrayList<String>();
                String liuczdyc = "";
                String[] titlesary = customerCustom.split(",");
                for (int i = 0; i < titlesary.length; i++) {
                    String liuCustom = "SELECT * FROM clientCustomMsg WHERE client_title=?";
                    Cursor cursor = database.rawQuery(liuCustom, new String[]{titlesary[i]});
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

                String[] custary = customerTransfer.split(",");
                for (int i = 0; i < custary.length; i++) {

                    if (i == custary.length - 1) {
                        str = str + "client_nick_name=?";
                    } else {
                        str = str + "client_nick_name=?" + " or ";
                    }
                    whereArgs.add(custary[i]);
                }
                liuczhuangyi = liuczhuangyi + str;
            }

        }

        String addSqlString;
        // These checks compare references, so a group counts as empty only while it still holds
        // the original "" literal. The last non-empty group picks the branch, and each earlier
        // group gets " and " only when it is non-empty, so no dangling " and " is produced.
        // Example: only level and source selected gives " where client_clientGrade=? and
        // client_clientSource=?".
        if (liuczhuangyi == "") {
            if (liucqy == "") {
                if (liuczdy == "") {
                    if (liuchyly == "") {
                        if (liuckl == "") {
                            // Only this branch can end with no clause. Its two leading spaces keep
                            // the bare prefix at length 8, which the check before the query
                            // depends on.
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
        // Sort codes are: 4 for follow time ascending, 3 for follow time descending, 2 for newest
        // added first, and 0 for tab then name. Any other value leaves the row order unspecified.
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
        // A row is marked first whenever its label differs from the previous row's label. Headers
        // therefore group correctly only when rows arrive ordered by the value the label is built
        // from. With an unordered sort the same label can start several groups.
        while (cursor.moveToNext()) {
            CustomerItem customer = new CustomerItem();
            customer.setName(cursor.getString(cursor.getColumnIndex("client_name")));    //获取客户名字
            String tab = PinyinUtils.getSortLetter(PinyinUtils.toPinyin(cursor.getString(cursor.getColumnIndex("client_name"))));
            if (sort == 0) {        //按照名字查询
                // Only the entry equal to tab does any work, and "Z1" is shown as "#". tabMap
                // keeps, for each tab, the position of its first customer in the result list. tabs
                // lists the tabs in first-seen order.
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

                // client_contact holds seconds, hence the multiplication to milliseconds; e.g.
                // 1500000000 becomes 1500000000000. The label is taken from client_contact while
                // rows are ordered by client_addClientTime. This call has no try, so a null or
                // non-numeric value propagates out of getCustomer.
                String timey = DateUtils2.formatDate(Long.valueOf(cursor.getString(cursor.getColumnIndex("client_contact"))) * 1000);//客户添加时间
                if (timey.equals(key)) {
                    customer.setFirst(false);
                } else {
                    customer.setFirst(true);
                }
                customer.setTab(timey);
                key = timey;
            } else if (sort == 3) {  //最近跟进时间
                // A missing or non-numeric follow time falls into the "从未跟进" group, and
                // consecutive rows of that kind share one header.
                try {
                    String timeys = DateUtils2.formatDate(Long.valueOf(cursor.getString(cursor.getColumnIndex("client_followTime"))) * 1000);//最近跟进时间
                    if (timeys.equals(key)) {
                        customer.setFirst(false);
                    } else {
                        customer.setFirst(true);
                    }
                    customer.setTab(timeys);
                    key = timeys;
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
                // Every sort other than 0, 2 and 3, including 4, groups by follow date the same
                // way as sort 3.
                try {
                    String timeys = DateUtils2.formatDate(Long.valueOf(cursor.getString(cursor.getColumnIndex("client_followTime"))) * 1000);
                    if (timeys.equals(key)) {
                        customer.setFirst(false);
                    } else {
                        customer.setFirst(true);
                    }
                    customer.setTab(timeys);
                    key = timeys;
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
            // The first character of the name is taken unguarded. An empty name throws
            // StringIndexOutOfBoundsException and a null name throws NullPointerException.
            customer.setFirstName(cursor.getString(cursor.getColumnIndex("client_name")).substring(0, 1));
            // client_cid must parse as an int. Unlike grade, source and status, it has no
            // fallback.
            customer.setCid(Integer.parseInt(cursor.getString(cursor.getColumnIndex("client_cid"))));

            // A null or non-numeric grade, source or status is stored as 0.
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
                // getCid() is an int, so only digits are concatenated into this statement.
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
            try {
                // This runs once per row with the same argument. With no rows, Biqoaincount is
                // never set.
                List<String> titlesimp = getCustomerTitles(-1);
                int limp=titlesimp.size();
                results.setBiqoaincount(limp);
            }catch (Exception e){
                int limp=0;
                results.setBiqoaincount(limp);
            }


            customer.setTitle(titles);
            customer.setCompany(cursor.getString(cursor.getColumnIndex("client_company")));
            customer.setDuty(cursor.getString(cursor.getColumnIndex("client_duty")));
            // Status is shifted to a zero-based index and clamped at 0, so status 0 and 1 both map
            // to entry 0 and status 6 maps to entry 5. There is no upper clamp, so a status beyond
            // the array length throws ArrayIndexOutOfBoundsException.
            customer.setStage(clientStatuses[customer.getClientStatus()-1<0?0:customer.getClientStatus()-1]);
            customer.setMobile(cursor.getString(cursor.getColumnIndex("client_mobile")));

            customers.add(customer);

            index++;
            // Status 6 feeds the grade count, status 2 the intention count, and grade 2 the
            // importance count.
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
     * fellowOrCompany 1 deletes a follow image; any other value deletes a company image. Before
     * the delete, the edit time of all images with the same gid or customer id is set to the
     * current time in milliseconds. Every failure is swallowed.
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
     * Insert or update keyed on followimageid. imagedata is always cleared, and only the path is
     * kept in url.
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
     * Insert or update keyed on group_id. group_content is a comma-separated list of customer ids,
     * and each id is passed to updateGroup before the group row is written. A failure in that loop
     * is swallowed, and the group row is still written.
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
     * editWhat 1 removes every follow image of fellowId, which is stored as client_gid. Any other
     * value removes every company image of customerId.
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
     * Returns the customers whose mobile is not in msecret, grouped by pinyin sort letter. Unlike
     * getCustomer, this method does not map "Z1" to "#". tid counts only the included rows, in
     * query order.
     */
    public HashMap<String, List<ContactItem>> getContactMap(List<String> msecret) {
        HashMap<String, List<ContactItem>> contactMap = new HashMap<>();
        String sql = "Select * from  clientmessage order by client_tab,client_name  asc";
        Cursor cursor = database.rawQuery(sql, null);
        int i = 0;
        while (cursor.moveToNext()) {
            String customersql=cursor.getString(cursor.getColumnIndex("client_mobile"));
            Log.e(XCPullToLoadMoreListView.TAG, msecret.contains(customersql)+"S2222222222222222elect_ALLCustomers: "+cursor.getString(cursor.getColumnIndex("client_mobile")));
            //排除掉通讯录中运用的手机号码
            if (!msecret.contains(customersql)) {
                ContactItem contactItem = new ContactItem();
                contactItem.setName(cursor.getString(cursor.getColumnIndex("client_name")));
                String tab = PinyinUtils.getSortLetter(PinyinUtils.toPinyin(cursor.getString(cursor.getColumnIndex("client_name"))));
                contactItem.setFirstName(cursor.getString(cursor.getColumnIndex("client_name")).substring(0, 1));
                contactItem.setTab(tab);
                contactItem.setUid(cursor.getInt(cursor.getColumnIndex("client_cid")));
                List<ContactItem> values = contactMap.get(contactItem.getTab());
                ContactItem item = new ContactItem();
                item.setName(contactItem.getName());
                item.setFirstName(contactItem.getName().substring(0,1));
                item.setMobile(Arrays.asList(cursor.getString(cursor.getColumnIndex("client_mobile"))));
                String liudialog = cursor.getString(cursor.getColumnIndex("client_company"));
                // A null duty or company is concatenated as "null"; e.g. duty "Sales" with no
                // company gives "Sales/null".
                item.setCompanyduty(cursor.getString(cursor.getColumnIndex("client_duty")) + "/" + liudialog);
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
     * Returns true only when the customer row exists and client_groupid is neither null nor empty.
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
}
