/*
 * Holds a user's profile, contact, account and chat fields plus one Agencymessage, read through
 * getters. It matches UserInfo1 field for field except that agency is a single object rather than
 * a list. agency is the only settable field. getName and getAvatar derive display values from the
 * stored names, mobile and image fields.
 */
package com.miriro.fauten.http.model;

import android.text.TextUtils;

import com.ixdevo.utils.StringUtils;
import com.miriro.fauten.config.ImageUrlUtils;
import com.miriro.fauten.http.task.vip.model.Agencymessage;

import java.io.Serializable;

public class UserInfo2 implements Serializable {

    private String account;// 用户名
    private String accountName;
    /**
     * A single Agencymessage, null until setAgency is called; getAgency and setAgency spell out
     * the full package name, which resolves to the same imported type.
     */
    private Agencymessage agency;
    private int approve;// 审核状态认证
    private String birthday;// 生日
    private String clientId;
    private int clientNum;
    private String company;// 公司名称
    private int createTime;
    private String department;// 部门

    private String duty;// 职责
    private String email;
    private String end_time;
    private int followNum;// 当前关注客户数
    private String imPwd;// 聊天密码
    private String imUserName;// 聊天账号
    private String image;
    private int integral;
    private String lastLoginIp;
    /**
     * lastTime and createTime are ints, while end_time and birthday are Strings; this class
     * converts none of them.
     */
    private int lastTime;// 上次登录时间
    private String mobile;
    private String nickName;// 名字
    private String password;// 用户密码
    private String pay;// 支付密码
    private String qq;// qq账号
    private String salt;// 盐
    private int scheduleNum;// 日程总数量
    private String serve;
    private int sex;// 性别 1:男 0:女
    private int status; // 用户状态
    private int teamId;// 团队ID
    private int uid;// 用户ID
    /**
     * userImg is only the fallback for getAvatar when image is blank.
     */
    private String userImg;
    private String userName;// 真名
    private int verify;// 实名认证
    private String wx;// 微信
    private int wxStatus;

    public String getAccount() {
        return account;
    }

    public String getAccountName() {
        return accountName;
    }


    public com.miriro.fauten.http.task.vip.model.Agencymessage getAgency() {
        return agency;
    }

    public int getApprove() {
        return approve;
    }

    /**
     * Uses image when non-empty, else userImg: image null with userImg "b.png" gives
     * toFullUrl("b.png"); if both are blank, userImg is passed unchanged, so toFullUrl may get
     * null.
     */
    public String getAvatar() {
        return ImageUrlUtils.toFullUrl(TextUtils.isEmpty(image) ? userImg : image);
    }

    public String getBirthday() {
        return birthday;
    }

    public String getClientId() {
        return clientId;
    }

    public int getClientNum() {
        return clientNum;
    }

    public String getCompany() {
        return company;
    }

    public int getCreateTime() {
        return createTime;
    }

    public String getDepartment() {
        return department;
    }

    public String getDuty() {
        return duty;
    }

    public String getEmail() {
        return email;
    }

    public String getEnd_time() {
        return end_time;
    }

    public int getFollowNum() {
        return followNum;
    }

    public String getImPwd() {
        return imPwd;
    }

    public String getImUserName() {
        return imUserName;
    }

    public String getImage() {
        return image;
    }

    public int getIntegral() {
        return integral;
    }

    public String getLastLoginIp() {
        return lastLoginIp;
    }

    public int getLastTime() {
        return lastTime;
    }

    public String getMobile() {
        return mobile;
    }

    /**
     * Falls through userName, then nickName, each skipped when null or "" per TextUtils.isEmpty;
     * with neither set, the mobile number is returned by way of StringUtils.maskMiddle.
     */
    public String getName() {
        if (!TextUtils.isEmpty(userName)) return userName;
        else if (!TextUtils.isEmpty(nickName)) return nickName;
        else return StringUtils.maskMiddle(mobile);
    }

    public String getNickName() {
        return nickName;
    }

    public String getPassword() {
        return password;
    }

    public String getPay() {
        return pay;
    }

    public String getQq() {
        return qq;
    }

    public String getSalt() {
        return salt;
    }

    public int getScheduleNum() {
        return scheduleNum;
    }

    public String getServe() {
        return serve;
    }

    public int getSex() {
        return sex;
    }

    public int getStatus() {
        return status;
    }

    public int getTeamId() {
        return teamId;
    }

    public int getUid() {
        return uid;
    }

    public String getUserImg() {
        return userImg;
    }

    public String getUserName() {
        return userName;
    }

    public int getVerify() {
        return verify;
    }

    public String getWx() {
        return wx;
    }

    public int getWxStatus() {
        return wxStatus;
    }

    /**
     * Stores the given reference as is, with no null check, so passing null clears agency.
     */
    public void setAgency(com.miriro.fauten.http.task.vip.model.Agencymessage agency) {
        this.agency = agency;
    }
}
