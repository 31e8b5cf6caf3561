package com.miriro.fauten.http.task.team.model;

/**
 * A user's fields as the team requests send them: a team member (Teamuserinfomodel) or the
 * captain of a team found by its code (Teaminfomodels).
 */
public class TeamUser {
    private int uid;
    private String userName;
    private String nickName;
    private String account;
    private String mobile;
    private String image;

    public int getUid() {
        return uid;
    }

    public void setUid(int uid) {
        this.uid = uid;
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

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }
}
