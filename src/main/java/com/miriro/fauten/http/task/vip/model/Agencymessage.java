/*
 * Mutable holder of an agency member's profile: account, agency code and id, image, mobile,
 * nickname, uid and user name, each with a plain getter and setter and no checks. It carries both
 * agency_code and the numeric agency_id, and unset ints read as 0, which callers cannot tell apart
 * from a real 0.
 */
package com.miriro.fauten.http.task.vip.model;

public class Agencymessage {
    private String account;
    private String agency_code;
    private int agency_id;
    private String image;
    private String mobile;
    /**
     * nickName and userName are camelCase while agency_code and agency_id keep underscores, and
     * each accessor name follows its field's spelling.
     */
    private String nickName;
    private int uid;
    private String userName;


    public String getAccount() {
        return account;
    }

    public String getAgency_code() {
        return agency_code;
    }

    public int getAgency_id() {
        return agency_id;
    }

    public String getImage() {
        return image;
    }

    public String getMobile() {
        return mobile;
    }

    public String getNickName() {
        return nickName;
    }

    public int getUid() {
        return uid;
    }

    public String getUserName() {
        return userName;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public void setAgency_code(String agency_code) {
        this.agency_code = agency_code;
    }

    public void setAgency_id(int agency_id) {
        this.agency_id = agency_id;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public void setUid(int uid) {
        this.uid = uid;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }
}
