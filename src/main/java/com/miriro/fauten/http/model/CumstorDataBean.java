/*
 * Serializable holder for one stale customer row; getters return fields as set, with no parsing or
 * checks between them.
 */
package com.miriro.fauten.http.model;

import java.io.Serializable;

/**
 * A customer not followed up for a while: id, name, its first character, and the latest
 * follow-up content and time.
 */
public class CumstorDataBean implements Serializable {
    /**
     * cid is an int, so a customer without one reads as 0.
     */
    private int cid;
    private String name;
    /**
     * first_name is kept separately from name rather than derived from it, so the two can disagree
     * if only one is set.
     */
    private String first_name;
    private String content;
    private String nextFollowTime;

    public int getCid() {
        return cid;
    }

    public void setCid(int cid) {
        this.cid = cid;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getFirst_name() {
        return first_name;
    }

    public void setFirst_name(String first_name) {
        this.first_name = first_name;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getNextFollowTime() {
        return nextFollowTime;
    }

    public void setNextFollowTime(String nextFollowTime) {
        this.nextFollowTime = nextFollowTime;
    }
}
