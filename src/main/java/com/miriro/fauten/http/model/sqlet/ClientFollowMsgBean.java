/*
 * Serializable holder for one downloaded follow-up record: who wrote it (userName), its content
 * and image, the clientStatus and followMode codes, when it was made and when the next follow-up
 * is due, its update time, and the ids cid, third_party_id and web_id. The class only stores
 * values and converts nothing, so turning the second counts into dates is left to whoever reads
 * them.
 */
package com.miriro.fauten.http.model.sqlet;

import java.io.Serializable;

/**
 * 同步下载的 clientFollowMsg 表一行（跟进记录）；createTime 与 nextFollow 为秒。
 */
public class ClientFollowMsgBean implements Serializable {

    private int id;
    private String userName;
    private int createTime;
    /**
     * clientStatus and followMode are plain int codes, and this class gives no meaning to their
     * values.
     */
    private int clientStatus;
    private int followMode;
    private String content;
    /**
     * image is a single String here, separate from the per-image rows of ClientFollowImageSqlBean,
     * and its format is not parsed.
     */
    private String image;
    /**
     * As an int, nextFollow caps second counts at 2147483647, so no later time can be stored in
     * this field.
     */
    private int nextFollow;
    private int updateTime;
    private int cid;
    private int third_party_id;
    private int web_id;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public int getCreateTime() {
        return createTime;
    }

    public void setCreateTime(int createTime) {
        this.createTime = createTime;
    }

    public int getClientStatus() {
        return clientStatus;
    }

    public void setClientStatus(int clientStatus) {
        this.clientStatus = clientStatus;
    }

    public int getFollowMode() {
        return followMode;
    }

    public void setFollowMode(int followMode) {
        this.followMode = followMode;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public int getNextFollow() {
        return nextFollow;
    }

    public void setNextFollow(int nextFollow) {
        this.nextFollow = nextFollow;
    }

    public int getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(int updateTime) {
        this.updateTime = updateTime;
    }

    public int getCid() {
        return cid;
    }

    public void setCid(int cid) {
        this.cid = cid;
    }

    public int getThird_party_id() {
        return third_party_id;
    }

    public void setThird_party_id(int third_party_id) {
        this.third_party_id = third_party_id;
    }

    public int getWeb_id() {
        return web_id;
    }

    public void setWeb_id(int web_id) {
        this.web_id = web_id;
    }

}
