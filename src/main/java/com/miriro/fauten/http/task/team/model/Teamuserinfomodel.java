package com.miriro.fauten.http.task.team.model;

/**
 * One member of a team as returned by v2/Team/userRuleTeam. admin holds the member's role text
 * ("队长" for the captain); end_time is the end of the member's VIP service in seconds, 0 when none.
 */
public class Teamuserinfomodel {
    private int uid;
    private String userName;
    private String nickName;
    private String account;
    private String mobile;
    private String image;
    private String admin;
    private int end_time;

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

    public String getAdmin() {
        return admin;
    }

    public void setAdmin(String admin) {
        this.admin = admin;
    }

    public int getEnd_time() {
        return end_time;
    }

    public void setEnd_time(int end_time) {
        this.end_time = end_time;
    }
}
