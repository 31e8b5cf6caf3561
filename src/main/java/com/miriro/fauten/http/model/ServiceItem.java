/*
 * Read-only description of one service: sid, title, status, money, unit and the two int values
 * createTime and freeTime.
 */
package com.miriro.fauten.http.model;

import java.io.Serializable;

public class ServiceItem implements Serializable {
    private int createTime;
    private int freeTime;
    private String money;
    private int sid;
    private String status;
    private String title;
    private String unit;

    public String getContent() {
        // Plain string concatenation: money "30" and unit "/month" give "30/month". A null part
        // prints as "null", so a null unit gives "30null".
        return money + unit;
    }

    public int getCreateTime() {
        return createTime;
    }

    public int getFreeTime() {
        return freeTime;
    }

    public String getMoney() {
        return money;
    }

    public int getSid() {
        return sid;
    }

    public String getStatus() {
        return status;
    }

    public String getTitle() {
        return title;
    }

    public String getUnit() {
        return unit;
    }
}
