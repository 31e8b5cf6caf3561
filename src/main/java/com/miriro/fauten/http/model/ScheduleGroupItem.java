/*
 * Read-only record of one schedule entry. It holds company, mobile, address, content and detail
 * strings, the ids cid and rid, a count and a status, and its timing as separate month, week and
 * hour strings.
 */
package com.miriro.fauten.http.model;

import java.io.Serializable;

public class ScheduleGroupItem implements Serializable {

    private String address;
    private int cid;
    private String company;
    private String content;
    private int count;
    private String detail;
    /**
     * month, week and hour are independent strings; nothing here combines them into a date or
     * checks their ranges.
     */
    private String hour;
    private String mobile;
    private String month;
    /**
     * cid and rid are distinct int ids; they, count and status all read 0 until filled.
     */
    private int rid;
    private int status;
    private String week;

    public String getAddress() {
        return address;
    }

    public int getCid() {
        return cid;
    }

    public String getCompany() {
        return company;
    }

    public String getContent() {
        return content;
    }

    public int getCount() {
        return count;
    }

    public String getDetail() {
        return detail;
    }

    public String getHour() {
        return hour;
    }

    public String getMobile() {
        return mobile;
    }

    public String getMonth() {
        return month;
    }

    public int getRid() {
        return rid;
    }

    public int getStatus() {
        return status;
    }

    public String getWeek() {
        return week;
    }
}
