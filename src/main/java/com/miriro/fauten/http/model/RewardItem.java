/*
 * Serializable holder for one reward task, read through plain getters with no checks.
 */
package com.miriro.fauten.http.model;

import java.io.Serializable;

/**
 * A new-user reward task: title, description, reward amount; status 1 means received.
 */
public class RewardItem implements Serializable {
    private int id;
    private String title;
    private String content;
    /**
     * award is text, not a number, so any sum or comparison needs parsing first.
     */
    private String award;
    /**
     * status defaults to 0 when never set, which does not match the received value of 1.
     */
    private int status;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getAward() {
        return award;
    }

    public void setAward(String award) {
        this.award = award;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}
