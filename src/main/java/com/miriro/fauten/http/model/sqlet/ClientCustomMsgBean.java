/*
 * Serializable holder for one downloaded custom entry: a title and content attached to cid,
 * together with cu_id, third_party_id, web_id and a createTime. Values pass through the setters
 * unchanged. Unset strings read back as null and unset ints as 0.
 */
package com.miriro.fauten.http.model.sqlet;

import java.io.Serializable;

/**
 * 同步下载的 clientCustomMsg 表一行（客户自定义标签）。
 */
public class ClientCustomMsgBean implements Serializable {

    private int createTime;
    /**
     * cu_id and cid are separate int fields, and nothing here links them or checks one against the
     * other.
     */
    private int cu_id;
    private String title;
    private String content;
    private int cid;
    private int third_party_id;
    private int web_id;

    public int getCreateTime() {
        return createTime;
    }

    public void setCreateTime(int createTime) {
        this.createTime = createTime;
    }

    public int getCu_id() {
        return cu_id;
    }

    public void setCu_id(int cu_id) {
        this.cu_id = cu_id;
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
