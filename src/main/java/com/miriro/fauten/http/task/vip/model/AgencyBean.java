/*
 * Mutable holder of one agency's details: the Agency fields plus level_title, account and money,
 * with a plain getter and setter per field and no checks or conversions. Amounts such as rebate
 * and money are kept as strings exactly as set, so any arithmetic must parse them first.
 */
package com.miriro.fauten.http.task.vip.model;

public class AgencyBean {
    /**
     * Snake_case names are kept in the accessors too, as getLevel_title and setLevel_title.
     */
    private String level_title;
    private int uid;
    private String agency_code;
    private int level;
    private String account;
    private String rebate;
    private String money;

    public String getAccount() {
        return account;
    }

    public String getAgency_code() {
        return agency_code;
    }

    public int getLevel() {
        return level;
    }

    public String getLevel_title() {
        return level_title;
    }

    public String getMoney() {
        return money;
    }

    public String getRebate() {
        return rebate;
    }

    public int getUid() {
        return uid;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public void setAgency_code(String agency_code) {
        this.agency_code = agency_code;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public void setLevel_title(String level_title) {
        this.level_title = level_title;
    }

    public void setMoney(String money) {
        this.money = money;
    }

    public void setRebate(String rebate) {
        this.rebate = rebate;
    }

    public void setUid(int uid) {
        this.uid = uid;
    }
}
