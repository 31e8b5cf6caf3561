package com.miriro.fauten.activity.friends.model;

import com.miriro.fauten.config.ImageUrlUtils;

import java.io.Serializable;

/**
 * One row of the friend list (v1/Im/friend_list). fcmobile is the friend's IM user name, used to
 * open a chat or the detail page.
 */
public class Friend implements Serializable {
    private int uid;
    private String userName;
    private String nickName;
    private String remark;
    private String image;
    private String fcmobile;
    private String mobile;

    public int getUid() {
        return uid;
    }

    public String getUserName() {
        return userName;
    }

    /**
     * Falls back to the user name, then to the mobile, when no nickname is set.
     */
    public String getNickName() {
        if (nickName != null && !nickName.isEmpty()) {
            return nickName;
        }
        if (userName != null && !userName.isEmpty()) {
            return userName;
        }
        return mobile;
    }

    public String getRemark() {
        return remark;
    }

    /**
     * The avatar as a full address.
     */
    public String getImage() {
        return ImageUrlUtils.toFullUrl(image);
    }

    /**
     * The IM user name ("fc" followed by the mobile).
     */
    public String getImUserName() {
        return fcmobile;
    }

    public String getMobile() {
        return mobile;
    }
}
