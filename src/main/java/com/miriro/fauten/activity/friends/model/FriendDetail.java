package com.miriro.fauten.activity.friends.model;

import com.google.gson.annotations.SerializedName;
import com.miriro.fauten.config.ImageUrlUtils;

import java.io.Serializable;

/**
 * A friend's profile from v1/Im/friend_detail.
 */
public class FriendDetail implements Serializable {
    private int uid;
    @SerializedName("uid_remark")
    private String uidRemark;
    private String nickName;
    private String image;
    private String sex;
    private int approve;
    private String account;
    private String birthday;
    private String qq;
    private String wx;
    private String email;

    public int getUid() {
        return uid;
    }

    /**
     * The remark the current user gave this friend.
     */
    public String getUidRemark() {
        return uidRemark;
    }

    public String getNickName() {
        return nickName;
    }

    /**
     * The avatar as a full address, or "" when none is set.
     */
    public String getImage() {
        return ImageUrlUtils.toFullUrl(image);
    }

    public String getSex() {
        return sex;
    }

    /**
     * 1 when the friend's identity is verified.
     */
    public int getApprove() {
        return approve;
    }

    public String getAccount() {
        return account;
    }

    public String getBirthday() {
        return birthday;
    }

    public String getQq() {
        return qq;
    }

    public String getWx() {
        return wx;
    }

    public String getEmail() {
        return email;
    }
}
