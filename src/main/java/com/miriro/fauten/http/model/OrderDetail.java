/*
 * Holds one order's ids, order number, title, content, money strings, pay type, status, integral,
 * serve data and start, end and create times. getUnitPrice derives an int price from totalMoney
 * and serveTime. unit_price keeps a separate stored string with its own getter.
 */
package com.miriro.fauten.http.model;

import java.io.Serializable;
import java.math.BigDecimal;

public class OrderDetail implements Serializable {
    private String content;
    private String createTime;
    private int endDay;
    private String endTime;
    private int id;
    private int integral;
    private String money;
    private String orderNo;
    private int payType;
    private int serveId;
    private int serveTime;
    private String startTime;
    private int status;
    private String title;
    private String totalMoney;
    private int uid;
    private String unit_price;

    public String getContent() {
        return content;
    }

    public String getCreateTime() {
        return createTime;
    }

    public int getEndDay() {
        return endDay;
    }

    public String getEndTime() {
        return endTime;
    }

    public int getId() {
        return id;
    }

    public int getIntegral() {
        return integral;
    }

    public String getMoney() {
        return money;
    }

    public String getOrderNo() {
        return orderNo;
    }

    public int getPayType() {
        return payType;
    }

    public int getServeId() {
        return serveId;
    }

    public int getServeTime() {
        return serveTime;
    }

    public String getStartTime() {
        return startTime;
    }

    public int getStatus() {
        return status;
    }

    public String getTitle() {
        return title;
    }

    public String getTotalMoney() {
        return totalMoney;
    }

    public int getUid() {
        return uid;
    }

    public int getUnitPrice() {
        // new BigDecimal throws NumberFormatException for a non-numeric string and
        // NullPointerException when totalMoney is null.
        BigDecimal dec = new BigDecimal(totalMoney);
        // intValue drops the fraction before dividing, and integer division then drops the
        // remainder. For example, "100.90" with serveTime 3 gives 100 / 3 = 33. A serveTime of 0
        // throws ArithmeticException.
        int result = dec.intValue() / serveTime;
        return result;
    }

    /**
     * Returns the stored string untouched; it is never compared with the value computed by
     * getUnitPrice.
     */
    public String getUnit_price() {
        return unit_price;
    }
}
