/*
 * Plain serializable holder for one downloaded row pairing an image url with a cid, plus its own
 * id and a create_time. Every field is reached only through its matching getter and setter, with
 * no checks or conversions.
 */
package com.miriro.fauten.http.model.sqlet;

import java.io.Serializable;

/**
 * 同步下载的 clientComImageSql 表一行（公司图片）。
 */
public class ClientComImageSqlBean implements Serializable {

    private int id;
    private int cid;
    private String url;
    private int create_time;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getCid() {
        return cid;
    }

    public void setCid(int cid) {
        this.cid = cid;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public int getCreate_time() {
        return create_time;
    }

    public void setCreate_time(int create_time) {
        this.create_time = create_time;
    }

}
