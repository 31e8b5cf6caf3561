/*
 * Mutable holder of one income record: the user's name, nickname, mobile and address, order
 * number, creation time, money, earnings, month, type and an isfirst flag. Getters and setters
 * just store and return, so money and earnings stay strings as given, and month and type stay 0
 * until set.
 */
package com.miriro.fauten.http.task.vip.model;

public class DataBean {
    private String address;
    private String nickName;
    private String userName;
    /**
     * The stored field is create_time but its accessors are getCreateTime and setCreateTime;
     * order_no likewise maps to getOrderNo and setOrderNo.
     */
    private String create_time;
    private String mobile;
    private String order_no;
    private String money;
    private int month;
    private String earnings;
    private int type;
    private String rebate;
    /**
     * The boolean getter is named isIsfirst, built from the field name isfirst, and it returns
     * false until set.
     */
    private boolean isfirst;
    private String discount_money;

    public String getAddress() {
        return address;
    }

    public String getCreateTime() {
        return create_time;
    }

    public String getEarnings() {
        return earnings;
    }

    public String getMobile() {
        return mobile;
    }

    public String getMoney() {
        return money;
    }

    public int getMonth() {
        return month;
    }

    public String getNickName() {
        return nickName;
    }

    public String getOrderNo() {
        return order_no;
    }

    public int getType() {
        return type;
    }

    public String getUserName() {
        return userName;
    }

    public boolean isIsfirst() {
        return isfirst;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setCreateTime(String create_time) {
        this.create_time = create_time;
    }

    public void setEarnings(String earnings) {
        this.earnings = earnings;
    }

    public void setIsfirst(boolean isfirst) {
        this.isfirst = isfirst;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public void setMoney(String money) {
        this.money = money;
    }

    public void setMonth(int month) {
        this.month = month;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public void setOrderNo(String order_no) {
        this.order_no = order_no;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }
}
