/*
 * Serializable holder for one downloaded row of company details: name, address, url, image and
 * industry, plus the ids cid and web_id and an updateTime. Fields start at Java defaults (null
 * strings, 0 ints). The setters store values unchanged, with no validation.
 */
package com.miriro.fauten.http.model.sqlet;

import java.io.Serializable;

/**
 * 同步下载的 clientComMsg 表一行（公司信息）。
 */
public class ClientComMsgBean implements Serializable {

    private String image;
    private String url;
    /**
     * industry is a numeric code, not text, and this class gives no meaning to its values.
     */
    private int industry;
    private String address;
    private String name;
    private int cid;
    private int web_id;
    /**
     * Field names here mix camelCase and snake_case. Keep each name exactly as written, since no
     * annotation maps any of them to another key.
     */
    private int updateTime;

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public int getIndustry() {
        return industry;
    }

    public void setIndustry(int industry) {
        this.industry = industry;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getCid() {
        return cid;
    }

    public void setCid(int cid) {
        this.cid = cid;
    }

    public int getWeb_id() {
        return web_id;
    }

    public void setWeb_id(int web_id) {
        this.web_id = web_id;
    }

    public int getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(int updateTime) {
        this.updateTime = updateTime;
    }

}
