/*
 * Holds one customer row for follow-ups: cid, an int clientStatus, content text, name, mobile and
 * first name, and two separate text fields, finallyFollowTime and finallyFollowTimes. The Gson
 * SerializedName annotation binds the JSON key first_name to firstName.
 */
package com.miriro.fauten.http.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class FollowupCustomerItem implements Serializable {
    private int cid;
    private int clientStatus;
    private String content;
    /**
     * Both time fields are Strings here, whereas CustomerInfo stores finallyFollowTime as an int.
     * Each has its own setter, and neither is derived from the other.
     */
    private String finallyFollowTime;
    private String finallyFollowTimes;
    @SerializedName("first_name")
    private String firstName;
    private String mobile;
    private String name;

    public int getCid() {
        return this.cid;
    }

    public int getClientStatus() {
        return this.clientStatus;
    }

    public String getContent() {
        return this.content;
    }

    public String getFinallyFollowTime() {
        return this.finallyFollowTime;
    }

    public String getFinallyFollowTimes() {
        return this.finallyFollowTimes;
    }

    public String getFirstName() {
        return this.firstName;
    }

    public String getMobile() {
        return this.mobile;
    }

    public String getName() {
        return this.name;
    }

    public void setCid(int cid) {
        this.cid = cid;
    }

    public void setClientStatus(int clientStatus) {
        this.clientStatus = clientStatus;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setFinallyFollowTime(String finallyFollowTime) {
        this.finallyFollowTime = finallyFollowTime;
    }

    public void setFinallyFollowTimes(String finallyFollowTimes) {
        this.finallyFollowTimes = finallyFollowTimes;
    }

    public void setFirstName(String firstName) {
        this.firstName = firstName;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public void setName(String name) {
        this.name = name;
    }
}
