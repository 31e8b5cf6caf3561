/*
 * Holds one row of a customer list: ids, int-coded grade, source and status, company, duty and
 * contact fields, a tab string with a list of titles and a tab index, and a creation time kept
 * both as an int and as text. It also carries an isFirst flag that only the String overload of
 * setCreateTime raises and only setFirst can lower. The Gson SerializedName annotation binds the
 * JSON key first_name to firstName.
 */
package com.miriro.fauten.http.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class CustomerItem implements Serializable {
    private int acId;
    private int biaoqiancopunt;
    private int cid;
    /**
     * Unlike CustomerInfo, grade, source and status appear here as int codes only, with no text
     * label beside them.
     */
    private int clientGrade;
    private int clientSource;
    private int clientStatus;
    private String company;
    private int createTime;
    /**
     * createTimeStr is independent of createTime; setting one never updates the other.
     */
    private String createTimeStr;
    private String duty;
    @SerializedName("first_name")
    private String firstName;
    private int follow;
    private String group_id;
    private String mobile;
    private String name;
    private int nextFollowTime;
    private String stage;
    private String tab;
    private List<String> title;
    private int tabIndex;
    /**
     * Starts false on a new instance and is read by two getters, isFirst and isFrist.
     */
    private boolean isFirst;

    public int getAcId() {
        return acId;
    }

    public int getBiaoqiancopunt() {
        return biaoqiancopunt;
    }

    public int getCid() {
        return cid;
    }

    public int getClientGrade() {
        return clientGrade;
    }

    public int getClientSource() {
        return clientSource;
    }

    public int getClientStatus() {
        return clientStatus;
    }

    public String getCompany() {
        return company;
    }

    public int getCreateTime() {
        return createTime;
    }

    public String getCreateTimeStr() {
        return createTimeStr;
    }

    public String getDuty() {
        return duty;
    }

    public String getFirstName() {
        return firstName;
    }

    public int getFollow() {
        return follow;
    }

    public String getGroup_id() {
        return group_id;
    }

    public String getMobile() {
        return mobile;
    }

    public String getName() {
        return name;
    }

    public int getNextFollowTime() {
        return nextFollowTime;
    }

    public String getStage() {
        return stage;
    }

    public String getTab() {
        return tab;
    }

    public int getTabIndex() {
        return tabIndex;
    }

    public List<String> getTitle() {
        return title;
    }

    public boolean isFirst() {
        return isFirst;
    }

    /**
     * Returns the same field as isFirst(), so callers of either name see the same value; a change
     * to how the flag is stored must update both methods.
     */
    public boolean isFrist() {
        return isFirst;
    }

    public void setAcId(int acId) {
        this.acId = acId;
    }

    public void setBiaoqiancopunt(int biaoqiancopunt) {
        this.biaoqiancopunt = biaoqiancopunt;
    }

    public void setCid(int cid) {
        this.cid = cid;
    }

    public void setClientGrade(int clientGrade) {
        this.clientGrade = clientGrade;
    }

    public void setClientSource(int clientSource) {
        this.clientSource = clientSource;
    }

    public void setClientStatus(int clientStatus) {
        this.clientStatus = clientStatus;
    }

    public void setCompany(String company) {
        this.company = company;
    }

    /**
     * Stores only the number and leaves createTimeStr and isFirst alone. Java chooses between the
     * two overloads by the argument's static type: setCreateTime(1) lands here, while
     * setCreateTime("1") and setCreateTime(null) go to the String overload and raise the flag.
     */
    public void setCreateTime(int createTime) {
        this.createTime = createTime;
    }

    // Stores the formatted time and marks the item as first of its group
    public void setCreateTime(String createTimeStr) {
        this.createTimeStr = createTimeStr;
        this.isFirst = true;
    }

    /**
     * Stores the text only; use this instead of setCreateTime(String) when isFirst must keep its
     * current value.
     */
    public void setCreateTimeStr(String createTimeStr) {
        this.createTimeStr = createTimeStr;
    }

    public void setDuty(String duty) {
        this.duty = duty;
    }

    /**
     * The only setter that can clear the flag: once raised, it stays true until setFirst(false) is
     * called.
     */
    public void setFirst(boolean first) {
        this.isFirst = first;
    }

    public void setFirstName(String firstName) {
        this.firstName = firstName;
    }

    public void setFollow(int follow) {
        this.follow = follow;
    }

    public void setGroup_id(String group_id) {
        this.group_id = group_id;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setNextFollowTime(int nextFollowTime) {
        this.nextFollowTime = nextFollowTime;
    }

    public void setStage(String stage) {
        this.stage = stage;
    }

    public void setTab(String tab) {
        this.tab = tab;
    }

    public void setTabIndex(int tabIndex) {
        this.tabIndex = tabIndex;
    }

    public void setTitle(List<String> title) {
        this.title = title;
    }
}
