package com.miriro.fauten.activity.transfercustomer.model;

import android.text.TextUtils;

import com.miriro.fauten.config.ImageUrlUtils;

import java.io.Serializable;

/**
 * One row of v1/transfer/my_transfer: the other user of a transfer, how many customers were
 * transferred, and whether the transfer was accepted (type 1).
 */
public class Transfer implements Serializable {
    private int uid;
    private String image;
    private String nickName;
    private String userName;
    private String name;
    private String createTime;
    private int num;
    private int type;

    public int getUid() {
        return uid;
    }

    /**
     * The server gives a relative path; it is turned into a full address here.
     */
    public String getImage() {
        return ImageUrlUtils.getFullUrl(image);
    }

    public String getNickName() {
        return nickName;
    }

    public String getUserName() {
        return userName;
    }

    /**
     * The nickname, or the user name when the nickname is empty.
     */
    public String getDisplayName() {
        return TextUtils.isEmpty(nickName) ? userName : nickName;
    }

    public String getName() {
        return name;
    }

    public String getCreateTime() {
        return createTime;
    }

    public int getNum() {
        return num;
    }

    public int getType() {
        return type;
    }
}
