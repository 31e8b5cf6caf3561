/*
 * Mutable holder for an agency record: agency code, level, rebate and uid, each read and written
 * through a plain getter and setter with no checks, so unset strings stay null and unset ints stay
 * 0.
 */
package com.miriro.fauten.http.task.vip.model;

public class Agency {
    private String agency_code;
    private int level;
    private String rebate;
    private int uid;

    public String getAgency_code() {
        return agency_code;
    }

    public int getLevel() {
        return level;
    }

    public String getRebate() {
        return rebate;
    }

    public int getUid() {
        return uid;
    }

    public void setAgency_code(String agency_code) {
        this.agency_code = agency_code;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public void setRebate(String rebate) {
        this.rebate = rebate;
    }

    public void setUid(int uid) {
        this.uid = uid;
    }
}
