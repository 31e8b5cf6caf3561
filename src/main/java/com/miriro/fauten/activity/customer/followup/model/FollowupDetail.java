/*
 * Holds one follow-up record as public fields, with getters and setters that only return or assign
 * them. There is no validation, so any reference field may be null and any int may be zero. Images
 * are carried in four forms: a list of local File objects, a list of string paths, a list of
 * Imagefile objects, and one image string. Both setImageFile and setImageFile2 write the same
 * image_file list, so whichever is called last wins.
 */
package com.miriro.fauten.activity.customer.followup.model;

import com.miriro.fauten.http.model.Imagefile;

import java.io.File;
import java.io.Serializable;
import java.util.List;

/**
 * Serialization succeeds only if every non-null field value is serializable, including each
 * Imagefile element. No serialVersionUID is declared, so the default one changes whenever the
 * shape of the class changes.
 */
public class FollowupDetail implements Serializable {

    public int id;
    public int uid;
    public String content;
    /**
     * The fields are public, so callers can read or write them directly without the accessors.
     */
    public List<File> image_file;
    public List<String> image_path;
    public List<Imagefile> imagefiles;
    public int nextFollow;
    public String timerId;
    public int cid;
    public int clientStatus;
    public int createTime;
    public int followMode;
    public String image;

    public void setId(int id) {
        this.id = id;
    }

    public void setUid(int uid) {
        this.uid = uid;
    }

    public void setContent(String content) {
        this.content = content;
    }

    /**
     * Same effect as setImageFile: it replaces image_file.
     */
    public void setImageFile2(List<File> imageFile2) {
        this.image_file = imageFile2;
    }

    public void setNextFollow(int nextFollow) {
        this.nextFollow = nextFollow;
    }

    public void setCid(int cid) {
        this.cid = cid;
    }

    public void setClientStatus(int clientStatus) {
        this.clientStatus = clientStatus;
    }

    public void setCreateTime(int createTime) {
        this.createTime = createTime;
    }

    public void setFollowMode(int followMode) {
        this.followMode = followMode;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public void setImagePath(List<String> imagePath) {
        this.image_path = imagePath;
    }

    public int getId() {
        return id;
    }

    public int getUid() {
        return uid;
    }

    public String getContent() {
        return content;
    }

    /**
     * Returns the stored list itself, so changes made through the returned list affect this
     * object.
     */
    public List<File> getImageFile() {
        return image_file;
    }

    public List<String> getImagePath() {
        return image_path;
    }

    public int getNextFollow() {
        return nextFollow;
    }

    public int getCid() {
        return cid;
    }

    public int getClientStatus() {
        return clientStatus;
    }

    public int getCreateTime() {
        return createTime;
    }

    public int getFollowMode() {
        return followMode;
    }

    public String getImage() {
        return image;
    }

    /**
     * Assigns the caller's list rather than a copy, so later changes to that list show up here.
     */
    public void setImageFile(List<File> imageFile) {
        this.image_file = imageFile;
    }

    public List<Imagefile> getImagefiles() {
        return imagefiles;
    }

    public void setImagefiles(List<Imagefile> imagefiles) {
        this.imagefiles = imagefiles;
    }

    public String getTimerId() {
        return timerId;
    }

    public void setTimerId(String timerId) {
        this.timerId = timerId;
    }
}
