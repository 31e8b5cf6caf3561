/*
 * Carries a reminder count and a String id, each with a plain getter and setter; count reads 0 and
 * cu_id null until set.
 */
package com.miriro.fauten.http.model;

public class Titlemodel {
    /**
     count	int	提醒条数
     cu_id	String	购买公海id,
     */
    private int count;
    private String cu_id;

    public int getCount() {
        return count;
    }

    public String getCu_id() {
        return cu_id;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void setCu_id(String cu_id) {
        this.cu_id = cu_id;
    }
}
