/*
 * Groups Withdrawlist entries under one month with an earnings string for that group; data is
 * stored and returned as the same list reference and is null until set.
 */
package com.miriro.fauten.http.task.vip.model;

import java.util.List;

public class Withdraw {
    private String earnings;
    private int month;
    private List<Withdrawlist> data;

    public List<Withdrawlist> getData() {
        return data;
    }

    public String getEarnings() {
        return earnings;
    }

    public int getMonth() {
        return month;
    }

    public void setData(List<Withdrawlist> data) {
        this.data = data;
    }

    public void setEarnings(String earnings) {
        this.earnings = earnings;
    }

    public void setMonth(int month) {
        this.month = month;
    }
}
