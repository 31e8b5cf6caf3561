/*
 * Holds thirteen read-only values about one uid: approve and status codes, company, department,
 * duty, mobile, userName, reason, sellContent, createTime, and an image with its imageId. There
 * are no setters and no constructor arguments, so values arrive only through reflection. Until
 * then the ints are 0 and the strings are null.
 */
package com.miriro.fauten.http.model;

import java.io.Serializable;

public class IdentifyInfo implements Serializable {

    private int approve;
    private String company;
    /**
     * Kept as the raw string; nothing here parses it or checks its format.
     */
    private String createTime;
    private String department;
    private String duty;
    private String image;
    private String imageId;
    private String mobile;
    private String reason;
    private String sellContent;
    /**
     * approve and status are separate int codes that this class never compares or combines.
     */
    private int status;
    private int uid;
    private String userName;

    public int getApprove() {
        return approve;
    }

    public String getCompany() {
        return company;
    }

    public String getCreateTime() {
        return createTime;
    }

    public String getDepartment() {
        return department;
    }

    public String getDuty() {
        return duty;
    }

    public String getImage() {
        return image;
    }

    public String getImageId() {
        return imageId;
    }

    public String getMobile() {
        return mobile;
    }

    public String getReason() {
        return reason;
    }

    public String getSellContent() {
        return sellContent;
    }

    public int getStatus() {
        return status;
    }

    public int getUid() {
        return uid;
    }

    public String getUserName() {
        return userName;
    }
}
