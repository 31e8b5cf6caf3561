/*
 * Holds the same fields and accessors as CallLogInfo but has only the implicit no-argument
 * constructor, so every field starts as 0 or null. It is the item type that CallLogAdapter
 * renders.
 */
package com.miriro.fauten.activity.calllog.model;

import java.io.Serializable;

/**
 * Like CallLogInfo, there is no explicit serialVersionUID, so field changes alter the computed id.
 */
public class CallLogInfos implements Serializable {
    public int cid;
    /**
     * CallLogAdapter reads first_name, name, createTime and time straight from the public fields,
     * bypassing the getters; a null name or first_name shows as empty text in its TextView.
     */
    public String first_name;
    public String createTime;

    public String name;
    public String phone; // 电话
    public long date;
    public int time;
    public int type;

    public int getCid() {
        return cid;
    }

    public void setTime(int time) {
        this.time = time;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getName() {
        return name;
    }

    public String getPhone() {
        return phone;
    }

    public int getTime() {
        return time;
    }

    public int getType() {
        return type;
    }

    public void setCid(int cid) {
        this.cid = cid;
    }

    public String getCreateTime() {
        return createTime;
    }

    public long getDate() {
        return date;
    }

    public String getFirstName() {
        return first_name;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public void setFirstName(String first_name) {
        this.first_name = first_name;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setDate(long date) {
        this.date = date;
    }
}
