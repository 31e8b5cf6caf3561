/*
 * Plain mutable record of one message: the int ids cid, repeatId and web_id, plus content,
 * createTime and type strings. Each field has a getter and a setter and no checks.
 */
package com.miriro.fauten.http.model;

import java.io.Serializable;

public class MessageItem implements Serializable {
    private int cid;
    private String content;
    /**
     * Kept as a string; any date parsing is left to callers.
     */
    private String createTime;
    private int repeatId;
    /**
     * A free string rather than an enum, so any value passes through unchanged.
     */
    private String type;
    private int web_id;

    public int getCid() {
        return cid;
    }

    public String getContent() {
        return content;
    }

    public String getCreateTime() {
        return createTime;
    }

    public int getRepeatId() {
        return repeatId;
    }

    public String getType() {
        return type;
    }

    public int getWeb_id() {
        return web_id;
    }

    public void setCid(int cid) {
        this.cid = cid;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public void setRepeatId(int repeatId) {
        this.repeatId = repeatId;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setWeb_id(int web_id) {
        this.web_id = web_id;
    }
}
