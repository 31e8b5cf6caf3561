/*
 * Mutable holder like AgencyBean but carrying a Bankmodel in place of level_title, with one plain
 * getter and setter per field and nothing computed. Instances start with every string and the bank
 * reference null, and with uid and level at 0, until setters run.
 */
package com.miriro.fauten.http.task.vip.model;

import com.miriro.fauten.http.model.Bankmodel;

public class AgencyBeans {
    private String rebate;
    /**
     * The Bankmodel is stored and returned as the same reference, so changes made through
     * getBank() show up in this object.
     */
    private Bankmodel bank;
    private int uid;
    private String agency_code;
    private String money;
    private String account;
    private int level;


    public String getAccount() {
        return account;
    }

    public String getAgency_code() {
        return agency_code;
    }

    public Bankmodel getBank() {
        return bank;
    }

    public int getLevel() {
        return level;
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

    public void setBank(Bankmodel bank) {
        this.bank = bank;
    }

    public void setLevel(int level) {
        this.level = level;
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
