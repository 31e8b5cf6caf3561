/*
 * Holds one customer record used in the authorization feature: contact details, client source,
 * status, grade, stage and follow-up times, plus a list of title strings. Every field is read
 * through a getter that returns it unchanged, and only index and tabIndex can be set after
 * construction.
 */
package com.miriro.fauten.activity.synergismfollowup.model;

import java.io.Serializable;
import java.util.List;

public class AuthorizationCustomer implements Serializable {

    private String name;
    private String first_name;
    private String company;
    private String duty;
    private String mobile;
    private int clientSource;
    private int clientStatus;
    private int clientGrade;
    private String stage;
    private int follow;
    /**
     * createTime and nextFollowTime are held as int while finallyFollowTime is a String, so the
     * getters give callers two different forms of time.
     */
    private int createTime;
    private String finallyFollowTime;
    private int nextFollowTime;
    private int contact;
    private int cid;
    private List<String> title;

    /**
     * These are position fields: index and tabIndex are assigned through setters after the object
     * exists, while tab has no setter and is only read.
     */
    private int index;
    private String tab;
    private int tabIndex;

    public void setIndex(int index) {
        this.index = index;
    }

    public void setTabIndex(int tabIndex) {
        this.tabIndex = tabIndex;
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

    public int getContact() {
        return contact;
    }

    public int getCreateTime() {
        return createTime;
    }

    public String getDuty() {
        return duty;
    }

    public String getFinallyFollowTime() {
        return finallyFollowTime;
    }

    public String getFirstName() {
        return first_name;
    }

    public int getFollow() {
        return follow;
    }

    public int getIndex() {
        return index;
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

    public int getCid() {
        return cid;
    }

    public int getClientGrade() {
        return clientGrade;
    }
}
