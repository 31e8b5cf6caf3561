/*
 * Describes one calendar entry with ids, a title, an int start time, and status and read values,
 * plus DAY and isfirst. Each field is exposed through a plain getter and setter.
 */
package com.miriro.fauten.http.model;

public class Calenderlistmodel {

    private int id;
    private String timerId;
    private int cid;
    private String title;
    private int startTime;
    private int status;
    private int read;
    private int follow_id;
    /**
     * DAY and isfirst are not derived from startTime or any other field here. isfirst reads false
     * until setIsfirst is called, and DAY reads null until setDAY is called.
     */
    private String DAY;
    private boolean isfirst;

    public int getCid() {
        return cid;
    }

    public String getDAY() {
        return DAY;
    }

    public int getFollow_id() {
        return follow_id;
    }

    public int getId() {
        return id;
    }

    public int getRead() {
        return read;
    }

    public int getStartTime() {
        return startTime;
    }

    public int getStatus() {
        return status;
    }

    public String getTimerId() {
        return timerId;
    }

    public String getTitle() {
        return title;
    }

    /**
     * The boolean getter is named isIsfirst because the field itself is called isfirst.
     */
    public boolean isIsfirst() {
        return isfirst;
    }

    public void setCid(int cid) {
        this.cid = cid;
    }

    public void setDAY(String DAY) {
        this.DAY = DAY;
    }

    public void setFollow_id(int follow_id) {
        this.follow_id = follow_id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setIsfirst(boolean isfirst) {
        this.isfirst = isfirst;
    }

    public void setRead(int read) {
        this.read = read;
    }

    public void setStartTime(int startTime) {
        this.startTime = startTime;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setTimerId(String timerId) {
        this.timerId = timerId;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
