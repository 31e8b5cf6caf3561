/*
 * Holds one follow-up entry: content, createTime and nextFollow as text, a followMode, file and
 * image string lists, Imagefile entries, gid, uid, userName, an int sex, and a nested list of
 * FollowupReply entries. Every accessor reads or writes its field directly, and list getters
 * return the stored list itself.
 */
package com.miriro.fauten.http.model;

import java.io.Serializable;
import java.util.List;

public class FollowupItem implements Serializable {
    private String content;
    private String createTime;
    /**
     * file, image and imagefile are independent lists; no method keeps them the same length or
     * pairs their positions.
     */
    private List<String> file;
    private String followMode;
    private int gid;
    private List<String> image;
    private List<Imagefile> imagefile;
    private String nextFollow;
    /**
     * Holds the nested reply list by reference; on a new instance it is null rather than empty, so
     * check for null before iterating.
     */
    private List<FollowupReply> reply;
    /**
     * sex is an int here, while CustomerInfo keeps sex as text and converts it in getSex; copying
     * the value between the two needs an explicit conversion.
     */
    private int sex;
    private int uid;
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

    public String getFollowMode() {
        return this.followMode;
    }

    public int getGid() {
        return this.gid;
    }

    public List<String> getImage() {
        return this.image;
    }

    public List<Imagefile> getImagefile() {
        return this.imagefile;
    }

    public String getNextFollow() {
        return this.nextFollow;
    }

    public List<FollowupReply> getReply() {
        return this.reply;
    }

    public int getSex() {
        return this.sex;
    }

    public int getUid() {
        return this.uid;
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

    public void setFollowMode(String followMode) {
        this.followMode = followMode;
    }

    public void setGid(int gid) {
        this.gid = gid;
    }

    public void setImage(List<String> image) {
        this.image = image;
    }

    public void setImagefile(List<Imagefile> imagefile) {
        this.imagefile = imagefile;
    }

    public void setNextFollow(String nextFollow) {
        this.nextFollow = nextFollow;
    }

    public void setReply(List<FollowupReply> reply) {
        this.reply = reply;
    }

    public void setSex(int sex) {
        this.sex = sex;
    }

    public void setUid(int uid) {
        this.uid = uid;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }
}
