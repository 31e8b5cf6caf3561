package com.miriro.fauten.http.model;

import java.io.Serializable;

/**
 * A row of the home message list: title, latest detail, unread count and the time of the latest
 * message in milliseconds (-1 when there is none).
 */
public class HomeMessageItem implements Serializable {
    private String title;
    private String detail;
    private int num;
    private long time = -1;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDetail() {
        return detail;
    }

    public void setDetail(String detail) {
        this.detail = detail;
    }

    public int getNum() {
        return num;
    }

    public void setNum(int num) {
        this.num = num;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }
}
