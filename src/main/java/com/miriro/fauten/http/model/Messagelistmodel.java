package com.miriro.fauten.http.model;

import java.io.Serializable;

/**
 * A message in the message detail list. createTime is in seconds; status 0 is unread.
 */
public class Messagelistmodel implements Serializable {
    private String content;
    private String createTime;
    private int status;

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}
