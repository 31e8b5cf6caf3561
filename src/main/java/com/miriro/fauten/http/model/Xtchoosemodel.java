/*
 * Mutable holder for one team entry with its captain's details flattened into the same object; it
 * has no logic and does not implement Serializable.
 */
package com.miriro.fauten.http.model;

/**
 * One small team from v2/Team/smallTeamList: the team id, name and status, and its captain's
 * uid and names.
 */
public class Xtchoosemodel {
    private int id;
    private String name;
    /**
     * status is a raw int with no named values here; unset, it reads 0.
     */
    private int status;
    /**
     * captain_uid is an int, unlike the String uid in Countuser, so matching a captain against
     * such a user needs a conversion.
     */
    private int captain_uid;
    /**
     * userName, nickName, account and mobile are independent texts, each null until set.
     */
    private String userName;
    private String nickName;
    private String account;
    private String mobile;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getCaptain_uid() {
        return captain_uid;
    }

    public void setCaptain_uid(int captain_uid) {
        this.captain_uid = captain_uid;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getAccount() {
        return account;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }
}
