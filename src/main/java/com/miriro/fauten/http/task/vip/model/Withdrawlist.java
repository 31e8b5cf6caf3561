/*
 * Mutable holder of one withdrawal entry: date, account, money, serve_money, real_money, earnings,
 * status, create_time and an isfirst flag, each with a plain getter and setter. Amounts stay
 * strings exactly as set, and nothing here computes real_money from money and serve_money.
 */
package com.miriro.fauten.http.task.vip.model;

public class Withdrawlist {
    private String date;
    private boolean isfirst;
    private String real_money;
    private String account;
    private String serve_money;
    private String earnings;
    private String money;
    /**
     * status is a plain int with no fixed set of values checked here; an unset entry reads as 0.
     */
    private int status;
    /**
     * create_time is an int while date is a String; the two are stored separately and never
     * derived from each other.
     */
    private int create_time;

    public String getAccount() {
        return account;
    }

    public int getCreate_time() {
        return create_time;
    }

    public String getDate() {
        return date;
    }

    public String getEarnings() {
        return earnings;
    }

    public String getMoney() {
        return money;
    }

    public String getReal_money() {
        return real_money;
    }

    public String getServe_money() {
        return serve_money;
    }

    public int getStatus() {
        return status;
    }

    public boolean isIsfirst() {
        return isfirst;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public void setCreate_time(int create_time) {
        this.create_time = create_time;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public void setEarnings(String earnings) {
        this.earnings = earnings;
    }

    public void setIsfirst(boolean isfirst) {
        this.isfirst = isfirst;
    }

    public void setMoney(String money) {
        this.money = money;
    }

    public void setReal_money(String real_money) {
        this.real_money = real_money;
    }

    public void setServe_money(String serve_money) {
        this.serve_money = serve_money;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}
