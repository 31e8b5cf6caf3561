/*
 * Models one Serializable contact. Most fields are plain bean properties, while getMobileStr joins
 * the mobile list into one display string on first use and caches it in mobileStr. The first_name
 * key is mapped to firstName through Gson's @SerializedName, and end_time is reached through
 * getEndtime and setEndtime.
 */
package com.miriro.fauten.http.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class ContactItem implements Serializable {
    private String name;
    /**
     * Gson reads and writes this field under first_name, so renaming firstName in Java does not
     * change the JSON key.
     */
    @SerializedName("first_name")
    private String firstName;
    private int tid;
    private String team_id;
    private String companyduty;
    private String admin;
    private int uid;
    private boolean isFirst;
    private int tabIndex;
    private int index;
    private String uName;
    private int status;
    private List<String> mobile;
    private String mobileStr;
    private int end_time;
    private String tab;
    private int updateTime;

    public String getAdmin() {
        return admin;
    }

    public String getCompanyduty() {
        return companyduty;
    }

    public int getEndtime() {
        return end_time;
    }

    public String getFirstName() {
        return firstName;
    }

    public int getIndex() {
        return index;
    }

    public List<String> getMobile() {
        return mobile;
    }

    /**
     * Builds the string only while mobileStr is null: ["111", "222"] gives "111/222", and both an
     * empty list and a null list give "". The result is kept, so a later setMobile does not change
     * it until setMobileStr(null) clears the cache.
     */
    public String getMobileStr() {
        if(mobileStr == null){
            if(mobile != null) {
                StringBuilder str = new StringBuilder();
                for(int i=0;i<mobile.size();i++) {
                    // The separator goes before every number except the first, so no slash leads
                    // or trails.
                    if(str.length()>0)str.append("/");
                    str.append(mobile.get(i));
                }
                mobileStr = str.toString();
            }else{
                mobileStr = "";
            }
        }
        return mobileStr;
    }

    public String getName() {
        return name;
    }

    public int getStatus() {
        return status;
    }

    public String getTab() {
        return tab;
    }

    public int getTabIndex() {
        return tabIndex;
    }

    public String getTeam_id() {
        return team_id;
    }

    public int getTid() {
        return tid;
    }

    public int getUid() {
        return uid;
    }

    public int getUpdateTime() {
        return updateTime;
    }

    public String getuName() {
        return uName;
    }

    public boolean isFirst() {
        return isFirst;
    }

    public void setAdmin(String admin) {
        this.admin = admin;
    }

    public void setCompanyduty(String companyduty) {
        this.companyduty = companyduty;
    }

    /**
     * The accessors drop the underscore of end_time, so code must use setEndtime and getEndtime
     * for that field.
     */
    public void setEndtime(int end_time) {
        this.end_time = end_time;
    }

    /**
     * setFirst and isFirst are the accessor pair for the isFirst field.
     */
    public void setFirst(boolean first) {
        isFirst = first;
    }

    public void setFirstName(String firstName) {
        this.firstName = firstName;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public void setMobile(List<String> mobile) {
        this.mobile = mobile;
    }

    public void setMobileStr(String mobileStr) {
        this.mobileStr = mobileStr;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setTab(String tab) {
        this.tab = tab;
    }

    public void setTabIndex(int tabIndex) {
        this.tabIndex = tabIndex;
    }

    public void setTeam_id(String team_id) {
        this.team_id = team_id;
    }

    public void setTid(int tid) {
        this.tid = tid;
    }

    public void setUid(int uid) {
        this.uid = uid;
    }

    public void setUpdateTime(int updateTime) {
        this.updateTime = updateTime;
    }

    public void setuName(String uName) {
        this.uName = uName;
    }
}
