/*
 * Read-only summary of one order row: oid, orderNo, title, serveId, serveTime, integral, and money
 * and totalMoney as strings. No price is derived here, so any arithmetic on the money strings
 * needs the caller to parse them first.
 */
package com.miriro.fauten.http.model;

import java.io.Serializable;

public class OrderItem implements Serializable {
    private int integral;
    private String money;
    private int oid;
    private String orderNo;
    private int serveId;
    private int serveTime;
    private String title;
    private String totalMoney;

    public int getIntegral() {
        return integral;
    }

    public String getMoney() {
        return money;
    }

    public int getOid() {
        return oid;
    }

    public String getOrderNo() {
        return orderNo;
    }

    public int getServeId() {
        return serveId;
    }

    public int getServeTime() {
        return serveTime;
    }

    public String getTitle() {
        return title;
    }

    public String getTotalMoney() {
        return totalMoney;
    }
}
