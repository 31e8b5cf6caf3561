/*
 * Holds one entry of a data list: a title, a start time as text, int read and status values, an
 * id, a timerId, follow_id and cid, each read and written by a plain getter and setter.
 */
package com.miriro.fauten.http.model;

import java.io.Serializable;

/**
 * id, follow_id and cid are ints that default to 0 when unset, while timerId is a String that
 * defaults to null.
 */
public class DatalistmodelListBean implements Serializable {
    private String title;
    /**
     * read and status are ints too, so an entry whose values were never set reports 0 for both.
     */
    private int read;
    /**
     * startTime is kept as text, so ordering entries by it compares characters rather than points
     * in time unless it is parsed first.
     */
    private String startTime;
    private int status;
    private int id;
    private String timerId;
    private int follow_id;
    private int cid;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getRead() {
        return read;
    }

    public void setRead(int read) {
        this.read = read;
    }

    public String getStartTime() {
        return startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getTimerId() {
        return timerId;
    }

    public void setTimerId(String timerId) {
        this.timerId = timerId;
    }

    public int getFollow_id() {
        return follow_id;
    }

    public void setFollow_id(int follow_id) {
        this.follow_id = follow_id;
    }

    public int getCid() {
        return cid;
    }

    public void setCid(int cid) {
        this.cid = cid;
    }
}
