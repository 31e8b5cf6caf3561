package com.miriro.fauten.activity.friends.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * The current user's own place in the friend ranking and own totals.
 */
public class RankingExtra implements Serializable {
    private int ranking;
    @SerializedName("my_client")
    private int myClient;
    @SerializedName("my_follow")
    private int myFollow;

    public int getRanking() {
        return ranking;
    }

    public int getMyClient() {
        return myClient;
    }

    public int getMyFollow() {
        return myFollow;
    }
}
