/*
 * Holds one reply nested under a follow-up entry: content, createTime as text, file and image
 * string lists, and userName, each read and written by a plain getter and setter. It carries a
 * subset of FollowupItem's fields and has no reply list of its own, so nesting stops at one level.
 */
package com.miriro.fauten.http.model;

import java.io.Serializable;
import java.util.List;

public class FollowupReply implements Serializable {
    private String content;
    private String createTime;
    private List<String> file;
    private List<String> image;
    private String userName;

    public String getContent() {
        return this.content;
    }

    public String getCreateTime() {
        return this.createTime;
    }

    public List<String> getFile() {
        return this.file;
    }

    public List<String> getImage() {
        return this.image;
    }

    public String getUserName() {
        return this.userName;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public void setFile(List<String> file) {
        this.file = file;
    }

    public void setImage(List<String> image) {
        this.image = image;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }
}
