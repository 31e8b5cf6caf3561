/*
 * Mutable pair of user id and display name; uid is kept as text, not a number, and both fields
 * start null.
 */
package com.miriro.fauten.http.model;

/**
 * 转交筛选项中的一位用户：uid 与昵称。
 */
public class Countuser {

    private String uid;
    private String name;

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

}
