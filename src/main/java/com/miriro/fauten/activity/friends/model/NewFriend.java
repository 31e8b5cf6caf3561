package com.miriro.fauten.activity.friends.model;

import com.miriro.fauten.config.ImageUrlUtils;

import java.io.Serializable;

/**
 * A pending friend request: who sent it and the message sent with it.
 */
public class NewFriend implements Serializable {
    private int id;
    private String nickName;
    private String image;
    private String msg;

    /**
     * Id of the request, sent back when agreeing or refusing.
     */
    public int getId() {
        return id;
    }

    public String getNickName() {
        return nickName;
    }

    public String getImage() {
        return ImageUrlUtils.toFullUrl(image);
    }

    public String getMsg() {
        return msg;
    }
}
