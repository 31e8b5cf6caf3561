/*
 * Holds one ranking row behind read-only getters. No field is assigned in this class, so all
 * values come from deserialization, and image is returned as stored.
 */
package com.miriro.fauten.activity.friends.model;

import java.io.Serializable;

/**
 * One row of the friend ranking (v1/Im/friend_charts).
 */
public class Ranking implements Serializable {
    private int uid;
    private String nickName;
    private String image;
    private int clientNum;
    private int followNum;

    public int getUid() {
        return uid;
    }

    public String getNickName() {
        return nickName;
    }

    public String getImage() {
        return image;
    }

    public int getClientNum() {
        return clientNum;
    }

    public int getFollowNum() {
        return followNum;
    }
}
