package com.miriro.fauten.activity.friends.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * A user found by mobile on the add-friend screen. status: "0" not registered (can be invited),
 * "1" registered and can be added, "2" already invited or applied, "3" already added.
 */
public class ContactItem2 implements Serializable {
    public static final String STATUS_UNREGISTERED = "0";
    public static final String STATUS_CAN_ADD = "1";
    public static final String STATUS_INVITED = "2";
    public static final String STATUS_ADDED = "3";

    private int uid;
    private String name;
    @SerializedName("mobile")
    private String phone;
    private String status;
    private String fcmobile;

    public ContactItem2(String name, String phone, String status) {
        this.name = name;
        this.phone = phone;
        this.status = status;
    }

    public int getUid() {
        return uid;
    }

    /**
     * The name, or the number when the user has none.
     */
    public String getName() {
        return name == null || name.isEmpty() ? phone : name;
    }

    public String getPhone() {
        return phone;
    }

    public String getStatus() {
        return status == null ? STATUS_UNREGISTERED : status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    /**
     * The IM user name, set for registered users.
     */
    public String getImUserName() {
        return fcmobile;
    }
}
