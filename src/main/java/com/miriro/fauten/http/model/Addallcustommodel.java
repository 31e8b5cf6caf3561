/*
 * Wraps a list reply: code, msg and time sit beside data, a List of Addcustomermodel, and each has
 * a plain getter and setter. getData returns the stored list itself, so changes made through it
 * show up in this object.
 */
package com.miriro.fauten.http.model;

import com.miriro.fauten.fragment.customer.model.Addcustomermodel;

import java.util.List;

public class Addallcustommodel {

    private int code;
    private String msg;
    private int time;
    private List<Addcustomermodel> data;

    public int getCode() {
        return code;
    }

    public List<Addcustomermodel> getData() {
        return data;
    }

    public String getMsg() {
        return msg;
    }

    public int getTime() {
        return time;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public void setData(List<Addcustomermodel> data) {
        this.data = data;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public void setTime(int time) {
        this.time = time;
    }


}
